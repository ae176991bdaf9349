/*
 * Shows a preference screen whose entries act as buttons: depending on the clicked key it opens
 * the volume screen, a web page or the system sound settings, or removes tone files. Removal walks
 * the ringtones, notifications and alarms folders under the external storage media folder, deletes
 * each file whose name begins with "rcp" in any letter case, and drops its media store row. The
 * confirmed path runs removal on a worker thread under a progress dialog held in a shared field.
 * The worker dismisses that dialog on the UI thread, and onDestroy dismisses it if the screen
 * closes first.
 */
package com.obmera.complete;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.obmera.eightbit.R;

import java.io.File;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{	
	/**
	 * Built once in onCreate and reused for each click on the volume entry.
	 */
	private Intent intent;
	/**
	 * Set just before a worker thread starts and read later by that worker and by onDestroy; a
	 * second run overwrites it, so only the newest dialog stays reachable here.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Root of the three folders swept for tones, computed once per instance at construction; a
	 * storage root of /sdcard gives /sdcard/media.
	 */
	private final String strIniMediaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media";

	/**
	 * Outer-instance reference for the worker's anonymous Runnables, where "this" would be the
	 * Runnable.
	 */
	Activity activity = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Each key looked up below must exist in this XML, because the listener is set on
		// findPreference's result without a null check.
		addPreferencesFromResource(R.xml.preferences);
		
		intent = new Intent(this, VolumeActivity.class);
		
		Preference prefVolume = findPreference("setVolume");
		prefVolume.setOnPreferenceClickListener(preferenceClickListener);
	 
		Preference prefSite = findPreference("visitSite");
		prefSite.setOnPreferenceClickListener(preferenceClickListener);
		
		Preference prefSettings = findPreference("visitSettings");
		prefSettings.setOnPreferenceClickListener(preferenceClickListener);
		
		Preference delAllTones = findPreference("deleteAllTones");
		delAllTones.setOnPreferenceClickListener(preferenceClickListener);

		Preference delDupTones = findPreference("deleteDupTones");
		delDupTones.setOnPreferenceClickListener(preferenceClickListener);
	}
   
	@Override
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) { }

	/**
	 * A deletion still running when the screen goes keeps going; its dialog goes with the screen,
	 * and the worker's later dismiss then does nothing.
	 */
	@Override
	protected void onDestroy()
	{
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}
        
    public Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener()
    { 
        public boolean onPreferenceClick(Preference pref)
        {
        	if(pref.getKey().compareTo("setVolume") == 0)
        	{
        		startActivity(intent);
        	}
        	else if(pref.getKey().compareTo("visitSite") == 0)
        	{
        		Uri uriUrl = Uri.parse("http://m.ringshop.example/");
    			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
    			startActivity(launchBrowser);
        	}
        	else if(pref.getKey().compareTo("deleteAllTones") == 0)
        	{
        		deleteAllTonesPrompt();
        	}
        	else if(pref.getKey().compareTo("deleteDupTones") == 0)
        	{
        		// Runs the sweep directly on the UI thread, with no confirmation and no progress
        		// dialog, so the screen waits until all three folders are scanned.
        		deleteDupTones();
        	}
        	else if(pref.getKey().compareTo("visitSettings") == 0)
        	{
        		startActivity(new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS));
        	}
        	
            // Returning false leaves the click unconsumed, so the preference's own default
            // handling, such as an attached intent, can still run.
            return false;
        }
    };
    
    /**
     * The media store row whose DATA column equals the absolute path is removed, and a rescan is
     * requested, even when the file delete fails; the returned flag reflects only the file delete.
     */
    public boolean deleteFile(File file) 
    {
	    boolean deleted = file.delete();
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
	    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
	    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	 
	    return deleted;
	}
    
    /**
     * Only the Yes button starts the threaded sweep; No or a back-press closes the dialog without
     * deleting anything.
     */
    public void deleteAllTonesPrompt()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.lbl_are_you_sure_you_want_to_delete));
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
					deleteAllTonesThread();
				}
			});

		builder.setNegativeButton(getResources().getString(R.string.lbl_no), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});

		AlertDialog alert = builder.create();
		alert.show();
    }
    
    /**
     * Scanning runs on a new thread so the UI thread stays free while files are deleted; the
     * dismissal and Toast are posted back with runOnUiThread because views may only be touched on
     * the UI thread.
     */
    public void deleteAllTonesThread()
    {
    	progressDialog = ProgressDialog.show(this,getResources().getString(R.string.lbl_deleting), getResources().getString(R.string.lbl_deleting_all));    		  
		
		Thread thrThread = new Thread(new Runnable()
		  { 
	        @Override   
	        public void run() 
	        {
	        	deleteAllTones();
	        	activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						progressDialog.dismiss();
						Toast.makeText(activity, getResources().getString(R.string.lbl_all_rcp_tones_deleted), Toast.LENGTH_SHORT).show();
					}
				});
	        } 
	      });
		
		thrThread.start();
    }
    
    /**
     * Scans ringtones, then notifications, then alarms, looking only at each folder's first level.
     * regionMatches with ignoreCase true compares the first three characters, so "RCP_bell.ogg"
     * and "rcpalarm.mp3" match, while "my_rcp.ogg" and a two-letter name like "rc" do not. A
     * matching subfolder is also passed to deleteFile, and File.delete removes it only if it is
     * empty.
     */
    public void deleteAllTones()
    {
		File dir = new File(this.strIniMediaPath + "/" + "ringtones");
		Log.d("DIR","Listed as: " + dir.getAbsolutePath());
		// listFiles() returns null when the directory does not exist
		File[] ringtones = dir.listFiles();
		if(ringtones != null)
		for(File tone : ringtones)
		{
			if(tone.getName().regionMatches(true, 0, "rcp", 0, 3))
			{
				boolean indDel = deleteFile(tone);
				// A failed delete is only logged, and the loop moves on to the next entry.
				Log.d("DELETE","Did delete: " + indDel + " " + tone.toString());
			}
		}
		
		File notificationsDir = new File(this.strIniMediaPath + "/" + "notifications");
		File[] notifications = notificationsDir.listFiles();
		if(notifications != null)
		for(File tone : notifications)
		{
			if(tone.getName().regionMatches(true, 0, "rcp", 0, 3))
			{
				boolean indDel = deleteFile(tone);
				Log.d("DELETE","Did delete: " + indDel + " " + tone.toString());
			}
		}
		
		File alarmsDir = new File(this.strIniMediaPath + "/" + "alarms");
		File[] alarms = alarmsDir.listFiles();
		if(alarms != null)
		for(File tone : alarms)
		{
			if(tone.getName().regionMatches(true, 0, "rcp", 0, 3))
			{
				boolean indDel = deleteFile(tone);
				Log.d("DELETE","Did delete: " + indDel + " " + tone.toString());
			}
		}
    }
    
    public void deleteDupTonesPrompt()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.lbl_delete_duplicate_tones));
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
					deleteAllTonesThread();
				}
			});

		builder.setNegativeButton(getResources().getString(R.string.lbl_no), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});

		AlertDialog alert = builder.create();
		alert.show();
    }
    
    public void deleteDupTonesThread()
    {
    	progressDialog = ProgressDialog.show(this,getResources().getString(R.string.lbl_deleting), getResources().getString(R.string.lbl_deleting_all));    		  
		
		Thread thrThread = new Thread(new Runnable()
		  { 
	        @Override   
	        public void run() 
	        {
	        	deleteAllTones();
	        	activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						progressDialog.dismiss();
						Toast.makeText(activity, getResources().getString(R.string.lbl_all_rcp_tones_deleted), Toast.LENGTH_SHORT).show();
					}
				});
	        } 
	      });
		
		thrThread.start();
    }
    
    /**
     * Sweeps the same three folders with the same case-insensitive "rcp" prefix rule, removing
     * each match through deleteFile and logging the result.
     */
    public void deleteDupTones()
    {
		File dir = new File(this.strIniMediaPath + "/" + "ringtones");
		// listFiles() returns null when the directory does not exist
		File[] ringtones = dir.listFiles();
		if(ringtones != null)
		for(File tone : ringtones)
		{
			if(tone.getName().regionMatches(true, 0, "rcp", 0, 3))
			{
				boolean indDel = deleteFile(tone);
				Log.d("DELETE","Did delete: " + indDel + " " + tone.toString());
			}
		}
		
		File notificationsDir = new File(this.strIniMediaPath + "/" + "notifications");
		File[] notifications = notificationsDir.listFiles();
		if(notifications != null)
		for(File tone : notifications)
		{
			if(tone.getName().regionMatches(true, 0, "rcp", 0, 3))
			{
				boolean indDel = deleteFile(tone);
				Log.d("DELETE","Did delete: " + indDel + " " + tone.toString());
			}
		}
		
		File alarmsDir = new File(this.strIniMediaPath + "/" + "alarms");
		File[] alarms = alarmsDir.listFiles();
		if(alarms != null)
		for(File tone : alarms)
		{
			if(tone.getName().regionMatches(true, 0, "rcp", 0, 3))
			{
				boolean indDel = deleteFile(tone);
				Log.d("DELETE","Did delete: " + indDel + " " + tone.toString());
			}
		}
    }
}
