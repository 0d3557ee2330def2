package com.dradedor.appely.fightnight.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager, made from the activity_gallery layout.
 */
public class ExtendedViewPager extends ViewPager {

	/**
	 * Layout inflation calls this two-argument constructor.
	 */
	public ExtendedViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
