// Stand-in for the crash-reporting framework's entry point (shrunk name a.a.a.a.f):
// a(Context, kits...) only records the kits it was started with. Nothing is reported.
package a.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f {

	private static final List<Object> kits = new ArrayList<Object>();

	public static synchronized void a(Context context, Object... started) {
		kits.addAll(Arrays.asList(started));
	}

	public static synchronized List<Object> getKits() {
		return new ArrayList<Object>(kits);
	}
}
