/*
 * Stand-in for the Android support library's AppCompatActivity, under its shrunk name: a framework
 * Activity whose fragment manager and action bar are the support stand-ins over the framework's.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.u;

public class ac extends Activity {

	/** The fragment manager. */
	public u f() {
		return new u(getFragmentManager());
	}

	/** The action bar. */
	public a_2 g() {
		return new a_2(getActionBar());
	}
}
