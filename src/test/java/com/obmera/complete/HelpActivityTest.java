package com.obmera.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obmera.eightbit.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Test
	public void helpOpensFromStartScreenShowsFaqAndBackCloses() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		main.findViewById(R.id.btnHelp).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		String faq = help.getString(R.string.lbl_how_do_i_set_a_tone);
		ArrayList<View> shown = new ArrayList<View>();
		help.getWindow().getDecorView().findViewsWithText(shown, faq, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		help.findViewById(R.id.btnBack).performClick();
		assertTrue(help.isFinishing());
	}
}
