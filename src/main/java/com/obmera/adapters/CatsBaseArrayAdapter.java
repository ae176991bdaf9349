/*
 * Builds each row of a list from an array of items and leaves the subclass to decide which two
 * strings and which icon drawable each item shows. getView reuses a recycled row when it is
 * offered one, or inflates a new one. It fills the two text views and the image from the three
 * abstract hooks. It then applies the light and regular fonts that the short constructor loads.
 */
package com.obmera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmera.eightbit.R;

public abstract class CatsBaseArrayAdapter<T> extends ArrayAdapter<T> {
    private int mListItemLayoutResId;
    private Typeface tfLight, tfNormal;

    public CatsBaseArrayAdapter(Context context, T[] objects) {
        // Delegates to the layout-taking constructor with the default cat row layout, then loads
        // the two fonts from the app's assets.
        this(context, R.layout.row_cat, objects);

        //Set the fonts
        tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");  
        tfNormal = Typeface.createFromAsset(context.getAssets(), "fonts/robotoregular.ttf");  

    }

    public CatsBaseArrayAdapter(Context context, int listItemLayoutResourceId, T[] objects) {
        super(context, listItemLayoutResourceId, objects);
        mListItemLayoutResId = listItemLayoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listItemView = convertView;
        // Inflating against parent with attachToRoot false gives the row the list's layout params
        // without adding it to the list. A recycled convertView already has its child views, so it
        // is only refilled with the new item's text and icon.
        if (convertView == null) {
            // Inflate the layout
            listItemView = inflater.inflate(mListItemLayoutResId, parent, false);
        }

        // Retrieve the row views
        TextView lineOneView = (TextView) listItemView.findViewById(R.id.text1);
        TextView lineTwoView = (TextView) listItemView.findViewById(R.id.text2);        
        ImageView imageView = (ImageView) listItemView.findViewById(R.id.imagetone);
        T currentItem = getItem(position);

        lineOneView.setText(lineOneText(currentItem));
        lineTwoView.setText(lineTwoText(currentItem));
        imageView.setImageResource(getIcon(currentItem));

        lineOneView.setTypeface(tfLight);
        lineTwoView.setTypeface(tfNormal);
        
        return listItemView;
    }

    public abstract String lineOneText(T currentItem);
    
    public abstract String lineTwoText(T currentItem);

    public abstract int getIcon(T currentItem);

}
