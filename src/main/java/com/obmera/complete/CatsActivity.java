/*
 * Lists the entries of the assets "tones" folder as categories below a leading "Favorites" row,
 * and opens the matching screen when a row is touched. onCreate builds the list and wires the back
 * and menu buttons. On large or extra-large screens it also wires the side pane through
 * setupTabletPane. The intMenu field is shared between the button listeners and
 * onCreateContextMenu: a listener sets the menu kind and then opens the context menu.
 * onContextItemSelected then starts an activity or a browser view chosen by item id.
 */
package com.obmera.complete;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.adapters.CatsArrayAdapter;
import com.obmera.data.CatsItem;
import com.obmera.eightbit.R;

import java.io.IOException;

public class CatsActivity extends Activity {
	/**
	 * Menu kind that onCreateContextMenu reads to decide which items to add; each listener that
	 * opens the menu sets it first.
	 */
	private int intMenu = 0;
	private Typeface tfLight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cats);
		
		// Large and extra large screens get the side pane
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			this.setupTabletPane();
		}
		// Both checks compare the masked size bits for equality, so only LARGE and XLARGE screens
		// call setupTabletPane, while NORMAL and SMALL screens skip the pane.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			this.setupTabletPane();
		}		
		
		ListView listview = (ListView) findViewById(R.id.listCats);
		View btnBack = findViewById(R.id.btnBack);	
		TextView cattitle = (TextView) findViewById(R.id.sub_title_label);
		
		OnClickListener clickBack = new OnClickListener() {
			  public void onClick(View v) {
			    finish();
			  }
			};
			btnBack.setOnClickListener(clickBack);

		
		
		// Read the ~assets/tones path
		String[] arrCatsNoFav = null;
		try {
			arrCatsNoFav = getAssets().list("tones");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// One slot more than the asset entries, because index 0 holds the Favorites row; for
		// example, three folders give an array of four, with folder k stored at index k+1.
		CatsItem[] catsitems = new CatsItem[arrCatsNoFav.length + 1];

		// The loop runs up to and including length, so the last asset entry, shifted by one, is
		// filled too.
		for (int i = 0; i <= arrCatsNoFav.length; i++) {
			if (i == 0) { //  Handles top list item "Favorites"
				catsitems[i] = new CatsItem("Favorites");
			} else {
				catsitems[i] = new CatsItem(arrCatsNoFav[i - 1]);
			}
		}
		
		// List state is saved before the adapter is set and reapplied after it, so whatever the
		// list had saved survives the adapter change.
		Parcelable state = listview.onSaveInstanceState();
		listview.setAdapter(new CatsArrayAdapter(this, catsitems));
		listview.onRestoreInstanceState(state);
		
		   /** Defining a click event listener for the list items */
	    OnItemClickListener onListItemClick = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                /** Getting the touched category item */                 
				CatsItem item = (CatsItem) parent.getItemAtPosition(position);

				/** Favorites open the favorites list, other categories their tones */
				Intent intent;
				
				// Any row whose title equals "favorites", ignoring case, goes to FavsActivity, so
				// an asset folder with that name opens favorites instead of its tones.
				if (item.getTitle().compareToIgnoreCase("favorites") == 0) {
					intent = new Intent(CatsActivity.this, FavsActivity.class);
				} else {
					intent = new Intent(CatsActivity.this, TonesActivity.class);
				}
		        /** Passing the touched category name to the new activity */
				intent.putExtra("directory", item.getTitle());
	            // Both targets receive the touched title as the "directory" extra, FavsActivity
	            // included.
	            startActivity(intent);
			}
	    };
	    
	    listview.setOnItemClickListener(onListItemClick);
	    
		View btnContext = findViewById(R.id.btnContext); 

		OnClickListener clickContext = new OnClickListener() { 
			  public void onClick(View v) { 
			    // The kind must be set before openContextMenu, because onCreateContextMenu reads
			    // intMenu to choose its items.
			    intMenu = Constants.MENU_CONTEXT;
			    // openContextMenu shows a menu only for a view registered for one; unregistering
			    // right after stops a long press on the button from opening it as well.
			    registerForContextMenu(v); 
			    openContextMenu(v); 
			    unregisterForContextMenu(v); 
			  } 
			}; 
			btnContext.setOnClickListener(clickContext);
		
	    // Set custom font for the title
	    tfLight = Typeface.createFromAsset(getAssets(),"fonts/robotolight.ttf");
	    cattitle.setTypeface(tfLight);
	    
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)  {
            // intMenu chooses between the general items (options, help, favorites) and the three
            // social links; any other value adds no items.
            if (intMenu == Constants.MENU_CONTEXT) {
                    menu.add(Menu.NONE, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));
                    menu.add(Menu.NONE, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
                    menu.add(Menu.NONE, Constants.MENU_ITEM_FAVORITES, 0, getResources().getString(R.string.lbl_favorite));
            } else if (intMenu == Constants.MENU_SOCIAL) {
                    menu.add(Menu.NONE, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
                    menu.add(Menu.NONE, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));            
                    menu.add(Menu.NONE, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_rcptones_com));
            }
    }

    /**
     * Routine that's called when a context menu item is selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	Uri uriUrl;
    	Intent launchBrowser;
    	
    	// Item ids from both menu kinds share one switch. Each case starts one activity, and the
    	// three link cases open their address with ACTION_VIEW, so the system picks the app that
    	// handles it.
    	switch (item.getItemId()) {
    		case Constants.MENU_ITEM_OPTIONS:
    			Intent intPrefs = new Intent(this, PreferencesActivity.class);
    			startActivity(intPrefs);
    			break;
    		case Constants.MENU_ITEM_HELP:
    			Intent intHelp = new Intent(this, HelpActivity.class);
    			startActivity(intHelp);
    			break;
    		case Constants.MENU_ITEM_FAVORITES:
    			Intent intFavs = new Intent(this, FavsActivity.class);
    			startActivity(intFavs);
    			break;    	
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
    	// Returns true for every id, unmatched ones included, which marks the selection as
    	// consumed.
    	return true;
    }
	
	// Side pane with separated options and info
	// Tablet only
	private void setupTabletPane() {
		View btnPaneCats = findViewById(R.id.btnPaneCats);
		View btnPaneSettings = findViewById(R.id.btnPaneSettings);
		View btnPaneHelp = findViewById(R.id.btnPaneHelp);
		View btnPaneSocial = findViewById(R.id.btnPaneSocial); 
		View btnPaneMoreTones = findViewById(R.id.btnPaneMoreTones);
		View btnPaneFavs = findViewById(R.id.btnPaneFavs);
		
		// Tapping the categories pane button does nothing, since this activity already shows the
		// categories.
		OnClickListener clickPaneCats = new OnClickListener() {
			  public void onClick(View v) {
				  // Do nothing
			  }
			};
			
		// Favorites, help and more-tones finish this activity after starting the next one, so back
		// does not return here; settings, below, leaves this activity on the stack.
		OnClickListener clickPaneFavs = new OnClickListener() {
			  public void onClick(View v) {
				    Intent intFavs = new Intent(CatsActivity.this, FavsActivity.class);
				    startActivity(intFavs);
				    finish();   
			  }
			};

			
		OnClickListener clickPaneSettings = new OnClickListener() {
			  public void onClick(View v) {
			    Intent intent = new Intent(CatsActivity.this, PreferencesActivity.class);
			    startActivity(intent);
			  }
			};
			
		OnClickListener clickPaneHelp = new OnClickListener() {
			  public void onClick(View v) {
			    Intent intent = new Intent(CatsActivity.this, HelpActivity.class);
			    startActivity(intent);
			    finish();
			  }
			};
			
		OnClickListener clickPaneSocial = new OnClickListener() {
				  public void onClick(View v) {
				    // Same open-menu sequence as the menu button, but with the social kind, so
				    // only the three link items are built.
				    intMenu = Constants.MENU_SOCIAL;
				    registerForContextMenu(v); 
				    openContextMenu(v); 
				    unregisterForContextMenu(v); 
				  }
				};
				
				
		OnClickListener clickPaneMoreTones = new OnClickListener() {
			  public void onClick(View v) {
				    Intent intMoreTones = new Intent(CatsActivity.this, MoreTonesActivity.class);
				    startActivity(intMoreTones);
				    finish();   
			  }
			};
		 
		btnPaneCats.setOnClickListener(clickPaneCats);
		btnPaneFavs.setOnClickListener(clickPaneFavs);
		btnPaneSettings.setOnClickListener(clickPaneSettings);
		btnPaneHelp.setOnClickListener(clickPaneHelp);
		btnPaneSocial.setOnClickListener(clickPaneSocial);   
		btnPaneMoreTones.setOnClickListener(clickPaneMoreTones);
		
	}
	
}
