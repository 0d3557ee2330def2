/*
 * Click handler for one drawer row that picks a fragment from the item's mode and places it in
 * MainActivity's content frame. PAGE items show ContactFragment or PagePostFragment for the page
 * id, and TERM items show PostPreviewFragment for the term. Each records its choice in
 * currentPostId or currentTermId, with the other set to -1, so restoreContent can rebuild it.
 * SUBMENUS_ONLY items change nothing.
 */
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
		if (item.getMode() == MenuMode.PAGE) {
			final DatabaseHelper db = new DatabaseHelper(adapter.activity);
			final PostSummary pageContent = db.getPost(item.getMenuItem().getPageId());
			// The contact page and other pages get different fragments but the same arguments.
			if (pageContent.isContact()) {
				fragment = new ContactFragment();
				final Bundle args = new Bundle();
				args.putLong("wp_id", item.getMenuItem().getPageId());
				// Setting currentTermId to -1 marks the frame as showing a page rather than a term
				// list.
				adapter.activity.currentPostId = item.getMenuItem().getPageId();
				adapter.activity.currentTermId = -1L;
				fragment.setArguments(args);
			} else {
				fragment = new PagePostFragment();
				final Bundle args = new Bundle();
				args.putLong("wp_id", item.getMenuItem().getPageId());
				adapter.activity.currentPostId = item.getMenuItem().getPageId();
				adapter.activity.currentTermId = -1L;
				fragment.setArguments(args);
			}
		}
		if (item.getMode() == MenuMode.TERM) {
			fragment = new PostPreviewFragment();
			final Bundle args = new Bundle();
			args.putLong("id_term", item.getMenuItem().getTermId());
			args.putString("term_type", item.getMenuItem().getTermType());
			args.putString("action_bar_title", item.getMenuItem().getTitle());
			adapter.activity.currentTermId = item.getMenuItem().getTermId();
			adapter.activity.currentTermType = item.getMenuItem().getTermType();
			// The title also goes to activityTitle, so MainDrawerToggle shows it when the drawer
			// closes after this click.
			adapter.activity.activityTitle = item.getMenuItem().getTitle();
			adapter.activity.currentPostId = -1L;
			fragment.setArguments(args);
		}
		// The transaction is added to the back stack as menuElem, so back returns to the prior
		// screen, and the drawer closes so the new content is visible.
		if (item.getMode() != MenuMode.SUBMENUS_ONLY) {
			adapter.activity.setCurrentFragment(fragment);
			adapter.fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("menuElem")
					.commit();
			adapter.drawerLayout.closeDrawers();
		}
	}
}
