package com.obmera.complete;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Opens a screen's context menu by tapping its button, and picks an item the way a user does. */
final class Menus {
	private Menus() {
	}

	static List<String> open(View button) {
		button.performClick();
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(items.getItem(i).toString());
		}
		return titles;
	}

	static void choose(View button, String title) {
		int position = open(button).indexOf(title);
		if (position < 0) {
			fail("no menu item " + title);
		}
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
