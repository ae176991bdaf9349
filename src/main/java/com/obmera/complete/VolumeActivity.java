/*
 * Shows six seek bars tied to the system, ringer, notification, media, alarm and voice-call volume
 * streams. initControls sizes each bar to its stream's maximum, sets it to the current level and
 * writes every move straight back through AudioManager. Each stream is set up in its own try
 * block, so a failure on one leaves the others working. A back button closes the screen. A context
 * button opens a menu whose help item starts the help screen, and intMenu selects which menu gets
 * built.
 */
package com.obmera.complete;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obmera.eightbit.R;

public class VolumeActivity extends Activity 
{
	/**
	 * Selects which context menu onCreateContextMenu builds. MENU_CONTEXT is the only value it adds
	 * items for.
	 */
	private int intMenu = 0;
	
	private Typeface tfLight;
	
	/**
	 * Reassigned in each block of initControls to the same system service; the listeners read the
	 * field when they fire, not when they are created.
	 */
	private AudioManager audioManager = null;
	
	/**
	 * Each bar's progress is a raw stream index from 0 up to that stream's own maximum, which
	 * differs per stream; a stream with 15 steps gets a bar running 0 to 15.
	 */
	private SeekBar seekSystem = null;
	private SeekBar seekAlarm = null;
	private SeekBar seekMedia = null;
	private SeekBar seekCall = null;
	private SeekBar seekNotification = null;
	private SeekBar seekRinger = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// initControls must come after setContentView, since it looks up the seek bars in this
		// layout.
		setContentView(R.layout.activity_volume);
		
		initControls();
		
		View btnContext = findViewById(R.id.btnContext);
		
		TextView title = (TextView)findViewById(R.id.sub_title_label);
		TextView text2 = (TextView)findViewById(R.id.textView2);
		TextView text3 = (TextView)findViewById(R.id.textView3);
		TextView text4 = (TextView)findViewById(R.id.textView4);
		TextView text5 = (TextView)findViewById(R.id.textView5);
		TextView text6 = (TextView)findViewById(R.id.textView6);
		TextView text7 = (TextView)findViewById(R.id.textView7);
		
		// Loaded from the app's assets once; the same Typeface instance is shared by the title and
		// the six labels.
		tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
		
		title.setTypeface(tfLight);
		text2.setTypeface(tfLight);
		text3.setTypeface(tfLight);
		text4.setTypeface(tfLight);
		text5.setTypeface(tfLight);
		text6.setTypeface(tfLight);
		text7.setTypeface(tfLight);
		
		View.OnClickListener clickContext = new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				// Set before opening, because onCreateContextMenu reads it while building the
				// menu.
				intMenu = Constants.MENU_CONTEXT;
                // Registering, opening and then unregistering at once makes the menu appear on a
                // click only, and the button keeps no long-press context menu afterward.
                registerForContextMenu(v);
                openContextMenu(v); 	  
                unregisterForContextMenu(v);
			}
		};
		
		btnContext.setOnClickListener(clickContext);
		
		View btnBack = findViewById(R.id.btnBack);
		View.OnClickListener clickBack = new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
                finish();
			}
		};
		
		btnBack.setOnClickListener(clickBack);
	}
	
	/**
	 * Every block calls setVolumeControlStream and only the last call stays in effect, so while
	 * this screen is shown the hardware volume keys adjust the voice-call stream.
	 */
	private void initControls()
	{
		try
		{
			this.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
			
			seekSystem = (SeekBar)findViewById(R.id.seekSystem);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			// The bar's range equals the stream's range, so progress maps one to one onto volume
			// steps with no scaling.
			seekSystem.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			seekSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
			
			seekSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			    @Override
				public void onStopTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			    {
			        // Flags 0 changes the level with no system volume panel or sound. fromUser is
			        // not checked, so a programmatic setProgress also writes the stream; resetting
			        // the bar after a refused change therefore fires this listener again with the
			        // stored level.
			        try { audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0); }
			        catch (SecurityException e) { seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)); }
			    }
			});
		} 
		catch (Exception e) { e.printStackTrace(); }
		
		try
		{
			this.setVolumeControlStream(AudioManager.STREAM_RING);
			
			seekRinger = (SeekBar)findViewById(R.id.seekRinger);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			seekRinger.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
			seekRinger.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
			
			seekRinger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			    @Override
				public void onStopTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			    {
			        // Under Do Not Disturb, an app without access to its policy may not change the ringer
			        // mode; the refused level is put back to the one the stream keeps.
			        try { audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0); }
			        catch (SecurityException e) { seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING)); }
			    }
			});
		} 
		catch (Exception e) { e.printStackTrace(); }
		
		try
		{
			this.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
			
			seekNotification = (SeekBar)findViewById(R.id.seekNotification);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			seekNotification.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			seekNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
			
			seekNotification.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			    @Override
				public void onStopTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			    {
			        try { audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0); }
			        catch (SecurityException e) { seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)); }
			    }
			});
		} 
		catch (Exception e) { e.printStackTrace(); }
		
		try
		{
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			seekMedia = (SeekBar)findViewById(R.id.seekMusic);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			seekMedia.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			seekMedia.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			
			seekMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			    @Override
				public void onStopTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			    {
			        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			    }
			});
		} 
		catch (Exception e) { e.printStackTrace(); }
		
		try
		{
			this.setVolumeControlStream(AudioManager.STREAM_ALARM);
			
			seekAlarm = (SeekBar)findViewById(R.id.seekAlarms);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			seekAlarm.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			seekAlarm.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
			
			seekAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			    @Override
				public void onStopTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar)
			    {
			    }

			    @Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			    {
			        // The stream changes on every step of a drag, not only when the touch ends,
			        // because both tracking callbacks are empty.
			        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
			    }
			});
		} 
		catch (Exception e) { e.printStackTrace(); }
		
		try
		{
			this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			
			seekCall = (SeekBar)findViewById(R.id.seekCall);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			
			seekCall.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			seekCall.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			
			seekCall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
			    @Override
				public void onStopTrackingTouch(SeekBar seekBar)
			    {

			    }

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar)
			    {
			        
			    }

			    @Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			    {
			        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
			    }
			});
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Reached through openContextMenu in the click listener; for any intMenu value other than
	 * MENU_CONTEXT the menu is built with no items.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{   
		if(intMenu == Constants.MENU_CONTEXT)
		{
			// MENU_ITEM_HELP is the id onContextItemSelected maps to the help screen.
			menu.add(Menu.NONE, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
		}
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) 
	{
        switch (item.getItemId()) 
        {
	    	case Constants.MENU_ITEM_OPTIONS:
			{				
				Intent intent = new Intent(this, PreferencesActivity.class);
		 		startActivity(intent);
				
				break;
			}
            case Constants.MENU_ITEM_HELP:
			{				
				Intent intent = new Intent(this, HelpActivity.class);
		 		startActivity(intent);
				
				break;
			}
        }
        
        // Returning true marks every item, matched or not, as handled here, so the selection is
        // not passed on to other handlers.
        return true;
    }
 }
