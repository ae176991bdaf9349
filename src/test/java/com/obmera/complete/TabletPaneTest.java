/*
 * Runs each screen that has the side pane in a large-screen configuration and taps every pane
 * button, then the pane's social menu. A Screen opens a fresh screen along the user's path on
 * every call, because most pane buttons finish the screen they were tapped on. PANE and OPENS are
 * parallel arrays: the button at an index must start the activity at the same index.
 */
package com.obmera.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obmera.eightbit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TabletPaneTest {
	/**
	 * Order must match OPENS, index by index.
	 */
	private static final int[] PANE = { R.id.btnPaneCats, R.id.btnPaneFavs, R.id.btnPaneMoreTones, R.id.btnPaneSettings,
			R.id.btnPaneHelp };
	private static final Class<?>[] OPENS = { CatsActivity.class, FavsActivity.class, MoreTonesActivity.class,
			PreferencesActivity.class, HelpActivity.class };

	private interface Screen {
		Activity open();
	}

	/**
	 * Start screen, Start button, then the categories.
	 */
	private static final Screen CATS = new Screen() {
		public Activity open() {
			MainActivity main = Screens.start();
			main.findViewById(R.id.btnStart).performClick();
			return Screens.next(main, CatsActivity.class);
		}
	};

	/**
	 * The category row, then the screen it opens: row 0 opens Favorites, and rows 1 and 2 open
	 * tone folders.
	 */
	private static Activity fromCategories(int row, Class<? extends Activity> screen) {
		Activity cats = CATS.open();
		Screens.tapRow(cats, R.id.listCats, row);
		return Screens.next(cats, screen);
	}

	/**
	 * Each pane button of a fresh screen: its own button starts nothing; Settings opens on top;
	 * the others open their screen and close this one. Then the social menu's three links.
	 */
	private static void checkPane(Screen screen, Class<?> own, String... links) {
		for (int i = 0; i < PANE.length; i++) {
			Activity activity = screen.open();
			activity.findViewById(PANE[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			// The button for the screen already shown starts nothing and leaves that screen open.
			if (OPENS[i] == own) {
				assertNull(started);
				assertFalse(activity.isFinishing());
			} else {
				assertEquals(OPENS[i].getName(), started.getComponent().getClassName());
				// Settings is the only target that opens on top and leaves this screen open; the
				// simple name labels any failure.
				assertEquals(OPENS[i].getSimpleName(), OPENS[i] != PreferencesActivity.class, activity.isFinishing());
			}
		}
		Activity activity = screen.open();
		// Each screen's pane has its own three social links.
		Screens.checkSocialLinks(activity, activity.findViewById(R.id.btnPaneSocial), links);
	}

	@Test
	public void categoriesPane() {
		checkPane(CATS, CatsActivity.class, "http://www.facebook.com/sampleapp", "http://twitter.com/sampleapp",
				"http://m.sampleapp.example");
	}

	@Test
	public void tonesPane() {
		checkPane(new Screen() {
			public Activity open() {
				// Row 1 is the Alarms folder.
				return fromCategories(1, TonesActivity.class);
			}
		}, TonesActivity.class, "http://www.facebook.com/samplesounds", "http://twitter.com/samplesounds",
				"http://m.samplesounds.example");
	}

	@Test
	public void favoritesPane() {
		checkPane(new Screen() {
			public Activity open() {
				return fromCategories(0, FavsActivity.class);
			}
		}, FavsActivity.class, "http://www.facebook.com/acmesounds", "http://twitter.com/acmesounds",
				"http://m.acmesounds.example");
	}

	@Test
	public void moreTonesPane() {
		checkPane(new Screen() {
			public Activity open() {
				// Row 2 of the Tech folder is Get more tones.
				Activity tones = fromCategories(2, TonesActivity.class);
				Screens.tapRow(tones, R.id.listTones, 2);
				return Screens.next(tones, MoreTonesActivity.class);
			}
		}, MoreTonesActivity.class, "http://www.facebook.com/examplestudio", "http://twitter.com/examplestudio",
				"http://m.studio.example");
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void xlargeScreensGetThePaneToo() {
		Activity cats = CATS.open();
		// isShown needs every parent to be visible too, so this shows the pane is really on
		// screen.
		assertTrue(cats.findViewById(R.id.btnPaneHelp).isShown());
		cats.findViewById(R.id.btnPaneHelp).performClick();
		Screens.expect(cats, HelpActivity.class);
	}
}
