/*
 * Tests the start screen's timed intro, which hides Start at first, then its Options and Help
 * buttons and its social menu.
 */
package com.obmera.complete;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obmera.eightbit.R;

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
		// The looper holds the intro's posted work until time is moved: at 1.5 s Start is still
		// hidden, and by 3 s Start and the bottom icons show, so the reveal falls between those
		// two times.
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
		// Screens.start has already idled past the intro, so the social button can be used at
		// once.
		MainActivity activity = Screens.start();
		Screens.checkSocialLinks(activity, activity.findViewById(R.id.btnSocial), "http://www.facebook.com/sampleapp",
				"http://twitter.com/sampleapp", "http://m.sampleapp.example");
	}
}
