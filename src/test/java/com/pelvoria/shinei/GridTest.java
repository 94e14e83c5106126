/*
 * Checks the home grid: nine server thumbnails on the first page, and the loader's three
 * placeholder images.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ImageView;

import com.pelvoria.shinei.ui.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GridTest extends AppTestBase {

	@Test
	public void showsNineThumbnailsOfAPageFromTheServer() {
		MainActivity main = launch().get();
		waitFor(() -> loadedTiles(main) == 9);
		assertEquals(9, tiles(main).getChildCount());
	}

	@Test
	public void showsPlaceholderArtWhileLoadingForAnEmptyUrlAndOnFailure() {
		// Setting the thumbnail URLs and building MainActivity without the launcher skips the list
		// request, so the grid shows exactly these three entries.
		Constants.THUMBURLS = new String[] { ROOT + "pics/slow1.png", "", ROOT + "pics/missing.png" };
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView tiles = tiles(main);
		ImageView slow = (ImageView) tiles.getChildAt(0);
		// The server holds slow1 for half a second, so just after setup it still shows the stub.
		assertEquals(R.drawable.ic_stub, art(slow));
		// An empty URL gets ic_lose at once, with no request made.
		assertEquals(R.drawable.ic_lose, art((ImageView) tiles.getChildAt(1)));
		waitFor(() -> art((ImageView) tiles.getChildAt(2)) == R.drawable.ic_error);
		// Art 0 means the slow picture has finally replaced the stub.
		waitFor(() -> art(slow) == 0);
	}
}
