/*
 * Launch screen that sets up crash reporting and chooses a path from two facts: whether a
 * configuration is stored and whether the device is online. With no configuration and no
 * connection it shows a dialog whose button exits, and with no configuration but a connection it
 * runs a first UpdateTask. When configured and online it updates only if the last update is over a
 * day old; otherwise MainActivity opens and the splash finishes.
 */
package com.dradedor.appely.fightnight.activities;

import com.crashlytics.android.Crashlytics;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.sync.UpdateTask;
import com.dradedor.appely.fightnight.model.WpTerm;

import io.fabric.sdk.android.Fabric;

public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		this.setContentView(R.layout.splash);

		final DatabaseHelper database = new DatabaseHelper(this);
		final NetworkClient client = new NetworkClient(database, this);

		// A missing configuration is taken to mean first launch.
		final boolean firstInstall = database.getConfiguration() == null;
		final boolean hasInternet = client.isOnline(this);

		if (firstInstall && !hasInternet) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);

			builder.setTitle(this.getResources().getString(R.string.app_name));
			builder.setMessage("Une connexion internet est nécessaire pour le premier lancement de l'application.\nVeuillez activer internet et lancez à nouveau l'application.")
				.setPositiveButton("OK", new ExitOnClickListener(this));
			final AlertDialog dialog = builder.create();
			dialog.show();
		} else if (firstInstall && hasInternet) new UpdateTask(this, true).start();
		else if (hasInternet) {
			// Update again when the last update is older than one day
			final WpTerm lastUpdate = database.getSetting("LAST_UPDATE_TIME");
			Long lastUpdateTime = -1L;
			// The slug holds epoch milliseconds; without the setting, -1 stays below any cutoff
			// and forces an update.
			if (lastUpdate != null) lastUpdateTime = Long.valueOf(lastUpdate.getSlug());
			final Long now = System.currentTimeMillis();
			// The cutoff is 86,400,000 ms before now; an update stored 25 hours ago falls below it
			// and triggers UpdateTask.
			final Long lastStartup = now - (24 * 60 * 60 * 1000);
			final boolean mustUpdate = lastUpdateTime < lastStartup;
			if (mustUpdate) new UpdateTask(this, true).start();
			else {
				final Intent intent = new Intent(this, MainActivity.class);
				this.startActivity(intent);
				this.finish();
			}
		} else {
			final Intent intent = new Intent(this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
		}
	}
}
