/*
 * Robolectric tests of a category's tone list and the actions on its tones: preview, favorite,
 * saving and setting a tone, and saving or deleting a whole category. The static helpers here are
 * shared with the other test classes. openCategory walks the user's path in, and row and playImage
 * read the screen. saved and copiesOf look at copies under media/. insertedPaths and awaitToast
 * check MediaStore inserts and the toasts that worker threads post.
 */
package com.obmera.complete;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmera.eightbit.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TonesActivityTest {
	/**
	 * Positions in the category list, where row 0 is Favorites.
	 */
	static final int ALARMS = 1;
	static final int TECH = 2;

	@Before
	public void tonesLastOneSecond() {
		// Frames run only as the test moves the clock, so a progress animation cannot run it on.
		ShadowChoreographer.setPaused(true);
		// Every source reports 1000 ms and no preparation delay, so a preview ends after one
		// second of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public MediaInfo get(DataSource source) {
				return new MediaInfo(1000, 0);
			}
		});
	}

	/** Start, then the category at that row of the category list. */
	static TonesActivity openCategory(int row) {
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnStart).performClick();
		CatsActivity cats = Screens.next(main, CatsActivity.class);
		Screens.tapRow(cats, R.id.listCats, row);
		return Screens.next(cats, TonesActivity.class);
	}

	/**
	 * Settles first so the list has laid out its rows; because the list starts at its top, child
	 * positions match adapter positions.
	 */
	static View row(Activity screen, int position) {
		Screens.settle();
		return ((ListView) screen.findViewById(R.id.listTones)).getChildAt(position);
	}

	static int playImage(Activity screen) {
		// The play button's drawable resource: img_play when idle, img_stop while a preview plays.
		return shadowOf(((ImageButton) screen.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The location a default save uses: media/folder/file under external storage.
	 */
	static File saved(String folder, String file) {
		return new File(Environment.getExternalStorageDirectory(), "media/" + folder + "/" + file);
	}

	/** Which of the ringtone, notification and alarm copies of a tone exist, as "rna" letters. */
	static String copiesOf(String file) {
		// A tone with a ringtone copy and an alarm copy but no notification copy gives "ra"; a
		// tone with no copies gives "".
		return (saved("ringtones", file).exists() ? "r" : "") + (saved("notifications", file).exists() ? "n" : "")
				+ (saved("alarms", file).exists() ? "a" : "");
	}

	/**
	 * The raw bytes of an asset, compared with a saved copy to show which asset was copied.
	 */
	static byte[] asset(String path) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		in.close();
		return bytes;
	}

	/** The MediaStore rows inserted so far, by the file path they name. */
	static List<String> insertedPaths() {
		List<String> paths = new ArrayList<String>();
		for (ShadowContentResolver.InsertStatement insert : shadowOf(
				RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
			// _data is the MediaStore column that holds a file's path.
			paths.add(insert.getContentValues().getAsString("_data"));
		}
		return paths;
	}

	/** Waits for a worker thread's toast, letting the main thread run meanwhile. */
	static void awaitToast(String text) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, after which the assert reports whatever
		// toast came last.
		for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			Screens.settle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsEachToneOfTheFolderWithItsIconAndTheCategoryTitle() {
		TonesActivity tones = openCategory(TECH);
		// The title is the folder name in upper case.
		assertEquals("TECH, SCIFI & 8BIT", ((TextView) tones.findViewById(R.id.sub_title_label)).getText().toString());
		// Two tones, Blip and Laser, then the Get more tones row.
		assertEquals(3, ((ListView) tones.findViewById(R.id.listTones)).getAdapter().getCount());
		String[] titles = { "Blip", "Laser", "Get more tones" };
		int[] icons = { R.drawable.icogreenblueecho, R.drawable.icospacescifitech, R.drawable.icogetmore };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) row(tones, i).findViewById(R.id.text1)).getText().toString());
			assertEquals(icons[i], shadowOf(((android.widget.ImageView) row(tones, i).findViewById(R.id.imagetone))
					.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void aToneListedAfterTheNoloopFolderGetsItsRow() {
		// "rcp zap.ogg" sorts after "noloop" in the device-style listing, because upper case sorts
		// before lower case; the screen must still list it, so there are four rows and the new one
		// shows as "zap".
		DeviceAssetList.added = new String[] { "tones/Alarms", "rcp zap.ogg" };
		try {
			TonesActivity tones = openCategory(ALARMS);
			assertEquals(4, ((ListView) tones.findViewById(R.id.listTones)).getAdapter().getCount());
			assertEquals("zap", ((TextView) row(tones, 3).findViewById(R.id.text1)).getText().toString());
		} finally {
			DeviceAssetList.added = null;
		}
	}

	@Test
	public void getMoreTonesRowOpensMoreTones() {
		TonesActivity tones = openCategory(TECH);
		Screens.tapRow(tones, R.id.listTones, 2);
		Screens.expect(tones, MoreTonesActivity.class);
	}

	@Test
	public void tapPreviewsWithProgressAndStopUntilTappedAgainOrDone() {
		TonesActivity tones = openCategory(ALARMS);
		// Row 1 is Siren.
		Screens.tapRow(tones, R.id.listTones, 1);
		assertEquals(R.drawable.img_stop, playImage(tones));
		View playing = row(tones, 1);
		// The playing row gets the selected background color and a progress bar whose maximum is
		// the tone's length, 1000 ms here.
		assertEquals(tones.getColor(R.color.listitem_selected_bg), ((ColorDrawable) playing.getBackground()).getColor());
		ProgressBar progress = (ProgressBar) playing.findViewById(R.id.progress_bar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(1000, progress.getMax());
		assertEquals(View.GONE, row(tones, 0).findViewById(R.id.progress_bar).getVisibility());

		// Tapping the playing row again stops it.
		Screens.tapRow(tones, R.id.listTones, 1);
		assertEquals(R.drawable.img_play, playImage(tones));

		// Play starts the selected row again, and a second press stops it.
		tones.findViewById(R.id.btnPlay).performClick();
		assertEquals(R.drawable.img_stop, playImage(tones));
		tones.findViewById(R.id.btnPlay).performClick();
		assertEquals(R.drawable.img_play, playImage(tones));

		Screens.tapRow(tones, R.id.listTones, 0);
		assertEquals(R.drawable.img_stop, playImage(tones));
		// 1100 ms goes past the 1000 ms length, so the preview ends by itself and the button goes
		// back to play.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		assertEquals(R.drawable.img_play, playImage(tones));
	}

	@Test
	public void favoriteButtonMarksAndUnmarksTheToneAcrossRestarts() {
		TonesActivity tones = openCategory(ALARMS);
		Screens.tapRow(tones, R.id.listTones, 1);
		tones.findViewById(R.id.btnFav).performClick();
		assertEquals(View.VISIBLE, row(tones, 1).findViewById(R.id.imageFav).getVisibility());
		assertEquals(View.INVISIBLE, row(tones, 0).findViewById(R.id.imageFav).getVisibility());

		// A new screen built from the same intent reads the stored mark, so marks last beyond one
		// screen.
		TonesActivity again = Robolectric.buildActivity(TonesActivity.class, tones.getIntent()).setup().get();
		assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.imageFav).getVisibility());
		Screens.tapRow(again, R.id.listTones, 1);
		again.findViewById(R.id.btnFav).performClick();
		assertEquals(View.INVISIBLE, row(again, 1).findViewById(R.id.imageFav).getVisibility());
		TonesActivity third = Robolectric.buildActivity(TonesActivity.class, tones.getIntent()).setup().get();
		assertEquals(View.INVISIBLE, row(third, 1).findViewById(R.id.imageFav).getVisibility());
	}

	@Test
	public void saveToneWritesTheKindsThatSaveasIniGives() throws Exception {
		TonesActivity alarms = openCategory(ALARMS);
		String[] files = { "RCP Bells.ogg", "RCP Siren.ogg", "RCP Wake.ogg" };
		// Bells saves all three kinds, Siren only a ringtone and Wake only an alarm; the toast
		// names the kind only when there is just one.
		String[] kinds = { "rna", "r", "a" };
		String[] toasts = { "RCP Bells saved", "RCP Siren saved as ringtone", "RCP Wake saved as alarm" };
		for (int i = 0; i < files.length; i++) {
			Screens.tapRow(alarms, R.id.listTones, i);
			Screens.choose(alarms.findViewById(R.id.btnSave), "Save tone");
			assertEquals(files[i], kinds[i], copiesOf(files[i]));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// The alarm copy holds the asset's bytes unchanged.
		assertArrayEquals(asset("tones/Alarms/RCP Wake.ogg"), Files.readAllBytes(saved("alarms", "RCP Wake.ogg").toPath()));
		assertTrue(insertedPaths().contains(saved("alarms", "RCP Wake.ogg").getAbsolutePath()));
		// 3 + 1 + 1 = 5 copies, each added to MediaStore.
		assertEquals(5, insertedPaths().size());

		TonesActivity tech = openCategory(TECH);
		Screens.tapRow(tech, R.id.listTones, 0);
		Screens.choose(tech.findViewById(R.id.btnSave), "Save tone");
		assertEquals("a tone with no line saves all three", "rna", copiesOf("RCP Blip.ogg"));
		Screens.tapRow(tech, R.id.listTones, 1);
		Screens.choose(tech.findViewById(R.id.btnSave), "Save tone");
		assertEquals("n", copiesOf("RCP Laser.ogg"));
		// The notification copy comes from noloop; the next check shows the two assets differ, so
		// this comparison does tell them apart.
		assertArrayEquals("notifications get the noloop copy", asset("tones/Tech, SciFi & 8bit/noloop/RCP Laser.ogg"),
				Files.readAllBytes(saved("notifications", "RCP Laser.ogg").toPath()));
		assertFalse(java.util.Arrays.equals(asset("tones/Tech, SciFi & 8bit/RCP Laser.ogg"),
				asset("tones/Tech, SciFi & 8bit/noloop/RCP Laser.ogg")));
	}

	@Test
	public void plainSaveKeepsAnExistingCopyAndSetReplacesIt() throws Exception {
		// Copies that already exist before the test, with placeholder content.
		File ringtone = saved("ringtones", "RCP Bells.ogg");
		File notification = saved("notifications", "RCP Bells.ogg");
		ringtone.getParentFile().mkdirs();
		notification.getParentFile().mkdirs();
		Files.write(ringtone.toPath(), "old".getBytes());
		Files.write(notification.toPath(), "old".getBytes());

		TonesActivity tones = openCategory(ALARMS);
		Screens.tapRow(tones, R.id.listTones, 0);
		Screens.choose(tones.findViewById(R.id.btnSave), "Save tone");
		// A plain save keeps existing copies as they are.
		assertEquals("old", new String(Files.readAllBytes(ringtone.toPath())));
		assertEquals("old", new String(Files.readAllBytes(notification.toPath())));

		// Set replaces the ringtone copy with the looping asset and the notification copy with the
		// noloop asset.
		Screens.choose(tones.findViewById(R.id.btnSet), "Set as ringtone");
		assertArrayEquals(asset("tones/Alarms/RCP Bells.ogg"), Files.readAllBytes(ringtone.toPath()));
		Screens.choose(tones.findViewById(R.id.btnSet), "Set as notification");
		assertArrayEquals(asset("tones/Alarms/noloop/RCP Bells.ogg"), Files.readAllBytes(notification.toPath()));
	}

	@Test
	public void setMakesTheToneTheSystemDefault() {
		TonesActivity tones = openCategory(ALARMS);
		Screens.tapRow(tones, R.id.listTones, 2);
		String[] items = { "Set as ringtone", "Set as notification", "Set as alarm" };
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT };
		String[] folders = { "ringtones", "notifications", "alarms" };
		for (int i = 0; i < items.length; i++) {
			// Each Set item writes that kind's copy, puts a value in the matching system setting
			// and adds the copy to MediaStore last; the toast is the tone name followed by the
			// item in lower case, such as "RCP Wake set as alarm".
			Screens.choose(tones.findViewById(R.id.btnSet), items[i]);
			assertEquals("RCP Wake " + items[i].toLowerCase(), ShadowToast.getTextOfLatestToast());
			assertTrue(saved(folders[i], "RCP Wake.ogg").exists());
			String tone = Settings.System.getString(tones.getContentResolver(), settings[i]);
			assertNotNull(items[i], tone);
			List<String> paths = insertedPaths();
			assertEquals(saved(folders[i], "RCP Wake.ogg").getAbsolutePath(), paths.get(paths.size() - 1));
		}
	}

	@Test
	public void toneActionsTakeTheSelectedRowTheFirstUntilOneIsTapped() throws Exception {
		TonesActivity tones = openCategory(ALARMS);
		// With no row tapped, the first row, Bells, is used.
		Screens.choose(tones.findViewById(R.id.btnSave), "Save tone");
		assertEquals("RCP Bells saved", ShadowToast.getTextOfLatestToast());
		assertEquals("rna", copiesOf("RCP Bells.ogg"));

		Screens.tapRow(tones, R.id.listTones, 1);
		// Save category runs off the main thread and ends with a toast.
		Screens.choose(tones.findViewById(R.id.btnSave), "Save category");
		awaitToast("Tones saved");
		// Delete tone acts on the tapped row, Siren, and removes only its copies; Wake keeps the
		// alarm copy that the category save made.
		Screens.choose(tones.findViewById(R.id.btnSave), "Delete tone");
		assertEquals("", copiesOf("RCP Siren.ogg"));
		assertEquals("a", copiesOf("RCP Wake.ogg"));
	}

	@Test
	public void saveCategorySkipsGetMoreTonesThenDeleteRemovesTheCopies() throws Exception {
		TonesActivity tech = openCategory(TECH);
		// Each tone is saved with its own kinds, and the Get more tones row is skipped.
		Screens.choose(tech.findViewById(R.id.btnSave), "Save category");
		awaitToast("Tones saved");
		assertEquals("rna", copiesOf("RCP Blip.ogg"));
		assertEquals("n", copiesOf("RCP Laser.ogg"));
		assertEquals("", copiesOf("XXX Get more tones.ogg"));

		Screens.tapRow(tech, R.id.listTones, 0);
		// Deleting Blip removes its three copies and leaves Laser's copy.
		Screens.choose(tech.findViewById(R.id.btnSave), "Delete tone");
		assertEquals("Tone deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("", copiesOf("RCP Blip.ogg"));
		assertEquals("n", copiesOf("RCP Laser.ogg"));

		// Delete category also runs on a worker thread and ends with its own toast.
		Screens.choose(tech.findViewById(R.id.btnSave), "Delete category");
		awaitToast("Tones deleted");
		assertEquals("", copiesOf("RCP Laser.ogg"));
	}
}
