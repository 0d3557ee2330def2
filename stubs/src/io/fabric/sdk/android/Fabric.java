// Stand-in for the Fabric crash-reporting framework's entry point: there is no crash service here,
// so starting it with its kits does nothing and nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
