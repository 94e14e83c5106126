/*
 * Checks that HttpDownloader.getHtml returns the body on status 200, and null on a 404 or on a
 * connection closed with no answer.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvoria.shinei.util.HttpDownloader;

import org.junit.Test;

public class HttpDownloaderTest extends AppTestBase {

	@Test
	public void getsTheBodyOrNullOnAnotherStatusOrAnError() {
		String list = ROOT + "manleave/getcategoryimages";
		assertEquals(pictures(10), HttpDownloader.getHtml(list));
		assertNull(HttpDownloader.getHtml(ROOT + "pics/missing.png"));
		// A null list makes the server drop the request with no response.
		listJson = null;
		assertNull(HttpDownloader.getHtml(list));
	}
}
