/*
 * Tests the launcher's list fetch. One answer fills the thumbnail and full URL arrays and stores
 * the ad key in the "jsonArray" preferences. A missing, empty or non-JSON answer still opens
 * MainActivity with an empty grid, and a list cached in preferences is used without a request.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.pelvoria.shinei.ui.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoadingTest extends AppTestBase {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jsonArray", 0);
	}

	@Test
	public void fetchesTheListIntoThumbAndImageUrlsAndOpensMain() {
		launch();
		assertEquals(Constants.adkey, prefs().getString("adkey", null));
		assertEquals(10, Constants.THUMBURLS.length);
		// Relative paths get the server root in front: "pics/10.png" becomes ROOT + "pics/10.png".
		assertEquals(ROOT + "pics/10.png", Constants.THUMBURLS[9]);
		assertEquals(ROOT + "pics/110.png", Constants.IMAGESURLS[9]);
	}

	@Test
	public void opensMainWithNoAnswerAnEmptyOneOrAnErrorPageAndAsksAgainNextStart() {
		for (String answer : new String[] { null, "", "<html>Server error</html>" }) {
			listJson = answer;
			// Each failed answer gives a grid with no items and leaves the URL arrays null.
			assertEquals(0, tiles(launch().get()).getCount());
			assertNull(Constants.THUMBURLS);
		}
		// A good answer on the next start still fills nine tiles, so the failures were not cached.
		listJson = pictures(10);
		assertEquals(9, tiles(launch().get()).getCount());
	}

	@Test
	public void usesTheCachedListWithoutARequest() {
		// The key "jsonarray" is all lower case, unlike the preferences file name.
		prefs().edit().putString("jsonarray", pictures(2)).commit();
		launch();
		assertEquals(0, listRequests.get());
		assertEquals(ROOT + "pics/102.png", Constants.IMAGESURLS[1]);
	}
}
