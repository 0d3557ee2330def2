/*
 * Stand-in for the Android support library's PagerAdapter.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	/** The number of pages. */
	public abstract int getCount();

	/** Makes the page at the position inside the container and gives its key object. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/** Removes the page at the position from the container. */
	public abstract void destroyItem(ViewGroup container, int position, Object object);

	/** True when the view is the page of the key object. */
	public abstract boolean isViewFromObject(View view, Object object);
}
