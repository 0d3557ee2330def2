/*
 * Drawer list adapter that inflates one row per top-level NavItem and, on demand, nests child rows
 * inside a row's submenus container. bindMenuItem fills each row with a title indented by level,
 * an expand button wired to SubmenuToggleListener when there are children, an unread count badge,
 * and a MenuItemClickListener for navigation. MainActivity must set the inflater, fragment manager
 * and drawer layout before rows are drawn or clicked.
 */
package com.dradedor.appely.fightnight.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.query.NavItem;
import com.dradedor.appely.fightnight.types.MenuMode;

import java.util.ArrayList;
import java.util.List;

public class NavMenuAdapter extends ArrayAdapter {
	/**
	 * Rows are read from this list, which setItems replaces when the menu is rebuilt.
	 */
	private List items;
	FragmentManager fragmentManager;
	MainActivity activity;
	DrawerLayout drawerLayout;
	private LayoutInflater inflater;

	public NavMenuAdapter(final MainActivity activity, final int layoutResourceId, final List objects) {
		super(activity, layoutResourceId, objects);
		this.activity = activity;
		this.items = objects;
	}

	@SuppressLint("InflateParams")
	void addSubmenus(final LinearLayout parentView, final NavItem item) {
		parentView.setVisibility(View.VISIBLE);
		parentView.removeAllViews();
		for (final NavItem subItem : (ArrayList<NavItem>) item.getChildren()) {
			final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.list_navmenu_item,
				null);
			layout.setBackgroundColor(this.activity.getResources()
				.getColor(R.color.nav_submenu_back));
			bindMenuItem(subItem, layout);
			parentView.addView(layout);
		}
	}

	private void bindMenuItem(final NavItem item, final LinearLayout layout) {
		final TextView view = (TextView) layout.findViewById(R.id.menu_title);
		view.setText(item.getMenuItem().getTitle());
		// The indent is 25 pixels per level; for example, level 2 gives 50 px of left padding.
		view.setPadding(item.getLevel() * 25, 0, 0, 0);

		if (!item.getChildren().isEmpty()) {
			final ImageButton button = (ImageButton) layout.findViewById(R.id.expandme);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new SubmenuToggleListener(this, layout, button, item));
			if (item.getMode() == MenuMode.SUBMENUS_ONLY) {
				// A row that only holds submenus loses the background colour of its first child
				// view.
				layout.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
			}
		}

		final int count = item.getUnreadCount();
		// A count of zero or less leaves the badge as the layout defines it.
		if (count > 0) {
			final TextView countView = (TextView) layout.findViewById(R.id.menu_nbread);
			countView.setText(count + "");
			countView.setVisibility(View.VISIBLE);
		}

		layout.setOnClickListener(new MenuItemClickListener(this, item));
	}

	public void setFragmentManager(final FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setDrawerLayout(final DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	public void setInflater(final LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setItems(final List items) {
		this.items = items;
	}

	@SuppressLint({
			"ViewHolder",
			"InflateParams"
	})
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final NavItem item = (NavItem) this.items.get(position);
		// A new row is inflated on every call and convertView is ignored, so no row carries
		// another row's expanded submenus.
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.list_navmenu_item, null);
		bindMenuItem(item, layout);
		Log.v("app", "getView position : " + position);
		return layout;
	}

}
