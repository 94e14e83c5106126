/*
 * Checks the main screen after launch. It shows two tabs with the home tab on GridActivity, the
 * page text "1/2" for ten pictures, a label on each radio button, and a banner as the ad bar's
 * first child.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {

	@Test
	public void opensTabsRadioBarPageTextAndBanner() {
		MainActivity main = launch().get();
		TabHost tabs = main.getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals("home_tab", tabs.getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof GridActivity);
		// Ten pictures at nine a page make two pages, and the first is shown.
		assertEquals("1/2", pageText(main));
		for (int id : new int[] { R.id.radio_btn_zhuye, R.id.radio_btn_prev, R.id.radio_btn_next,
				R.id.radio_btn_save, R.id.radio_btn_more }) {
			assertTrue(((TextView) main.findViewById(id)).getText().length() > 0);
		}
		LinearLayout ads = (LinearLayout) main.findViewById(R.id.main_adlay);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}
}
