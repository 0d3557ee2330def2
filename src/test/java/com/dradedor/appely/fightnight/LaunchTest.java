package com.dradedor.appely.fightnight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.WpMenuItem;

import contentserver.Start;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 3: the splash screen's first and later launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchOnlineDownloadsTheSiteAndOpensMain() throws Exception {
		Site.serve(Site.SAMPLE);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = Start.nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DatabaseHelper db = Site.db();
		assertEquals("48.8566", db.getConfiguration().getLatitude());
		assertEquals("201", db.getConfiguration().getZipCode());
		assertEquals("News", db.getTerm(11).getName());
		assertEquals(new HashSet<>(Arrays.asList("101", "102", "103", "104", "105")), db.getPostIds());
		assertTrue(db.getPost(103).getContent().contains("poster"));
		assertEquals(2, db.getPost(102).getGallery().size());
		assertEquals(String.join("", Files.readAllLines(Paths.get(Site.SAMPLE.getPath(), "custom.css"))),
				db.getSetting("CUSTOM_CSS").getSlug());
		assertEquals(4, db.getTopMenuItems().size());
		WpMenuItem group = db.getMenuItem(204);
		assertEquals(3, db.getMenuItemsByParent(group).size());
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
}
