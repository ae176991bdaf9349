/*
 * Static helpers the tests share to drive screens the way a user does and to check which screen
 * each action started. Each action is followed by settle, so that rows, dialogs and posted work
 * exist before a test looks at them. expect takes the next started intent and checks its class,
 * and next does the same and then builds that screen.
 */
package com.obmera.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Moves through the app as a user does: taps, menus and the screens they open. */
final class Screens {
	/**
	 * Holds only static helpers; no instances are made.
	 */
	private Screens() {
	}

	/** Lets the main thread run what is due in the next moment: posted work and layout. */
	static void settle() {
		// 20 ms of main-looper time runs the work that is due now; longer delays, such as the
		// intro's, need their own idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	static List<String> openMenu(View button) {
		button.performClick();
		// The button must open an AlertDialog with a list, or the cast fails.
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(items.getItem(i).toString());
		}
		return titles;
	}

	static void choose(View button, String title) {
		// Opens the menu again and picks the item by its title, so a renamed item fails here with
		// its name.
		int position = openMenu(button).indexOf(title);
		if (position < 0) {
			fail("no menu item " + title);
		}
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The click goes through the list's item listener, as a tap would.
		shadowOf(menu.getListView()).performItemClick(position);
		settle();
	}

	/** The social menu of that button: Facebook, Twitter and the web site, each an ACTION_VIEW link. */
	static void checkSocialLinks(Activity activity, View button, String... links) {
		String[] items = { "Facebook", "Twitter", "Our website" };
		assertEquals(Arrays.asList(items), openMenu(button));
		for (int i = 0; i < items.length; i++) {
			choose(button, items[i]);
			// Each choice must start one view intent, and they are read in order.
			Intent link = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(links[i], link.getDataString());
		}
	}

	static void tapRow(Activity activity, int listId, int position) {
		shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
		settle();
	}

	/** The intent of the screen that the last action asked for, after checking which one it is. */
	static Intent expect(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Class names are compared because the intent names its component as a string.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen that the last action asked for. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// setup() takes the screen through create, start and resume with that intent, as a normal
		// start would.
		return Robolectric.buildActivity(expected, expect(from, expected)).setup().get();
	}

	/** The start screen after its intro, as the launcher opens it. */
	static MainActivity start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Three seconds covers the intro; MainActivityTest shows that Start appears between 1.5 s
		// and 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return main;
	}
}
