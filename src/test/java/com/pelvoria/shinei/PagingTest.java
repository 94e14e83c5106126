/*
 * Tests the paging buttons. Next and prev stop at the last and first page, nine pictures make a
 * single page, and the page survives the activity being recreated.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PagingTest extends AppTestBase {

	@Test
	public void nextAndPrevTurnPagesWithinBounds() {
		MainActivity main = launch().get();
		press(main, R.id.radio_btn_next);
		assertEquals("2/2", pageText(main));
		// The second page of ten holds only the tenth picture.
		assertEquals(1, tiles(main).getCount());
		press(main, R.id.radio_btn_next);
		// A second next on the last page leaves it unchanged.
		assertEquals("2/2", pageText(main));
		press(main, R.id.radio_btn_prev);
		press(main, R.id.radio_btn_prev);
		assertEquals("1/2", pageText(main));
		assertEquals(9, tiles(main).getCount());
	}

	@Test
	public void nineMakeOnePage() {
		listJson = pictures(9);
		MainActivity main = launch().get();
		press(main, R.id.radio_btn_next);
		// With one page, next stays on it.
		assertEquals("1/1", pageText(main));
		assertEquals(9, tiles(main).getCount());
	}

	@Test
	public void pageSurvivesRecreationAndThenTurnsOneAtATime() {
		listJson = pictures(21);
		ActivityController<MainActivity> app = launch();
		press(app.get(), R.id.radio_btn_next);
		press(app.get(), R.id.radio_btn_next);
		Bundle state = new Bundle();
		app.saveInstanceState(state).pause().stop().destroy();
		// page is static and would still hold the third page, so resetting it shows that the page
		// is read back from the saved Bundle.
		GridActivity.page = 0; // as in a new process
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		assertEquals("3/3", pageText(main));
		// Twenty-one pictures make pages of 9, 9 and 3.
		assertEquals(3, tiles(main).getCount());
		press(main, R.id.radio_btn_prev);
		assertEquals("2/3", pageText(main));
	}
}
