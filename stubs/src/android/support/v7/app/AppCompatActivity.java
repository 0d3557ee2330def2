/*
 * Stand-in for the Android support library's AppCompatActivity: a framework Activity whose
 * fragment manager and action bar are the support stand-ins over the framework's.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}

	public ActionBar getSupportActionBar() {
		// Never null, unlike the library.
		return new ActionBar(getActionBar());
	}
}
