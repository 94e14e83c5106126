package com.pelvoria.shinei;

import android.widget.GridView;

import org.junit.Test;

/**
 * The app's start on its host here, Robolectric (not part of the default test run): runs the
 * launcher against the server that shinei.server names, follows it into MainActivity as the app
 * does, waits for the thumbnails and prints what the screen shows.
 */
public class HostStart extends AppTestBase {

	@Test
	public void start() {
		MainActivity main = launch().get();
		GridView tiles = tiles(main);
		waitFor(() -> tilesShowing(main, R.drawable.ic_stub) == 0);
		System.out.println("Screen: page " + pageText(main) + ", " + tiles.getChildCount()
				+ " tiles, " + loadedTiles(main) + " showing a loaded picture");
	}
}
