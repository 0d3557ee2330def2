/*
 * Pinch-zooms and drag-pans the drawable by editing one image matrix. The ScaleGestureDetector
 * passes each pinch step to zoom. On the first step, zoom switches the view to MATRIX, starting
 * from the matrix the original scale type drew with. It keeps the total zoom within 1 to 4 and
 * gives back the original scale type when the zoom returns to 1. onTouchEvent moves the matrix
 * between drag events while zoomed. canScrollHorizontally tells a parent such as a ViewPager
 * whether the zoomed image still runs past an edge, so it can leave the drag to this view.
 */
package com.dradedor.appely.fightnight.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with a pinch and pans while zoomed with a drag, through its image matrix.
 * At scale 1 it shows the image with the scale type it was given.
 */
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private ScaleType fitType;
	/**
	 * Total zoom relative to the fitted image, always kept between 1 and 4.
	 */
	private float scale = 1f;
	/**
	 * Pointer position of the previous event; the next drag step moves the image by the difference
	 * from it.
	 */
	private float lastX;
	private float lastY;

	public TouchImageView(final Context context) {
		super(context);
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	/**
	 * factor is relative to the previous pinch step. For example, at scale 3 a factor of 2 gives
	 * min(4, 6) = 4, so the matrix is scaled by 4/3 about the focus point.
	 */
	private void zoom(final float factor, final float focusX, final float focusY) {
		// Starting from the current image matrix keeps the image from jumping when zoom begins.
		if (this.getScaleType() != ScaleType.MATRIX) {
			// Zooming starts from the image as its scale type draws it.
			this.fitType = this.getScaleType();
			this.matrix.set(this.getImageMatrix());
			this.setScaleType(ScaleType.MATRIX);
		}
		final float newScale = Math.max(1f, Math.min(4f, this.scale * factor));
		this.matrix.postScale(newScale / this.scale, newScale / this.scale, focusX, focusY);
		this.scale = newScale;
		// Going back to the original scale type drops any pan, and the next zoom starts again from
		// the fitted matrix.
		if (this.scale == 1f) this.setScaleType(this.fitType);
		else this.setImageMatrix(this.matrix);
	}

	/**
	 * Maps the drawable's own rectangle through the matrix to view coordinates; the caller must
	 * check that a drawable is present.
	 */
	private RectF imageBounds() {
		final RectF bounds = new RectF(0, 0, this.getDrawable().getIntrinsicWidth(), this.getDrawable().getIntrinsicHeight());
		this.matrix.mapRect(bounds);
		return bounds;
	}

	@Override
	public boolean canScrollHorizontally(final int direction) {
		if (this.scale == 1f || this.getDrawable() == null) return false;
		final RectF bounds = this.imageBounds();
		// A negative direction asks whether part of the image is hidden past the left edge; a
		// positive one asks about the right edge.
		return direction < 0 ? bounds.left < 0 : bounds.right > this.getWidth();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The detector sees every event first, so isInProgress below reflects this event.
		this.scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && this.scale > 1f
				&& !this.scaleDetector.isInProgress()) {
			this.matrix.postTranslate(event.getX() - this.lastX, event.getY() - this.lastY);
			this.setImageMatrix(this.matrix);
		}
		// Updated on every event, including DOWN and pinch moves, so the first drag after a pinch
		// does not jump.
		this.lastX = event.getX();
		this.lastY = event.getY();
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(final ScaleGestureDetector detector) {
			zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
		}
	}
}
