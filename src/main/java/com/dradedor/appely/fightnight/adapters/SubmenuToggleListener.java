/*
 * Expand button handler for a drawer row that toggles the row's submenus container based on its
 * visibility. A shown container is hidden and the expand icon returns. A hidden one is rebuilt
 * through addSubmenus, which also makes it visible, and the collapse icon is set.
 */
package com.dradedor.appely.fightnight.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.query.NavItem;

class SubmenuToggleListener implements View.OnClickListener {
	final NavMenuAdapter adapter;
	final LinearLayout layout;
	final ImageButton button;
	final NavItem item;

	SubmenuToggleListener(final NavMenuAdapter navMenuAdapter, final LinearLayout layout,
			final ImageButton button, final NavItem item) {
		this.adapter = navMenuAdapter;
		this.layout = layout;
		this.button = button;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		final LinearLayout subLayout = (LinearLayout) layout.findViewById(R.id.submenus);
		final boolean shown = subLayout.getVisibility() == View.VISIBLE;
		if (shown) {
			button.setImageResource(R.drawable.ic_action_expand);
			subLayout.setVisibility(View.GONE);
		} else {
			// Child rows are rebuilt on every expand rather than kept from the previous one.
			adapter.addSubmenus(subLayout, item);
			button.setImageResource(R.drawable.ic_action_collapse);
		}
	}
}
