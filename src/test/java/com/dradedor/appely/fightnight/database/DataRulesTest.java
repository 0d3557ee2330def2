package com.dradedor.appely.fightnight.database;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.dradedor.appely.fightnight.Site;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.model.WpMenuItem;
import com.dradedor.appely.fightnight.parser.ContentXmlParser;
import com.dradedor.appely.fightnight.query.NavItem;
import com.dradedor.appely.fightnight.types.MenuMode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the sync and the screens rest on: version gates, the posts list, galleries, shared urls, unread counts. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	private final ContentXmlParser parser = new ContentXmlParser();
	private final DatabaseHelper db = Site.db();

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String menus(String version, long id) {
		return "<menus version=\"" + version + "\"><menuitem><id>" + id + "</id><title>M" + id + "</title></menuitem></menus>";
	}

	private static String config(String version, String lat) {
		return "<configuration version=\"" + version + "\"><contactlatitude>" + lat + "</contactlatitude></configuration>";
	}

	private static PostSummary post(long wpId, String content, String url, boolean read, String... gallery) {
		PostSummary post = new PostSummary();
		post.setWpId(wpId);
		post.setExcerpt("1");
		post.setContent(content);
		post.setUrl(url);
		post.setLoaded(read);
		post.setGallery(new ArrayList<>(Arrays.asList(gallery)));
		return post;
	}

	private static NavItem item(MenuMode mode, long page, long term) {
		WpMenuItem menuItem = new WpMenuItem();
		menuItem.setOrder(page);
		menuItem.setPosition(term);
		NavItem item = new NavItem();
		item.setMenuItem(menuItem);
		item.setPage(mode);
		return item;
	}

	@Test
	public void aDocumentReplacesTheStoredRowsOnlyWithANewVersion() throws Exception {
		parser.parseMenus(Site.app(), xml(menus("2", 1)));
		parser.parseMenus(Site.app(), xml(menus("2", 2)));
		assertNotNull(db.getMenuItem(1));
		assertNull(db.getMenuItem(2));
		parser.parseMenus(Site.app(), xml(menus("3", 2)));
		assertNull(db.getMenuItem(1));
		assertEquals("M2", db.getMenuItem(2).getTitle());

		parser.parseConfiguration(Site.app(), xml(config("2", "48.1")));
		parser.parseConfiguration(Site.app(), xml(config("2", "50.2")));
		assertEquals("48.1", db.getConfiguration().getLatitude());
		parser.parseConfiguration(Site.app(), xml(config("3", "50.2")));
		assertEquals("50.2", db.getConfiguration().getLatitude());
	}

	@Test
	public void postsListSavesNewUpdatesChangedAndDeletesMissingPosts() throws Exception {
		db.savePosts(new ArrayList<>(Arrays.asList(post(1, "a", "u1", true), post(2, "b", "u2", true), post(3, "c", "u3", true))));
		ArrayList<?> toLoad = parser.parsePostsToUpdate(Site.app(), xml("<posts>"
				+ "<post><id>1</id><version>1</version><title>One</title></post>"
				+ "<post><id>2</id><version>2</version><title>Two again</title></post>"
				+ "<post><id>4</id><version>1</version><title>Four</title></post></posts>"));
		HashSet<Long> returned = new HashSet<>();
		for (Object p : toLoad) returned.add(((PostSummary) p).getWpId());
		assertEquals(new HashSet<>(Arrays.asList(2L, 4L)), returned);
		assertEquals("Four", db.getPost(4).getTitle());
		assertEquals("2", db.getPost(2).getExcerpt());
		assertEquals("Two again", db.getPost(2).getTitle());
		assertEquals("a", db.getPost(1).getContent());
		assertEquals(new HashSet<>(Arrays.asList("1", "2", "4")), db.getPostIds());
	}

	@Test
	public void galleriesSharedUrlsAndUnreadCounts() {
		db.savePosts(new ArrayList<>(Arrays.asList(post(1, "", "http://x/shared/", false),
				post(2, "<p>full</p>", "http://x/shared/", false),
				post(3, "", "u3", true, "http://x/a.png", "http://x/b.png"))));
		assertEquals(Arrays.asList("http://x/a.png", "http://x/b.png"), db.getPost(3).getGallery());
		assertTrue(db.getPost(2).getGallery().isEmpty());
		assertEquals(2, db.getPostByWebsiteUrl("http://x/shared/").getWpId());

		SQLiteDatabase w = db.getWritableDatabase();
		for (int id = 1; id <= 3; id++) db.insertTermPost(7, id, id, w);
		w.close();
		assertEquals(2, db.getUnreadCount(item(MenuMode.TERM, -1, 7)));
		assertEquals(1, db.getUnreadCount(item(MenuMode.PAGE, 2, -1)));
		db.markPostRead(2L);
		assertEquals(0, db.getUnreadCount(item(MenuMode.PAGE, 2, -1)));
	}
}
