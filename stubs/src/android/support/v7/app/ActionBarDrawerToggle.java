/*
 * Stand-in for the Android support library's ActionBarDrawerToggle: the action bar's home button
 * opens and closes the drawer, and the home button's description follows the drawer's state.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openDescRes;
	private final int closeDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.openDescRes = openDescRes;
		this.closeDescRes = closeDescRes;
	}

	/** The drawer was opened. */
	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	/** The drawer was closed. */
	public void onDrawerClosed(View drawerView) {
		syncState();
	}

	/** The configuration changed. */
	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/** True for the home button, which then opens or closes the drawer. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.isDrawerOpen()) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer();
		}
		return true;
	}

	/** Syncs the home button with the drawer's state. */
	public void syncState() {
		// Sets only the description; the library also draws the drawer indicator icon.
		activity.getActionBar().setHomeActionContentDescription(drawerLayout.isDrawerOpen() ? closeDescRes : openDescRes);
	}
}
