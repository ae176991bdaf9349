package com.obmera.complete;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmera.adapters.TonesArrayAdapter;
import com.obmera.data.TonesItem;
import com.obmera.eightbit.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("static-access")
public class FavsActivity extends Activity {
	// -----------------------------------------------------------
	// Variables
	// -----------------------------------------------------------

	private TonesItem[] favsitems;
	TonesArrayAdapter arrayadapter = null;
	
	// Required for saving as
	// Paths to the internal and external SD card
	private final String strIniMediaPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/media";
	private final String strIniMediaPathSD = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/external_sd/media";

	// Activities needed
	Activity actMain = this;

	// Sound streaming variables
	private MediaPlayer mp = new MediaPlayer();

	// Strings used for path and file information of the tones
	private String strToneFile;
	private String strTonePath;
	private String strTonePathNOLOOP;

	// Variables needed for playing tones
	private int intCurrentPosition = 0;
	private Handler handler;
	private boolean isplaying = false;

	// Variables needed for saving lists and menus
	private ProgressDialog progressDialog;
	private int intMenu = 0;

	// Favorites variable
	private SharedPreferences sharedPreferences;
	/**
	 * One preference file holds both the favorites list, under KEY_FAVS, and one entry per
	 * favorite whose key is the filename and whose value is that tone's category.
	 */
	private String PREFERENCE_FAVS = "favs";
	private String KEY_FAVS = "key_favs";
	private ArrayList<String> arrFavs;

	// Typeface for fonts
	private Typeface tfLight;
	private String[] arrTitle;
	private String[] arrIcon;

	// -----------------------------------------------------------
	// File preferences
	// -----------------------------------------------------------

	SharedPreferences prefs;

	// -----------------------------------------------------------
	// onCreate: runs at start-up
	// -----------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tones);

		// -----------------------------------------------------------
		// Initialize screen view
		// -----------------------------------------------------------

		// Checks to see if it is a large screen
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Initialize sidebar
			setupTabletPane();
		}

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// Initialize sidebar
			setupTabletPane();
		}
		
		// Load the user's preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Get the favorites
		loadFavs();
		
		// Get the XML information for the buttons
		getXML();

		// Set array to proper size
		favsitems = new TonesItem[arrFavs.size()];

		View nofavsview = findViewById(R.id.viewNoFavs);
		View bottombarview = findViewById(R.id.bottombar);
		final ListView listview = (ListView) findViewById(R.id.listTones);
		TextView cattitle = (TextView) findViewById(R.id.sub_title_label);
		
		sharedPreferences = getSharedPreferences(PREFERENCE_FAVS,
				FavsActivity.MODE_PRIVATE);
		
		// Get the favorite's filename and category
		for (int i = 0; i < arrFavs.size(); i++) {
			// An entry equal to "noloop" gets no TonesItem, so its slot in favsitems stays null.
			// The array length still equals arrFavs.size().
			if (arrFavs.get(i).compareTo("noloop") != 0) {
				String strFavCat = sharedPreferences.getString(arrFavs.get(i),"");
				favsitems[i] = new TonesItem(arrFavs.get(i), true, strFavCat,arrTitle, arrIcon);
			}
		}

		// Display option that says the list is empty
		if (arrFavs.size() == 0) {
			// Show no list message
			nofavsview.setVisibility(View.VISIBLE);
			bottombarview.setVisibility(View.GONE);
		}

		// Adds items to the list view
		arrayadapter = new TonesArrayAdapter(this, favsitems);
		// The list state is taken before the adapter is attached and restored after, so setAdapter
		// does not reset the view's scroll position.
		Parcelable state = listview.onSaveInstanceState();

		// Set up the ListView
		listview.setAdapter(arrayadapter);
		
		listview.onRestoreInstanceState(state);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TonesItem item = (TonesItem) parent.getItemAtPosition(position);
				
				// Get the filename for the selected tone
				strToneFile = item.getFileString();
				// Generate the file's path
				strTonePath = "tones/" + item.getCategory() + "/"+ item.getFileString();
				// The noloop variant lives in a "noloop" subfolder of the category. saveas uses it
				// for the notification copy.
				strTonePathNOLOOP = "tones/" + item.getCategory() + "/noloop/" + item.getFileString();

				// Three cases: nothing playing starts this row; another row playing is stopped
				// first and this row then starts; the same row playing is only stopped.
				if (!mp.isPlaying()) {
					// Load and play tone, and animate bars
					intCurrentPosition = position;
					item.setToneLength(playTone(item));
					item.setPlayPress(true);
					// Set selected item in adapter
					arrayadapter.setSelectedItem(position);
					arrayadapter.notifyDataSetChanged();
				} else if (mp.isPlaying() && intCurrentPosition!=position) {
					// Stop tone, and animation
					stopTone();
					arrayadapter.stopAnimating();
					// Load and play tone, and animation
					intCurrentPosition = position;
					arrayadapter.setSelectedItem(intCurrentPosition);
					item.setToneLength(playTone(item));
					item.setPlayPress(true);
					arrayadapter.notifyDataSetChanged();
				} else {
					// Stop tone, and animation
					intCurrentPosition = position;
					stopTone();
					arrayadapter.stopAnimating();
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
				}

			}
		});

		// Get buttons
		final ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		final Button btnSet = (Button) findViewById(R.id.btnSet);
		final Button btnSave = (Button) findViewById(R.id.btnSave);
		final Button btnFav = (Button) findViewById(R.id.btnFav);
		final View btnBack = findViewById(R.id.btnBack);
		final View btnContext = findViewById(R.id.btnContext);

		OnClickListener clickPlay = new OnClickListener() {
			public void onClick(View v) {
				// Initialize needed varibles
				TonesItem tonesitem = arrayadapter.getItem(intCurrentPosition);
				
				// If position is nothing, set position to 0
				if (arrayadapter.getSelectedItem() == -1) {
					intCurrentPosition = 0;
				}
				
				if (!mp.isPlaying()) {
					// Load and play tone, and animate bars
					tonesitem.setToneLength(playTone(tonesitem));
					tonesitem.setPlayPress(true);
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
				} else {
					// Stop tone, and animation
					tonesitem.setPlayPress(false);
					stopTone();
					arrayadapter.stopAnimating();
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
				}
			}
		};

		OnClickListener clickSet = new OnClickListener() {
			public void onClick(View v) {
				// Initialize context menu to set as tone
				intMenu = Constants.MENU_SET;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			}
		};

		OnClickListener clickSave = new OnClickListener() {
			public void onClick(View v) {
				// Initialize context menu to save tone
				intMenu = Constants.MENU_SAVE;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			};
		};
		
		// Remove from favorites onClick
		OnClickListener clickFav = new OnClickListener() {
			public void onClick(View v) {
				// Toggles only the stored favorite. favsitems is not rebuilt, so the row stays
				// listed until the activity is created again.
				setFavorite(favsitems[intCurrentPosition]);
				arrayadapter.notifyDataSetChanged();
			};
		};
		
		OnClickListener clickBack = new OnClickListener() {
			public void onClick(View v) {
				finish();
			};
		};

		OnClickListener clickContext = new OnClickListener() {
			public void onClick(View v) {
				// Initialize context menu for options and help
				intMenu = Constants.MENU_CONTEXT;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			}
		};
		
		btnPlay.setOnClickListener(clickPlay);
		btnSet.setOnClickListener(clickSet);
		btnSave.setOnClickListener(clickSave);
		btnFav.setOnClickListener(clickFav);
		btnBack.setOnClickListener(clickBack);
		btnContext.setOnClickListener(clickContext);

		// Create a new typeface from the robotolight.ttf font
		tfLight = Typeface.createFromAsset(this.getAssets(),
				"fonts/robotolight.ttf");
		
		cattitle.setText("FAVORITES");
		
		// Set font to the appropriate button
		btnSet.setTypeface(tfLight);
		btnSave.setTypeface(tfLight);
		btnFav.setTypeface(tfLight);
		// Set font to titles
		cattitle.setTypeface(tfLight);
	}

	// -----------------------------------------------------------
	// setupTabletPane
	// Sets up the sidebar for the screen if it is a large screen
	// -----------------------------------------------------------

	private void setupTabletPane() {
		
		// Get the buttons
		View btnPaneCats = findViewById(R.id.btnPaneCats);
		View btnPaneSettings = findViewById(R.id.btnPaneSettings);
		View btnPaneHelp = findViewById(R.id.btnPaneHelp);
		View btnPaneSocial = findViewById(R.id.btnPaneSocial);
		View btnPaneMoreTones = findViewById(R.id.btnPaneMoreTones);
		View btnPaneFavs = findViewById(R.id.btnPaneFavs);

		// Go to categories screen
		OnClickListener clickPaneCats = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FavsActivity.this, CatsActivity.class);
				startActivity(intent);
				// Moving to another main screen finishes this one, while settings is opened on top
				// so Back returns here.
				finish();
			};
		};
		// Go to settings
		OnClickListener clickPaneSettings = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FavsActivity.this,
						PreferencesActivity.class);
				startActivity(intent);
			};
		};
		// Go to help screen
		OnClickListener clickPaneHelp = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FavsActivity.this, HelpActivity.class);
				startActivity(intent);
				finish();
			};
		};
		// Go to social list
		OnClickListener clickPaneSocial = new OnClickListener() {
			public void onClick(View v) {
				// Initialize context menu for social options
				intMenu = Constants.MENU_SOCIAL;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			};
		};
		// Go to more tones
		OnClickListener clickPaneMoreTones = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FavsActivity.this, MoreTonesActivity.class);
				startActivity(intent);
				finish();
			};
		};
		// Already on the favorites screen
		OnClickListener clickPaneFavs = new OnClickListener() {
			public void onClick(View v) {
			};
		};

		// Set listeners
		btnPaneCats.setOnClickListener(clickPaneCats);
		btnPaneFavs.setOnClickListener(clickPaneFavs);
		btnPaneSettings.setOnClickListener(clickPaneSettings);
		btnPaneHelp.setOnClickListener(clickPaneHelp);
		btnPaneSocial.setOnClickListener(clickPaneSocial);
		btnPaneMoreTones.setOnClickListener(clickPaneMoreTones);
	}
	
		// -----------------------------------------------------------
		// setFavorite: sets the tone as favorite or not
		// -----------------------------------------------------------

		private void setFavorite(TonesItem tonesitem) {
			
			// Removing a favorite drops it from the list only. Its filename-to-category entry
			// stays in preferences, and setFav rewrites that entry on re-adding.
			if (tonesitem.getFavorite()) {
				setNotFav(tonesitem.getFileString());
				tonesitem.setFavorite(false);
			} else {
				setFav(tonesitem); // Gets filename from tonesitem
				tonesitem.setFavorite(true);
			}
			
			// Stop animation on ListView for the tone if the user
			// is toggling the favorite button
			tonesitem.setPlayPress(false);
		}

	// -----------------------------------------------------------
	// setFav: sets a tone as a favorite
	// -----------------------------------------------------------

	private void setFav(TonesItem toneItem) {

		// Is inside the list already
		if (!arrFavs.contains(toneItem.getFileString())) {
			// Add to list
			arrFavs.add(toneItem.getFileString());
		}
		// Add to preferences
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(toneItem.getFileString(), toneItem.getCategory());
		editor.commit();

		saveFavs();
	}
	
	// -----------------------------------------------------------
	// setNotFav: sets a favorite as not a favorite
	// -----------------------------------------------------------

	private void setNotFav(String strTone) {

		// Is inside the list already
		if (arrFavs.contains(strTone)) {
			// Remove from list
			arrFavs.remove(strTone);
		}
		
		for (int intx = 0; intx < arrFavs.size(); intx++) {
			Log.d("UNSET", arrFavs.get(intx));
		}

		saveFavs();
	}

	// -----------------------------------------------------------
	// loadFavs: loads the user's favorites from preferences
	// -----------------------------------------------------------

	private void loadFavs() {
		sharedPreferences = getSharedPreferences(PREFERENCE_FAVS,
				FavsActivity.MODE_PRIVATE);
		// The stored value is every favorite filename joined with commas, each one followed by a
		// comma, so "a.ogg,b.ogg," splits to two entries because String.split drops trailing empty
		// strings. A stored value of five characters or fewer counts as no favorites at all, and
		// so does a missing key, which reads as "".
		String strFavs = sharedPreferences.getString(KEY_FAVS, "");
		// Checks to see if the list has favorites
		if (strFavs.length() > 5){
			// Split into array, and then arraylist
			String[] strArrayFavs = strFavs.split(",");
			arrFavs = new ArrayList<String>(Arrays.asList(strArrayFavs));
		} else {
			arrFavs = new ArrayList<String>();
		}
	}

	// -----------------------------------------------------------
	// saveFavs: saves favorites to Shared Preferences
	// -----------------------------------------------------------

	private void saveFavs() {

		// Build a string of favorites
		String strArrFavs = "";
		// Each name gets a trailing comma, so ["a.ogg", "b.ogg"] becomes "a.ogg,b.ogg,". An empty
		// list saves as "", which loadFavs reads back as an empty list.
		for (int intX = 0; intX < arrFavs.size(); intX++) {
			strArrFavs += arrFavs.get(intX) + ",";
		}
		
		Log.d("SaveString", strArrFavs);

		// Save arrFavs to SharedPreferences
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_FAVS, strArrFavs);
		editor.commit();
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: checkINI
	 * ------------------------------------------------------------------------
	 * Returns what save option the user has for the file
	 * strTone: the filename of the file
	 * strINI: is an array from the saveas.ini
	 ------------------------------------------------------------------------*/

	public String checkINI(String strTone, String[] strINI) {
		// Each line has the form "name:value", and the name is compared case-insensitively with
		// the tone name minus its last four characters. A matching line must contain a colon. If
		// nothing matches, the result is "".
		String[] lineComp;
		String strReturn = "";

		// Trim off ogg from the tone
		strTone = TrimOGG(strTone);
		// Loop through the stored data from the INI file
		for (int i = 0; i < strINI.length; i++) {
			// Split the line in the file
			// Format: AUDIO FILENAME:RINGTONE YES/NO
			lineComp = strINI[i].split(":");
			// See if the tone is found
			if (strTone.equalsIgnoreCase(lineComp[0])) {
				// Return the tone's value
				strReturn = lineComp[1];
				break;
			}
		}
		// Return the information
		return strReturn;
	}

	/*------------------------------------------------------------------------
	 * SAVE: TrimOGG
	 * ------------------------------------------------------------------------
	 * Removes the ogg extension from a string
	 * strFile: that string to remove extension from
	 ------------------------------------------------------------------------*/

	private String TrimOGG(String strFile) {
		// Drops the last four characters, e.g. "beep.ogg" becomes "beep". A string shorter than
		// four characters throws.
		return strFile.substring(0, strFile.length() - 4);
	}

	/*------------------------------------------------------------------------
	 * SAVE: loadINI
	 * ------------------------------------------------------------------------
	 * Loads the saveas.ini to get what the user wants to save their ringtone as
	 * Returns the contents of the saveas.ini file
	 ------------------------------------------------------------------------*/

	public String[] loadINI() throws Exception {
		InputStream instream;
		// Access INI file
		instream = getAssets().open("info/saveas.ini",
				AssetManager.ACCESS_STREAMING);
		ArrayList<String> al = new ArrayList<String>();

		// Loads INI file
		if (instream != null) {
			try {
				// Read each line
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;

				// Loop through and place each line in an arraylist
				while (buffreader.ready()) {
					line = buffreader.readLine();
					al.add(line);
				}
			} catch (Exception e) {
			}
			instream.close();
		}

		// Change ArrayList to string array
		String strArray[] = new String[al.size()];
		al.toArray(strArray);
		// Return results
		return strArray;
	}

	// -----------------------------------------------------------
	// Save and set tone methods
	// -----------------------------------------------------------

	private void saveSingle(int id) {
		// Load the saveas.ini file
		String strArray[] = new String[0];
		try {
			strArray = loadINI();
		} catch (Exception e) {
		}

		// Check each value, checkINI returns the value for that filename
		String strReturn = checkINI(strToneFile, strArray);
		// Save as a ringtone
		if (strReturn.compareToIgnoreCase("r") == 0) {
			saveTone(id);
		} else if (strReturn.compareToIgnoreCase("n") == 0) {
			// Save as a notification
			saveNotification(id);
		} else if (strReturn.compareToIgnoreCase("a") == 0) {
			// Save as a alarm
			saveAlarm(id);
		} else if (strReturn.compareToIgnoreCase("l") == 0) {
			// Save as a all
			saveAll(id);
		} else {
			// Save as all if the file is new
			saveAll(id);
		}
	}

	/*------------------------------------------------------------------------
	 * SAVE: saveTone
	 ------------------------------------------------------------------------*/
	
	private void saveTone(int id) {

		Boolean blnSave;

		// Flags are ringtone, alarm, notification, set. Set true also overwrites an existing copy
		// and makes it the system default.
		blnSave = saveas(strTonePath, strTonePathNOLOOP, true, false,
				false, true, null);
		// Let's the user know the file was saved as a ringtone
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(
									R.string.lbl_saved_as_ringtone)
									.toLowerCase(Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}

	/*------------------------------------------------------------------------
	 * SAVE: saveNotification
	 ------------------------------------------------------------------------*/
	
	private void saveNotification(int id) {
		Boolean blnSave;
		blnSave = saveas(strTonePath, strTonePathNOLOOP, false, false,
				true, true, null);
		// Let the user know the file was saved as a notification
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(
									R.string.lbl_saved_as_notification)
									.toLowerCase(Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: saveAlarm
	 ------------------------------------------------------------------------*/

	private void saveAlarm(int id) {
		Boolean blnSave;
		blnSave = saveas(strTonePath, strTonePathNOLOOP, false, true,
				false, false, null);
		// Let the user know the file was saved as a alarm
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(
									R.string.lbl_saved_as_alarm)
									.toLowerCase(Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: saveAll
	 ------------------------------------------------------------------------*/

	private void saveAll(int id) {
		Boolean blnSave;
		// Set is false, so existing copies are kept and no default changes.
		blnSave = saveas(strTonePath, strTonePathNOLOOP, true, true,
				true, false, null);
		// Let user know the file was saved as all
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(R.string.lbl_saved)
									.toLowerCase(Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: setTone
	 ------------------------------------------------------------------------*/
	
	private void setTone(int id) {
		Boolean blnSave;
		// Instantly saves tone and sets as ringtone
		blnSave = saveas(strTonePath, strTonePathNOLOOP, true, false,
				false, true, null);
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(
									R.string.lbl_set_as_ringtone)
									.toLowerCase(Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: setNotification
	 ------------------------------------------------------------------------*/

	private void setNotification(int id) {
		Boolean blnSave;
		// Instantly saves tone and sets as notification
		blnSave = saveas(strTonePath, strTonePathNOLOOP, false, false,
				true, true, null);
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(
									R.string.lbl_set_as_notification)
									.toLowerCase(Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: setAlarm
	 ------------------------------------------------------------------------*/

	private void setAlarm(int id) {
		Boolean blnSave;
		// Instantly saves tone and sets as alarm
		blnSave = saveas(strTonePath, strTonePathNOLOOP, false, true,
				false, true, null);
		if (blnSave) {
			Toast.makeText(
					this,
					TrimOGG(strToneFile)
							+ " "
							+ getResources().getString(
									R.string.lbl_set_as_alarm).toLowerCase(
									Locale.getDefault()),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
	}

	/*------------------------------------------------------------------------
	 * SAVE: saveCatThread
	 ------------------------------------------------------------------------*/

	private void saveCatThread() {
		// Use a progressDialog to let the user know the files are being saved
		progressDialog = ProgressDialog.show(FavsActivity.this, getResources()
				.getString(R.string.lbl_saving), getResources().getString(
				R.string.lbl_saving_all));

		// The copying runs off the UI thread. The dialog and toast are handled through
		// runOnUiThread because views may only be touched there. The toast tells whether every
		// save worked.
		Thread thrThread = new Thread(new Runnable() {
			public void run() {
				// saveCat returns true if there is no errors
				final boolean blnSaved = saveCat();

				actMain.runOnUiThread(new Runnable() {
					public void run() {
						// Remove progressDialog
						progressDialog.dismiss();
						// Let the user know the files have been saved
						Toast.makeText(
								actMain,
								getResources().getString(blnSaved ?
										R.string.lbl_tones_saved : R.string.lbl_error_deleting_tone),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// Start the thread
		thrThread.start();
	}

	/*------------------------------------------------------------------------
	 * SAVE: saveCat
	 ------------------------------------------------------------------------*/
	
	private boolean saveCat() {
		String strArray[] = new String[0];
		Boolean blnSet = true;
		try {
			strArray = loadINI();
		} catch (Exception e1) {
		}

		// Save each value
		try {
			// These fields are shared with the single-tone actions. After the loop they hold the
			// last favorite's file and paths until a row is tapped or a single-tone action picks the
			// selected row again. An exception from any item ends the whole loop, because the try
			// surrounds it.
			for (int i = 0; i < favsitems.length; i++) {

				// Get the filename for the selected tone
				TonesItem item = favsitems[i];
				// Get the filename for the selected tone
				strToneFile = item.getFileString();
				// Generate the file's path
				strTonePath = "tones/" + item.getCategory() + "/"+ item.getFileString();
				strTonePathNOLOOP = "tones/" + item.getCategory() + "/noloop/" + item.getFileString();

				// Prevents XXX tones from being saved
				if (strToneFile.substring(0, 3).compareTo("XXX") != 0) {
					// Save each given option
					String charCheck = checkINI(strToneFile, strArray);
					if (charCheck.compareToIgnoreCase("n") == 0) {
						// Save as a notification
						Boolean blnTempSet = saveas(strTonePath,
								strTonePathNOLOOP, false, false, true, false, null);
						if (blnTempSet == false) {
							blnSet = false;
						}
					} else if (charCheck.compareToIgnoreCase("r") == 0) {
						// Saves as a ringtone
						Boolean blnTempSet = saveas(strTonePath,
								strTonePathNOLOOP, true, false, false, false, null);
						if (blnTempSet == false) {
							blnSet = false;
						}
					} else if (charCheck.compareToIgnoreCase("a") == 0) {
						// Saves the tone as an alarm
						Boolean blnTempSet = saveas(strTonePath,
								strTonePathNOLOOP, false, true, false, false, null);
						if (blnTempSet == false) {
							blnSet = false;
						}
					} else if (charCheck.compareToIgnoreCase("l") == 0) {
						// Saves the tone as all
						Boolean blnTempSet = saveas(strTonePath,
								strTonePathNOLOOP, true, true, true, false, null);
						if (blnTempSet == false) {
							blnSet = false;
						}
					} else {
						// Saves the tone as all
						Boolean blnTempSet = saveas(strTonePath,
								strTonePathNOLOOP, true, true, true, false, null);
						if (blnTempSet == false) {
							blnSet = false;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return blnSet;
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: deleteCatThread
	 ------------------------------------------------------------------------*/
	
	public void deleteCatThread() {
		// Use a progressDialog to keep the user busy until
		// the tones are deleted
		progressDialog = ProgressDialog.show(FavsActivity.this, getResources()
				.getString(R.string.lbl_deleting), getResources().getString(
				R.string.lbl_deleting_all));

		Thread thrThread = new Thread(new Runnable() {
			public void run() {
				// deleteCat returns true is nothing goes wrong
				deleteCat();

				actMain.runOnUiThread(new Runnable() {
					public void run() {
						// Dismiss progressDialog
						progressDialog.dismiss();
						// Let the user know the tones were deleted
						Toast.makeText(
								actMain,
								getResources().getString(
										R.string.lbl_tones_deleted),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		thrThread.start();
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: deleteCat
	 ------------------------------------------------------------------------*/

	private boolean deleteCat() {

		Boolean blnSet = true;

		// The try is per item, so a failure on one favorite does not stop the others from being
		// deleted. strTonePath is updated first because deleteTone may read it for ".pnt" names.
		for (int i = 0; i < favsitems.length; i++) {
			try {
				// Get the filename for the selected tone
				TonesItem item = favsitems[i];
				// Get the filename for the selected tone
				strToneFile = item.getFileString();
				// Generate the file's path
				strTonePath = "tones/" + item.getCategory() + "/"+ item.getFileString();
				strTonePathNOLOOP = "tones/" + item.getCategory() + "/noloop/" + item.getFileString();

				// deleteTone returns true if there
				// was no error while deleting
				Boolean blnTempSet = deleteTone(strToneFile);
				// If there was an error
				if (blnTempSet == false) {
					blnSet = false;
				}
			} catch (Exception e) {
			}
		}

		return blnSet;
	}

	/*------------------------------------------------------------------------
	 * SAVE: deleteToneMsg
	 ------------------------------------------------------------------------*/
	
	public boolean deleteToneMsg(String restone) {
		Boolean blnSet = deleteTone(restone);
		// Let's the user know if a file was succesful in
		// being deleted
		if (blnSet) {
			Toast.makeText(this,
					getResources().getString(R.string.lbl_tone_deleted),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.lbl_error_deleting_tone),
					Toast.LENGTH_SHORT).show();
		}
		// The toast reports the outcome, and the return value is true either way.
		return true;
	}

	/*------------------------------------------------------------------------
	 * SAVE: deleteTone
	 ------------------------------------------------------------------------*/
	
	public boolean deleteTone(String restone) {

		// Boolean that tells if a tone was deleted
		boolean deleted = false;

		// Counter variable
		int intX;

		// Get folder
		String strMediaPath = strIniMediaPath;
		// Tries four locations under each of the two roots, eight paths in all. Each one has its
		// MediaStore row removed by its _data path before the file itself is deleted. The result
		// is true if at least one file was deleted.
		String strMediaPathSD = strIniMediaPathSD;

		// Path Array
		final String[] path = { "ringtones", "notifications", "alarms", "" };

		// Deletes default tone on internal Sdcard
		for (intX = 0; intX < path.length; intX++) {

			// Generates file path and then deletes
			String selectedFilePath;
			if (path[intX].compareToIgnoreCase("") == 0) {
				// Creates file path for music
				selectedFilePath = strMediaPath + "/" + restone;
			} else {
				// Creates file path for actual ringtones directories
				selectedFilePath = strMediaPath + "/" + path[intX] + "/"
						+ restone;
			}
			// Final variable used for deleting the tone
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(uri, "_data=?",
					new String[] { selectedFilePath });
			File f = new File(selectedFilePath);
			boolean indDel = f.delete();
			Log.d("DELETE", "Did delete: " + indDel + " " + selectedFilePath);
			// Updates boolean if any tone was deleted
			if (deleted == false) {
				if (indDel == true) {
					deleted = true;
				}
			}
		}

		// Deletes default tone on external sdcard
		for (intX = 0; intX < path.length; intX++) {

			// Get key information
			if (restone.endsWith(".pnt")) {
				// Only the external-card pass maps ".pnt" names. It reads the asset at
				// strTonePath, not at restone, and replaces restone with the sound file named
				// there, so the internal pass above used the raw name.
				restone = getSoundFile(strTonePath);
			}

			// Generates file path and then deletes
			String selectedFilePath;
			if (path[intX].compareToIgnoreCase("") == 0) {
				// Creates file path for music
				selectedFilePath = strMediaPathSD + "/" + restone;
			} else {
				// Creates file path for actual ringtones directories
				selectedFilePath = strMediaPathSD + "/" + path[intX] + "/"
						+ restone;
			}
			// Final variable used for deleting the tone
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(uri, "_data=?",
					new String[] { selectedFilePath });
			File f = new File(selectedFilePath);
			boolean indDel = f.delete();

			Log.d("DELETE", "Did delete: " + indDel + " " + selectedFilePath);
			// Updates boolean if any tone was deleted
			if (deleted == false) {
				if (indDel == true) {
					deleted = true;
				}
			}
		}

		// Return if tone was deleted
		return deleted;
	}

	/*------------------------------------------------------------------------
	 * SAVE: getSoundFile
	 ------------------------------------------------------------------------*/
	
	private String getSoundFile(String strPath) {
		
		BufferedReader br = null;
		String word = "";
		
		try {
 
			br = new BufferedReader(new InputStreamReader(getAssets().open(strPath)));
 
			// The first line holds the path of the sound file
			word = br.readLine();
 
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
			// Keeps the last path segment of the first line, so "tones/x/beep.ogg" gives
			// "beep.ogg". This also overwrites strToneFile. The asset must have at least one line,
			// since readLine returns null at end of stream.
			String[] strSplit = word.split("/");
			strToneFile = strSplit[strSplit.length - 1];
		
		return strToneFile;
	}

	// -----------------------------------------------------------
	// Play and stop tone methods
	// -----------------------------------------------------------
	
	/*------------------------------------------------------------------------
	 * SAVE: playTone
	 ------------------------------------------------------------------------*/
	
	private int playTone(TonesItem item) {

		int intPlayLength = 0;

		String strTonePath = "tones/" + item.getCategory() + "/" + item.getFileString();

		AssetFileDescriptor fd;
		try {
			Log.v(getString(R.string.app_name), strTonePath);
			fd = getAssets().openFd(strTonePath);
			// The preview plays at ringer volume. The stream type is set before prepare, as
			// MediaPlayer requires.
			mp.setAudioStreamType(AudioManager.STREAM_RING);
			// Stops previous playback and runnable
			stopTone();

			isplaying = true;
			mp.reset();
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
					fd.getLength());
			fd.close();
			mp.prepare();
			mp.setLooping(false);

			// Gets the length of the tone that is currently playing
			intPlayLength = mp.getDuration();

			// Creates a new handler that will stop the tone after the tone has
			// played
			handler = new Handler();
			// Playback is stopped both by this delayed callback after the duration and by the
			// completion listener. stopTone removes the callback, so a second stop does nothing.
			handler.postDelayed(runnable, intPlayLength);

			mp.start();
			
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					Log.d("stopped", "stopped");
					stopTone();
				}
			});

			// Changes play button to stop
			ImageButton imageButton = (ImageButton) findViewById(R.id.btnPlay);
			imageButton.setImageResource(R.drawable.img_stop);
		} catch (IOException e) {
			// file may not exist skip it...

		}
		// Return length of the tone
		return intPlayLength;

	}

	/*------------------------------------------------------------------------
	 * SAVE: stopTone
	 ------------------------------------------------------------------------*/
	
	private void stopTone() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		// mp.stop is only called after playTone has started playback, and an illegal-state failure
		// from it is ignored.
		if (isplaying) {
			try {
				mp.stop();
			} catch (Exception e) {
				// Do nothing - Exception accurs when the user selects
				// another tone before the current has finished.
			}

			// Change stop button to play button
			ImageButton imageButton = (ImageButton) findViewById(R.id.btnPlay);
			imageButton.setImageResource(R.drawable.img_play);

			isplaying = false;
		}

	}

	/*------------------------------------------------------------------------
	 * SAVE: runnable
	 ------------------------------------------------------------------------*/
	
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			stopTone();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops whenever the screen leaves the foreground. onStop repeats this
		// harmlessly, since stopTone checks isplaying.
		stopTone();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Check if sound is being played
		stopTone();
	}

	@Override
	public void onDestroy() {
		// The player goes with the screen. A save or delete still running keeps going without
		// its dialog, and the worker's later dismiss does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		mp.release();
		super.onDestroy();
	}
	
	// -----------------------------------------------------------
	// Context menu methods
	// -----------------------------------------------------------
	
	/*------------------------------------------------------------------------
	 * SAVE: onCreateContextMenu
	 ------------------------------------------------------------------------*/

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		// intMenu selects the menu: MENU_SAVE save/delete, MENU_SET set-as, MENU_SOCIAL social,
		// MENU_CONTEXT options and help. Every click handler sets it just before opening the menu.
		if (intMenu == Constants.MENU_SET) {
			menu.add(Menu.NONE, Constants.MENU_ITEM_RINGTONE, 0, getResources().getString(R.string.lbl_set_as_ringtone));
			menu.add(Menu.NONE, Constants.MENU_ITEM_NOTIFICATION, 0, getResources().getString(R.string.lbl_set_as_notification));
			menu.add(Menu.NONE, Constants.MENU_ITEM_ALARM, 0, getResources().getString(R.string.lbl_set_as_alarm));
		} else if (intMenu == Constants.MENU_SAVE) {
			menu.add(Menu.NONE, Constants.MENU_ITEM_SAVE, 0, getResources().getString(R.string.lbl_save_tone));
			menu.add(Menu.NONE, Constants.MENU_ITEM_SAVEALL, 0, getResources().getString(R.string.lbl_save_category));
			menu.add(Menu.NONE, Constants.MENU_ITEM_DELETE, 0, getResources().getString(R.string.lbl_delete_tone));
			menu.add(Menu.NONE, Constants.MENU_ITEM_DELETEALL, 0, getResources().getString(R.string.lbl_delete_category));
		} else if (intMenu == Constants.MENU_CONTEXT) {
			menu.add(Menu.NONE, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));
			menu.add(Menu.NONE, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
		} else if (intMenu == Constants.MENU_SOCIAL) {
			menu.add(Menu.NONE, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
			menu.add(Menu.NONE, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
			menu.add(Menu.NONE, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_rcptones_com));
		}
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: onContextItemSelected
	 ------------------------------------------------------------------------*/

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// For menus opened from buttons, the menu info is not an adapter entry and may be null, so
		// info is only dereferenced in case 12.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// These ids must match the ones given to menu.add in onCreateContextMenu and must stay
		// unique across all menus, since one switch serves them all.
		// The single-tone actions work on the selected row, the first one until a row is tapped;
		// saving or deleting the category leaves the shared fields on its last favorite.
		if (item.getItemId() >= Constants.MENU_ITEM_SAVE && item.getItemId() <= Constants.MENU_ITEM_ALARM) {
			TonesItem favitem = favsitems[intCurrentPosition];
			strToneFile = favitem.getFileString();
			strTonePath = "tones/" + favitem.getCategory() + "/" + favitem.getFileString();
			strTonePathNOLOOP = "tones/" + favitem.getCategory() + "/noloop/" + favitem.getFileString();
		}
		switch (item.getItemId()) {
		case Constants.MENU_ITEM_SAVEALL:
			saveCatThread();
			break;
		case Constants.MENU_ITEM_DELETEALL:
			deleteCatThread();
			break;
		case Constants.MENU_ITEM_SAVE:
			saveSingle(item.getItemId());
			break;
		case Constants.MENU_ITEM_DELETE:
			// Deletes the selected row's file, held in strToneFile.
			deleteToneMsg(strToneFile);
			break;
		case Constants.MENU_ITEM_RINGTONE:
			setTone(item.getItemId());
			break;
		case Constants.MENU_ITEM_NOTIFICATION:
			setNotification(item.getItemId());
			break;
		case Constants.MENU_ITEM_ALARM:
			setAlarm(item.getItemId());
			break;
		case Constants.MENU_ITEM_OPTIONS:
			Intent intent = new Intent(FavsActivity.this,
					PreferencesActivity.class);
			startActivity(intent);
			break;
		case Constants.MENU_ITEM_HELP:
			Intent intentHelp = new Intent(FavsActivity.this,
					HelpActivity.class);
			startActivity(intentHelp);
			break;
		case Constants.MENU_ITEM_FACEBOOK:
			Uri uriUrl = Uri.parse("http://www.facebook.com/acmesounds");
			Intent intentFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(intentFacebook);
			break;
		case Constants.MENU_ITEM_TWITTER:
			Uri uriUrl1 = Uri.parse("http://twitter.com/acmesounds");
			Intent intentTwitter = new Intent(Intent.ACTION_VIEW, uriUrl1);
			startActivity(intentTwitter);
			break;
		case Constants.MENU_ITEM_WEB:
			Uri uriUrl2 = Uri.parse("http://m.acmesounds.example");
			Intent intentSite = new Intent(Intent.ACTION_VIEW, uriUrl2);
			startActivity(intentSite);
			break;
		case 12: // Opens social when list item is long clicked
			intMenu = Constants.MENU_SOCIAL;
			registerForContextMenu(info.targetView);
			openContextMenu(info.targetView);
			unregisterForContextMenu(info.targetView);
			break;
		default:
			break;
		}
		return true;
	}
	
	// -----------------------------------------------------------
	// GetXML: gets information from the Ringtones.xml
	// Used for getting:
	// -- Titles for buttons
	// -- Icons for buttons
	// -----------------------------------------------------------
	
	private void getXML() {
		// Varible used for filling arrays for string
		String MY_DEBUG_TAG = "XMLtest";
		// ArrayList used for storing the xml information
		ArrayList<String> alTitle = new ArrayList<String>();
		ArrayList<String> alIcon = new ArrayList<String>();

		// Sends the xml text to the activity
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setValidating(false);
			XmlPullParser myxml = factory.newPullParser();
			String strCurText;
			InputStream raw = null;
			try {
				// Open XML file
				raw = this.getApplicationContext().getAssets().open("info/ringtones.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If the asset failed to open, raw is null. The resulting parser error is caught below
			// and leaves both arrays empty.
			myxml.setInput(raw, null);

			String curToneSubNode = "";
			int eventType = myxml.getEventType();
			// While the xml document is not at the end
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Switches case to fill arrayToneInfo depending on the node
				// name
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// When the document is first opened
					break;
				case XmlPullParser.START_TAG:
					// Gets the tag's name
					curToneSubNode = myxml.getName();
					break;
				case XmlPullParser.END_TAG:
					// Nothing
					curToneSubNode = "";
					break;
				case XmlPullParser.TEXT:
					strCurText = myxml.getText();
					// compareTo("") returns the string's length, e.g. "ab" gives 2.
					if (strCurText.compareTo("") != 0) { // Skips empty text
						// Determines the kind of text, and then adds it to the
						// correct array
						if (curToneSubNode.compareTo("title") == 0) {
							alTitle.add(strCurText); // String is name
						} else if (curToneSubNode.compareTo("icon") == 0) {
							alIcon.add(strCurText); // String is icon
						}
					}
					break;
				}
				try {
					// Move to the next event
					eventType = myxml.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			raw.close();
		} catch (Exception e) {
			Log.d(MY_DEBUG_TAG, e.toString());
		}
		// Turns the ArrayLists into String arrays
		arrTitle = alTitle.toArray(new String[alTitle.size()]);
		arrIcon = alIcon.toArray(new String[alIcon.size()]);
	}
	
	/*------------------------------------------------------------------------
	 * SAVE: saveas
	 ------------------------------------------------------------------------*/
	
	public boolean saveas(String ressound, String ressoundNOLOOP, boolean blnRingtone, boolean blnAlarm, boolean blnNotification, boolean blnSet, Uri uriContact) {
		byte[] buffer;
		byte[] bufferNOLOOP;

		// Whether to save into the ringtones, notifications and alarms subfolders
		boolean prefSaveAudioFolder = prefs.getBoolean(
				"saveAudioFolder", true);

		String prefSaveLocation = prefs.getString("saveLocation", "int");

		// A failure reading either asset returns false before anything is written. The looping
		// copy feeds ringtone and alarm, and the noloop copy feeds notification.
		try {
			InputStream fIn = getBaseContext().getAssets().open(ressound);
			int size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();

			fIn = getBaseContext().getAssets().open(ressoundNOLOOP);
			size = fIn.available();
			bufferNOLOOP = new byte[size];
			fIn.read(bufferNOLOOP);
			fIn.close();

			// When no kind is requested, all three are written.
			if (!blnRingtone && !blnAlarm && !blnNotification) {
				blnRingtone = true;
				blnAlarm = true;
				blnNotification = true;
			}
		} catch (IOException e) {
			return false;
		}

		String strMediaPath = strIniMediaPath;

		// Check if and where the user wnats to save
		if (prefSaveLocation.compareToIgnoreCase("sd") == 0) {
			// Go with external
			strMediaPath = strIniMediaPathSD;
		}

		String ringtones = strMediaPath;
		String notifications = strMediaPath;
		String alarms = strMediaPath;

		// With saveAudioFolder off, all three kinds are written into the same media folder. They
		// share one filename, so each kind overwrites the previous kind's file there.
		if (prefSaveAudioFolder == true) {
			Log.d("SETTINGS", "Audio folder yes");
			// In the audio folder
			ringtones += "/ringtones";
			notifications += "/notifications";
			alarms += "/alarms";
		} else {
			Log.d("SETTINGS", "Audio folder no");
		}

		// The saved filename always comes from the strToneFile field, not from ressound.
		// TrimOGG-style slicing drops its last four characters for the title, e.g. "beep.ogg"
		// gives "beep".
		String filename = strToneFile;
		// Set folder
		File theDirectory = new File(ringtones);
		theDirectory.mkdirs();

		// Set folder
		File theDirectoryNotifications = new File(notifications);
		theDirectoryNotifications.mkdirs();

		// Set folder
		File theDirectoryAlarm = new File(alarms);
		theDirectoryAlarm.mkdirs();

		// Save as a ringtone
		if (blnRingtone == true) {
			// Delete any other formats ringtones.
			try {
				// Removes an .mp3 with the same base name so only this copy stays in the ringtones
				// folder.
				File mp3 = new File(theDirectory, filename.substring(0, strToneFile.length() - 4) + ".mp3");
				if (mp3.exists()) {
					mp3.delete();
				}
			} catch (Exception e) {

			}

			File file = new File(theDirectory, filename);

			Log.d("SAVE", "Save path: " + file.getAbsolutePath());

			boolean exists = file.exists();
			String filenoext = strToneFile.substring(0, strToneFile.length() - 4);
			// If the file doesn't exist or if it does and the user wants to
			// overwrite it
			if (!exists || exists && blnSet == true) {
				try (FileOutputStream save = new FileOutputStream(file)) {
					save.write(buffer);
					save.flush();
				} catch (FileNotFoundException e) {
					// An early return here leaves any kinds already written in place, so false can
					// mean a partial save.
					return false;
				} catch (IOException e) {
					return false;
				}

				ContentValues values = new ContentValues();
				// File path
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				// Title for the ringtone
				values.put(MediaStore.MediaColumns.TITLE, filenoext);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				values.put(MediaStore.Audio.Media.ARTIST, "acmesounds");
				// Determines which types these files should be
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				// Only used for music...not our sounds
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				// Delete it for a refresh if exists
				if (exists) {
					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(file.getAbsolutePath());
					this.getContentResolver().delete(uri,
							"_data=?", new String[] { file.getAbsolutePath() });
				}

				// Content URI used for inserting the tone
				Uri uri = MediaStore.Audio.Media
						.getContentUriForPath(file.getAbsolutePath());

				Uri newUri = this.getContentResolver().insert(uri, values);
				// Only a set request with no contact changes the system default. Plain saves just
				// add the file to MediaStore.
				if (blnSet) {
					if (uriContact == null) {
						// Set the new tone as the default ringtone
						RingtoneManager.setActualDefaultRingtoneUri(this,
								RingtoneManager.TYPE_RINGTONE, newUri);
						try {
							android.provider.Settings.System
									.putString(
											this.getContentResolver(),
											android.provider.Settings.System.RINGTONE,
											newUri.toString());
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// Save as a notification
		if (blnNotification == true) {
			File file = new File(theDirectoryNotifications, filename);

			String filenoext = strToneFile.substring(0, strToneFile.length() - 4);

			boolean exists = file.exists();
			// If the file doesn't exist or if it does and the user wants to
			// overwrite it
			if (!exists || exists && blnSet == true) {

				try (FileOutputStream save = new FileOutputStream(file)) {
					save.write(bufferNOLOOP);
					save.flush();
				} catch (FileNotFoundException e) {
					return false;
				} catch (IOException e) {
					return false;
				}

				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, filenoext);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				values.put(MediaStore.Audio.Media.ARTIST, "acmesounds");
				// Determines which types these files should be
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				// Delete it for a refresh
				if (exists) {
					Uri uri = MediaStore.Audio.Media
							.getContentUriForPath(file.getAbsolutePath());
					this.getContentResolver().delete(uri,
							"_data=?", new String[] { file.getAbsolutePath() });
				}

				// Content URI used for inserting the tone
				Uri uri = MediaStore.Audio.Media
						.getContentUriForPath(file.getAbsolutePath());
				Uri newUri = this.getContentResolver().insert(uri, values);
				if (blnSet) {
					if (uriContact == null) {
						RingtoneManager
								.setActualDefaultRingtoneUri(
										this,
										RingtoneManager.TYPE_NOTIFICATION,
										newUri);
						try {
							android.provider.Settings.System
									.putString(
											this.getContentResolver(),
											android.provider.Settings.System.NOTIFICATION_SOUND,
											newUri.toString());
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// Save as an alarm
		if (blnAlarm == true) {
			// Unlike the other two kinds, the alarm copy is always rewritten and inserted, whether
			// or not the file already exists; its earlier row is removed first.
			File file = new File(theDirectoryAlarm, filename);

			String filenoext = strToneFile.substring(0, strToneFile.length() - 4);

			try (FileOutputStream save = new FileOutputStream(file)) {
				save.write(buffer);
				save.flush();
			} catch (FileNotFoundException e) {
				return false;
			} catch (IOException e) {
				return false;
			}

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, filenoext);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
			values.put(MediaStore.Audio.Media.ARTIST, "acmesounds");
			// Determines which types these files should be
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Content URI used for inserting the tone
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(file.getAbsolutePath());
			this.getContentResolver().delete(uri, "_data=?", new String[] { file.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			if (blnSet) {
				RingtoneManager
						.setActualDefaultRingtoneUri(this,
								RingtoneManager.TYPE_ALARM, newUri);
			}
		}

		// Every requested tone was saved
		return true;
	}

	// -----------------------------------------------------------
	// RequestTask: downloads the contents of a URL as a string
	// -----------------------------------------------------------

	class RequestTask extends AsyncTask<String, String, String> {

		// Do background work
		@Override
		protected String doInBackground(String... uri) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				// Get the response from URL
				response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();
				// Only a 200 response yields the body. Any other status closes the entity stream
				// and ends as null, as do network errors.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else {
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			// Give the response back as a string, or null on failure
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			// The result is not used here beyond the base class call.
			super.onPostExecute(result);
		}
	}
}
