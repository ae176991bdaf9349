/*
 * Supplies the cat list rows: each CatsItem's title, subtitle and icon resource are passed through
 * the three hooks that the base adapter calls when it binds a row.
 */
package com.obmera.adapters;

import android.content.Context;

import com.obmera.data.CatsItem;

public class CatsArrayAdapter extends CatsBaseArrayAdapter<CatsItem> {
    public CatsArrayAdapter(Context context, CatsItem[] objects) {
        super(context, objects);
    }

    @Override
    public String lineOneText(CatsItem tone) {
        return tone.getTitle();        
    }
    
    @Override
    public String lineTwoText(CatsItem tone) {
        return tone.getSubTitle();        
    }
    
    @Override
    public int getIcon(CatsItem tone) {
        return tone.getIcon();
    }
}
