/*
 * Lists the tones in one asset category, plays the tapped tone through one shared MediaPlayer, and
 * copies tones from the app's assets into the device media folders. The copies are registered with
 * the MediaStore and can be made the default ringtone, notification or alarm. onCreate reads the
 * category from the intent, loads favourites from private preferences and titles and icons from an
 * XML asset, then builds one TonesItem per tone. The current row and the fields strToneFile,
 * strTonePath and strTonePathNOLOOP are shared state: clicks, menu choices and the category loops
 * set them, and saveas, deleteTone and getSoundFile read them. Category save and delete run on a
 * worker thread behind a progress dialog.
 */
package com.obmera.complete;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * Keeps one list row as current in intCurrentPosition; play, favourite and the single-tone menu
 * actions all act on that row.
 */
public class TonesActivity extends Activity
{
	/**
	 * Raw names listed directly under tones/<category>, including the noloop folder that holds the
	 * non-looping variants.
	 */
	String[] arrTones;
	/**
	 * Rows shown in the list, with the noloop entry left out, so an index here matches the list
	 * position given to the click handlers.
	 */
	private TonesItem[] tonesitems;
	/**
	 * Favourite file names, persisted as one comma-joined string under KEY_FAVS in the private
	 * preference file PREFERENCE_FAVS.
	 */
	private ArrayList<String> arrFavs;
	private String PREFERENCE_FAVS = "favs";
	private String KEY_FAVS = "key_favs";
	private SharedPreferences sharedPreferences;
	private Typeface tfLight;
	/**
	 * Category folder name from the "directory" extra; it is used both as the asset subfolder and,
	 * upper-cased, as the screen title.
	 */
	private String strCat = "";

	private ListView listview;
	TonesArrayAdapter arrayadapter = null;
	private TextView cattitle;
	Activity actMain = this;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * One player for the whole activity: playTone resets it for each tone and onDestroy releases
	 * it, so nothing may use it after onDestroy.
	 */
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * File name of the tone being acted on; saveas builds the output file names from it, not from
	 * its path arguments.
	 */
	private String strToneFile;
	/**
	 * Asset path of the looping version, used for ringtone and alarm copies; deleteTone also reads
	 * it for .pnt names.
	 */
	private String strTonePath;
	/**
	 * Asset path of the same file under the noloop subfolder, whose bytes become the notification
	 * copy.
	 */
	private String strTonePathNOLOOP;
	/**
	 * Filled by getXML before the rows are built and handed to every TonesItem.
	 */
	private String[] arrTitle;
	private String[] arrIcon;
	/**
	 * Starts at 0, so the first row is the target of play, favourite and the menus until a row is
	 * tapped.
	 */
	private int intCurrentPosition = 0;
    /**
     * Media root on primary external storage; saveas uses it unless the saveLocation preference is
     * "sd", and deleteTone always searches it.
     */
    private final String strIniMediaPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/media";
    /**
     * Alternative media root under external_sd, chosen by saveas when saveLocation is "sd";
     * deleteTone searches it as well.
     */
    private final String strIniMediaPathSD = Environment.getExternalStorageDirectory().getAbsolutePath()+"/external_sd/media";
    private int intMenu = 0;
    /**
     * Default preferences, read by saveas for saveAudioFolder and saveLocation.
     */
    SharedPreferences prefs;

	/** Called when the activity is first created. */
	@Override    
	protected void onCreate(Bundle savedInstanceState) 
	{    	
		// Builds the whole screen: favourites and XML titles load first because the row loop below
		// reads them, then the list, buttons and, on large or extra large screens, the tablet pane
		// are wired.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tones);

		Bundle extras = getIntent().getExtras();
		// The launching intent has to carry the "directory" extra; it names the asset folder under
		// tones/.
		strCat = extras.getString("directory");

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Must run before the row loop, since isFav reads arrFavs, and before any favourite
		// toggle, since it also opens sharedPreferences.
		loadFavs();

		// Fills arrTitle and arrIcon, which every TonesItem below receives.
		getXML();

		arrTones=null; 
		try 
		{
			// The listing holds both files and folders directly under the category, so the noloop
			// folder appears here as a plain name.
			arrTones = getAssets().list("tones/" + strCat);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}

		// One slot fewer than the listing because the noloop entry is skipped; a listing of a.ogg,
		// b.ogg and noloop gives two rows.
		tonesitems = new TonesItem[arrTones.length - 1];
		int intItem = 0;

		listview = (ListView) findViewById(R.id.listTones);
		cattitle = (TextView) findViewById(R.id.sub_title_label);


		for (int i=0; i < arrTones.length;i=i+1)
		{
			// Favourite state is an exact match of the file name against the stored list.
			boolean blnFav = isFav(arrTones[i]);
			// intItem only advances for kept names, so the rows stay contiguous and the noloop
			// entry leaves no gap.
			if (arrTones[i].compareTo("noloop") != 0)
				tonesitems[intItem++] = new TonesItem(arrTones[i],blnFav,strCat,arrTitle,arrIcon);
		}

		arrayadapter = new TonesArrayAdapter(this, tonesitems);

		// setAdapter resets the list view, so its state is captured first and restored once the
		// adapter is attached.
		Parcelable state = listview.onSaveInstanceState();
		listview.setAdapter(arrayadapter);
		listview.onRestoreInstanceState(state);

		listview.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
			{
				// Get the item that was clicked
				TonesItem item = (TonesItem) parent.getItemAtPosition(position);
				// These shared fields are set on every tap, so the save, set and delete menus that
				// follow act on this row.
				strToneFile = item.getFileString();
				strTonePath = "tones/" + item.getCategory() + "/" + item.getFileString();
				strTonePathNOLOOP = "tones/" + item.getCategory() + "/noloop/" + item.getFileString();

				// A row titled "get more tones", in any case, opens MoreTonesActivity instead of
				// playing.
				if (item.getTitle().compareToIgnoreCase("get more tones") == 0)
				{		
					Intent intent = new Intent(TonesActivity.this, MoreTonesActivity.class);
					startActivity(intent);
				}
				else
				{
					// Three cases: nothing playing plays the tapped row; a different row playing
					// is stopped and the tapped row plays; the same row playing is only stopped,
					// so a second tap acts as a toggle.
					if (!mp.isPlaying())
					{
						intCurrentPosition = position;
						// playTone returns the duration in milliseconds, or 0 when the asset could
						// not be opened, and the item keeps it for the adapter.
						item.setToneLength(playTone(item));
						item.setPlayPress(true);
						// The adapter highlights the selected position; notifyDataSetChanged
						// redraws the rows with the new state.
						arrayadapter.setSelectedItem(position);
						arrayadapter.notifyDataSetChanged();
					}
					else if (mp.isPlaying() && intCurrentPosition != position)
					{
						stopTone();
						arrayadapter.stopAnimating();

						intCurrentPosition = position;

						arrayadapter.setSelectedItem(intCurrentPosition);

						item.setToneLength(playTone(item));
						item.setPlayPress(true);
						arrayadapter.notifyDataSetChanged();
					}
					else
					{
						// Tapping the row that is already playing stops it but keeps it selected.
						intCurrentPosition = position;

						stopTone();

						arrayadapter.stopAnimating();

						arrayadapter.setSelectedItem(intCurrentPosition);

						arrayadapter.notifyDataSetChanged();
					}
				}
			}
		});


		ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		Button btnSet = (Button) findViewById(R.id.btnSet);
		Button btnSave = (Button) findViewById(R.id.btnSave);
		Button btnFav = (Button) findViewById(R.id.btnFav);
		View btnBack = findViewById(R.id.btnBack);
		View btnContext = findViewById(R.id.btnContext);

		View.OnClickListener clickPlay = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The item is taken at the current position; when the adapter has no selection,
				// reported as -1, the position is then reset to 0.
				TonesItem tonesitem = arrayadapter.getItem(intCurrentPosition);

				if (arrayadapter.getSelectedItem() == -1)
					intCurrentPosition = 0;

				// The play button toggles: it starts the current row when idle and stops whatever
				// plays otherwise.
				if (!mp.isPlaying())
				{
					tonesitem.setToneLength(playTone(tonesitem));
					tonesitem.setPlayPress(true);
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
				}
				else
				{
					tonesitem.setPlayPress(false);
					stopTone();
					arrayadapter.stopAnimating();
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
				}
			}
		};

		View.OnClickListener clickSet = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// intMenu picks the menu that onCreateContextMenu builds: MENU_SAVE for save/delete,
				// MENU_SET for set as default, MENU_SOCIAL for social links, MENU_CONTEXT for options.
				intMenu = Constants.MENU_SET;
				// The button is registered only around openContextMenu, so a plain long press on
				// it does not open the menu afterwards.
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			}
		};
		View.OnClickListener clickSave = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				intMenu = Constants.MENU_SAVE;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			}
		};

		View.OnClickListener clickFav = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// tonesitems is the array the adapter was built from, so the current list position
				// indexes the same row here.
				setFavorite(tonesitems[intCurrentPosition]);
				arrayadapter.notifyDataSetChanged();
			}
		};
		View.OnClickListener clickBack = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Closing this activity returns to the screen that opened it.
				finish();
			}
		};

		View.OnClickListener clickContext = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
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

		// The light font asset is applied to the three text buttons and the title.
		tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf"); 

		// Title is the category folder name upper-cased with the default locale, e.g. "retro"
		// becomes "RETRO".
		cattitle.setText(strCat.toUpperCase(Locale.getDefault()));
		btnSet.setTypeface(tfLight);
		btnSave.setTypeface(tfLight);
		btnFav.setTypeface(tfLight);
		cattitle.setTypeface(tfLight);

		// SCREENLAYOUT_SIZE_MASK isolates the screen size bits of the configuration, which are
		// then compared with one size class.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE)
		{           
			setupTabletPane();    
		}
		// Extra large screens get the tablet pane too.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{           
			setupTabletPane();               
		}
	}

	/**
	 * Wires the side pane of large layouts; findViewById returns null for views missing from the
	 * layout, so these ids must exist there. Categories, help, more tones and favourites finish
	 * this activity after starting the next one; settings leaves it on the back stack; social
	 * opens the MENU_SOCIAL context menu.
	 */
	private void setupTabletPane()
	{
		View btnPaneCats = findViewById(R.id.btnPaneCats);
		View btnPaneSettings = findViewById(R.id.btnPaneSettings);
		View btnPaneHelp = findViewById(R.id.btnPaneHelp);
		View btnPaneSocial = findViewById(R.id.btnPaneSocial);
		View btnPaneMoreTones = findViewById(R.id.btnPaneMoreTones);
		View btnPaneFavs = findViewById(R.id.btnPaneFavs);

		View.OnClickListener clickPaneCats = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TonesActivity.this, CatsActivity.class);
				startActivity(intent);
				finish();
			}
		};		
		View.OnClickListener clickPaneSettings = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TonesActivity.this, PreferencesActivity.class);
				startActivity(intent);
			}
		};
		View.OnClickListener clickPaneHelp = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TonesActivity.this, HelpActivity.class);
				startActivity(intent);
				finish();
			}
		};
		View.OnClickListener clickPaneSocial = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				intMenu = Constants.MENU_SOCIAL;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
			}
		};
		View.OnClickListener clickPaneMoreTones = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TonesActivity.this, MoreTonesActivity.class);
				startActivity(intent);
				finish();
			}
		};
		View.OnClickListener clickPaneFavs = new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TonesActivity.this, FavsActivity.class);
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

	/**
	 * Flips the favourite state in both the persisted list and the row's own flag, so the redraw
	 * after this call shows the change, and clears the row's play-pressed state.
	 */
	private void setFavorite(TonesItem tonesitem)
	{
		if (tonesitem.getFavorite())
		{
			setNotFav(tonesitem.getFileString());
			tonesitem.setFavorite(false);
		}
		else
		{
			setFav(tonesitem);
			tonesitem.setFavorite(true);
		}
		tonesitem.setPlayPress(false);
	}

	/**
	 * Adds the name only once, also stores the tone's category under its file name as key in the
	 * same preference file, then rewrites the joined list.
	 */
	private void setFav(TonesItem toneItem)
	{
		if (!arrFavs.contains(toneItem.getFileString()))
		{
			arrFavs.add(toneItem.getFileString());	        
		}

		Editor editor = sharedPreferences.edit();
		editor.putString(toneItem.getFileString(), toneItem.getCategory());
		editor.commit();
		saveFavs();
	}

	/**
	 * Removes the name and rewrites the list; the category entry that setFav stored under the file
	 * name is left in place. The remaining names are logged.
	 */
	private void setNotFav(String strTone)
	{
		if (arrFavs.contains(strTone))
			arrFavs.remove(strTone);

		for (int intx=0;intx<arrFavs.size();intx++)
		{
			Log.d("UNSET",arrFavs.get(intx));
		}

		saveFavs();
	}	

	/**
	 * Case-sensitive exact match against the loaded list.
	 */
	private boolean isFav(String strTone)
	{
		Log.d("DevTest1",strTone);
		return arrFavs.contains(strTone);
	}  

	private void loadFavs()
	{   
		// Opening the preference file here also sets the field that setFav and saveFavs write
		// through, so loadFavs must run before them.
		sharedPreferences = getSharedPreferences(PREFERENCE_FAVS, MODE_PRIVATE);
		String strFavs = sharedPreferences.getString(KEY_FAVS, "");
		// A stored string of five characters or fewer counts as no favourites. For "a.ogg,b.ogg,"
		// split gives a.ogg and b.ogg, because String.split drops the trailing empty entry.
		if (strFavs.length() > 5)
		{
			String[] strArrayFavs = strFavs
					.split(",");
			arrFavs = new ArrayList<String>(Arrays.asList(strArrayFavs));
		}
		else
		{
			arrFavs = new ArrayList<String>();
		}		
	}

	private void saveFavs()
	{		
		// Every name is followed by a comma, e.g. [a.ogg, b.ogg] becomes "a.ogg,b.ogg,"; an empty
		// list writes "".
		String strArrFavs = "";

		for (int intX=0;intX<arrFavs.size();intX++)
		{
			strArrFavs += arrFavs.get(intX) + ",";
		}

		Editor editor = sharedPreferences.edit();
		editor.putString(KEY_FAVS, strArrFavs);  		
		// commit writes synchronously before returning.
		editor.commit();        
	}	

	// saveas tools

	public String checkINI(String strTone,String[] strINI)
	{	
		// Each ini line has the form name:code. The tone's four-character extension is stripped
		// and compared case-insensitively with the text before the first colon, and the text after
		// it is returned; e.g. "Beep.ogg" against "beep:n" gives "n". With no matching line the
		// result is "".
		String strReturn = ""; 

		strTone = TrimOGG(strTone);

		for (int i=0; i <strINI.length; i++)
		{	
			String[] lineComp = strINI[i].split(":");
			if (strTone.equalsIgnoreCase(lineComp[0]))
			{
				strReturn = lineComp[1];
				break;
			}					     
		}	
		return strReturn;
	}	

	private String TrimOGG(String strFile)
	{
		// Expects a name ending in a four-character extension such as ".ogg": "Beep.ogg" becomes
		// "Beep".
		return strFile.substring(0, strFile.length()-4);
	}

	public String[] loadINI() throws Exception
	{
		// A missing info/saveas.ini makes open throw; callers catch that and go on with an empty
		// array, so every tone falls to the save-all default.
		InputStream instream = getAssets().open("info/saveas.ini", AssetManager.ACCESS_BUFFER);
		// If we can read the data
		ArrayList<String> al = new ArrayList<String>();
		if (instream != null)
		{  
			try
			{       
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);          

				// while there is an input next line
				while( buffreader.ready())
				{
					// Reading stops as soon as ready() reports no buffered input; errors while
					// reading are swallowed and the lines read so far are returned.
					String line = buffreader.readLine();
					al.add(line);
				}    
			} 
			catch (Exception ex) 
			{
			}
			instream.close();
		}

		String[] strArray = new String[al.size()];
		al.toArray(strArray);

		return strArray;
	}

	/**
	 * Picks what to save from the tone's ini code: r ringtone only, n notification only, a alarm
	 * only; l, any other code and no entry all save the three kinds.
	 */
	private void saveSingle(int id)
	{	
		String[] strArray = new String[0];
		try {
			strArray = loadINI();
		} catch (Exception e1) {
		}

		String strReturn = checkINI(strToneFile,strArray);
		
		if (strReturn.compareToIgnoreCase("r") == 0)
		{
			saveTone(id);
		}
		else if (strReturn.compareToIgnoreCase("n") == 0)
		{
			saveNotification(id);
		}
		else if (strReturn.compareToIgnoreCase("a") == 0)
		{
			saveAlarm(id);
		}
		else if (strReturn.compareToIgnoreCase("l") == 0)
		{
			saveAll(id);
		}
		else
		{
			saveAll(id);
		}
	}

	private void saveTone(int id)
	{	
		// Passes blnSet true, so an existing ringtone file is overwritten and the copy becomes the
		// default ringtone, the same as setTone; only the toast text differs.
		if (saveas(strTonePath,strTonePathNOLOOP,true,false,false,true,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_saved_as_ringtone).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}

	private void saveNotification(int id)
	{	
		// Passes blnSet true, so the notification copy is overwritten if present and becomes the
		// default notification sound.
		if (saveas(strTonePath,strTonePathNOLOOP,false,false,true,true,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_saved_as_notification).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}

	private void saveAlarm(int id)
	{	
		// blnSet is false, so the alarm file is written but the default alarm is not changed.
		if (saveas(strTonePath,strTonePathNOLOOP,false,true,false,false,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_saved_as_alarm).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}

	private void saveAll(int id)
	{	
		// blnSet false saves all three kinds but leaves existing ringtone and notification files
		// and all defaults as they are.
		if (saveas(strTonePath,strTonePathNOLOOP,true,true,true,false,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_saved).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}


	private void setTone(int id)
	{	
		if (saveas(strTonePath,strTonePathNOLOOP,true,false,false,true,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_set_as_ringtone).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}

	private void setNotification(int id)
	{		
		if (saveas(strTonePath,strTonePathNOLOOP,false,false,true,true,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_set_as_notification).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}

	private void setAlarm(int id)
	{		
		// blnSet true makes the written alarm copy the default alarm.
		if (saveas(strTonePath,strTonePathNOLOOP,false,true,false,true,null))
			Toast.makeText(TonesActivity.this, TrimOGG(strToneFile) + " " + getResources().getString(R.string.lbl_set_as_alarm).toLowerCase(Locale.getDefault()), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
	}	

	private void saveCatThread() 
	{
		// The dialog is shown on the UI thread, saveCat runs on a plain thread, and the dismiss
		// and toast are posted back with runOnUiThread, since views may only be touched on the UI
		// thread.
		progressDialog = ProgressDialog.show(TonesActivity.this, getResources().getString(R.string.lbl_saving), getResources().getString(R.string.lbl_saving_all));
		Thread thrThread = new Thread(new Runnable() {
			public void run() 
			{     	      
				final boolean blnSaved = saveCat();
				actMain.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						progressDialog.dismiss();
						Toast.makeText(actMain, getResources().getString(blnSaved ? R.string.lbl_tones_saved : R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();
					}      	        	  
				});     	      
			}
		});
		thrThread.start();
	}

	/**
	 * Saves every row using its ini code, always with blnSet false, so no defaults change and
	 * existing ringtone and notification files are kept. A failed row clears the result but the
	 * loop goes on; an exception ends the loop and returns the result so far.
	 */
	private boolean saveCat()
	{	
		Boolean blnSet = true;
		String[] strArray = new String[0];
		try {
			strArray = loadINI();
		} catch (Exception e1) {
		}


		try
		{

			for (int i=0; i < tonesitems.length; i++)
			{		
				Boolean blnTempSet;

				TonesItem item = tonesitems[i];
				// The shared fields are rewritten for each row because saveas reads strToneFile,
				// so after the loop they name the last row.
				strToneFile = item.getFileString();
				strTonePath = "tones/" + item.getCategory() + "/" + item.getFileString();
				strTonePathNOLOOP = "tones/" + item.getCategory() + "/noloop/" + item.getFileString();

				// Names whose first three characters are "XXX" are not saved.
				if (strToneFile.substring(0, 3).compareTo("XXX") != 0)
				{
					String charCheck = checkINI(strToneFile,strArray);

					if (charCheck.compareToIgnoreCase("n") == 0)
					{
						blnTempSet = saveas(strTonePath,strTonePathNOLOOP,false,false,true,false,null);
						if (!blnTempSet)
						{	
							blnSet = false;
						}
					}
					else if (charCheck.compareToIgnoreCase("r") == 0)
					{
						blnTempSet = saveas(strTonePath,strTonePathNOLOOP,true,false,false,false,null);
						if (!blnTempSet)
						{	
							blnSet = false;
						}
					}
					else if (charCheck.compareToIgnoreCase("a") == 0)
					{
						blnTempSet = saveas(strTonePath,strTonePathNOLOOP,false,true,false,false,null);
						if (!blnTempSet)
						{	
							blnSet = false;
						}
					}
					else if (charCheck.compareToIgnoreCase("l") == 0)
					{
						blnTempSet = saveas(strTonePath,strTonePathNOLOOP,true,true,true,false,null);
						if (!blnTempSet)
						{	
							blnSet = false;
						}
					}
					else
					{
						blnTempSet = saveas(strTonePath,strTonePathNOLOOP,true,true,true,false,null);
						if (!blnTempSet)
						{	
							blnSet = false;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return blnSet;
	}

	//DELETE

	public void deleteCatThread() 
	{
		// Same thread pattern as saveCatThread: dialog on the UI thread, work on a plain thread,
		// dismiss and toast posted back to the UI thread.
		progressDialog = ProgressDialog.show(TonesActivity.this, getResources().getString(R.string.lbl_deleting), getResources().getString(R.string.lbl_deleting_all));
		Thread thrThread = new Thread(new Runnable() {
			public void run() 
			{     	      
				deleteCat();
				actMain.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						progressDialog.dismiss();
						Toast.makeText(actMain, getResources().getString(R.string.lbl_tones_deleted), Toast.LENGTH_SHORT).show();
					}      	        	  
				});     	      
			}
		});
		thrThread.start();
	}

	/**
	 * Deletes every row's copies; the shared fields are set per row because deleteTone reads
	 * strTonePath for .pnt names. Each row runs in its own try, so an exception in one row does
	 * not stop the others.
	 */
	private boolean deleteCat()
	{	
		Boolean blnSet = true;

		for (int i=0; i <tonesitems.length; i++)
		{		

			try
			{
				TonesItem item = tonesitems[i];
				strToneFile = item.getFileString();
				strTonePath = "tones/" + item.getCategory() + "/" + item.getFileString();
				strTonePathNOLOOP = "tones/" + item.getCategory() + "/noloop/" + item.getFileString();

				Boolean blnTempSet = deleteTone(strToneFile);
				if (!blnTempSet)
				{			
					blnSet = false;
				}
			}
			catch (Exception e)
			{
			}
		}
		return blnSet;
	}

	public boolean deleteToneMsg(String restone)
	{		
		// The toast reports the outcome of deleteTone, while this method returns true in every
		// case.
		boolean blnSet = deleteTone(restone);

		if (blnSet)
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_tone_deleted), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(TonesActivity.this, getResources().getString(R.string.lbl_error_deleting_tone), Toast.LENGTH_SHORT).show();

		return true;
	}

	public boolean deleteTone(String restone)
	{		

		// Searches four places under each media root, ringtones, notifications, alarms and the
		// root itself, first the internal root and then the SD root. At each one the media rows
		// whose DATA equals the path are removed and the file is deleted. The result is true if
		// any file was deleted, e.g. a copy only in ringtones still gives true.
		String strMediaPath = strIniMediaPath;        
		String strMediaPathSD = strIniMediaPathSD;

		boolean deleted = false;

		String path[] = {"ringtones","notifications","alarms",""};

		for (int intX=0;intX< path.length;intX++)
		{
			String selectedFilePath;

			// The empty entry stands for the media root itself, with no subfolder.
			if (path[intX].compareToIgnoreCase("") == 0)
				selectedFilePath = strMediaPath + "/" + restone;
			else
				selectedFilePath = strMediaPath + "/" + path[intX] +  "/" + restone;

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { selectedFilePath }); 

			File f = new File(selectedFilePath);
			boolean indDel = f.delete();

			if (!deleted && indDel)
				deleted = true;			
		}

		for (int intX=0;intX< path.length;intX++)
		{
			// A name ending in ".pnt" is replaced, in the SD pass only, by the file name read from
			// the asset at strTonePath. The new name no longer ends in ".pnt", so the replacement
			// happens once and the later folders use it.
			if (restone.endsWith(".pnt"))
			{    			
				restone = getSoundFile(strTonePath);   	
			}

			String selectedFilePath;

			if (path[intX].compareToIgnoreCase("") == 0)
				selectedFilePath = strMediaPathSD + "/" + restone;
			else
				selectedFilePath = strMediaPathSD + "/" + path[intX] +  "/" + restone;


			Uri uri = MediaStore.Audio.Media.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { selectedFilePath }); 

			File f = new File(selectedFilePath);
			boolean indDel = f.delete();

			if (!deleted && indDel)
				deleted = true;			
		}

		return deleted;
	}

	/**
	 * Reads the first line of the asset at strPath and returns the part after its last "/", e.g.
	 * "sounds/x/tone.ogg" gives "tone.ogg". The result is also stored in strToneFile. If reading
	 * fails, word stays "" and the result is "".
	 */
	private String getSoundFile(String strPath)
	{
		String word = "";
		BufferedReader br = null;
		try
		{ 
			try
			{
				br = new BufferedReader(new InputStreamReader(getAssets().open(strPath)));
				word = br.readLine();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}

		String[] strSplit = word.split("/");

		strToneFile = strSplit[strSplit.length - 1];
		return strToneFile;
	}

	//SOUND   

	private int playTone(TonesItem item)
	{
		// Plays a row's looping asset on the ring stream and returns its duration in milliseconds,
		// or 0 when the asset cannot be opened. A delayed stop is posted for the same duration,
		// alongside the completion listener.
		int intPlayLength = 0;
		String strTonePath = "tones/" + item.getCategory() + "/" + item.getFileString();
		AssetFileDescriptor fd = null;
		try 
		{
			fd = getAssets().openFd(strTonePath);
			mp.setAudioStreamType(AudioManager.STREAM_RING);    	 

			// Any tone still playing is stopped and its pending timer cancelled before the player
			// is reset and reused; isplaying is then set so the next stopTone will stop this one.
			stopTone();
			isplaying = true;

			mp.reset();
			// Assets sit inside the app package, so the player needs the descriptor together with
			// its start offset and length; the descriptor can be closed once the source is set.
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());        
			fd.close();
			// prepare is synchronous, so getDuration right after it already reports the tone's
			// length.
			mp.prepare();
			mp.setLooping(false);  
			intPlayLength = mp.getDuration();
			// A new handler is made for each play; stopTone cancels the pending stop on the latest
			// handler.
			handler = new Handler();
			handler.postDelayed(runnable, intPlayLength);

			mp.start();   

			// Completion and the delayed runnable both call stopTone; whichever comes second does
			// nothing because isplaying is already false.
			mp.setOnCompletionListener(new OnCompletionListener() 
			{	
				@Override
				public void onCompletion(MediaPlayer mp) 
				{
					Log.d("stopped","stopped");
					stopTone();
				}
			});

			ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
			// The play button shows the stop image while a tone plays; stopTone puts the play
			// image back.
			btnPlay.setImageResource(R.drawable.img_stop); 

		} 
		catch (IOException e) {

		} 

		return intPlayLength;
	}

	/**
	 * Posted by playTone to stop playback once the tone's duration has passed.
	 */
	private Runnable runnable = new Runnable()
	{
		public void run()
		{
			stopTone();
		}
	};

	/**
	 * Set by playTone and cleared by stopTone; it guards the player stop and the icon change, so
	 * repeated stopTone calls do nothing.
	 */
	private boolean isplaying = false;

	/**
	 * Cancels the pending timed stop, then stops the player and restores the play icon when a tone
	 * was started; any exception from stop is ignored.
	 */
	private void stopTone()
	{
		if (handler != null)
			handler.removeCallbacks(runnable);
		if (isplaying)
		{
			try{mp.stop();}catch(Exception ex){}
			ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
			btnPlay.setImageResource(R.drawable.img_play);  
			isplaying = false;
		}    	
	}

	/**
	 * Playback stops whenever the screen leaves the foreground; the second call from onStop finds
	 * isplaying false and does nothing.
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		stopTone();
	}    

	@Override
	public void onStop() 
	{
		super.onStop();
		stopTone();
	} 

	@Override
	public void onDestroy() 
	{
		// The player goes with the screen. A category save or delete still running keeps going
		// without its dialog, and the worker's later dismiss does nothing.
		if (progressDialog != null)
			progressDialog.dismiss();
		// After release the player cannot be used again, so this comes last in the activity's
		// life.
		mp.release();
		super.onDestroy();
	}

	//OPTIONS
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) 
	{		
		// Builds the menu that intMenu names; every item is added with order 0, so they appear in
		// insertion order. Any other intMenu value leaves the menu empty.
		if (intMenu == Constants.MENU_SET)
		{
			menu.add(Menu.NONE, Constants.MENU_ITEM_RINGTONE, 0, getResources().getString(R.string.lbl_set_as_ringtone));  	
			menu.add(Menu.NONE, Constants.MENU_ITEM_NOTIFICATION, 0, getResources().getString(R.string.lbl_set_as_notification));
			menu.add(Menu.NONE, Constants.MENU_ITEM_ALARM, 0, getResources().getString(R.string.lbl_set_as_alarm)); 
		}
		else if (intMenu == Constants.MENU_SAVE)
		{
			menu.add(Menu.NONE, Constants.MENU_ITEM_SAVE, 0, getResources().getString(R.string.lbl_save_tone));  	
			menu.add(Menu.NONE, Constants.MENU_ITEM_SAVEALL, 0, getResources().getString(R.string.lbl_save_category));
			menu.add(Menu.NONE, Constants.MENU_ITEM_DELETE, 0, getResources().getString(R.string.lbl_delete_tone)); 
			menu.add(Menu.NONE, Constants.MENU_ITEM_DELETEALL, 0, getResources().getString(R.string.lbl_delete_category)); 
		}
		else if (intMenu == Constants.MENU_CONTEXT)
		{
			menu.add(Menu.NONE, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));  	
			menu.add(Menu.NONE, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
			menu.add(Menu.NONE, Constants.MENU_ITEM_FAVORITES, 0, getResources().getString(R.string.lbl_favorite)); 			
		}
		else if (intMenu == Constants.MENU_SOCIAL)
		{
			menu.add(Menu.NONE, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));  	
			menu.add(Menu.NONE, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
			menu.add(Menu.NONE, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_rcptones_com)); 			
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Ids come from onCreateContextMenu. MENU_ITEM_RINGTONE to MENU_ITEM_ALARM set the tone as
		// ringtone, notification or alarm, and MENU_ITEM_OPTIONS on open other screens or links.
		// The single-tone actions work on the selected row, the first one until a row is tapped;
		// saving or deleting the category leaves the shared fields on its last tone.
		if (item.getItemId() >= Constants.MENU_ITEM_SAVE && item.getItemId() <= Constants.MENU_ITEM_ALARM)
		{
			TonesItem toneitem = tonesitems[intCurrentPosition];
			strToneFile = toneitem.getFileString();
			strTonePath = "tones/" + toneitem.getCategory() + "/" + toneitem.getFileString();
			strTonePathNOLOOP = "tones/" + toneitem.getCategory() + "/noloop/" + toneitem.getFileString();
		}
		switch (item.getItemId())
		{
		// Category-wide actions loop over all rows themselves rather than using the current row.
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
			// Deletion goes by file name only and searches every media folder under both roots.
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
		// The braces keep this intent local, so the help case below can declare its own variable
		// of the same name.
		case Constants.MENU_ITEM_OPTIONS:
		{
			Intent intent = new Intent(this, PreferencesActivity.class);
			startActivity(intent);
        }	
		break;				
		case Constants.MENU_ITEM_HELP:
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			break;
		case Constants.MENU_ITEM_FACEBOOK:
		{
			// The social and web items open their address with ACTION_VIEW, which the platform
			// hands to a browser.
			Uri uriUrl = Uri.parse("http://www.facebook.com/samplesounds");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
		}
		break;
		case Constants.MENU_ITEM_TWITTER:
		{
			Uri uriUrl = Uri.parse("http://twitter.com/samplesounds");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
		}
		break;
		case Constants.MENU_ITEM_WEB:
		{
			Uri uriUrl = Uri.parse("http://m.samplesounds.example");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
		}
		break;
		case Constants.MENU_ITEM_FAVORITES:
		{
			Intent intentfavs = new Intent(this, FavsActivity.class);
			startActivity(intentfavs);
		}		
		}
		// Returning true marks the selection handled for every id, including ones no case matches.
		return true;
	}

	private void getXML()
	{   	  
		// Pull-parses info/ringtones.xml: the text of each title element is appended to the titles
		// and that of each icon element to the icons, in document order. The i-th title and i-th
		// icon belong together only as far as the XML keeps them paired. Any exception is logged
		// and the lists keep what was collected.
		ArrayList<String> alTitle = new ArrayList<String>();
		ArrayList<String> alIcon = new ArrayList<String>();

		String MY_DEBUG_TAG = "XMLtest";

		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setValidating(false);
			XmlPullParser myxml = factory.newPullParser();

			InputStream raw = null;

			try 
			{   
				raw = getApplicationContext().getAssets().open("info/ringtones.xml");
			} catch (IOException e3) 
			{
				e3.printStackTrace();
			}

			// A null encoding lets the parser work out the encoding from the stream.
			myxml.setInput(raw, null);

			String curToneSubNode = "";
			String strCurText = "";            
			int eventType = myxml.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) 
			{	
				if(eventType == XmlPullParser.START_DOCUMENT) 
				{

				} 
				else if(eventType == XmlPullParser.START_TAG) 
				{	
					curToneSubNode = myxml.getName();
				} 
				else if(eventType == XmlPullParser.END_TAG) 
				{

					// Clearing the element name on each end tag means text that follows a closing
					// title or icon tag is not recorded.
					curToneSubNode = "";
				} 
				else if(eventType == XmlPullParser.TEXT) 
				{
					strCurText = myxml.getText();                	

					// Empty text events are skipped so they add no blank titles or icons.
					if (strCurText.compareTo("") != 0)
					{                		
						if (curToneSubNode.compareTo("title") == 0)
						{
							alTitle.add(strCurText);
						}
						else if (curToneSubNode.compareTo("icon") == 0)
						{
							alIcon.add(strCurText);
						}
					}
				}
				try {
					eventType = myxml.next();
				} catch (IOException e) {				
					e.printStackTrace();
				}

			}
			raw.close();
		} catch (Exception e) {
			Log.d(MY_DEBUG_TAG, e.toString());
		}  

		// The arrays are always assigned, empty if parsing failed, so TonesItem never receives
		// null from here.
		arrTitle = alTitle.toArray(new String[alTitle.size()]);
		arrIcon = alIcon.toArray(new String[alIcon.size()]);
	}    

	//ADDING

	public boolean saveas(String ressound, String ressoundNOLOOP,boolean blnRingtone, boolean blnAlarm, boolean blnNotification, boolean blnSet,Uri uriContact)
	{   
		// Defaults when the preferences were never set: typed folders on, and the internal media
		// root.
		boolean prefSaveAudioFolder = prefs.getBoolean("saveAudioFolder", true);       
		String prefSaveLocation = prefs.getString("saveLocation", "int");

		byte[] buffer;
		byte[] bufferNOLOOP;


		try 
		{
			InputStream fIn = getBaseContext().getAssets().open(ressound);
			// available() is taken as the asset's full size and the whole file is read into one
			// buffer; the looping bytes feed the ringtone and alarm copies, the noloop bytes the
			// notification copy.
			int size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close(); 

			fIn = getBaseContext().getAssets().open(ressoundNOLOOP);
			size = fIn.available();
			bufferNOLOOP = new byte[size];
			fIn.read(bufferNOLOOP);
			fIn.close();


			// Asking for no kind at all means all three kinds.
			if (!blnRingtone && !blnAlarm && !blnNotification)
			{
				blnRingtone = blnAlarm = blnNotification = true;
			}
		} 
		catch (IOException e) 
		{
			// If either asset is missing, nothing is written and the result is false.
			return false;
		}


        String strMediaPath = strIniMediaPath;        
        if (prefSaveLocation.compareToIgnoreCase("sd") == 0)
        {    
            strMediaPath = strIniMediaPathSD;        	
        }

		String strRingtonePath = strMediaPath;
		String strNotificationPath = strMediaPath;
		String strAlarmPath = strMediaPath;

		// With typed folders on, copies go to media/ringtones, media/notifications and
		// media/alarms; with them off, all three paths are the media root, so every kind writes
		// the same file.
		if (prefSaveAudioFolder)
		{
			Log.d("SETTINGS","Audio folder yes");
			strRingtonePath += "/ringtones";
			strNotificationPath += "/notifications";
			strAlarmPath += "/alarms";
		}
		else
		{
			Log.d("SETTINGS","Audio folder no");
		}

		// The file name comes from the strToneFile field, not from ressound, so callers must set
		// strToneFile to the same tone before calling. saveCat, the list click handler and
		// onContextItemSelected do this.
		String filename = strToneFile;

		File theDirectory = new File(strRingtonePath);

		// mkdirs creates missing parent folders too; its result is not checked, so a folder that
		// cannot be made shows up as a write failure below.
		theDirectory.mkdirs();
		File theDirectoryNotifications = new File(strNotificationPath);
		theDirectoryNotifications.mkdirs();
		File theDirectoryAlarm = new File(strAlarmPath);
		theDirectoryAlarm.mkdirs();

		//ringtone
		if (blnRingtone)
		{
			try
			{
				// A ".mp3" with the same base name in the ringtone folder is removed first, e.g.
				// "Beep.ogg" removes "Beep.mp3".
				File mp3File = new File(theDirectory, filename.substring(0, strToneFile.length()-4) + ".mp3");
				if (mp3File.exists())
				{
					mp3File.delete();
				}
			}
			catch (Exception ex)
			{

			}
			File file = new File (theDirectory,  filename );
			Log.d("SAVE","Save path: "   +  file.getAbsolutePath()   );


			boolean exists = file.exists();

			String filenoext = strToneFile.substring(0, strToneFile.length()-4);

			// The file is written when new, or when blnSet asks for it to be replaced; otherwise
			// the existing file, its media row and the default ringtone stay as they are.
			if (!exists || (exists && blnSet))
			{
				// try-with-resources closes the stream; a write failure returns false at once, so
				// the notification and alarm steps are skipped.
				try (FileOutputStream save = new FileOutputStream(file)) {
					save.write(buffer);
					save.flush();
				} catch (FileNotFoundException e)
				{
					return false;
				} catch (IOException e) {
					return false;
				}

				// The media row points at the file, titles it without extension, gives an ogg MIME
				// type and flags it as a ringtone only.
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, filenoext);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				values.put(MediaStore.Audio.Media.ARTIST, "samplesounds");

				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				Uri uri;

				// The previous row for this path is removed before inserting, so the path ends up
				// with one row.
				if (exists)
				{
					uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
					getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() }); 
				}

				uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
				Uri newUri = getContentResolver().insert(uri, values);


				// Defaults are only changed when no contact uri is passed; each caller here passes
				// null.
				if (blnSet && uriContact == null)
				{
					RingtoneManager.setActualDefaultRingtoneUri(
							this, 
							RingtoneManager.TYPE_RINGTONE, 
							newUri);  

					try 
					{
						// The default is also written to the system RINGTONE setting; any
						// exception from that write is ignored.
						Settings.System.putString(getContentResolver(), 
								Settings.System.RINGTONE, 
								newUri.toString());
					}
					catch (Exception ex)
					{

					}

				}
			}
		}

		// NOTIFICATION SOUND
		if (blnNotification)
		{	
			// The notification copy takes the noloop bytes and the same file name, in the
			// notification folder.
			File file2 = new File(theDirectoryNotifications, filename);
			String filenoext = strToneFile.substring(0, strToneFile.length()-4);


			boolean exists2 = file2.exists();

			if (!exists2 || (exists2 && blnSet))
			{
				try (FileOutputStream save2 = new FileOutputStream(file2))
				{
					save2.write(bufferNOLOOP);
					save2.flush();
				} catch (FileNotFoundException e) 
				{
					return false;
				} catch (IOException e) {
					return false;
				}

				ContentValues values2 = new ContentValues();
				values2.put(MediaStore.MediaColumns.DATA, file2.getAbsolutePath());
				values2.put(MediaStore.MediaColumns.TITLE, filenoext);
				values2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");

				values2.put(MediaStore.Audio.Media.ARTIST, "samplesounds");

				values2.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values2.put(MediaStore.Audio.Media.IS_ALARM, false);
				values2.put(MediaStore.Audio.Media.IS_MUSIC, false);

				Uri uri;
				if (exists2)
				{
					uri = MediaStore.Audio.Media.getContentUriForPath(file2.getAbsolutePath());
					getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file2.getAbsolutePath() });
				}

				uri = MediaStore.Audio.Media.getContentUriForPath(file2.getAbsolutePath());

				Uri newUri = getContentResolver().insert(uri, values2);



				if (blnSet && uriContact == null)
				{
					RingtoneManager.setActualDefaultRingtoneUri(
							this, 
							RingtoneManager.TYPE_NOTIFICATION, 
							newUri);  

					try {
						// As with the ringtone, the default is also written to the system
						// NOTIFICATION_SOUND setting, ignoring any exception.
						Settings.System.putString(getContentResolver(), 
								Settings.System.NOTIFICATION_SOUND, 
								newUri.toString());
					}
					catch (Exception ex)
					{

					}


				}
			}
		}
		// ALARM

		if (blnAlarm)
		{	
			File file3 = new File (theDirectoryAlarm,  filename );
			String filenoext = strToneFile.substring(0, strToneFile.length()-4);

			// Unlike the other two kinds, the alarm file is written and inserted whether or not it
			// already exists; its old media row is removed first, so it keeps a single row.
			try (FileOutputStream save3 = new FileOutputStream(file3))
			{
				save3.write(buffer);       
				save3.flush();
			} catch (FileNotFoundException e) 
			{
				return false;
			} catch (IOException e) {
				return false;
			}

			ContentValues values3 = new ContentValues();
			values3.put(MediaStore.MediaColumns.DATA, file3.getAbsolutePath());
			values3.put(MediaStore.MediaColumns.TITLE, filenoext);
			values3.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");

			values3.put(MediaStore.Audio.Media.ARTIST, "samplesounds");

			values3.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values3.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values3.put(MediaStore.Audio.Media.IS_ALARM, true);
			values3.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file3.getAbsolutePath());
			// The delete before insert keeps this path at a single media row, since the file is
			// written on every call.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file3.getAbsolutePath() });
			Uri newUri = getContentResolver().insert(uri, values3);


			// The default alarm is set whenever blnSet is true, without the contact check the
			// other two kinds use.
			if (blnSet)
			{
				RingtoneManager.setActualDefaultRingtoneUri(
						this, 
						RingtoneManager.TYPE_ALARM, 
						newUri);
			}
		}

		// Reached only after every requested kind was written.
		return true;

	}

	/**
	 * Background GET of the first address given to execute: the body comes back as a string for
	 * status 200 and null otherwise; onPostExecute only calls the base method.
	 */
	class RequestTask extends AsyncTask<String, String, String>
	{	
		@Override
		protected String doInBackground(String... uri) 
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try 
			{
				response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK)
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// ByteArrayOutputStream.toString decodes with the platform default charset.
					responseString = out.toString();
				}
				else
				{
					//Closes the connection.
					response.getEntity().getContent().close();
					// The thrown IOException is caught just below, so a non-200 status ends with a
					// null result.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) 
			{
			} catch (IOException e) 
			{
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);			
		}
	}
}
