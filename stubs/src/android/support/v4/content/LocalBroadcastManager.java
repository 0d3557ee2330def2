/*
 * Stand-in for the Android support library's LocalBroadcastManager: sends the broadcast through
 * the framework's Context.sendBroadcast, kept inside the app's own package.
 */
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {

	private final Context context;

	private LocalBroadcastManager(Context context) {
		this.context = context;
	}

	public static LocalBroadcastManager getInstance(Context context) {
		return new LocalBroadcastManager(context.getApplicationContext());
	}

	public boolean sendBroadcast(Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		// True even with no receiver, unlike the library.
		return true;
	}
}
