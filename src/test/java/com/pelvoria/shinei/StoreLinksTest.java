/*
 * Tests the app's store links. "More" opens the publisher search, and back on either tab asks
 * whether to rate the app or exit. With no store app, both links fall back to web addresses.
 * browserOnly adds a browser and turns on activity checks, so "market:" links no longer resolve.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class StoreLinksTest extends AppTestBase {

	/** A device with a web browser and no store app. */
	static void browserOnly() {
		// A browser that handles http and https view intents and chooser intents, and nothing that
		// handles "market:".
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		web.addDataScheme("https");
		IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
		for (IntentFilter filter : new IntentFilter[] { web, chooser }) {
			// Implicit startActivity intents carry the default category, so a filter without it
			// would not match.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			packages.addIntentFilterForActivity(browser, filter);
		}
		// With checks on, starting an intent that no activity handles throws, as on a device with
		// no store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	static void answerBack(Activity screen, int button) {
		screen.onBackPressed();
		// The dialog is the one onBackPressed just showed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreOpensThePublisherSearch() {
		MainActivity main = launch().get();
		press(main, R.id.radio_btn_more);
		// Before browserOnly no activity checks run, so the market link starts as given.
		assertEquals("market://search?q=pub:sampledev", nextStarted().getDataString());
		browserOnly();
		press(main, R.id.radio_btn_more);
		// Once the market link cannot start, the same search opens as a web address.
		assertEquals("http://market.android.com/search?q=pub:sampledev", nextStarted().getDataString());
	}

	@Test
	public void backOffersRatingOrExitOnBothTabs() {
		MainActivity main = launch().get();
		// Taken before the tab switch, so the loop below covers both the grid and the collection
		// screen.
		Activity grid = main.getCurrentActivity();
		press(main, R.id.radio_btn_save);
		for (Activity screen : new Activity[] { grid, main.getCurrentActivity() }) {
			answerBack(screen, DialogInterface.BUTTON_NEGATIVE);
			// The negative button is the rating choice and opens the app's store page.
			assertEquals("market://details?id=com.pelvoria.shinei", nextStarted().getDataString());
			answerBack(screen, DialogInterface.BUTTON_POSITIVE);
			// The positive button is the exit choice and finishes the screen.
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void ratingFallsBackToTheWebPageThroughAChooser() {
		MainActivity main = launch().get();
		browserOnly();
		answerBack(main.getCurrentActivity(), DialogInterface.BUTTON_NEGATIVE);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The web page goes out wrapped in a chooser, so the intent it opens is read from
		// EXTRA_INTENT.
		assertEquals("https://play.google.com/store/apps/details?id=com.pelvoria.shinei",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}
}
