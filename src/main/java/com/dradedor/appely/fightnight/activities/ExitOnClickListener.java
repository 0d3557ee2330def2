/*
 * Dialog button handler that finishes the splash screen, cancels the dialog, then ends the whole
 * process through System.exit.
 */
package com.dradedor.appely.fightnight.activities;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final SplashScreenActivity splash;

	ExitOnClickListener(final SplashScreenActivity splashScreenActivity) {
		this.splash = splashScreenActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		this.splash.finish();
		dialog.cancel();
		System.exit(0);
	}
}
