/*
 * Runs the launch screen. The logo is first placed near mid-screen; after two seconds it slides
 * up, and when the slide ends the Start button and bottom icons appear. onCreate wires four
 * buttons, sets their font and queues the first handler message. The handler's two messages run in
 * order, with message 0 starting the slide and posting message 1. Start opens the categories
 * screen, or goes straight to tones when the assets "tones" folder holds exactly one entry. Social
 * opens a context menu of three links, which onContextItemSelected handles.
 */
package com.obmera.complete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmera.eightbit.R;

import java.io.IOException;

public class MainActivity extends Activity {
	private ImageView imgLogoMain = null;
	private LinearLayout llBottomIcons = null;
	private Button btnStart = null;
	/**
	 * Half the display height in pixels, the base for both logo offsets.
	 */
	private int intMiddleY = 0;
	private Typeface tfLight;


	@SuppressLint("NewApi")
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    setContentView(R.layout.activity_main);
	    imgLogoMain = (ImageView) findViewById(R.id.logo_main);
	     llBottomIcons = (LinearLayout) findViewById(R.id.llBottomIcons);
	    btnStart = (Button) findViewById(R.id.btnStart);
	    Button btnOptions = (Button) findViewById(R.id.btnOptions);
	    Button btnHelp = (Button) findViewById(R.id.btnHelp);
	    Button btnSocial = (Button) findViewById(R.id.btnSocial);


	    Display display = getWindowManager().getDefaultDisplay();
	    // Integer division; a display 800 pixels high gives 400.
	    intMiddleY = display.getHeight() / 2;

	    
	    // GONE keeps no space for these views and leaves them untappable until handler message 1
	    // shows them.
	    btnStart.setVisibility(View.GONE); // hide buttons and icons until ready
	    llBottomIcons.setVisibility(View.GONE); // hide buttons and icons until ready
	    
	    /** Defining a click event listener for the Start button */
	    OnClickListener clickStart = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Read the ~assets/tones path
				String[] arrCats = null;
				try {
					arrCats = getAssets().list("tones");
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// If there's only one folder, go right to tones
				Intent intent;
				// Only an exact count of one skips the categories list; that single entry name is
				// then passed as the "directory" extra.
				if (arrCats.length == 1){
					intent = new Intent(MainActivity.this, TonesActivity.class);
			        /** Passing the only category name to the tones activity */
					intent.putExtra("directory", arrCats[0]);
				}else {
					intent = new Intent(MainActivity.this, CatsActivity.class);
				}
	            startActivity(intent);
			}
	    };
	    
	    /** Defining a click event listener for the Options button */
	    OnClickListener clickOptions = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(MainActivity.this, PreferencesActivity.class);
			    startActivity(intent);
			}
	    };
	    
	    /** Defining a click event listener for the Help button */
	    OnClickListener clickHelp = new OnClickListener() {
			@Override
			public void onClick(View v) {
				    Intent intent = new Intent(MainActivity.this, HelpActivity.class);
				    startActivity(intent);
			}
	    };
	    
	    /** Defining a click event listener for the Social button */
	    OnClickListener clickSocial = new OnClickListener() {
			@Override
			public void onClick(View v) {
			     // Registering is needed for openContextMenu to show anything; unregistering
			     // afterwards stops a long press from opening the menu too.
			     registerForContextMenu(v); 
			     openContextMenu(v); 
			     unregisterForContextMenu(v); 	         
			}
	    };
	    
	    btnStart.setOnClickListener(clickStart);
	    btnOptions.setOnClickListener(clickOptions);
	    btnHelp.setOnClickListener(clickHelp);
	    btnSocial.setOnClickListener(clickSocial);
	    
	    // Set custom fonts for the buttons
	    tfLight = Typeface.createFromAsset(getAssets(),"fonts/robotolight.ttf");
	    btnStart.setTypeface(tfLight);
	    btnOptions.setTypeface(tfLight);
	    btnHelp.setTypeface(tfLight);
	    btnSocial.setTypeface(tfLight);
	    

	    // A zero-length move with fill-after places the logo intMiddleY-150 pixels down at once;
	    // for a half-height of 400 that is 250.
	    TranslateAnimation animation = new TranslateAnimation(0,0,intMiddleY-150, intMiddleY-150);
	    animation.setDuration(0);
	    animation.setFillAfter(true);
	    imgLogoMain.startAnimation(animation);
	    imgLogoMain.setVisibility(View.VISIBLE);

	    // Move the logo up after a delay
	    handler.sendEmptyMessageDelayed(0, 2000);

	} 
	
	/**
	 * Created with the activity instance, before onCreate posts to it. The no-argument constructor
	 * binds it to the creating thread's looper, here the main thread.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// Slides from the start offset to a third of the half-height over 600 ms; for a
			// half-height of 400, from 250 to 133 pixels (400/3 in integer math).
			TranslateAnimation animation = new TranslateAnimation(0,0,intMiddleY-150, intMiddleY/3);
			animation.setDuration(600);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			imgLogoMain.startAnimation(animation);
			// Message 1 waits the same 600 ms as the animation, so the buttons appear as the slide
			// ends.
			handler.sendEmptyMessageDelayed(1, 600);
			break;

		case 1:			
			btnStart.setVisibility(View.VISIBLE);
			llBottomIcons.setVisibility(View.VISIBLE);
			break;
		}
	}
};
	
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)  {
    		// This activity has no selector field, so the social links are the only context menu
    		// it builds.
    		menu.add(Menu.NONE, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
    		menu.add(Menu.NONE, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));    		
    		menu.add(Menu.NONE, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_rcptones_com));
    }

    /**
     * Routine that's called when a context menu item is selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	Uri uriUrl;
    	Intent launchBrowser;
    	
    	switch (item.getItemId()) {
		case Constants.MENU_ITEM_FACEBOOK:
			uriUrl = Uri.parse("http://www.facebook.com/sampleapp");
			launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			break;    		
		case Constants.MENU_ITEM_TWITTER:
			uriUrl = Uri.parse("http://twitter.com/sampleapp");
			launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			break;
		case Constants.MENU_ITEM_WEB:
			uriUrl = Uri.parse("http://m.sampleapp.example");
			launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			break;

		}
    	// Returns true even for ids outside the three cases.
    	return true;
    }


}
