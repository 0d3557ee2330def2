/*
 * Robolectric tests for images and the contact page. They cover the gallery pager swipe, pinch and
 * drag on the zoomed image, the ImageLoader's placeholder, memory and disk caches, down-sampling,
 * the dropping of stale results and the handling of a cut-off download. The contact page checks
 * its text, map target and marker, and the directions, call and email intents, including the toast
 * shown when no email app can handle the intent. Images are told apart by their decoded size:
 * 64x48 for the ring and 48x64 for the poster.
 */
package com.dradedor.appely.fightnight.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.Site;
import com.dradedor.appely.fightnight.activities.GalleryActivity;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.activities.ZoomOnImageActivity;
import com.dradedor.appely.fightnight.views.TouchImageView;
import com.dradedor.appely.fightnight.web.ContactFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import contentserver.Start;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gallery, the zoomed image, the contact page and the ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	static final String RING = "http://www.site.example/wp-content/uploads/ring.png";
	static final String POSTER = "http://www.site.example/wp-content/uploads/poster.png";

	/**
	 * Returns null when the view has no drawable or its drawable is not a BitmapDrawable.
	 */
	static Bitmap bitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	static boolean shows(ImageView view, int width, int height) {
		Bitmap b = bitmap(view);
		return b != null && b.getWidth() == width && b.getHeight() == height;
	}

	/**
	 * Builds a touch event with one pointer per (x, y) pair, with pointer ids 0 to n-1; four
	 * floats give two pointers.
	 */
	static MotionEvent touch(long down, long time, int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	static float[] values(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void galleryShowsThePostsImagesOneAtATimeAndSwipes() throws Exception {
		Site.serve(Site.SAMPLE);
		// The first launch stores post 102 with its two gallery images.
		Start.nextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
		Intent intent = new Intent(Site.app(), GalleryActivity.class).putExtra("post_id", "102");
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		assertFalse(gallery.getActionBar().isShowing());

		ViewPager pager = (ViewPager) gallery.findViewById(R.id.magallerie);
		assertEquals(0, pager.getCurrentItem());
		// Only the current page's view exists, and after the swipe the single child is a new view.
		assertEquals(1, pager.getChildCount());
		TouchImageView first = (TouchImageView) pager.getChildAt(0);
		Site.await(() -> shows(first, 64, 48));

		// A left drag from x 280 to 40 within 20 ms moves the pager to the next page.
		pager.dispatchTouchEvent(touch(0, 0, MotionEvent.ACTION_DOWN, 280, 200));
		pager.dispatchTouchEvent(touch(0, 10, MotionEvent.ACTION_MOVE, 150, 200));
		pager.dispatchTouchEvent(touch(0, 20, MotionEvent.ACTION_UP, 40, 200));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, pager.getChildCount());
		TouchImageView second = (TouchImageView) pager.getChildAt(0);
		assertNotSame(first, second);
		Site.await(() -> shows(second, 48, 64));
	}

	@Test
	public void zoomedImagePinchesAndPans() throws Exception {
		Site.serve(Site.SAMPLE);
		Intent intent = new Intent(Site.app(), ZoomOnImageActivity.class).putExtra("imageUrl", POSTER);
		Activity zoom = Robolectric.buildActivity(ZoomOnImageActivity.class, intent).setup().get();
		assertFalse(zoom.getActionBar().isShowing());
		TouchImageView image = (TouchImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
		Site.await(() -> shows(image, 48, 64));
		// Scale of the matrix that CENTER_INSIDE drew with, before any pinch.
		float before = values(image)[Matrix.MSCALE_X];

		// Puts pointer index 1 into the action's pointer-index bits.
		int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		image.dispatchTouchEvent(touch(0, 0, MotionEvent.ACTION_DOWN, 130, 170));
		// The fingers start 60 px apart on each axis around (160, 200) and spread to 300 px, about
		// five times the span. zoom caps the total at 4, so the check only asks for more than 1.5
		// times the fitted scale.
		image.dispatchTouchEvent(touch(0, 10, MotionEvent.ACTION_POINTER_DOWN | pointer1, 130, 170, 190, 230));
		for (int d = 45; d <= 150; d += 15) {
			image.dispatchTouchEvent(touch(0, 10 + d, MotionEvent.ACTION_MOVE, 160 - d, 200 - d, 160 + d, 200 + d));
		}
		image.dispatchTouchEvent(touch(0, 200, MotionEvent.ACTION_POINTER_UP | pointer1, 10, 50, 310, 350));
		image.dispatchTouchEvent(touch(0, 210, MotionEvent.ACTION_UP, 10, 50));
		assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
		float[] zoomed = values(image);
		assertTrue("scale " + zoomed[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X] > before * 1.5f);

		// A new gesture: DOWN at (100, 100) records the position, and the move to (150, 130)
		// shifts the matrix by exactly (50, 30) without changing the scale.
		image.dispatchTouchEvent(touch(2000, 2000, MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(2000, 2010, MotionEvent.ACTION_MOVE, 150, 130));
		image.dispatchTouchEvent(touch(2000, 2020, MotionEvent.ACTION_UP, 150, 130));
		float[] moved = values(image);
		assertEquals(zoomed[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.01);
		assertEquals(zoomed[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01);
		assertEquals(zoomed[Matrix.MSCALE_X], moved[Matrix.MSCALE_X], 0.0001);
	}

	@Test
	public void loaderShowsPlaceholderThenDownloadsAndCaches() throws Exception {
		Site.serve(Site.SAMPLE);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 200 is the target width in pixels, as ZoomOnImageActivity passes the screen width.
		ImageLoader loader = new ImageLoader(activity, 200);
		ImageView first = new ImageView(activity);
		loader.display(RING, first);
		// The placeholder is set at once, before any download finishes.
		assertEquals(R.drawable.placeholder, shadowOf(first.getDrawable()).getCreatedFromResId());
		Site.await(() -> shows(first, 64, 48));
		assertTrue(new FileCache(activity).fileFor(RING).exists());

		ImageView second = new ImageView(activity);
		loader.display(RING, second);
		// The second display of the same URL gets the same Bitmap instance from the memory cache.
		assertSame(bitmap(first), bitmap(second));
	}

	@Test
	public void loaderDownSamplesAndDropsStaleResults() throws Exception {
		Site.serve(Site.SAMPLE);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String big = "http://www.site.example/wp-content/uploads/big.png";
		// Writes a 1000x800 PNG straight into the disk cache. For the 200 px target, the loader is
		// expected to decode it at a quarter of that size: 1000/4 = 250 and 800/4 = 200.
		ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "png", new FileCache(activity).fileFor(big));
		ImageLoader loader = new ImageLoader(activity, 200);
		ImageView view = new ImageView(activity);
		loader.display(big, view);
		Site.await(() -> shows(view, 250, 200));

		loader.display(RING, view);
		// Waits until the ring's result is posted to the main looper, without running it, so the
		// ring is cached but not yet shown.
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
		assertNotNull(loader.memoryCache.get(RING));
		// The poster is requested before the ring's posted result runs, so that result must not
		// reach the view.
		loader.display(POSTER, view);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shows(view, 64, 48));
		Site.await(() -> shows(view, 48, 64));
	}

	/** A server on this machine that sends the first bytes of ring.png and then hangs up. */
	static String cutDownload() throws IOException {
		// Port 0 lets the system pick a free port; with a backlog of 1, the server accepts a
		// single connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket s = server; Socket socket = s.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Skips the request headers up to the blank line.
				while (!request.readLine().isEmpty()) {}
				OutputStream out = socket.getOutputStream();
				// Announces a chunk of 0x7c = 124 bytes, sends only 60, and then closes, so the
				// download ends short.
				out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7c\r\n".getBytes());
				out.write(Files.readAllBytes(new File(Site.SAMPLE, "ring.png").toPath()), 0, 60);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).start();
		return "http://localhost:" + server.getLocalPort() + "/ring.png";
	}

	@Test
	public void diskCacheClosesItsFilesAndKeepsNoCutDownload() throws Exception {
		Site.serve(Site.SAMPLE);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = new ImageLoader(activity, 200);
		assertNotNull(loader.loadBitmap(RING));
		// Counts this process's open descriptors under /proc/self/fd; 20 loads from the disk cache
		// must not leave 20 new ones open.
		File fds = new File("/proc/self/fd");
		int open = fds.list().length;
		for (int i = 0; i < 20; i++) loader.loadBitmap(RING);
		assertTrue(fds.list().length - open < 20);

		String cut = cutDownload();
		// The cut-off download decodes to nothing and leaves no file in the disk cache.
		assertNull(loader.loadBitmap(cut));
		assertFalse(new FileCache(activity).fileFor(cut).exists());
	}

	@Test
	public void contactPageShowsTextMapAndButtons() throws Exception {
		MainActivity main = Site.launch();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Drawer row 2 is Contact.
		drawer.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ContactFragment contact = (ContactFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
		WebView web = (WebView) contact.getView().findViewById(R.id.webpost);
		assertTrue(Site.page(web).contains("<h2>Club Portal</h2>"));
		assertEquals(main.getString(R.string.page_contact), main.getActionBar().getTitle());
		GoogleMap map = ((MapView) contact.getView().findViewById(R.id.mapview)).getMap();
		// The map target and its single marker use the latitude and longitude from the sample
		// configuration.
		assertEquals(48.8566, map.getTarget().latitude, 1e-9);
		assertEquals(2.3522, map.getTarget().longitude, 1e-9);
		assertEquals(1, map.getMarkers().size());
		assertEquals(48.8566, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(2.3522, map.getMarkers().get(0).getPosition().longitude, 1e-9);

		contact.getView().findViewById(R.id.itineraire).performClick();
		Intent directions = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?daddr=48.8566,2.3522", directions.getDataString());
		contact.getView().findViewById(R.id.telephone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+33 1 23 45 67 89", call.getDataString());
		contact.getView().findViewById(R.id.email).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"contact@club-portal.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// With checkActivities on, an intent that no installed activity handles starts nothing, so
		// the email button shows the toast instead.
		shadowOf(main.getApplication()).checkActivities(true);
		contact.getView().findViewById(R.id.email).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Aucun client email installé.", ShadowToast.getTextOfLatestToast());
	}
}
