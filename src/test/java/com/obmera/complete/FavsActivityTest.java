/*
 * Robolectric tests of the Favorites screen, first with nothing marked and then with one tone
 * marked in each of two categories. The marked tones are then played, saved, set as the alarm and
 * deleted from the Favorites list. Tones are marked through the tone screens, as a user does it.
 * Results are read from copies on the emulated external storage, from toasts and from system
 * settings.
 */
package com.obmera.complete;

import static com.obmera.complete.TonesActivityTest.copiesOf;
import static com.obmera.complete.TonesActivityTest.playImage;
import static com.obmera.complete.TonesActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.eightbit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavsActivityTest {
	/**
	 * Reuses the tone tests' setup: each tone reports one second of length, and animation frames
	 * wait for the test clock.
	 */
	@Before
	public void tonesLastOneSecond() {
		new TonesActivityTest().tonesLastOneSecond();
	}

	/**
	 * Opens the category at that row of the category list, selects the tone at that position and
	 * taps its favorite button; the mark outlasts the screen, so openFavorites sees it afterwards.
	 */
	private static void markFavorite(int category, int position) {
		TonesActivity tones = TonesActivityTest.openCategory(category);
		Screens.tapRow(tones, R.id.listTones, position);
		tones.findViewById(R.id.btnFav).performClick();
	}

	private static FavsActivity openFavorites() {
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnStart).performClick();
		CatsActivity cats = Screens.next(main, CatsActivity.class);
		Screens.tapRow(cats, R.id.listCats, 0);
		return Screens.next(cats, FavsActivity.class);
	}

	@Test
	public void withNoneMarkedShowsTheNoFavoritesViewWithoutTheBottomBar() {
		FavsActivity favs = openFavorites();
		assertEquals(View.VISIBLE, favs.findViewById(R.id.viewNoFavs).getVisibility());
		assertEquals(View.GONE, favs.findViewById(R.id.bottombar).getVisibility());
		// The list view is still present, but it has zero rows.
		assertEquals(0, ((ListView) favs.findViewById(R.id.listTones)).getAdapter().getCount());
	}

	@Test
	public void listsMarkedTonesFromTheirCategoriesToPlaySaveSetAndDelete() {
		markFavorite(TonesActivityTest.ALARMS, 1);
		markFavorite(TonesActivityTest.TECH, 1);
		FavsActivity favs = openFavorites();
		assertEquals("FAVORITES", ((TextView) favs.findViewById(R.id.sub_title_label)).getText().toString());
		assertEquals(View.GONE, favs.findViewById(R.id.viewNoFavs).getVisibility());
		// Siren, Alarms row 1, is listed before Laser, Tech row 1, and each favorites row shows
		// its favorite mark.
		assertEquals("Siren", ((TextView) row(favs, 0).findViewById(R.id.text1)).getText().toString());
		assertEquals("Laser", ((TextView) row(favs, 1).findViewById(R.id.text1)).getText().toString());
		assertEquals(View.VISIBLE, row(favs, 1).findViewById(R.id.imageFav).getVisibility());

		Screens.tapRow(favs, R.id.listTones, 1);
		assertEquals(R.drawable.img_stop, playImage(favs));
		// Row 1 is Laser; saving it here gives only a notification copy, the same kind as saving
		// it from its own category.
		Screens.choose(favs.findViewById(R.id.btnSave), "Save tone");
		assertEquals("RCP Laser saved as notification", ShadowToast.getTextOfLatestToast());
		assertEquals("n", copiesOf("RCP Laser.ogg"));

		Screens.tapRow(favs, R.id.listTones, 0);
		// Set as alarm writes Siren's alarm copy and puts a value in the system alarm setting;
		// Delete tone then removes every copy of Siren.
		Screens.choose(favs.findViewById(R.id.btnSet), "Set as alarm");
		assertEquals("a", copiesOf("RCP Siren.ogg"));
		assertNotNull(Settings.System.getString(favs.getContentResolver(), Settings.System.ALARM_ALERT));
		Screens.choose(favs.findViewById(R.id.btnSave), "Delete tone");
		assertEquals("Tone deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("", copiesOf("RCP Siren.ogg"));
	}
}
