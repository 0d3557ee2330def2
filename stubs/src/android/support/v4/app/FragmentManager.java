/*
 * Stand-in for the Android support library's FragmentManager: hands each call on to the
 * framework's android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

	/** Told when the back stack changes. */
	public interface OnBackStackChangedListener {
		void onBackStackChanged();
	}

	private final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	public Fragment findFragmentById(int containerId) {
		return (Fragment) manager.findFragmentById(containerId);
	}

	public void popBackStack() {
		manager.popBackStack();
	}

	public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
		manager.addOnBackStackChangedListener(listener::onBackStackChanged);
	}
}
