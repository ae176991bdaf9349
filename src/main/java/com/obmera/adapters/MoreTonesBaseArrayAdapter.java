/*
 * Renders the other-tones list, where one selected row is highlighted, shows a button that opens
 * the item's market link, and runs a progress bar over the tone's length. getView binds every row.
 * For the row at selectedItem whose play-press flag is set, it clears the flag, resets and sizes
 * the progress bar, and posts SHOW_PROGRESS to mHandler. The handler and stopAnimating share
 * currentprogressbar, the progress counters and the animator, so they drive whichever selected row
 * getView bound last. setSelectedItem only records the index, and rows change on their next
 * getView.
 */
package com.obmera.adapters;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.eightbit.R;

public abstract class MoreTonesBaseArrayAdapter<T> extends ArrayAdapter<T> {
    static class ListContent {
        TextView lineOneView;
        ImageView imageTone;
        ProgressBar progressBar;
    }

    private int mListItemLayoutResId;
    private Typeface tfLight;
    /**
     * -1 matches no position, so every row is drawn unselected until an index is set.
     */
    private int selectedItem = -1;
    LayoutInflater inflater;

    private final int SHOW_PROGRESS = 0;
    /**
     * Step size, used both as progress units and as milliseconds between messages on the
     * pre-Honeycomb path.
     */
    private final int PROGRESS_SPEED = 200;

    private int intProgressPosition = 0;
    private int intProgressMax = 0;
    private ProgressBar currentprogressbar = null;
    private ObjectAnimator animation = null;

    /**
     * On Honeycomb and later, one message starts an ObjectAnimator that moves progress to
     * intProgressMax over intProgressMax milliseconds, which is one unit per millisecond. On older
     * versions, each message adds 200 and reschedules itself 200 ms later until the position
     * reaches the max. For a length of 1000, the bar shows 200, 400, 600, 800 and 1000, then
     * stops.
     */
    protected Handler mHandler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    intProgressPosition = intProgressPosition + PROGRESS_SPEED;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        animation = ObjectAnimator.ofInt(currentprogressbar, "progress", intProgressMax);
                        animation.setDuration(intProgressMax);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.start();
                    } else {
                        currentprogressbar.setProgress(intProgressPosition);
                        Message message = obtainMessage(SHOW_PROGRESS);
                        if(intProgressPosition < intProgressMax) {
                            sendMessageDelayed(message, PROGRESS_SPEED);
                        }
                    }
                    break;
            }

        }
    };

    public abstract String appTitle(T currentItem);
    public abstract String appSubTitle(T currentItem);
    public abstract int intToneLength(T currentItem);
    public abstract boolean isPlayPress(T currentItem);
    public abstract void setPlayPress(T currentItem, boolean boolPlayPress);
    public abstract int getIcon(T currentItem);
    public abstract String getMarketLink(T currentItem);

    public MoreTonesBaseArrayAdapter(Context context, T[] objects) {
        // Uses the default more-tones row layout, then loads the light font that is used for both
        // text lines and the button.
        this(context, R.layout.row_moretone, objects);

        //Set the fonts

        tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");

    }

    public MoreTonesBaseArrayAdapter(Context context, int listItemLayoutResourceId, T[] objects) {
        super(context, listItemLayoutResourceId, objects);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListItemLayoutResId = listItemLayoutResourceId;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Reuse convert views when possible
        final T currentItem = getItem(position);

        View listViewItem = convertView;
        if (listViewItem == null) {
            // A recycled convertView is refilled in place. The listener, visibility, background
            // and progress are therefore all set on every call, rather than left over from the
            // row's previous item.
            listViewItem = inflater.inflate(mListItemLayoutResId, null);
        }


        TextView text1 = (TextView) listViewItem.findViewById(R.id.text1);
        TextView text2 = (TextView) listViewItem.findViewById(R.id.text2);
        ImageView imagetone = (ImageView) listViewItem.findViewById(R.id.imagetone);
        Button btnMarket = (Button) listViewItem.findViewById(R.id.btnMarket);

        // Set on every bind because a recycled row may now show a different item. The listener
        // captures currentItem and launches a VIEW intent for that item's market link.
        btnMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse(getMarketLink(currentItem));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                v.getContext().startActivity(launchBrowser);
            }
        });

        //Set the fonts
        text1.setTypeface(tfLight);
        text2.setTypeface(tfLight);
        btnMarket.setTypeface(tfLight);

        text1.setText(appTitle(currentItem));
        text2.setText(appSubTitle(currentItem));
        imagetone.setImageResource(getIcon(currentItem));


        // Highlight the selected row and show its progress
        RelativeLayout ActiveItem = (RelativeLayout) listViewItem;

        // The row root must be a RelativeLayout and the parent a ListView for the casts here to
        // hold. Only the selected row shows the market button and the progress bar. Its bar
        // becomes currentprogressbar for the handler and for stopAnimating.
        if(position == selectedItem) {
            ActiveItem.setBackgroundResource(R.color.listitem_selected_bg);
            btnMarket.setVisibility(View.VISIBLE);
            currentprogressbar = (ProgressBar) ActiveItem.findViewById(R.id.progress_bar);
            currentprogressbar.setVisibility(View.VISIBLE);
            // The play-press flag is cleared first, so later rebinds of the same row, for example
            // after scrolling, keep the bar visible without restarting the run.
            if(isPlayPress(currentItem)) {
                setPlayPress(currentItem, false);
                intProgressMax = intToneLength(currentItem);

                // Reselects the row at its current top offset so the list keeps the row where it
                // is while the run starts.
                int curPosition = (ActiveItem == null) ? 0 : ActiveItem.getTop();
                ((ListView)parent).setSelectionFromTop(position, curPosition);

                intProgressPosition = 0;
                currentprogressbar.setProgress(0);
                currentprogressbar.setMax(intProgressMax);
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }
        else {
            btnMarket.setVisibility(View.GONE);
            ActiveItem.setBackgroundResource(R.color.listitem_notselected_bg);
            // Unselected rows reset and hide their bar, which matters when a recycled view last
            // held the selected row.
            ProgressBar hiddenprogressbar = (ProgressBar) ActiveItem.findViewById(R.id.progress_bar);
            hiddenprogressbar.setProgress(0);
            hiddenprogressbar.setVisibility(View.GONE);
        }

        return listViewItem;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void stopAnimating() {
        if (animation != null)
            animation.cancel();

        mHandler.removeMessages(SHOW_PROGRESS);
        intProgressPosition = 0;

        if (currentprogressbar != null) {
            currentprogressbar.setProgress(0);
        }
    }
}
