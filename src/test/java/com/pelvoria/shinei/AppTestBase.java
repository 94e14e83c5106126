/*
 * Shared fixture for the app's Robolectric tests: one in-process picture server for the whole JVM,
 * a reset of the app's static state before each test, and helpers that launch the app, press
 * buttons and read the grid's tiles. Image loading and list fetching run off the main thread, so
 * tests poll with waitFor, which idles the main looper until a condition holds. listJson and
 * listRequests are static and read by the server thread, and resetApp puts them back before every
 * test.
 */
package com.pelvoria.shinei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvoria.shinei.ui.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app on Robolectric against a picture server on 127.0.0.1, which the app reaches
 * through the shinei.server setting. Picture n of the list has the thumbnail "pics/n.png", n
 * pixels wide, and the full picture "pics/(100+n).png"; a name with "missing" answers 404, one
 * with "slow" half a second late.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Made absolute so the path stays the same whatever the working directory; resetApp points the
	 * emulated external storage here.
	 */
	static final File STORAGE = new File("target/storage").getAbsoluteFile();
	/**
	 * Port 0 lets the system pick a free port, and ROOT is built from the port actually bound.
	 */
	static final HttpServer SERVER = startServer();
	static final String ROOT = "http://127.0.0.1:" + SERVER.getAddress().getPort() + "/";
	/**
	 * Lets a test show that a cached list was used without any request reaching the server.
	 */
	static final AtomicInteger listRequests = new AtomicInteger();
	// the list's answer; null closes the connection unanswered
	static volatile String listJson;

	static {
		// Set only when not already given, so a run can point the app at a different server.
		if (System.getProperty("shinei.server") == null) {
			System.setProperty("shinei.server", ROOT);
		}
	}

	@Before
	public void resetApp() {
		// These fields are static and would otherwise carry over between tests in the same JVM;
		// clearing them starts each test on the first page with no list.
		GridActivity.page = 0;
		Constants.THUMBURLS = null;
		Constants.IMAGESURLS = null;
		// Ten pictures at nine a page give two pages, the default most tests expect.
		listJson = pictures(10);
		listRequests.set(0);
		// Removes pictures saved by earlier tests; listFiles returns null when the folder does not
		// exist yet, which the loop condition covers.
		File[] saved = new File(STORAGE, "photostar").listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
	}

	@After
	public void stopImageLoader() {
		// The loader is a process-wide singleton, so it is destroyed after each test and the next
		// test's app starts it again with its own configuration.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	static String pictures(int count) {
		StringBuilder json = new StringBuilder("[");
		// pictures(2) gives
		// [{"detailPic":"pics/1.png","completePic":"pics/101.png"},{"detailPic":"pics/2.png","completePic":"pics/102.png"}].
		for (int n = 1; n <= count; n++) {
			json.append(n > 1 ? "," : "").append("{\"detailPic\":\"pics/").append(n)
					.append(".png\",\"completePic\":\"pics/").append(100 + n).append(".png\"}");
		}
		return json.append("]").toString();
	}

	/** Starts the launcher and follows it into MainActivity, as the app does. */
	static ActivityController<MainActivity> launch() {
		// setupActivity takes the launcher through create, start and resume; it fetches the list
		// and then starts MainActivity, which nextStarted waits for.
		LoodingActivity looding = Robolectric.setupActivity(LoodingActivity.class);
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(looding.isFinishing());
		// Robolectric records a started activity without running it, so MainActivity is built from
		// the captured intent.
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	static Intent nextStarted() {
		// getNextStartedActivity returns null until something has been started, and taking an
		// intent removes it, so each call waits for a new start.
		return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static void press(MainActivity main, int radioButton) {
		main.findViewById(radioButton).performClick();
		// Idling runs the work the click posted, so its effects are visible when press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String pageText(MainActivity main) {
		return ((TextView) main.findViewById(R.id.main_text)).getText().toString();
	}

	static GridActivity grid(MainActivity main) {
		// The grid runs inside MainActivity's local activity manager under the tab tag "home_tab".
		return (GridActivity) main.getLocalActivityManager().getActivity("home_tab");
	}

	static GridView tiles(MainActivity main) {
		return (GridView) grid(main).findViewById(R.id.contentPic);
	}

	/** How many of the grid's tiles show a picture from the server rather than placeholder art. */
	static int loadedTiles(MainActivity main) {
		return tilesShowing(main, 0);
	}

	/** How many of the grid's tiles show the given art (see art). */
	static int tilesShowing(MainActivity main, int shown) {
		GridView tiles = tiles(main);
		int count = 0;
		// Counts only the child views the grid has laid out, not every item in its adapter.
		for (int i = 0; i < tiles.getChildCount(); i++) {
			count += art((ImageView) tiles.getChildAt(i)) == shown ? 1 : 0;
		}
		return count;
	}

	/** The drawable resource an image view shows, or 0 for a loaded picture. */
	static int art(ImageView view) {
		Drawable drawable = view.getDrawable();
		// getCreatedFromResId gives -1 for a drawable not made from a resource, such as a
		// downloaded bitmap, and Math.max turns that into 0; a view with no drawable gives -1,
		// which matches no art.
		return drawable == null ? -1 : Math.max(0, shadowOf(drawable).getCreatedFromResId());
	}

	/** Runs the main looper until the value is there (not null nor false). */
	static <T> T waitFor(Supplier<T> value) {
		// A ten-second limit, checked by the assertion below, so a condition that never holds
		// fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		for (T found = value.get();; found = value.get()) {
			// FALSE counts as not there yet, so boolean conditions such as a tile count comparison
			// can be polled.
			if (found != null && !Boolean.FALSE.equals(found)) {
				return found;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives loader threads and the server thread time to progress between looper
			// runs.
			pause(10);
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static HttpServer startServer() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// The list path includes Constants.PROJECT; HttpDownloaderTest calls it as
			// "manleave/getcategoryimages".
			server.createContext("/" + Constants.PROJECT + "/getcategoryimages", exchange -> {
				listRequests.incrementAndGet();
				if (listJson == null) {
					// The exception ends the exchange with no response, which the app sees as a
					// failed request.
					throw new IOException("no answer");
				}
				reply(exchange, 200, listJson.getBytes(StandardCharsets.UTF_8));
			});
			server.createContext("/pics/", exchange -> {
				String name = exchange.getRequestURI().getPath();
				if (name.contains("missing")) {
					reply(exchange, 404, new byte[0]);
					return;
				}
				if (name.contains("slow")) {
					pause(500);
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				// The width is the path's digits: "/pics/102.png" gives 102 and "/pics/slow1.png"
				// gives 1. Names with "missing" have returned above.
				int width = Integer.parseInt(name.replaceAll("\\D", ""));
				ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "png", png);
				reply(exchange, 200, png.toByteArray());
			});
			server.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		// A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked body of
		// unknown length.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			// Closing the body stream completes the exchange.
			out.write(body);
		}
	}
}
