/*
 * Robolectric tests of MainActivity after the sample site has loaded. They cover the drawer rows
 * with summed unread counts, expanding and collapsing submenus, the home list's read and unread
 * colours, the fragments that drawer clicks open, and how the home button switches the title. Two
 * further tests build data by hand. One checks the modes, levels and unread counts that
 * NavMenuLoader resolves. The other checks that showing a post with empty content swaps in the
 * post that shares its URL, or keeps the post when no other post has that URL.
 */
package com.dradedor.appely.fightnight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NavMenuLoader;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.parser.ContentXmlParser;
import com.dradedor.appely.fightnight.query.NavItem;
import com.dradedor.appely.fightnight.query.ViewHolder;
import com.dradedor.appely.fightnight.types.MenuMode;
import com.dradedor.appely.fightnight.web.ArticlePostFragment;
import com.dradedor.appely.fightnight.web.ContactFragment;
import com.dradedor.appely.fightnight.web.PagePostFragment;
import com.dradedor.appely.fightnight.web.PostPreviewFragment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The main screen and drawer clicks; NavMenuLoader's tree and showPost's swap of empty posts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Passing no convertView makes the adapter build a fresh row for position i, independent of
	 * what is on screen.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Encodes a row as "level title [count]", reading the level from 25 px of left padding per
	 * level; for example, padding 25 with a visible count of 1 gives "1 Main event 1".
	 */
	private static String menuRow(View row) {
		TextView title = row.findViewById(R.id.menu_title);
		TextView count = row.findViewById(R.id.menu_nbread);
		return title.getPaddingLeft() / 25 + " " + title.getText()
				+ (count.getVisibility() == View.VISIBLE ? " " + count.getText() : "");
	}

	/**
	 * A post with empty content and an empty gallery, so showing it has to fall back to another
	 * post or to the post itself.
	 */
	private static PostSummary emptyPost(long id, String url) {
		PostSummary post = new PostSummary();
		post.setWpId(id);
		post.setTitle("Empty " + id);
		post.setUrl(url);
		post.setContent("");
		post.setGallery(new ArrayList());
		return post;
	}

	@Test
	public void mainScreenShowsTheDrawerWithSummedCountsAndTheHomeList() throws Exception {
		Intent next = Site.splash(Site.SAMPLE);
		// Marks post 103 unread, so the item that lists it, and every ancestor above that item,
		// shows a count of 1.
		Site.db().getWritableDatabase().execSQL("UPDATE POST SET read = 0 WHERE wp_id = 103");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Site.content(main);
		assertEquals("News", main.getActionBar().getTitle());

		ListView drawer = main.findViewById(R.id.left_drawer);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) rows.add(menuRow(row(drawer, i)));
		// "More" shows 1 because its count adds up its submenus, where "Main event" has 1.
		assertEquals(Arrays.asList("0 News 1", "0 About the club", "0 Contact", "0 More 1"), rows);

		View more = row(drawer, 3);
		ImageButton expand = more.findViewById(R.id.expandme);
		ViewGroup submenus = more.findViewById(R.id.submenus);
		// Each click on the expand button toggles the submenus' visibility and its collapse/expand
		// icon.
		expand.performClick();
		assertEquals(View.VISIBLE, submenus.getVisibility());
		assertEquals(R.drawable.ic_action_collapse, shadowOf(expand.getDrawable()).getCreatedFromResId());
		rows.clear();
		for (int i = 0; i < submenus.getChildCount(); i++) rows.add(menuRow(submenus.getChildAt(i)));
		assertEquals(Arrays.asList("1 Photos", "1 Main event 1", "1 Tickets"), rows);
		expand.performClick();
		assertEquals(View.GONE, submenus.getVisibility());
		assertEquals(R.drawable.ic_action_expand, shadowOf(expand.getDrawable()).getCreatedFromResId());

		ListView home = main.findViewById(R.id.listPreview);
		assertEquals(2, home.getAdapter().getCount());
		TextView read = row(home, 0).findViewById(R.id.name);
		TextView unread = row(home, 1).findViewById(R.id.name);
		int overlay = main.getColor(R.color.overlay);
		assertEquals("Tickets", read.getText().toString());
		// Read rows have a black background with overlay-coloured text; unread rows swap the two
		// colours.
		assertEquals(Color.BLACK, ((ColorDrawable) read.getBackground()).getColor());
		assertEquals(overlay, read.getCurrentTextColor());
		assertEquals("Event poster", unread.getText().toString());
		assertEquals(overlay, ((ColorDrawable) unread.getBackground()).getColor());
		assertEquals(Color.BLACK, unread.getCurrentTextColor());
	}

	@Test
	public void drawerItemsOpenTheirContentAndTheHomeButtonSwitchesTheTitle() throws Exception {
		MainActivity main = Site.launch();
		ListView drawer = main.findViewById(R.id.left_drawer);
		Fragment home = Site.content(main);
		View more = row(drawer, 3);
		// Clicking "More" itself leaves the current fragment in place.
		more.performClick();
		assertSame(home, Site.content(main));

		more.findViewById(R.id.expandme).performClick();
		((ViewGroup) more.findViewById(R.id.submenus)).getChildAt(1).performClick();
		Fragment list = Site.content(main);
		assertEquals(PostPreviewFragment.class, list.getClass());
		assertEquals(13, list.getArguments().getLong("id_term"));
		assertEquals("Main event", main.getActionBar().getTitle());
		ListView posts = list.getView().findViewById(R.id.listPreview);
		assertEquals("Event poster", ((TextView) row(posts, 0).findViewById(R.id.name)).getText().toString());
		assertEquals("Photos of the evening", ((TextView) row(posts, 1).findViewById(R.id.name)).getText().toString());

		// The first home press shows the app name, and the second brings back the selected item's
		// title.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle());
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals("Main event", main.getActionBar().getTitle());

		row(drawer, 1).performClick();
		Fragment page = Site.content(main);
		assertEquals(PagePostFragment.class, page.getClass());
		assertEquals(105, page.getArguments().getLong("wp_id"));
		assertEquals("About the club", main.getActionBar().getTitle());

		row(drawer, 2).performClick();
		assertEquals(ContactFragment.class, Site.content(main).getClass());
	}

	@Test
	public void navMenuLoaderResolvesModesAndCountsEachDescendantOnce() throws Exception {
		DatabaseHelper db = Site.db();
		ArrayList posts = new ArrayList();
		for (long id = 301; id <= 305; id++) {
			PostSummary post = emptyPost(id, "http://www.club-portal.example/" + id + "/");
			if (id < 305) post.setContent("<p>Page " + id + "</p>");
			posts.add(post);
		}
		db.savePosts(posts);
		String menus = "<menus version=\"1\">";
		// Item n shows page 300+n under parent n-1; for example, level 3 is id 3, page 303, parent
		// 2, and level 1 has no parent.
		for (int level = 1; level <= 4; level++) {
			menus += "<menuitem><id>" + level + "</id><pageid>" + (300 + level) + "</pageid><parent>"
					+ (level > 1 ? level - 1 : "") + "</parent></menuitem>";
		}
		menus += "<menuitem><id>5</id><termid>7</termid></menuitem>"
				+ "<menuitem><id>6</id><pageid>305</pageid></menuitem>"
				+ "<menuitem><id>7</id></menuitem></menus>";
		new ContentXmlParser().parseMenus(Site.app(), new ByteArrayInputStream(menus.getBytes("UTF-8")));

		ArrayList<NavItem> tree = new NavMenuLoader(db).buildTree();
		List<MenuMode> modes = new ArrayList<>();
		for (NavItem item : tree) modes.add(item.getMode());
		// The page with no content and the item with no target both resolve to SUBMENUS_ONLY.
		assertEquals(Arrays.asList(MenuMode.PAGE, MenuMode.TERM, MenuMode.SUBMENUS_ONLY, MenuMode.SUBMENUS_ONLY), modes);
		List<String> chain = new ArrayList<>();
		// Walks down the first child at each level; each node's count covers itself and each
		// descendant once, so the root shows 4 and the leaf shows 1.
		for (NavItem node = tree.get(0); node != null;
				node = node.getChildren().isEmpty() ? null : (NavItem) node.getChildren().get(0)) {
			chain.add(node.getMode() + " " + node.getLevel() + " " + node.getUnreadCount());
		}
		assertEquals(Arrays.asList("PAGE 0 4", "PAGE 1 3", "PAGE 2 2", "PAGE 3 1"), chain);
	}

	@Test
	public void anEmptyPostIsSwappedForThePostSharingItsUrl() throws Exception {
		Site.splash(Site.SAMPLE);
		DatabaseHelper db = Site.db();
		db.savePosts(new ArrayList(Arrays.asList(emptyPost(106, "http://www.club-portal.example/tickets/"),
				emptyPost(107, "http://www.club-portal.example/nowhere/"))));
		// Post 106 is empty, but its URL is shared with post 104, so tapping its notification
		// shows article 104 and still marks 106 as read.
		Intent tap = new Intent(Site.app(), MainActivity.class).putExtra("notification", true).putExtra("postId", "106");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		Fragment shown = Site.content(main);
		assertEquals(ArticlePostFragment.class, shown.getClass());
		assertEquals(104, shown.getArguments().getLong("wp_id"));
		assertTrue(db.getPost(106).isRead());

		// postPreviewDetail reads the post id from the row's ViewHolder tag; post 107's URL
		// matches no other post, so 107 itself is shown.
		ViewHolder holder = new ViewHolder();
		holder.postId = 107L;
		View row = new View(main);
		row.setTag(holder);
		main.postPreviewDetail(row);
		assertEquals(107, Site.content(main).getArguments().getLong("wp_id"));
	}
}
