/*
 * Stand-in for the Android support library's ViewPager: shows its adapter's pages one at a time,
 * the first at its first layout, and a horizontal swipe turns to the next or the previous page.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows one adapter page at a time, the first at first measure, and turns a page when a swipe ends
 * past the touch slop; the library instead keeps neighbouring pages and animates.
 */
public class ViewPager extends ViewGroup {

	private PagerAdapter adapter;
	/**
	 * -1 until the first measure; the library's starts at 0.
	 */
	private int current = -1;
	private Object page;
	private float downX;
	private final int touchSlop;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
	}

	public int getCurrentItem() {
		return current;
	}

	private void show(int position) {
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		if (page != null) {
			adapter.destroyItem(this, current, page);
		}
		current = position;
		page = adapter.instantiateItem(this, position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adapter != null && page == null) {
			show(0);
		}
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
			float dx = event.getX() - downX;
			// The page keeps the drag while it can still scroll that way itself.
			return Math.abs(dx) > touchSlop && !getChildAt(0).canScrollHorizontally(dx > 0 ? -1 : 1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
			float dx = event.getX() - downX;
			if (dx < -touchSlop) {
				show(current + 1);
			} else if (dx > touchSlop) {
				show(current - 1);
			}
		}
		return true;
	}
}
