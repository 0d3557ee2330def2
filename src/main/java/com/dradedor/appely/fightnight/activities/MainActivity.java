/*
 * Main screen, with a navigation drawer built from the local database and a content frame that
 * shows either a post preview list for a term or a single article. currentPostId and currentTermId
 * record which of the two is shown, with the other held at -1, and restoreContent uses them to
 * rebuild the frame after data changes. While updating is true, back presses and options menu
 * actions are ignored. A notification intent with a postId extra opens that article on the next
 * resume.
 */
package com.dradedor.appely.fightnight.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.adapters.NavMenuAdapter;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NavMenuLoader;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.image.ImageLoader;
import com.dradedor.appely.fightnight.sync.UpdateTask;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.model.WpMenuItem;
import com.dradedor.appely.fightnight.model.WpTerm;
import com.dradedor.appely.fightnight.query.ViewHolder;
import com.dradedor.appely.fightnight.web.ArticlePostFragment;
import com.dradedor.appely.fightnight.web.PostPreviewFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
	/**
	 * Fragment in the content frame, kept in step by BackStackListener, the drawer menu click
	 * handler and the show methods here.
	 */
	Fragment currentFragment;

	public String activityTitle;
	/**
	 * Set by startUpdate; within this class it is cleared only on the offline path.
	 */
	public boolean updating = false;
	/**
	 * The value -1 marks that no article is shown.
	 */
	public Long currentPostId = -1L;
	public Long currentTermId = -1L;
	public String currentTermType = "";

	private NavMenuLoader menuLoader;
	private DatabaseHelper database;

	private ImageLoader imageLoader;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	private NavMenuAdapter menuAdapter;

	/**
	 * Opens an article as a new back stack entry.
	 */
	private void openPost(final Long wpId) {
		this.showPost(wpId, true);
	}

	private void showPost(final Long wpId, boolean replace) {
		Long id = wpId;
		// Null or non-positive ids are ignored, which leaves the frame unchanged.
		if ((id != null) && (id > 0)) {
			final PostSummary post = this.database.getPost(id);

			// A post with neither content nor gallery is swapped for its related post, if any
			boolean empty = (post == null) || (post.getContent() == null)
					|| post.getContent().equals("");
			// For example, a post with empty content but two gallery images does not count as
			// empty and is shown itself.
			empty = empty && ((post == null) || (post.getGallery() == null) || (post.getGallery().isEmpty()));
			if (post != null && empty) {
				final PostSummary other = this.database.getPostByWebsiteUrl(post.getUrl());
				if (other != null && other.getWpId() != id) {
					// The empty post is marked read before the id switches to the related post, so
					// it does not remain unread.
					this.database.markPostRead(id);
					id = other.getWpId();
				}
			}

			// currentTermId is reset to -1 so that restoreContent takes the article branch for
			// this screen.
			this.currentFragment = new ArticlePostFragment();
			final Bundle args = new Bundle();
			args.putLong("wp_id", id);
			this.currentPostId = id;
			this.currentTermId = -1L;
			this.currentFragment.setArguments(args);

			// With replace true the transaction joins the back stack under the name article, so
			// back returns to the previous screen; otherwise it swaps the frame without history.
			if (replace) this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment)
				.addToBackStack("article").commit();
			else this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment)
				.commit();
		}
	}

	/**
	 * Always true, so the registration branch in onCreate depends only on whether a token is
	 * stored.
	 */
	private boolean canSync() {
		return true;
	}

	public void setCurrentFragment(final Fragment fragment) {
		this.currentFragment = fragment;
	}

	public void setActivityTitle(final String activityTitle) {
		this.activityTitle = activityTitle;
	}

	/**
	 * Shows the waiting view and disables the home button before checking connectivity. When
	 * offline, each change is undone at once and a centred toast is shown. When online, an
	 * UpdateTask gets the action bar, the drawer and a Handler bound to the calling thread's
	 * looper.
	 */
	public void startUpdate() {
		this.updating = true;
		this.findViewById(R.id.waiting).setVisibility(View.VISIBLE);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		this.getSupportActionBar().setHomeButtonEnabled(false);
		final NetworkClient client = new NetworkClient(this.database, this);
		if (client.isOnline(this)) {
			final Handler handler = new Handler();
			new UpdateTask(this, false, this.getSupportActionBar(), this.drawerLayout, handler).start();
		} else {
			this.updating = false;
			this.findViewById(R.id.waiting).setVisibility(View.GONE);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setHomeButtonEnabled(true);
			final Toast toast = Toast
				.makeText(
					this,
					"Veuillez activer votre connexion internet pour mettre à jour votre application",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public ImageLoader getImageLoader() {
		return this.imageLoader;
	}

	/**
	 * Rebuilds the drawer tree from the database and gives it to the adapter; notifyDataSetChanged
	 * makes the list redraw.
	 */
	public void reloadMenu() {
		final ArrayList actions = this.menuLoader.buildTree();
		this.menuAdapter.setItems(actions);
		this.menuAdapter.notifyDataSetChanged();
	}

	/**
	 * After a pop, it re-shows the article if it still exists, otherwise the term list if that
	 * term still exists, and otherwise recreates the activity. For example, with currentPostId 12,
	 * post 12 deleted and currentTermId -1, it calls recreate().
	 */
	public void restoreContent() {
		if ((this.currentPostId != -1) && (this.database.getPost(this.currentPostId) != null)) {
			this.getSupportFragmentManager().popBackStack();
			this.showPost(this.currentPostId, true);
		} else if ((this.currentTermId != -1) && (this.database.getTerm(this.currentTermId) != null)) {
			this.getSupportFragmentManager().popBackStack();
			final PostPreviewFragment fragment = new PostPreviewFragment();
			final Bundle args = new Bundle();
			args.putLong("id_term", this.currentTermId);
			args.putString("term_type", this.currentTermType);
			args.putString("action_bar_title", this.activityTitle);
			fragment.setArguments(args);
			this.setCurrentFragment(fragment);
			this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.addToBackStack("menuElem").commit();
			this.drawerLayout.closeDrawers();
		} else this.recreate();
	}

	@Override
	public void onBackPressed() {
		// While updating, back does nothing: it neither pops a fragment nor leaves the activity.
		if (!this.updating) super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The drawer toggle needs configuration changes to keep its indicator in step.
		this.drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.navigation_drawer);
		Log.v("GCM", "onCreate : ");
		this.canSync();

		// The database and menu loader must exist before buildTree and the home page lookup below.
		this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		this.database = new DatabaseHelper(this);
		this.menuLoader = new NavMenuLoader(this.database);

		final ArrayList actions = this.menuLoader.buildTree();

		final Display display = this.getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		// Sized to the screen width in pixels and handed out through getImageLoader.
		this.imageLoader = new ImageLoader(this, size.x);

		// The inflater, fragment manager and drawer must be set before rows are drawn or clicked,
		// because getView and the row click handlers read them.
		this.menuAdapter = new NavMenuAdapter(this, R.layout.list_item, actions);
		this.menuAdapter.setInflater(this.getLayoutInflater());
		this.menuAdapter.setFragmentManager(this.getSupportFragmentManager());
		this.menuAdapter.setDrawerLayout(this.drawerLayout);

		this.drawerList = (ListView) this.findViewById(R.id.left_drawer);
		this.drawerList.setAdapter(this.menuAdapter);

		// Starts as the app name; MainDrawerToggle puts activityTitle back on the action bar each
		// time the drawer closes.
		this.activityTitle = this.getResources().getString(R.string.app_name);
		this.drawerToggle = new MainDrawerToggle(this, this, this.drawerLayout, R.string.drawer_open, R.string.drawer_close);
		this.drawerLayout.setDrawerListener(this.drawerToggle);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		final Long homePage = Long.valueOf(this.database.getConfiguration().getHomePage());
		// If the configured home page has no menu item, the frame stays empty and no back stack
		// listener is registered.
		final WpMenuItem homeItem = this.database.getMenuItem(homePage);

		if (homeItem != null) {
			this.currentFragment = new PostPreviewFragment();
			final Bundle args = new Bundle();
			args.putLong("id_term", homeItem.getTermId());
			args.putString("term_type", homeItem.getTermType());
			args.putString("action_bar_title", homeItem.getTitle());
			this.currentFragment.setArguments(args);

			// Committed without addToBackStack, so back from the home list leaves the activity.
			this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.currentFragment)
				.commit();
			this.getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
		}

		// Register for push messages when no token is stored yet
		final WpTerm jeton = this.database.getSetting("JETON");
		// The token is stored as the slug of the JETON setting; a null or empty slug counts as
		// missing.
		if ((jeton != null) && (jeton.getSlug() != null) && !jeton.getSlug().equals("")) {
			Log.v("GCM", "token : " + jeton.getSlug());
		} else if (this.canSync()) {
			// The service is started from a separate thread through RegistrationStarter.
			final Thread starter = new Thread(new RegistrationStarter(this, this));
			starter.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		Log.v("GCM", "token : ");
		// setIntent makes the onResume that follows read this intent's notification extras instead
		// of the launch intent's.
		this.setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// During an update every item, including the drawer toggle, is consumed without effect.
		if (this.updating) return true;
		if (this.drawerToggle.onOptionsItemSelected(item)) return true;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			this.startUpdate();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("GCM", "onResume : ");
		if ((getIntent().getExtras() != null) && (getIntent().getExtras().getBoolean("notification"))) {
			Log.v("GCM", "notification : ");
			// A missing or non-numeric postId throws inside the try and is ignored.
			try { this.openPost(Long.parseLong(this.getIntent().getStringExtra("postId"))); } catch (Exception e) {}
			// Both extras are removed even when opening fails, so a later resume does not try
			// again.
			this.getIntent().removeExtra("notification");
			this.getIntent().removeExtra("postId");
		}
	}

	/**
	 * Reads the post id from a ViewHolder tag, such as the one TermListAdapter sets on its rows.
	 */
	public void postPreviewDetail(final View v) {
		this.openPost(((ViewHolder) v.getTag()).postId);
	}
}
