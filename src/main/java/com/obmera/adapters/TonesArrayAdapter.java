/*
 * Supplies TonesItem fields to the base tones adapter: the title, icon and favourite flag, plus
 * the tone length and play-press flag that drive the selected row's progress run.
 */
package com.obmera.adapters;

import android.content.Context;

import com.obmera.data.TonesItem;

public class TonesArrayAdapter extends TonesBaseArrayAdapter<TonesItem> {


    public TonesArrayAdapter(Context context,TonesItem[] objects) {
        super(context, objects);
    }

    @Override
    public int intToneLength(TonesItem tone) {
        return tone.getToneLength();
    }

    @Override
    public boolean isFavorite(TonesItem tone) {
        return tone.getFavorite();
    }

    @Override
    public boolean isPlayPress(TonesItem tone) {
        return tone.getPlayPress();
    }

    /**
     * Writes the flag back into the item, so the base adapter's clearing of it after a run starts
     * persists.
     */
    @Override
    public void setPlayPress(TonesItem tone, boolean boolPlayPress) {
        tone.setPlayPress(boolPlayPress);
    }

    @Override
    public int getIcon(TonesItem tone) {
        return tone.getIcon();
    }

    @Override
    public String lineOneText(TonesItem tone) {
        return tone.getTitle();
    }
    
}
