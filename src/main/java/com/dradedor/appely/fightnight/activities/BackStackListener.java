package com.dradedor.appely.fightnight.activities;

import android.support.v4.app.v;

import com.dradedor.appely.fightnight.R;

/**
 * Keeps currentFragment in sync with whatever the content frame holds after back stack changes.
 */
class BackStackListener implements v {
	final MainActivity activity;

	BackStackListener(final MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void a() {
		this.activity.currentFragment = this.activity.f().a(R.id.content_frame);
	}
}
