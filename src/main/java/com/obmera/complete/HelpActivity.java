/*
 * Shows the help layout, gives its sub-title label a light font read from the app's assets, and
 * closes the screen when the Back view is tapped.
 */
package com.obmera.complete;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obmera.eightbit.R;

/**
 * Shows the help and FAQ text. The Back button closes the screen.
 */
public class HelpActivity extends Activity {
	/**
	 * Kept as a field but read only in onCreate; a new Typeface is built from the asset file each
	 * time the screen is created.
	 */
	private Typeface tfLight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		View btnBack = findViewById(R.id.btnBack);
		TextView title = (TextView) findViewById(R.id.sub_title_label);

		OnClickListener clickBack = new OnClickListener() {
			public void onClick(View v) {
				// finish() only closes this screen, returning to the one that started it; nothing
				// is passed back.
				finish();
			}
		};
		btnBack.setOnClickListener(clickBack);

		// Set custom font for the title
		tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
		title.setTypeface(tfLight);
	}
}
