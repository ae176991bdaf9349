/*
 * Checks that the start screen's Help button opens the help screen, that the FAQ question text
 * shows in exactly one view, and that Back finishes the help screen.
 */
package com.obmera.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obmera.eightbit.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Test
	public void helpOpensFromStartScreenShowsFaqAndBackCloses() {
		MainActivity main = Screens.start();
		main.findViewById(R.id.btnHelp).performClick();
		HelpActivity help = Screens.next(main, HelpActivity.class);
		String faq = help.getString(R.string.lbl_how_do_i_set_a_tone);
		ArrayList<View> shown = new ArrayList<View>();
		// A count of 1 means the question text is on screen once, neither missing nor repeated.
		help.getWindow().getDecorView().findViewsWithText(shown, faq, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		help.findViewById(R.id.btnBack).performClick();
		assertTrue(help.isFinishing());
	}
}
