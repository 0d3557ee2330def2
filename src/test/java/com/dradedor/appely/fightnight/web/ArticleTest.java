/*
 * Robolectric tests that launch MainActivity on the sample site through Site.launch, move through
 * the home list and drawer into article and page fragments, and then check the WebView markup, the
 * database, started intents, toasts and dialogs. The private helpers build row views straight from
 * the list adapters, click them and commit the resulting fragment transactions, so content(a)
 * reads the fragment just shown. Tests change shared Site state after launch (database rows,
 * offline mode, the served folder). They wait on background work with Site.await or by idling the
 * main looper.
 */
package com.dradedor.appely.fightnight.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.Site;
import com.dradedor.appely.fightnight.activities.GalleryActivity;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.ZoomOnImageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

/** The article view, its menu, its links, its featured image and its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * Text expected in the first home-list article's markup; finding it proves the article body
	 * was rendered, both on first display and after a refresh.
	 */
	private static final String TICKETS = "the ticket office site";

	/**
	 * performClick only queues the fragment replacement; executing pending transactions at once
	 * makes content(a) return the new fragment on the next line. The view's context must be an
	 * Activity, or the cast throws.
	 */
	private static void click(View view) {
		view.performClick();
		((Activity) view.getContext()).getFragmentManager().executePendingTransactions();
	}

	/**
	 * Builds a fresh row view from the adapter, with no recycled view, instead of looking up a
	 * child on screen, so a row can be reached without a layout pass.
	 */
	private static View row(MainActivity a, int listId, int row) {
		ListView list = a.findViewById(listId);
		return list.getAdapter().getView(row, null, list);
	}

	/**
	 * The fragment now in content_frame, or null when none has been added.
	 */
	private static Fragment content(MainActivity a) {
		return a.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Works for any fragment whose layout holds webpost; the tests use it for article and page
	 * fragments alike.
	 */
	private static WebView web(MainActivity a) {
		return content(a).getView().findViewById(R.id.webpost);
	}

	private static String html(MainActivity a) {
		return Site.page(web(a));
	}

	/**
	 * A hidden count view reads as empty text, so an unread row compares as "1" and a cleared one
	 * as "", whatever text the hidden view still holds.
	 */
	private static String badge(MainActivity a, int row) {
		TextView count = row(a, R.id.left_drawer, row).findViewById(R.id.menu_nbread);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	/**
	 * Takes the next intent off the shadow's started-activity queue, so consecutive calls check
	 * starts in order; if nothing was started the intent is null and the test fails with a
	 * NullPointerException.
	 */
	private static void assertStarted(Activity a, Class<?> activity, String extra, String value) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(extra));
	}

	/**
	 * Runs the tasks waiting on the main looper; each dialog button click below is followed by
	 * this before its started intent is read.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowTapShowsTheArticleMarksItReadAndOpensGalleries() throws Exception {
		MainActivity a = Site.launch();
		// Marks post 104 unread straight in the database; reloadMenu re-reads it so drawer row 0
		// shows a badge of 1.
		Site.db().getWritableDatabase().execSQL("UPDATE POST SET read = 0 WHERE wp_id = 104");
		a.reloadMenu();
		assertEquals("1", badge(a, 0));
		// The first home row is post 104: opening it must render its article and mark it read,
		// which clears the badge.
		click(row(a, R.id.listPreview, 0));
		assertTrue(content(a) instanceof ArticlePostFragment);
		String html = html(a);
		// Online, the article links the stylesheet rather than inlining it, and its markup carries
		// jQuery and the workOnImages call.
		assertTrue(html.contains("<link rel=\"stylesheet\""));
		assertTrue(html.contains("jQuery v1.11.2"));
		assertTrue(html.contains("workOnImages();"));
		assertTrue(html.contains(TICKETS));
		assertTrue(Site.db().getPost(104).isRead());
		assertEquals("", badge(a, 0));

		// Drawer row 1 opens a page rather than an article; its image keeps its remote upload
		// address in src.
		click(row(a, R.id.left_drawer, 1));
		assertTrue(content(a) instanceof PagePostFragment);
		assertTrue(html(a).contains("src=\"http://www.site.example/wp-content/uploads/ring.png\""));

		// Row 3 has an expand button that reveals its submenus; the first submenu opens a listing
		// whose first entry is a gallery post, so tapping it starts GalleryActivity for post 102
		// instead of showing a fragment.
		View more = row(a, R.id.left_drawer, 3);
		more.findViewById(R.id.expandme).performClick();
		click(((ViewGroup) more.findViewById(R.id.submenus)).getChildAt(0));
		click(row(a, R.id.listPreview, 0));
		assertStarted(a, GalleryActivity.class, "post_id", "102");
	}

	@Test
	public void offlineTheArticleInlinesTheStoredCssAndRefreshOnlyWarns() throws Exception {
		MainActivity a = Site.launch();
		// Going offline after launch: the article must then inline the CUSTOM_CSS setting in a
		// style element and link no stylesheet.
		Site.offline();
		click(row(a, R.id.listPreview, 0));
		String css = Site.db().getSetting("CUSTOM_CSS").getSlug();
		assertTrue(html(a).contains("<style type=\"text/css\">" + css + "</style>"));
		assertFalse(html(a).contains("<link rel=\"stylesheet\""));

		// Refresh while offline only shows the connection warning toast and never sets updating.
		shadowOf(a).clickMenuItem(R.id.action_refresh);
		assertEquals("Veuillez activer votre connexion internet pour mettre à jour votre application",
				ShadowToast.getTextOfLatestToast());
		assertFalse(a.updating);
	}

	@Test
	public void articleMenuSharesAndRefreshesInPlace() throws Exception {
		MainActivity a = Site.launch();
		click(row(a, R.id.listPreview, 0));
		// Share wraps an ACTION_SEND intent in a chooser; its text is the ticket line the test
		// expects for this article.
		shadowOf(a).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tickets: http://www.club-portal.example/tickets/", send.getStringExtra(Intent.EXTRA_TEXT));

		// Runs the WebView's successful page load callbacks before the refresh is asked for, as
		// when a page has finished loading on a device.
		shadowOf(web(a)).performSuccessfulPageLoadClientCallbacks();
		View waiting = a.findViewById(R.id.waiting);
		Fragment article = content(a);
		// Refresh works in place: it sets updating and shows the waiting overlay while the site
		// syncs.
		shadowOf(a).clickMenuItem(R.id.action_refresh);
		assertTrue(a.updating);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		// While updating, back neither finishes the activity nor swaps the fragment, and share
		// starts nothing.
		a.onBackPressed();
		shadowOf(a).clickMenuItem(R.id.action_share);
		assertFalse(a.isFinishing());
		assertSame(article, content(a));
		assertNull(shadowOf(a).getNextStartedActivity());

		// Once the sync ends the overlay is hidden and the article shows again in a new
		// ArticlePostFragment with the same content.
		Site.await(() -> !a.updating);
		assertEquals(View.GONE, waiting.getVisibility());
		assertNotSame(article, content(a));
		assertTrue(content(a) instanceof ArticlePostFragment);
		assertTrue(html(a).contains(TICKETS));
	}

	@Test
	public void aFailedRefreshStillUnblocksTheScreen() throws Exception {
		MainActivity a = Site.launch();
		click(row(a, R.id.listPreview, 0));
		// An empty served folder makes the content server answer 404 for every file, so the
		// refresh fails; it must still clear updating, hide the overlay and keep the article.
		Site.serve(Files.createTempDirectory("empty").toFile());
		View waiting = a.findViewById(R.id.waiting);
		shadowOf(a).clickMenuItem(R.id.action_refresh);
		Site.await(() -> !a.updating);
		assertEquals(View.GONE, waiting.getVisibility());
		assertTrue(content(a) instanceof ArticlePostFragment);
	}

	@Test
	public void siteLinksLoadInPlaceOtherLinksAskFirst() throws Exception {
		MainActivity a = Site.launch();
		click(row(a, R.id.listPreview, 0));
		WebView web = web(a);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Addresses on the site's own host, with or without www, over http or https, or with no
		// scheme, return false so the WebView loads them itself, and no dialog is shown.
		for (String site : new String[] {"http://www.club-portal.example/about/", "http://club-portal.example/about/", "club-portal.example/",
				"https://www.club-portal.example/about/", "https://club-portal.example/about/"})
			assertFalse(site, client.shouldOverrideUrlLoading(web, site));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		String url = "http://www.tickets.example/fight-night";
		assertTrue(client.shouldOverrideUrlLoading(web, "www.tickets.example/fight-night"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(url, shadowOf(dialog).getMessage().toString());
		// Confirming starts ACTION_VIEW on that address.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());

		// Cancelling the same question starts nothing.
		client.shouldOverrideUrlLoading(web, url);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(a).getNextStartedActivity());

		// mailto links also ask first, and confirming opens the address unchanged.
		String mail = "mailto:contact@club-portal.example";
		assertTrue(client.shouldOverrideUrlLoading(web, mail));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(mail, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void featuredImageLoadsThroughTheLoaderAndZooms() throws Exception {
		MainActivity a = Site.launch();
		// The second home row is a post with a featured image: the alaune block shows the
		// placeholder drawable until the image loader delivers a bitmap equal to the sample
		// poster.
		click(row(a, R.id.listPreview, 1));
		View view = content(a).getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.alaune).getVisibility());
		ImageView image = view.findViewById(R.id.alauneimg);
		assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
		Bitmap poster = BitmapFactory.decodeFile(new File(Site.SAMPLE, "poster.png").getPath());
		Site.await(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(poster));
		// Tapping the image starts ZoomOnImageActivity with the image's remote address.
		image.performClick();
		assertStarted(a, ZoomOnImageActivity.class, "imageUrl", "http://www.site.example/wp-content/uploads/poster.png");
	}

	/** Opens post 103, a thumbnail post, with the given content: the featured block's visibility. */
	private static int featuredBlock(String content) throws Exception {
		// Each call launches a fresh activity; the content is rewritten before the post is opened,
		// and a null content is bound as SQL NULL.
		MainActivity a = Site.launch();
		Site.db().getWritableDatabase().execSQL("UPDATE POST SET content = ? WHERE wp_id = 103", new Object[] {content});
		click(row(a, R.id.listPreview, 1));
		return content(a).getView().findViewById(R.id.alaune).getVisibility();
	}

	@Test
	public void theFeaturedBlockShowsOnlyWhenTheContentLacksTheImage() throws Exception {
		// Content that already embeds the poster hides the featured block; with no content the
		// block shows.
		assertEquals(View.GONE, featuredBlock("<img src=\"http://www.site.example/wp-content/uploads/poster.png\" />"));
		assertEquals(View.VISIBLE, featuredBlock(null));
	}

	@Test
	public void bridgeOpensYoutubeGalleryAndZoomAndShowsToasts() throws Exception {
		MainActivity a = Site.launch();
		click(row(a, R.id.listPreview, 0));
		// The WebView exposes a JsBridge under the name Android; the test calls its methods
		// directly, as page scripts would.
		JsBridge bridge = (JsBridge) shadowOf(web(a)).getJavascriptInterface("Android");
		bridge.showToast("Chargement");
		assertEquals("Chargement", ShadowToast.getTextOfLatestToast());
		bridge.startGalleryActivity("102");
		assertStarted(a, GalleryActivity.class, "post_id", "102");
		String ring = "http://www.site.example/wp-content/uploads/ring.png";
		bridge.startZoomOnImageActivity(ring);
		assertStarted(a, ZoomOnImageActivity.class, "imageUrl", ring);
		// A zoom request for a video embed address starts nothing.
		bridge.startZoomOnImageActivity("http://www.youtube.com/embed/abc");
		assertNull(shadowOf(a).getNextStartedActivity());

		// By default Robolectric lets any intent start, so the first launch goes out on the
		// vnd.youtube scheme.
		bridge.launchYoutube("abc");
		assertEquals("vnd.youtube:abc", shadowOf(a).getNextStartedActivity().getDataString());
		// With activity checks on, an intent that nothing resolves cannot start, so the second
		// launch is expected to fall back to the watch page in a browser, registered here as
		// resolvable.
		shadowOf(a.getApplication()).checkActivities(true);
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=abc"));
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(browser,
				ShadowResolveInfo.newResolveInfo("Browser", "com.browser", "com.browser.Main"));
		bridge.launchYoutube("abc");
		assertEquals(browser.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
	}
}
