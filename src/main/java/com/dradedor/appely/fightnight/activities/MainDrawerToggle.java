package com.dradedor.appely.fightnight.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.e;
import android.view.View;

import com.dradedor.appely.fightnight.R;

/**
 * Shows the app name while the drawer is open and the current activity title once it closes.
 */
class MainDrawerToggle extends e {
	final MainActivity activity;

	MainDrawerToggle(final MainActivity mainActivity, final Activity hostActivity, final DrawerLayout drawerLayout, final int openDescRes, final int closeDescRes) {
		super(hostActivity, drawerLayout, openDescRes, closeDescRes);
		this.activity = mainActivity;
	}

	@Override
	public void a(final View drawerView) {
		super.a(drawerView);
		this.activity.g().a(this.activity.getResources().getString(R.string.app_name));
		this.activity.invalidateOptionsMenu();
	}

	@Override
	public void b(final View view) {
		super.b(view);
		this.activity.g().a(this.activity.activityTitle);
		this.activity.invalidateOptionsMenu();
	}
}
