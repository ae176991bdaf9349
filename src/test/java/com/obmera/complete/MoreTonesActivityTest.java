/*
 * Robolectric tests of the More tones screen, reached from the Get more tones row of a category.
 * They cover its six entries, previews that play from assets, each entry's link button, releasing
 * the player when the screen goes, and the context menu. Before each test, the setup records every
 * data source handed to a media player. A test then tells which asset played by comparing the last
 * recorded source with asset(path).
 */
package com.obmera.complete;

import static com.obmera.complete.TonesActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmera.eightbit.R;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreTonesActivityTest {
	/**
	 * Filled in order by the media info provider below, one list per test instance.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void recordWhatPlays() {
		// With the choreographer paused, animation frames such as a preview's progress run only as
		// the test moves looper time.
		ShadowChoreographer.setPaused(true);
		// An asset is known by where it starts inside the packed app.
		DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
			public String toString(FileDescriptor fd, long offset) {
				return "asset at " + offset;
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public MediaInfo get(DataSource source) {
				played.add(source);
				// Each source reports a length of 1000 ms and no preparation delay.
				return new MediaInfo(1000, 0);
			}
		});
	}

	private static DataSource asset(String path) throws Exception {
		// The offset comes from openFd of the same path, matching what the player's descriptor
		// carries.
		return DataSource.toDataSource("asset at " + RuntimeEnvironment.getApplication().getAssets().openFd(path).getStartOffset());
	}

	/** As a user gets there: the "Get more tones" row of a category. */
	private static MoreTonesActivity open() {
		// Row 2 of the Tech category is Get more tones.
		TonesActivity tones = TonesActivityTest.openCategory(TonesActivityTest.TECH);
		Screens.tapRow(tones, R.id.listTones, 2);
		return Screens.next(tones, MoreTonesActivity.class);
	}

	@Test
	@Config(qualifiers = "h900dp")
	public void listsSixEntriesWithSubtitleAndIcon() {
		MoreTonesActivity more = open();
		String[] titles = { "8bit Ringtones", "Beeptronic Tones", "Minimal Tones", "Telephone Rings (FREE)", "Text Tones",
				"Ringtones Complete" };
		String[] subtitles = { "SciFi, robotic and 8bit tones", "Cool, futuristic beeping tones", "Professional, polite, discreet",
				"Classic phone rings", "Short, sleek tones for texts & alerts", "All the tones above and more" };
		int[] icons = { R.drawable.ico8bit, R.drawable.icobeeptronic, R.drawable.icominbeep, R.drawable.icotelephone,
				R.drawable.iconotificationgreen, R.drawable.icorcp };
		for (int i = 0; i < titles.length; i++) {
			View row = row(more, i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.text1)).getText().toString());
			assertEquals(subtitles[i], ((TextView) row.findViewById(R.id.text2)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imagetone)).getDrawable()).getCreatedFromResId());
			// No link button shows until an entry is chosen.
			assertEquals(View.GONE, row.findViewById(R.id.btnMarket).getVisibility());
		}
	}

	@Test
	public void tapPreviewsTheEntryAndItsMarketButtonOpensItsLink() throws Exception {
		MoreTonesActivity more = open();
		// Tapping entry 2 plays its preview and shows a progress bar and a link button on that row
		// only; row 0 stays without a button.
		Screens.tapRow(more, R.id.listTones, 2);
		assertEquals(asset("moretones/Preview-Minimal.mp3"), played.get(played.size() - 1));
		assertEquals(View.VISIBLE, row(more, 2).findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, row(more, 0).findViewById(R.id.btnMarket).getVisibility());
		row(more, 2).findViewById(R.id.btnMarket).performClick();
		Intent link = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.minimal", link.getDataString());

		// Choosing another entry moves the link button: row 2 hides it again, and row 1's button
		// opens its own link, which is a web page rather than a store page.
		Screens.tapRow(more, R.id.listTones, 1);
		assertEquals(asset("moretones/Preview-Beeptronic.mp3"), played.get(played.size() - 1));
		assertEquals(View.GONE, row(more, 2).findViewById(R.id.btnMarket).getVisibility());
		row(more, 1).findViewById(R.id.btnMarket).performClick();
		assertEquals("https://tonemaker.example/beeptronic.html", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingReleasesThePlayer() {
		TonesActivity tones = TonesActivityTest.openCategory(TonesActivityTest.TECH);
		Screens.tapRow(tones, R.id.listTones, 2);
		// Built by hand rather than through Screens.next, so the controller can drive the later
		// lifecycle steps.
		ActivityController<MoreTonesActivity> screen = Robolectric.buildActivity(MoreTonesActivity.class,
				Screens.expect(tones, MoreTonesActivity.class)).setup();
		Screens.tapRow(screen.get(), R.id.listTones, 0);
		// Reads the activity's field mp by reflection, so renaming that field in the activity
		// breaks this test.
		MediaPlayer player = ReflectionHelpers.getField(screen.get(), "mp");
		screen.pause().stop().destroy();
		// END is the state a released player reaches, so destroying the screen released it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void playWithNoRowChosenPlaysTheFirst() throws Exception {
		MoreTonesActivity more = open();
		// With no row tapped, Play uses the first entry.
		more.findViewById(R.id.btnPlay).performClick();
		// Exactly one source was recorded, so nothing else played before it.
		assertEquals(Arrays.asList(asset("moretones/Preview-8Bit.mp3")), played);
		Screens.settle();
		// The link button of row 0 shows only after the main thread has run the posted update.
		assertEquals(View.VISIBLE, row(more, 0).findViewById(R.id.btnMarket).getVisibility());
	}

	@Test
	public void menuOffersOptionsHelpAndFavorites() {
		MoreTonesActivity more = open();
		View menu = more.findViewById(R.id.btnContext);
		assertEquals(Arrays.asList("Options", "Help", "Favorites"), Screens.openMenu(menu));
		Screens.choose(menu, "Options");
		Screens.expect(more, PreferencesActivity.class);
		Screens.choose(menu, "Help");
		Screens.expect(more, HelpActivity.class);
		Screens.choose(menu, "Favorites");
		// next also builds and sets up the Favorites screen, so it must start from the intent the
		// menu sent.
		Screens.next(more, FavsActivity.class);
	}
}
