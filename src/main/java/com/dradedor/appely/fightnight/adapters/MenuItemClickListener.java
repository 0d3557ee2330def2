package com.dradedor.appely.fightnight.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.query.NavItem;
import com.dradedor.appely.fightnight.types.MenuMode;
import com.dradedor.appely.fightnight.web.ContactFragment;
import com.dradedor.appely.fightnight.web.PagePostFragment;
import com.dradedor.appely.fightnight.web.PostPreviewFragment;

/**
 * Opens the content for a drawer item and records which post or term is current so the activity
 * can restore it later.
 */
class MenuItemClickListener implements View.OnClickListener {
	final NavItem item;
	final NavMenuAdapter adapter;

	MenuItemClickListener(final NavMenuAdapter adapter, final NavItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View view) {
		Fragment fragment = null;
		// For pages, the menu item's order value is used as the post id.
		if (item.getPage() == MenuMode.PAGE) {
			final DatabaseHelper db = new DatabaseHelper(adapter.activity);
			final PostSummary pageContent = db.getPost(item.getMenuItem().getOrder());
			// Published pages and other pages get different fragments but the same arguments.
			if (pageContent.isPublished()) {
				fragment = new ContactFragment();
				final Bundle args = new Bundle();
				args.putLong("wp_id", item.getMenuItem().getOrder());
				adapter.activity.currentPostId = item.getMenuItem().getOrder();
				adapter.activity.currentTermId = -1L;
				fragment.setArguments(args);
			} else {
				fragment = new PagePostFragment();
				final Bundle args = new Bundle();
				args.putLong("wp_id", item.getMenuItem().getOrder());
				adapter.activity.currentPostId = item.getMenuItem().getOrder();
				adapter.activity.currentTermId = -1L;
				fragment.setArguments(args);
			}
		}
		// For terms, the position value is the term id and the url carries the term type.
		if (item.getPage() == MenuMode.TERM) {
			fragment = new PostPreviewFragment();
			final Bundle args = new Bundle();
			args.putLong("id_term", item.getMenuItem().getPosition());
			args.putString("term_type", item.getMenuItem().getUrl());
			args.putString("action_bar_title", item.getMenuItem().getTitle());
			adapter.activity.currentTermId = item.getMenuItem().getPosition();
			adapter.activity.currentTermType = item.getMenuItem().getUrl();
			adapter.activity.activityTitle = item.getMenuItem().getTitle();
			adapter.activity.currentPostId = -1L;
			fragment.setArguments(args);
		}
		// Group-only items open nothing; any other mode with no matching branch reaches here with
		// a null fragment.
		if (item.getPage() != MenuMode.SUBMENUS_ONLY) {
			adapter.activity.setCurrentFragment(fragment);
			adapter.fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("menuElem")
					.commit();
			adapter.drawerLayout.closeDrawers();
		}
	}
}
