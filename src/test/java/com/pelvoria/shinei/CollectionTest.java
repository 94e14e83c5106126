/*
 * Tests the detail screen and the saved collection. Tapping a thumbnail opens ActivityDatail named
 * "1+2", saving writes the full picture to storage, and the Collect tab lists it and reopens it. A
 * large saved file is decoded at a small size, and an empty folder leaves the grid with no
 * adapter.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelvoria.shinei.ui.MyBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectionTest extends AppTestBase {

	/**
	 * The name the app gives the second tile of the first page, under the storage root resetApp
	 * sets.
	 */
	static final File SAVED = new File(STORAGE, "photostar/1+2");

	/** Taps the second thumbnail of page 1 and opens what it starts, once the picture shows. */
	static ActivityDatail openSecondPicture(MainActivity main) {
		// Waiting for all nine loaded tiles makes sure the tile views exist before one is clicked.
		waitFor(() -> loadedTiles(main) == 9);
		GridView tiles = tiles(main);
		// Position 1 is the second tile, whose full picture is pics/102.png.
		tiles.performItemClick(tiles.getChildAt(1), 1, 1);
		return openDetail(nextStarted());
	}

	static ActivityDatail openDetail(Intent intent) {
		ActivityDatail detail = Robolectric.buildActivity(ActivityDatail.class, intent).setup().get();
		ImageView picture = (ImageView) detail.findViewById(R.id.datail_image);
		waitFor(() -> art(picture) == 0);
		// The server makes pics/102.png 102 pixels wide and its thumbnail 2, so this width shows
		// the full picture loaded.
		assertEquals(102, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		return detail;
	}

	@Test
	public void tapOpensTheFullPicture() {
		Intent open = openSecondPicture(launch().get()).getIntent();
		assertEquals("1+2", open.getStringExtra("whitchone"));
	}

	@Test
	public void saveWritesThePictureAsPagePlusPosition() {
		openSecondPicture(launch().get()).findViewById(R.id.datail_save).performClick();
		// Decoding the written file proves the 102-pixel full picture was saved, not a
		// placeholder.
		assertEquals(102, BitmapFactory.decodeFile(SAVED.getPath()).getWidth());
	}

	@Test
	public void savedTabListsThePicturesAndOpensOne() {
		MainActivity main = launch().get();
		// Saved before switching tabs, so the Collect tab finds the file when it lists the folder.
		openSecondPicture(main).findViewById(R.id.datail_save).performClick();
		press(main, R.id.radio_btn_save);
		StoreActivity store = (StoreActivity) main.getCurrentActivity();
		assertEquals("Collect", pageText(main));
		// The collection has no pages, so the paging buttons are hidden on this tab.
		assertEquals(View.GONE, main.findViewById(R.id.radio_btn_next).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.radio_btn_prev).getVisibility());
		GridView saved = (GridView) store.findViewById(R.id.storegridview);
		assertEquals(1, saved.getCount());
		saved.performItemClick(saved.getChildAt(0), 0, 0);
		assertEquals("1+2", openDetail(nextStarted()).getIntent().getStringExtra("whitchone"));
	}

	@Test
	public void savedTabDecodesABigPictureAtAboutItsCellSize() throws IOException {
		SAVED.getParentFile().mkdirs();
		// Written straight to the saved path, so the app never loaded this picture itself.
		ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "png", SAVED);
		MainActivity main = launch().get();
		press(main, R.id.radio_btn_save);
		GridView saved = (GridView) main.getCurrentActivity().findViewById(R.id.storegridview);
		// A 1200-pixel square kept at full size would fail this, so the tab must decode it down to
		// at most 300 pixels wide.
		assertTrue(((MyBase) saved.getAdapter()).getBitmaps()[0].getWidth() <= 300);
	}

	@Test
	public void emptyCollectionShowsNoGrid() {
		MainActivity main = launch().get();
		press(main, R.id.radio_btn_save);
		// With no saved files the Collect tab sets no adapter at all.
		assertNull(((GridView) main.getCurrentActivity().findViewById(R.id.storegridview)).getAdapter());
	}
}
