// Stand-in for the crash-reporting framework's entry point (shrunk name a.a.a.a.f): there is no
// crash service here, so starting it with its kits does nothing and nothing is reported.
package a.a.a.a;

import android.content.Context;

public class f {

	public static void a(Context context, Object... kits) {
	}
}
