/*
 * Runnable that starts RegistrationIntentService. MainActivity passes itself for both fields, one
 * used as the intent's context and the other to start the service.
 */
package com.dradedor.appely.fightnight.activities;

import android.content.Intent;

import gcm.play.android.samples.com.gcmquickstart.RegistrationIntentService;

class RegistrationStarter implements Runnable {
	final MainActivity context;
	final MainActivity activity;

	RegistrationStarter(final MainActivity mainActivity, final MainActivity packageContext) {
		this.activity = mainActivity;
		this.context = packageContext;
	}

	@Override
	public void run() {
		final Intent intent = new Intent(this.context, RegistrationIntentService.class);
		this.activity.startService(intent);
	}
}
