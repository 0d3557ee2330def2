/*
 * Robolectric tests of push registration, token refresh and push messages against the sample site
 * that Site serves. register runs RegistrationIntentService synchronously from the intent it is
 * handed and requires a registrationComplete broadcast. pushAndOpen delivers a message to
 * MyGcmListenerService, waits for the resulting notification and returns the intent it would open.
 * The message tests change the served site first, so the sync the push sets off can be checked in
 * the database.
 */
package gcm.play.android.samples.com.gcmquickstart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradedor.appely.fightnight.Site;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.database.ApiClient;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.web.ArticlePostFragment;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import contentserver.Start;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push registration and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static Application app() {
		return (Application) Site.app();
	}

	/**
	 * Scans every broadcast sent since the last clear; register clears first, so only the run it
	 * makes counts.
	 */
	private static boolean completed() {
		for (Intent i : shadowOf(app()).getBroadcastIntents()) if ("registrationComplete".equals(i.getAction())) return true;
		return false;
	}

	private static void register(Intent intent) {
		// Fails at once if the started service is not the registration one.
		assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());
		shadowOf(app()).clearBroadcastIntents();
		// Runs onHandleIntent on the test thread, so the service's work is done when this returns.
		Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().handleIntent();
		assertTrue(completed());
	}

	@Test
	public void firstMainScreenRegistersAndRefreshFailureResetsToken() throws Exception {
		MainActivity main = Site.launch();
		// The first main screen starts the registration service; Start.nextService idles the main
		// looper until that start appears.
		register(Start.nextService(main));

		// The token the service stored and sent is expected to equal the one InstanceID gives for
		// these arguments.
		String token = InstanceID.getInstance(app()).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
		DatabaseHelper db = Site.db();
		assertEquals(token, db.getSetting("JETON").getSlug());
		// The served site's token list holds each token posted to api-android.php, so this checks
		// the send reached the server.
		assertTrue(Site.serve(Site.SAMPLE).tokens().contains(token));
		assertEquals("true", db.getSetting("JETONSENT").getSlug());
		assertTrue(GcmPubSub.getInstance(app()).getTopics(token).contains("/topics/global"));

		// Offline, a token refresh starts registration again; that run still broadcasts completion
		// but resets JETON to empty and JETONSENT to false.
		Site.offline();
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
		register(shadowOf(app()).getNextStartedService());
		assertEquals("", db.getSetting("JETON").getSlug());
		assertEquals("false", db.getSetting("JETONSENT").getSlug());
	}

	private static Intent pushAndOpen(String postId) throws Exception {
		// A message from the global topic, carrying the notification text and the post id to open.
		Intent push = new Intent(app(), MyGcmListenerService.class).putExtra("from", "/topics/global")
				.putExtra("message", "Results are in").putExtra("postId", postId);
		Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may appear after startCommand returns, so it is awaited rather than
		// read at once.
		Site.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Results are in", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's pending intent must reopen MainActivity flagged as coming from a
		// notification.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("notification", false));
		return open;
	}

	@Test
	public void pushMessageSyncsTheSiteAndItsNotificationOpensThePost() throws Exception {
		Site.launch();
		// Edits a copy of the served site so the sync has news: post 106 added, post 103 raised to
		// version 2 with new text, 106 added to a taxonomy whose version rises, a new custom.css,
		// and a menu version bump with menu item 208.
		File site = Site.servedCopy();
		Site.edit(site, "posts.xml", "</posts>", "<post><id>106</id><version>1</version><type>post</type><title>Results</title></post></posts>");
		Files.write(new File(site, "post_106.xml").toPath(), ("<post><id>106</id><version>1</version><type>post</type><title>Results</title>"
				+ "<content>Results of the night</content><url>http://www.club-portal.example/results/</url></post>").getBytes("UTF-8"));
		Site.edit(site, "posts.xml", "<id>103</id><version>1", "<id>103</id><version>2");
		Site.edit(site, "post_103.xml", "Saturday", "Sunday");
		Site.edit(site, "taxonomies.xml", "<post><id>104</id></post>", "<post><id>104</id></post><post><id>106</id></post>");
		Site.edit(site, "taxonomies.xml", "version=\"1\"", "version=\"2\"");
		Files.write(new File(site, "custom.css").toPath(), "body { color: red; }".getBytes("UTF-8"));
		Site.edit(site, "menus.xml", "version=\"1\"", "version=\"2\"");
		Site.edit(site, "menus.xml", "</menus>", "<menuitem><id>208</id><pageid>106</pageid><title>Results</title><url>#</url></menuitem></menus>");
		// Taken before the push so the stored LAST_UPDATE_TIME can be checked as not older.
		long before = System.currentTimeMillis();

		Intent open = pushAndOpen("106");
		assertEquals("106", open.getStringExtra("postId"));
		DatabaseHelper db = Site.db();
		assertEquals("Results of the night", db.getPost(106).getContent());
		assertTrue(db.getPost(103).getContent().contains("Sunday"));
		// After the sync, post 106 comes first in term 11's list.
		List<?> news = db.getPostsByTerm(db.getTerm(11), null);
		assertEquals(106, ((PostSummary) news.get(0)).getWpId());
		assertEquals("body { color: red; }", db.getSetting("CUSTOM_CSS").getSlug());
		assertEquals("Results", db.getMenuItem(208).getTitle());
		assertTrue(Long.parseLong(db.getSetting("LAST_UPDATE_TIME").getSlug()) >= before);

		// Opening MainActivity with the notification's intent shows post 106 as an article and
		// removes the postId and notification extras from its intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		Fragment article = Site.content(main);
		assertTrue(article instanceof ArticlePostFragment);
		assertEquals(106, article.getArguments().getLong("wp_id"));
		assertFalse(main.getIntent().hasExtra("postId"));
		assertFalse(main.getIntent().hasExtra("notification"));
	}

	@Test
	public void failedSyncNotifiesWithoutAPost() throws Exception {
		Site.launch();
		// With an empty served folder every request gets 404 and the sync fails; the notification
		// is still posted, but its postId extra is "erreur" instead of the requested 106.
		Site.serve(Files.createTempDirectory("empty").toFile());
		Intent open = pushAndOpen("106");
		assertEquals("erreur", open.getStringExtra("postId"));
	}

	@Test
	public void onlySuccessCodesSucceed() {
		ApiClient client = new ApiClient();
		// Among these codes only 200 succeeds; -1, which HttpURLConnection's getResponseCode
		// returns when a response is not valid HTTP, is rejected too.
		assertFalse(client.isSuccessStatus(404));
		assertFalse(client.isSuccessStatus(500));
		assertFalse(client.isSuccessStatus(-1));
		assertTrue(client.isSuccessStatus(200));
		assertFalse(client.isSuccessStatus(503));
	}
}
