/*
 * Drawer toggle that sets the action bar title to the app name while the drawer is open and to
 * MainActivity's activityTitle once it closes. It invalidates the options menu after each change
 * so the menu is rebuilt; the superclass calls keep the toggle indicator's behaviour.
 */
package com.dradedor.appely.fightnight.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.dradedor.appely.fightnight.R;

class MainDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;

	MainDrawerToggle(final MainActivity mainActivity, final Activity hostActivity, final DrawerLayout drawerLayout, final int openDescRes, final int closeDescRes) {
		super(hostActivity, drawerLayout, openDescRes, closeDescRes);
		this.activity = mainActivity;
	}

	@Override
	public void onDrawerOpened(final View drawerView) {
		super.onDrawerOpened(drawerView);
		this.activity.getSupportActionBar().setTitle(this.activity.getResources().getString(R.string.app_name));
		this.activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(final View view) {
		super.onDrawerClosed(view);
		this.activity.getSupportActionBar().setTitle(this.activity.activityTitle);
		this.activity.invalidateOptionsMenu();
	}
}
