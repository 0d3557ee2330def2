/*
 * Keeps MainActivity's currentFragment pointing at whatever fragment fills the content frame after
 * each back stack change, such as a pop when back is pressed.
 */
package com.dradedor.appely.fightnight.activities;

import android.support.v4.app.FragmentManager;

import com.dradedor.appely.fightnight.R;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
	final MainActivity activity;

	BackStackListener(final MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onBackStackChanged() {
		this.activity.currentFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
