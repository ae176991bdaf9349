/*
 * Robolectric tests of the Options screen: where saved tones are written, the screens and links it
 * opens, and its two bulk deletions of saved copies. Files are created and checked under the
 * emulated external storage directory. Only files whose names begin with RCP, in upper or lower
 * case, are expected to go; other names and two-letter names must stay.
 */
package com.obmera.complete;

import static com.obmera.complete.TonesActivityTest.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obmera.eightbit.R;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	/**
	 * Start screen, Options button, then the options screen that tap asked for.
	 */
	private static PreferencesActivity openOptions() {
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnOptions).performClick();
		return Screens.next(main, PreferencesActivity.class);
	}

	/** Taps the preference's row, as a user does. */
	static void tap(PreferencesActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Finds the row by key rather than by position, so adding or reordering preferences
			// does not break the tests; a null view is enough for the item click.
			if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
				list.performItemClick(null, i, rows.getItemId(i));
				// Settling lets the dialog or screen that the tap opens appear before the caller
				// looks for it.
				Screens.settle();
				return;
			}
		}
		// A missing key fails the test at once instead of tapping nothing.
		throw new AssertionError("no preference " + key);
	}

	/**
	 * Paths are relative to the emulated external storage root.
	 */
	private static File media(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * Creates an empty file under media/, with its folders, where a saved copy would be.
	 */
	private static File create(String path) throws IOException {
		File file = media("media/" + path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	@Test
	public void saveLocationAndAudioFolderChooseWhereASavedToneGoes() {
		// Gives tones a length, since this class has no @Before of its own.
		new TonesActivityTest().tonesLastOneSecond();
		PreferencesActivity settings = openOptions();
		tap(settings, "saveLocation");
		// Choosing item 1 of the save-location dialog sends saved copies under external_sd instead
		// of directly under media.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		TonesActivity tones = TonesActivityTest.openCategory(TonesActivityTest.ALARMS);
		Screens.tapRow(tones, R.id.listTones, 2);
		Screens.choose(tones.findViewById(R.id.btnSave), "Save tone");
		// Wake saves only an alarm copy, so its alarms folder shows which location was used.
		assertTrue(media("external_sd/media/alarms/RCP Wake.ogg").exists());
		assertFalse(media("media/alarms/RCP Wake.ogg").exists());

		// After this tap, Siren's ringtone copy goes straight into the media folder with no
		// ringtones subfolder.
		tap(settings, "saveAudioFolder");
		tones = TonesActivityTest.openCategory(TonesActivityTest.ALARMS);
		Screens.tapRow(tones, R.id.listTones, 1);
		Screens.choose(tones.findViewById(R.id.btnSave), "Save tone");
		assertTrue(media("external_sd/media/RCP Siren.ogg").exists());
		assertFalse(media("external_sd/media/ringtones/RCP Siren.ogg").exists());
	}

	@Test
	public void volumesSiteAndSoundSettingsOpenTheirScreens() {
		PreferencesActivity settings = openOptions();
		// Each started intent is read in turn; getNextStartedActivity takes one from the queue on
		// each call.
		tap(settings, "setVolume");
		Screens.expect(settings, VolumeActivity.class);
		tap(settings, "visitSite");
		Intent site = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://m.ringshop.example/", site.getDataString());
		tap(settings, "visitSettings");
		assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void deleteAllTonesAsksThenDeletesOnlyTheSavedRcpFiles() throws Exception {
		// Three RCP copies, one of them in lower case, spread over all three kind folders;
		// Other.ogg and the two-letter name must survive.
		File[] rcp = { create("ringtones/RCP Bells.ogg"), create("notifications/rcp laser.ogg"), create("alarms/RCP Wake.ogg") };
		File other = create("alarms/Other.ogg");
		File shortName = create("ringtones/ab");
		PreferencesActivity settings = openOptions();

		tap(settings, "deleteAllTones");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.lbl_are_you_sure_you_want_to_delete), shadowOf(ask).getMessage().toString());
		// Answering No leaves every file in place.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.settle();
		for (File file : rcp) {
			assertTrue(file.exists());
		}

		tap(settings, "deleteAllTones");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deletion finishes off the main thread, so the test waits for its toast before it
		// checks the files.
		awaitToast("All RCP tones deleted");
		for (File file : rcp) {
			assertFalse(file.getName(), file.exists());
		}
		assertTrue(other.exists());
		assertTrue(shortName.exists());
	}

	@Test
	public void leavingWhileDeletingAllClosesTheDialogAndTheDeletionFinishes() throws Exception {
		File saved = create("alarms/RCP Wake.ogg");
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnOptions).performClick();
		ActivityController<PreferencesActivity> screen = Robolectric.buildActivity(PreferencesActivity.class,
				Screens.expect(main, PreferencesActivity.class)).setup();
		tap(screen.get(), "deleteAllTones");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the Yes tap runs; what the deletion posts when it ends waits in the queue.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The newest dialog is now the progress dialog shown while deletion runs.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Leaving the screen closes the dialog but does not stop the work: the toast still arrives
		// and the file is gone.
		screen.pause().stop().destroy();
		assertFalse(progress.isShowing());
		awaitToast("All RCP tones deleted");
		assertFalse(saved.exists());
	}

	@Test
	public void deleteDuplicatesDeletesTheSavedRcpFiles() throws Exception {
		File saved = create("notifications/RCP Blip.ogg");
		File other = create("ringtones/Other.ogg");
		File shortName = create("alarms/ab");
		PreferencesActivity settings = openOptions();
		tap(settings, "deleteDupTones");
		// Unlike delete-all, this runs at once and without a dialog: the file is already gone when
		// tap returns, and no toast was shown.
		assertFalse(saved.exists());
		assertTrue(other.exists());
		assertTrue(shortName.exists());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
