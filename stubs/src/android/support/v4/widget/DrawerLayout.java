/*
 * Stand-in for the Android support library's DrawerLayout: a FrameLayout whose child laid out at
 * the start edge is the drawer, shown while open and hidden while closed; opening and closing
 * tell the drawer listener.
 */
package android.support.v4.widget;

import android.content.Context;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public static final int LOCK_MODE_UNLOCKED = 0;

	private ActionBarDrawerToggle listener;
	private int lockMode = LOCK_MODE_UNLOCKED;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		drawer().setVisibility(View.INVISIBLE);
	}

	private View drawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if ((Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				return child;
			}
		}
		return null;
	}

	public void setDrawerListener(ActionBarDrawerToggle listener) {
		this.listener = listener;
	}

	public void setDrawerLockMode(int lockMode) {
		this.lockMode = lockMode;
	}

	public boolean isDrawerOpen() {
		return drawer().getVisibility() == View.VISIBLE;
	}

	public void openDrawer() {
		// Any lock mode blocks opening here; the library still opens on a call.
		if (lockMode == LOCK_MODE_UNLOCKED && !isDrawerOpen()) {
			drawer().setVisibility(View.VISIBLE);
			drawer().bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawer());
			}
		}
	}

	public void closeDrawers() {
		if (isDrawerOpen()) {
			drawer().setVisibility(View.INVISIBLE);
			if (listener != null) {
				listener.onDrawerClosed(drawer());
			}
		}
	}
}
