/*
 * Stand-in for the Android support library's ActionBar: hands each call on to the framework's
 * android.app.ActionBar.
 */
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void hide() {
		bar.hide();
	}
}
