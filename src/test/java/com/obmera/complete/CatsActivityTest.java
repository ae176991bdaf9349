/*
 * Robolectric tests of the category screen reached through the start screen's Start button: which
 * rows it lists with their subtitles and icons, where each row leads, and what its context menu
 * offers. Each test walks in from a fresh start screen through openFromStart, so the tests share
 * no screen objects.
 */
package com.obmera.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.eightbit.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatsActivityTest {
	/**
	 * Goes the user's way in: the start screen after its intro, a tap on Start, then the screen
	 * that tap asked for is built and set up.
	 */
	private static CatsActivity openFromStart() {
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnStart).performClick();
		return Screens.next(main, CatsActivity.class);
	}

	@Test
	public void startWithSeveralFoldersListsFavoritesThenEachFolder() {
		CatsActivity cats = openFromStart();
		ListView list = (ListView) cats.findViewById(R.id.listCats);
		// The list creates its row views only when the main looper runs layout; before that,
		// getChildAt can return null.
		Screens.settle();
		// Three rows: Favorites first, then the two tone folders.
		assertEquals(3, list.getAdapter().getCount());
		String[][] rows = { { "Favorites", "Your favorite tones" }, { "Alarms", "Basic, peaceful, or loud alarms" },
				{ "Tech, SciFi & 8bit", "Futuristic and retro sound effects" } };
		int[] icons = { R.drawable.icofavorites, R.drawable.icoalarm, R.drawable.icotech };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
			assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.text2)).getText().toString());
			ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.imagetone);
			// getCreatedFromResId gives the drawable resource the icon was loaded from, so icons
			// are compared by resource rather than by pixels.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void rowsOpenFavoritesOrTheFolderAndBackCloses() {
		CatsActivity cats = openFromStart();
		// Row 0 opens Favorites; expect only checks the started intent and does not build that
		// screen.
		Screens.tapRow(cats, R.id.listCats, 0);
		Screens.expect(cats, FavsActivity.class);
		Screens.tapRow(cats, R.id.listCats, 2);
		// Row 2 opens the tone list, passing the folder's display name as the "directory" extra.
		TonesActivity tones = Screens.next(cats, TonesActivity.class);
		assertEquals("Tech, SciFi & 8bit", tones.getIntent().getStringExtra("directory"));
		cats.findViewById(R.id.btnBack).performClick();
		// Back finishes the category screen, so isFinishing turns true.
		assertTrue(cats.isFinishing());
	}

	@Test
	public void menuOffersOptionsHelpAndFavorites() {
		CatsActivity cats = openFromStart();
		// Order matters: the menu must list exactly these three titles in this order.
		assertEquals(Arrays.asList("Options", "Help", "Favorites"), Screens.openMenu(cats.findViewById(R.id.btnContext)));
		Screens.choose(cats.findViewById(R.id.btnContext), "Options");
		Screens.expect(cats, PreferencesActivity.class);
		Screens.choose(cats.findViewById(R.id.btnContext), "Help");
		Screens.expect(cats, HelpActivity.class);
		Screens.choose(cats.findViewById(R.id.btnContext), "Favorites");
		Screens.expect(cats, FavsActivity.class);
	}
}
