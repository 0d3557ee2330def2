/*
 * Stand-in for the Android support library's FragmentManager.OnBackStackChangedListener, under its
 * shrunk name.
 */
package android.support.v4.app;

public interface v {

	/** The back stack changed. */
	void a();
}
