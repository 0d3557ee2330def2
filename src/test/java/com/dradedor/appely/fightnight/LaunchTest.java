/*
 * Robolectric tests of the splash screen launch against the content server that Site runs on a
 * site folder. On a first launch online, the splash downloads the whole sample site into the
 * database and opens MainActivity. On a first launch offline, it shows a network alert and stores
 * nothing. On later launches, stored data that is two days old triggers an update, and
 * MainActivity opens even when that update fails. Data that is an hour old, or no network, opens
 * MainActivity at once. Each step reads the app database through Site.db.
 */
package com.dradedor.appely.fightnight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.WpMenuItem;

import com.dradedor.appely.fightnight.model.PostSummary;

import contentserver.Start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash screen's first and later launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchOnlineDownloadsTheSiteAndOpensMain() throws Exception {
		// The folder must be served before setup, because the splash starts downloading as soon as
		// it is set up.
		Site.serve(Site.SAMPLE);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = Start.nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DatabaseHelper db = Site.db();
		assertEquals("48.8566", db.getConfiguration().getLatitude());
		assertEquals("201", db.getConfiguration().getHomePage());
		assertEquals("News", db.getTerm(11).getName());
		assertEquals(new HashSet<>(Arrays.asList("101", "102", "103", "104", "105")), db.getPostIds());
		assertTrue(db.getPost(103).getContent().contains("poster"));
		assertEquals(2, db.getPost(102).getGallery().size());
		// The custom CSS is expected to be stored as the file's lines joined with no separator.
		assertEquals(String.join("", Files.readAllLines(Paths.get(Site.SAMPLE.getPath(), "custom.css"))),
				db.getSetting("CUSTOM_CSS").getSlug());
		assertEquals(4, db.getTopMenuItems().size());
		WpMenuItem group = db.getMenuItem(204);
		assertEquals(3, db.getMenuItemsByParent(group).size());
		// LAST_UPDATE_TIME is stored as a millisecond string and must have been written within the
		// last minute.
		long lastUpdate = Long.parseLong(db.getSetting("LAST_UPDATE_TIME").getSlug());
		assertTrue(System.currentTimeMillis() - lastUpdate < 60000);
	}

	@Test
	public void firstLaunchOfflineAsksForTheNetwork() {
		Site.offline();
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.contains("connexion internet est nécessaire"));
		assertNull(Site.db().getConfiguration());
	}

	@Test
	public void laterLaunchWithOldDataRunsTheFullUpdate() throws Exception {
		// A copy is used so that the edits below leave SAMPLE unchanged for the other tests.
		File site = Site.servedCopy();
		Site.splash(site);
		DatabaseHelper db = Site.db();
		// Sets the last update two days back (2 × 86,400,000 ms), so this launch counts as stale.
		db.updateSetting("LAST_UPDATE_TIME", "" + (System.currentTimeMillis() - 2 * 86400000L));
		// Each changed document also gets a new version, because a document with the stored
		// version leaves the stored rows as they are (see DataRulesTest).
		Site.edit(site, "configuration.xml", "<configuration version=\"1\">", "<configuration version=\"2\">");
		Site.edit(site, "configuration.xml", "48.8566", "45.75");
		// In the term's post list, post 102 is replaced by post 106.
		Site.edit(site, "taxonomies.xml", "<post><id>102</id></post>\n\t\t</posts>", "<post><id>106</id></post>\n\t\t</posts>");
		Site.edit(site, "taxonomies.xml", "version=\"1\"", "version=\"2\"");
		// In the post list, post 104 is replaced by post 106; post 103's version is raised so its
		// content is fetched again.
		Site.edit(site, "posts.xml", "<post><id>104</id><version>1</version><type>post</type><title>Tickets</title></post>",
				"<post><id>106</id><version>1</version><type>post</type><title>Results</title></post>");
		Site.edit(site, "posts.xml", "<id>103</id><version>1</version>", "<id>103</id><version>2</version>");
		Site.edit(site, "post_103.xml", "The poster", "The new poster");
		Site.edit(site, "post_101.xml", "Write to us", "Call us");
		Files.write(new File(site, "post_106.xml").toPath(), new String(Files.readAllBytes(new File(site, "post_104.xml").toPath()),
				StandardCharsets.UTF_8).replace("<id>104</id>", "<id>106</id>").replace("Tickets", "Results").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(site, "custom.css").toPath(), "body { color: red; }".getBytes(StandardCharsets.UTF_8));
		Site.edit(site, "menus.xml", "<menus version=\"1\">", "<menus version=\"2\">");
		Site.edit(site, "menus.xml", "<title>Main event</title>", "<title>Main card</title>");

		assertEquals(MainActivity.class.getName(), Site.splash(site).getComponent().getClassName());
		// The content may still be arriving after MainActivity opens, so the test polls until post
		// 106 and the new poster text are stored.
		Site.await(() -> db.hasContent(106) && db.getPost(103).getContent().contains("new poster"));
		assertEquals("45.75", db.getConfiguration().getLatitude());
		assertEquals(new HashSet<>(Arrays.asList("101", "102", "103", "105", "106")), db.getPostIds());
		assertEquals("Results", db.getPost(106).getTitle());
		assertTrue(db.getPost(101).getContent().contains("Write to us"));
		// A newly added post starts out unread.
		assertFalse(db.getPost(106).isRead());
		assertEquals(Arrays.asList(106L), postIds(db.getPostsByTerm(db.getTerm(12), "")));
		assertEquals("body { color: red; }", db.getSetting("CUSTOM_CSS").getSlug());
		assertEquals("Main card", db.getMenuItem(206).getTitle());
		// Every content-sync request that the server logged must use https.
		for (String request : Site.serve(site).requests())
			if (request.contains("/content-sync/")) assertTrue(request, request.startsWith("https:"));
		long lastUpdate = Long.parseLong(db.getSetting("LAST_UPDATE_TIME").getSlug());
		assertTrue(System.currentTimeMillis() - lastUpdate < 60000);
	}

	@Test
	public void laterLaunchWhoseUpdateFailsStillOpensMain() throws Exception {
		File site = Site.servedCopy();
		Site.splash(site);
		Site.db().updateSetting("LAST_UPDATE_TIME", "" + (System.currentTimeMillis() - 2 * 86400000L));
		// Deleting the taxonomy document makes the update fail, yet the splash must still open
		// MainActivity.
		assertTrue(new File(site, "taxonomies.xml").delete());
		assertEquals(MainActivity.class.getName(), Site.splash(site).getComponent().getClassName());
	}

	@Test
	public void laterLaunchWithFreshDataOrOfflineOpensMainAtOnce() throws Exception {
		Site.splash(Site.SAMPLE);
		DatabaseHelper db = Site.db();
		// An hour old (3,600,000 ms) counts as fresh, so MainActivity opens without an update.
		String fresh = "" + (System.currentTimeMillis() - 3600000L);
		db.updateSetting("LAST_UPDATE_TIME", fresh);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// With stale data and no network, MainActivity still opens and the splash finishes, with
		// no alert.
		Site.offline();
		db.updateSetting("LAST_UPDATE_TIME", "" + (System.currentTimeMillis() - 2 * 86400000L));
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	private static List<Long> postIds(List<?> posts) {
		List<Long> ids = new ArrayList<>();
		for (Object post : posts) ids.add(((PostSummary) post).getWpId());
		return ids;
	}
}
