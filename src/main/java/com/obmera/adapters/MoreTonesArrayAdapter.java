/*
 * Maps MoreTonesItem fields onto the base adapter's hooks. These are the title, subtitle, icon,
 * the tone length that sizes the progress bar, the market link used by the row button, and the
 * play-press flag that the base adapter reads and clears to start one progress run.
 */
package com.obmera.adapters;

import android.content.Context;

import com.obmera.data.MoreTonesItem;

public class MoreTonesArrayAdapter extends MoreTonesBaseArrayAdapter<MoreTonesItem> {


    public MoreTonesArrayAdapter(Context context,MoreTonesItem[] objects) {
        super(context, objects);
    }


    @Override
    public String appTitle(MoreTonesItem tone) {
        return tone.getTitle();
    }

    @Override
    public String appSubTitle(MoreTonesItem tone) {
        return tone.getSubtitle();
    }

    @Override
    public int intToneLength(MoreTonesItem tone) {
        return tone.getToneLength();
    }

    @Override
    public boolean isPlayPress(MoreTonesItem tone) {
        return tone.getPlayPress();
    }

    /**
     * Writes straight through to the item, so a cleared flag stays cleared across later rebinds of
     * the row.
     */
    @Override
    public void setPlayPress(MoreTonesItem tone, boolean boolPlayPress) {
        tone.setPlayPress(boolPlayPress);
    }

    @Override
    public int getIcon(MoreTonesItem tone) {
        return tone.getIcon();
    }

    @Override
    public String getMarketLink(MoreTonesItem tone) {
        return tone.getMarketlink();
    }
}
