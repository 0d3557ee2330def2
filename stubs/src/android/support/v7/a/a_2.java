/*
 * Stand-in for the Android support library's ActionBar, under its shrunk name: hands each call on
 * to the framework's android.app.ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;

public class a_2 {

	private final ActionBar bar;

	public a_2(ActionBar bar) {
		this.bar = bar;
	}

	/** Shows home as up. */
	public void a(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Enables the home button. */
	public void b(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	/** Sets the title. */
	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	/** Hides the action bar. */
	public void b() {
		bar.hide();
	}
}
