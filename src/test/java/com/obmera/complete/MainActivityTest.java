package com.obmera.complete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obmera.eightbit.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void introShowsStartAndIconsThenButtonsOpenTheirScreens() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View btnStart = activity.findViewById(R.id.btnStart);
		View icons = activity.findViewById(R.id.llBottomIcons);
		assertEquals(View.GONE, btnStart.getVisibility());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, btnStart.getVisibility());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, btnStart.getVisibility());
		assertEquals(View.VISIBLE, icons.getVisibility());

		activity.findViewById(R.id.btnOptions).performClick();
		Screens.expect(activity, PreferencesActivity.class);
		activity.findViewById(R.id.btnHelp).performClick();
		Screens.expect(activity, HelpActivity.class);
	}

	@Test
	public void socialMenuOpensEachLink() {
		MainActivity activity = Screens.start();
		View btnSocial = activity.findViewById(R.id.btnSocial);
		assertEquals(Arrays.asList("Facebook", "Twitter", "Our website"), Screens.openMenu(btnSocial));
		String[] links = { "http://www.facebook.com/sampleapp", "http://twitter.com/sampleapp", "http://m.sampleapp.example" };
		String[] items = { "Facebook", "Twitter", "Our website" };
		for (int i = 0; i < items.length; i++) {
			Screens.choose(btnSocial, items[i]);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(links[i], intent.getDataString());
		}
	}
}
