// Stand-in for Google Play services' map initializer: only records that it was called.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	private static boolean initialized = false;

	public static void a(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
