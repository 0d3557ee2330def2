/*
 * Supplies ViewPager pages, one zoomable image view per path in the list, and removes a page's
 * view when the pager discards it. The page key is the view itself, so isViewFromObject is a plain
 * identity test.
 */
package com.dradedor.appely.fightnight.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradedor.appely.fightnight.views.TouchImageView;

import java.util.ArrayList;

class GalleryPagerAdapter extends PagerAdapter {
	final GalleryActivity activity;
	ArrayList imagePaths;

	public GalleryPagerAdapter(final GalleryActivity activity, final ArrayList imagePaths) {
		super();
		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return this.imagePaths.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		return this.createImageView(container, position);
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	/**
	 * Builds a fresh view on each call with no reuse; the path at position goes to the activity's
	 * image loader, and the view fills the container in both directions.
	 */
	public View createImageView(final ViewGroup container, final int position) {
		final TouchImageView image = new TouchImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.activity.imageLoader.display((String) this.imagePaths.get(position), image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}
}
