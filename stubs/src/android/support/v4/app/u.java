/*
 * Stand-in for the Android support library's FragmentManager, under its shrunk name: hands each
 * call on to the framework's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class u {

	private final FragmentManager manager;

	public u(FragmentManager manager) {
		this.manager = manager;
	}

	/** Begins a transaction. */
	public FragmentTransaction a() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	/** The fragment in the given container. */
	public m a(int containerId) {
		return (m) manager.findFragmentById(containerId);
	}

	/** Pops the back stack. */
	public void b() {
		manager.popBackStack();
	}

	/** Adds a back-stack listener. */
	public void a(final v listener) {
		manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				listener.a();
			}
		});
	}
}
