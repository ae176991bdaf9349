/*
 * Robolectric tests walk from the main screen through options to the volume screen, then check
 * that each seek bar shows its audio stream's maximum and current volume and writes changes back,
 * and that the context menu opens help.
 */
package com.obmera.complete;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.obmera.eightbit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeActivityTest {
	/**
	 * BARS and STREAMS are parallel arrays: bar i controls stream i, so their order must match.
	 */
	private static final int[] BARS = { R.id.seekSystem, R.id.seekRinger, R.id.seekNotification, R.id.seekMusic,
			R.id.seekAlarms, R.id.seekCall };
	private static final int[] STREAMS = { AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING,
			AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM,
			AudioManager.STREAM_VOICE_CALL };

	private static VolumeActivity openFromOptions() {
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnOptions).performClick();
		PreferencesActivity settings = Screens.next(main, PreferencesActivity.class);
		// Opens the volume screen through the preference keyed "setVolume".
		PreferencesActivityTest.tap(settings, "setVolume");
		return Screens.next(settings, VolumeActivity.class);
	}

	@Test
	public void eachBarShowsAndSetsItsStreamVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		for (int i = 0; i < STREAMS.length; i++) {
			// Each stream gets a distinct volume i + 1 (music, index 3, gets 4), so a bar wired to
			// the wrong stream fails.
			audio.setStreamVolume(STREAMS[i], i + 1, 0);
		}
		VolumeActivity volumes = openFromOptions();
		for (int i = 0; i < STREAMS.length; i++) {
			SeekBar bar = (SeekBar) volumes.findViewById(BARS[i]);
			assertEquals(audio.getStreamMaxVolume(STREAMS[i]), bar.getMax());
			assertEquals(i + 1, bar.getProgress());
			// Moving the bar must set the stream's volume, which the next line reads back.
			bar.setProgress(0);
			assertEquals(0, audio.getStreamVolume(STREAMS[i]));
		}
	}

	@Test
	public void menuOpensHelp() {
		VolumeActivity volumes = openFromOptions();
		Screens.choose(volumes.findViewById(R.id.btnContext), "Help");
		Screens.expect(volumes, HelpActivity.class);
	}
}
