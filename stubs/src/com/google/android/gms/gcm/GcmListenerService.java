// Stand-in for Google Play services' push message listener service: hands each message
// (an Intent whose extras are the message's data, with the sender under "from") to
// onMessageReceived on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public abstract void onMessageReceived(String from, Bundle data);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				if (intent != null && intent.getExtras() != null) {
					data.putAll(intent.getExtras());
				}
				String from = data.getString("from");
				data.remove("from");
				onMessageReceived(from, data);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
