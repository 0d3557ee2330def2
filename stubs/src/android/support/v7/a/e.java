/*
 * Stand-in for the Android support library's ActionBarDrawerToggle, under its shrunk name: the
 * action bar's home button opens and closes the drawer, and the home button's description follows
 * the drawer's state.
 */
package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class e {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openDescRes;
	private final int closeDescRes;

	public e(Activity activity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.openDescRes = openDescRes;
		this.closeDescRes = closeDescRes;
	}

	/** The drawer was opened. */
	public void a(View drawerView) {
		a();
	}

	/** The drawer was closed. */
	public void b(View drawerView) {
		a();
	}

	/** The configuration changed. */
	public void a(Configuration newConfig) {
		a();
	}

	/** True for the home button, which then opens or closes the drawer. */
	public boolean a(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.isDrawerOpen()) {
			drawerLayout.b();
		} else {
			drawerLayout.openDrawer();
		}
		return true;
	}

	/** Syncs the home button with the drawer's state. */
	public void a() {
		activity.getActionBar().setHomeActionContentDescription(drawerLayout.isDrawerOpen() ? closeDescRes : openDescRes);
	}
}
