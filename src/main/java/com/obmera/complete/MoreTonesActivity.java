/*
 * Shows six tone categories in a list, plays each one's bundled asset through one shared
 * MediaPlayer, and offers options, help, favorites and social links through a context menu;
 * tablet-sized screens also get a side pane of navigation buttons. A row click first stores that
 * row's file name and asset path in strToneFile and strTonePath, and playTone and saveas then read
 * those fields. intCurrentPosition and the adapter's selected item track which row the play button
 * acts on. saveas copies the current tone's asset bytes into external media folders, registers
 * each copy with the MediaStore and can make it the device default. RequestTask fetches a URL's
 * body on a background thread.
 */
package com.obmera.complete;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.adapters.MoreTonesArrayAdapter;
import com.obmera.data.MoreTonesItem;
import com.obmera.eightbit.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MoreTonesActivity extends Activity {
	/**
	 * Asset file name and asset path of the last clicked row; both stay null until a row is
	 * clicked, and playTone then falls back to the first adapter item.
	 */
	private String strToneFile;
	private String strTonePath;

	/**
	 * Base folders for saved tones; saveas picks the second one only when the saveLocation
	 * preference equals "sd", ignoring case.
	 */
	private final String strIniMediaPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/media";

	private final String strIniMediaPathSD = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/external_sd/media";

	private Typeface tfLight;
	MoreTonesArrayAdapter arrayadapter = null;

	Activity actMain = this;

	/**
	 * The one player shared by list clicks, the play button and the lifecycle callbacks; starting
	 * a new tone always stops and resets it first.
	 */
	private MediaPlayer mp = new MediaPlayer();

	/**
	 * Row the play button acts on; it starts at 0, so pressing play before any click targets the
	 * first row.
	 */
	private int intCurrentPosition = 0;

	SharedPreferences prefs;
	String[] arr;

	/**
	 * Set just before openContextMenu so onCreateContextMenu knows whether to build the options
	 * items or the social items.
	 */
	private int intMenu = 0;

	// onCreate runs when app instance is first activated, think of this
	// as the entry point
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_tones);

		// small tablet layout orientation
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Large and xlarge layouts both carry the navigation pane, so both size classes wire
			// its buttons; other sizes skip this and never look the pane views up.
			setupTabletPane();
		}

		// large tablet layout orientation
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setupTabletPane();
		}

		// default shared preferences from settings
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// fill the item array with tone names

		MoreTonesItem[] tonesitems = new MoreTonesItem[6];
		ListView listview = (ListView) findViewById(R.id.listTones);
		TextView cattitle = (TextView) findViewById(R.id.sub_title_label);

		tonesitems[0] = new MoreTonesItem("8bit Ringtones");
		tonesitems[1] = new MoreTonesItem("Beeptronic Tones");
		tonesitems[2] = new MoreTonesItem("Minimal Tones");
		tonesitems[3] = new MoreTonesItem("Telephone Rings (FREE)");
		tonesitems[4] = new MoreTonesItem("Text Tones");
		tonesitems[5] = new MoreTonesItem("Ringtones Complete");

		// The list state is saved before setAdapter and restored after it, so the list keeps its
		// scroll position when the adapter is attached.
		arrayadapter = new MoreTonesArrayAdapter(this, tonesitems);

		/*
		 * -onSaveInstanceState saves the state of the listview
		 * -onRestoreInstanceState restores the state
		 */
		Parcelable state = listview.onSaveInstanceState();

		// set adapter
		listview.setAdapter(arrayadapter);

		// restore previous state
		listview.onRestoreInstanceState(state);

		// ///////////////////////////////////////////////////////////////////////////////////////////
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MoreTonesItem item = (MoreTonesItem) parent
						.getItemAtPosition(position);

				strToneFile = item.getFileString();
				strTonePath = item.getFilePath();

				// Three cases: nothing playing starts the clicked row; a different row while
				// playing stops the old tone and starts the new one; the same row while playing
				// stops it, so a second tap works as a toggle.
				if (!mp.isPlaying()) {

					intCurrentPosition = position;

					item.setToneLength(playTone(item));

					item.setPlayPress(true);

					arrayadapter.setSelectedItem(position);
					arrayadapter.notifyDataSetChanged();
				} else if (mp.isPlaying()
						&& intCurrentPosition != position) {
					// The old row's animation is stopped before the selection moves, so only the
					// new row animates.
					stopTone();
					arrayadapter.stopAnimating();
					intCurrentPosition = position;
					arrayadapter.setSelectedItem(intCurrentPosition);
					item.setToneLength(playTone(item));
					item.setPlayPress(true);

					arrayadapter.notifyDataSetChanged();
				} else {
					// Same row tapped again: the selection stays on this row, but no tone is
					// started.
					intCurrentPosition = position;

					stopTone();
					arrayadapter.stopAnimating();
					arrayadapter.setSelectedItem(intCurrentPosition);

					arrayadapter.notifyDataSetChanged();


				}

			}
		});
		// //////////////////////////////////////////////////////////////////////////////////////////
		// end default listener for listview
		// /////////////////////////////////////////////////////////////

		View btnPlay = findViewById(R.id.btnPlay);
		View btnBack = findViewById(R.id.btnBack);
		View btnContext = findViewById(R.id.btnContext);

		View.OnClickListener clickPlay = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays or stops the row at intCurrentPosition and mirrors the list click's
				// toggle, with the same stop, stopAnimating and notify order.
				MoreTonesItem tonesitem = arrayadapter.getItem(intCurrentPosition);
				// correct for navigating to screen without clicking any item
				if (arrayadapter.getSelectedItem() == -1) {
					intCurrentPosition = 0;
				}

				if (!mp.isPlaying()) {
					tonesitem.setToneLength(playTone(tonesitem));
					tonesitem.setPlayPress(true);

					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
				} else {
					tonesitem.setPlayPress(false);
					stopTone();
					arrayadapter.stopAnimating();
					arrayadapter.setSelectedItem(intCurrentPosition);

					arrayadapter.notifyDataSetChanged();
				}
			}
		};

		View.OnClickListener clickBack = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		View.OnClickListener clickContext = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// intMenu tells onCreateContextMenu which item set to build: MENU_CONTEXT is
				// options/help/favorite, MENU_SOCIAL is the social links. The view is registered
				// only while the menu opens, so a long press on the button shows no menu.
				intMenu = Constants.MENU_CONTEXT;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);

			}
		};

		btnPlay.setOnClickListener(clickPlay);

		btnBack.setOnClickListener(clickBack);

		btnContext.setOnClickListener(clickContext);

		// set up fonts
		tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");

		cattitle.setTypeface(tfLight);

	}

	// ////////////////////////////////////////////////////////////////
	// sets up click listeners for the tablet menu pane
	private void setupTabletPane() {
		View btnPaneCats = findViewById(R.id.btnPaneCats);
		View btnPaneSettings = findViewById(R.id.btnPaneSettings);
		View btnPaneHelp = findViewById(R.id.btnPaneHelp);
		View btnPaneSocial = findViewById(R.id.btnPaneSocial);
		View btnPaneMoreTones = findViewById(R.id.btnPaneMoreTones);
		View btnPaneFavs = findViewById(R.id.btnPaneFavs);

		View.OnClickListener clickPaneCats = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cats, Help and Favs finish this screen after starting the next one, so back does
				// not return here.
				Intent intent = new Intent(MoreTonesActivity.this,
						CatsActivity.class);
				startActivity(intent);
				finish();
			}
		};

		View.OnClickListener clickPaneSettings = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings does not call finish, so leaving preferences returns to this screen.
				Intent intent = new Intent(MoreTonesActivity.this,
						PreferencesActivity.class);
				startActivity(intent);
			}
		};

		View.OnClickListener clickPaneHelp = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreTonesActivity.this,
						HelpActivity.class);
				startActivity(intent);
				finish();
			}
		};

		View.OnClickListener clickPaneSocial = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same register, open and unregister sequence as the context button, but
				// with the social item set.
				intMenu = Constants.MENU_SOCIAL;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);

			}
		};

		View.OnClickListener clickPaneMoreTones = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Do not need to do anything, already on activity
			}
		};

		View.OnClickListener clickPaneFavs = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreTonesActivity.this,
						FavsActivity.class);
				startActivity(intent);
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

	// ///////////////////////////////////////////////////////////////////////////////////////////////////

	/* play tone START~ */
	// plays the selected asset tone and returns its length

	private int playTone(MoreTonesItem item) {
		// Returns the tone's length in milliseconds from getDuration, or 0 if opening or preparing
		// the asset throws an IOException; it plays whatever strTonePath names.
		int intPlayLength = 0;

		// Covers the play button being pressed before any row was clicked: the first item's file
		// and path are copied in, so saveas later sees them too.
		if (strTonePath == null) {
			// set first item in array as default tone
			MoreTonesItem itemFirst = arrayadapter.getItem(0);
			strToneFile = itemFirst.getFileString();
			strTonePath = itemFirst.getFilePath();
		}

		try {

			Log.v(getString(R.string.app_name), strTonePath);

			// openFd gives a descriptor into the app package, so the start offset and length
			// passed below pick out just this asset's bytes.
			AssetFileDescriptor fd = this.getAssets().openFd(strTonePath);

			// The ring stream is used, so the tone's volume follows the ringer volume rather than
			// media volume.
			mp.setAudioStreamType(AudioManager.STREAM_RING);

			// Stopping and resetting returns the player to its idle state, which setDataSource
			// needs even if a tone is already loaded or playing.
			stopTone();

			mp.reset();

			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
					fd.getLength());
			fd.close();

			// prepare blocks until the data is ready; getDuration is read only after this call.
			mp.prepare();

			// get the length of the tone
			intPlayLength = mp.getDuration();

			mp.start();

			// When a tone ends on its own, the player is stopped.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer arg0) {
					Log.d("stopped", "stopped");
					stopTone();
				}
			});

		} catch (IOException e) {
		}
		// A failed load still returns 0, which the callers store as the item's tone length.
		return intPlayLength;
	}

	private void stopTone() {
		try {
			// stop throws IllegalStateException in states such as idle; the exception is swallowed
			// so callers can stop in any state.
			mp.stop();
		} catch (Exception e) {
		}

	}

	// ~END OF SOUND STUFF///////////////////////////////////////////////////////////////

	@Override
	public void onPause() {
		super.onPause();

		// Playback is stopped whenever the screen leaves the foreground; onStop repeats the stop,
		// and stopTone tolerates the second call.
		stopTone();

	}

	@Override
	public void onStop() {
		super.onStop();

		stopTone();

	}

	@Override
	public void onDestroy() {
		// The player goes with the screen.
		mp.release();
		super.onDestroy();
	}

	// END ON STOP OVERRIDE /////////////////////////////////////////////////

	// CREATE CONTEXT MENU ~START
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Any other value of intMenu adds no items.
		if (intMenu == Constants.MENU_CONTEXT) {

			// The item ids must match the cases in onContextItemSelected.
			menu.add(Menu.NONE, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));
			menu.add(Menu.NONE, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
			menu.add(Menu.NONE, Constants.MENU_ITEM_FAVORITES, 0, getResources().getString(R.string.lbl_favorite));

		} else if (intMenu == Constants.MENU_SOCIAL) {
			menu.add(Menu.NONE, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
			menu.add(Menu.NONE, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
			menu.add(Menu.NONE, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_rcptones_com));
		}

	}

	// /////////////////////////////////////////////
	// capture the context menu item selection ~START
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returns true for every id, unknown ones included, so each selection counts as handled
		// here.
		switch (item.getItemId()) {
		case Constants.MENU_ITEM_OPTIONS:
			Intent intentPrefs = new Intent(this, PreferencesActivity.class);
			startActivity(intentPrefs);
			break;
		case Constants.MENU_ITEM_HELP:
			Intent intentHelp = new Intent(this, HelpActivity.class);
			startActivity(intentHelp);
			break;
		case Constants.MENU_ITEM_FACEBOOK:
			Uri uriUrl = Uri.parse("http://www.facebook.com/examplestudio");
			Intent intentFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(intentFacebook);

			break;

		case Constants.MENU_ITEM_TWITTER:
			Uri uriUrl2 = Uri.parse("http://twitter.com/examplestudio");
			Intent intentTwitter = new Intent(Intent.ACTION_VIEW, uriUrl2);
			startActivity(intentTwitter);
			break;

		case Constants.MENU_ITEM_WEB:
			Uri uriUrl3 = Uri.parse("http://m.studio.example");
			Intent intentSite = new Intent(Intent.ACTION_VIEW, uriUrl3);
			startActivity(intentSite);

			break;

		case Constants.MENU_ITEM_FAVORITES:
			Intent intentFavs = new Intent(this, FavsActivity.class);
			startActivity(intentFavs);
			break;

		default:
			break;
		}
		return true;
	}

	// /////////////////////////////////////////////////////////////////////////
	// capture the context menu item selection ~END

	// //////////////////////////////////////////////////////////////////////////
	// SAVE AS START~

	public boolean saveas(String ressound, String ressoundNOLOOP,
			boolean blnRingtone, boolean blnAlarm, boolean blnNotification,
			boolean blnSet, Uri uriContact) {

		// WRITE BYTES TO FILE TO SAVE

		byte[] buffer;
		byte[] bufferNOLOOP;

		// Preferences: saveAudioFolder defaults to true, adding a subfolder per tone type;
		// saveLocation defaults to "int", the internal media folder.
		boolean prefSaveAudioFolder = prefs.getBoolean("saveAudioFolder", true);

		String prefSaveLocation = prefs.getString("saveLocation", "int");

		try {

			InputStream fIn = getBaseContext().getAssets().open(ressound);

			// The whole asset is read with one read call into a buffer sized by available().
			int size = fIn.available();

			buffer = new byte[size];

			fIn.read(buffer);

			fIn.close();

			// non-looping version, used for notifications
			fIn = getBaseContext().getAssets().open(ressoundNOLOOP);

			size = fIn.available();

			bufferNOLOOP = new byte[size];

			fIn.read(bufferNOLOOP);

			fIn.close();

			// With no type flag set, the tone is saved as all three types.
			if (!(blnRingtone) && !(blnAlarm) && !(blnNotification)) {
				blnAlarm = true;
				blnNotification = true;
				blnRingtone = true;
			}

		}

		catch (IOException e) {
			return false;

		}

		// Example: saveLocation "sd" with saveAudioFolder on gives the external_sd/media folder
		// plus a ringtones, notifications or alarms subfolder; with saveAudioFolder off all three
		// copies share the media folder.
		String strMediaPath = strIniMediaPath;
		if (prefSaveLocation.compareToIgnoreCase("sd") == 0) {
			strMediaPath = strIniMediaPathSD;
		}
		String ringtonePath = strMediaPath;
		String notificationPath = strMediaPath;
		String alarmPath = strMediaPath;

		if (prefSaveAudioFolder)

		{
			ringtonePath = strMediaPath + "/ringtones";
			notificationPath = strMediaPath + "/notifications";
			alarmPath = strMediaPath + "/alarms";
		}

		String filename = strToneFile;

		// mkdirs returns false if the folder already exists; the result is not checked, and a
		// missing folder shows up as a failed write below.
		File theDirectory = new File(ringtonePath);
		theDirectory.mkdirs();

		File theDirectoryNotifications = new File(notificationPath);
		theDirectoryNotifications.mkdirs();

		File theDirectoryAlarm = new File(alarmPath);
		theDirectoryAlarm.mkdirs();

		if (blnRingtone) {

			// DELETE OLD MP3 FORMAT IF ANY! ==========================
			try {
				// The last four characters of strToneFile are treated as the extension, so
				// "tone.ogg" looks for "tone.mp3"; a name shorter than four characters throws, and
				// the exception is caught here.
				File mp3 = new File(theDirectory, strToneFile.substring(0,
						strToneFile.length() - 4) + ".mp3");
				if (mp3.exists()) {
					mp3.delete();

				}
			} catch (Exception e) {
			}
			File file = new File(theDirectory, filename);
			Log.d("SAVE", "Save path: " + file.getAbsolutePath());

			boolean blnExists = file.exists();

			// Same cut gives the MediaStore title: "tone.ogg" becomes "tone". Unlike the line
			// above, it is not inside a try block.
			String filenoext = strToneFile.substring(0,
					strToneFile.length() - 4);

			// An existing ringtone copy is overwritten only when blnSet is true; otherwise the
			// file and its media entry are left as they are.
			if (!(blnExists) || (blnExists && (blnSet))) {

				// A write failure returns false at once, and copies already written for earlier
				// types stay on disk.
				try (FileOutputStream save = new FileOutputStream(file)) {
					save.write(buffer); // write the bytes in file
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
				values.put(MediaStore.Audio.Media.ARTIST, "examplestudio");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				Uri uri = null;

				// The old row is deleted by its _data path before the insert, so an overwritten
				// file does not end up with two media entries.
				if (blnExists) {
					// remove the old media store entry before inserting again
					uri = MediaStore.Audio.Media.getContentUriForPath(file
							.getAbsolutePath());
					getContentResolver().delete(
							uri,
							"_data=?", new String[] { file.getAbsolutePath() });

				}

				uri = MediaStore.Audio.Media.getContentUriForPath(file
						.getAbsolutePath());
				Uri newUri = this.getContentResolver().insert(uri, values);

				// Defaults change only when no contact URI is given; with a contact URI the file
				// is written and registered, but no default changes.
				if (blnSet && uriContact==null) {
					RingtoneManager.setActualDefaultRingtoneUri(this,
							RingtoneManager.TYPE_RINGTONE, newUri);

					try {
						Settings.System.putString(getContentResolver(),
								Settings.System.RINGTONE, newUri.toString());
					} catch (Exception e) {
					}

				}
			}

		}// End make Ringtone

		// The notification copy uses the non-looping bytes and follows the same exists/blnSet rule
		// as the ringtone copy.
		if (blnNotification) {
			// make notifications
			File file = new File(theDirectoryNotifications, filename);

			String filenoext = strToneFile.substring(0,
					strToneFile.length() - 4);

			boolean blnExists = file.exists();

			if (!(blnExists) || (blnExists && (blnSet))) {

				try (FileOutputStream save = new FileOutputStream(file)) {
					save.write(bufferNOLOOP); // write the bytes in file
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
				values.put(MediaStore.Audio.Media.ARTIST, "examplestudio");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				Uri uri = null;

				if (blnExists) {
					// remove the old media store entry before inserting again
					uri = MediaStore.Audio.Media.getContentUriForPath(file
							.getAbsolutePath());
					getContentResolver().delete(
							uri,
							"_data=?", new String[] { file.getAbsolutePath() });

				}

				uri = MediaStore.Audio.Media.getContentUriForPath(file
						.getAbsolutePath());
				Uri newUri = this.getContentResolver().insert(uri, values);

				// A failure writing the system setting is ignored; the RingtoneManager call above
				// has already run.
				if (blnSet && uriContact==null) {
					RingtoneManager.setActualDefaultRingtoneUri(this,
							RingtoneManager.TYPE_NOTIFICATION, newUri);

					try {
						Settings.System.putString(getContentResolver(),
								Settings.System.NOTIFICATION_SOUND,
								newUri.toString());
					} catch (Exception e) {
					}

				}
			}
		}

		// Unlike the other two types, the alarm branch has no exists/blnSet check.
		if (blnAlarm) {
			File file = new File(theDirectoryAlarm, filename);

			String filenoext = strToneFile.substring(0,
					strToneFile.length() - 4);

			// The alarm copy is always written, whether or not a file exists; its earlier media
			// entry is deleted first.
			try (FileOutputStream save = new FileOutputStream(file)) {
				save.write(buffer); // write the bytes in file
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
			values.put(MediaStore.Audio.Media.ARTIST, "examplestudio");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());
			// The delete runs even when no earlier entry exists; it simply matches no row.
			getContentResolver().delete(uri, "_data=?", new String[] { file.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);

			// The alarm default is set whenever blnSet is true, even when a contact URI is given.
			if (blnSet) {
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, newUri);
			}
		}

		// Reaching here means every requested copy was written; the results of the media inserts
		// are not checked.
		return true;
	}

	// ~~~~~END SAVE AS ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	// class to make asynchonous http get requests
	class RequestTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... uri) {
			// Runs off the main thread; only the first URI argument is fetched.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();
				// Only a 200 status yields a body; its bytes are turned into a string with the
				// platform default charset.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					// Any other status closes the entity stream and throws, so the catch below
					// leaves responseString null.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			// Null means a non-200 status, a protocol error or an I/O failure.
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			// The result is not used here beyond the superclass call.
			super.onPostExecute(result);
		}
	}

}
