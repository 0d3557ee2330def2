package com.dradedor.appely.fightnight.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.widget.ImageView;

import com.dradedor.appely.fightnight.image.ImageLoader;
import com.dradedor.appely.fightnight.views.TouchImageView;

/**
 * Shows the image of the "imageUrl" extra full screen, zoomable.
 */
public class ZoomOnImageActivity extends AppCompatActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden for the full screen image.
		getSupportActionBar().hide();

		// Built in code and made the whole content view. CENTER_INSIDE is the look at scale 1, and
		// TouchImageView goes back to it when zoomed out.
		final TouchImageView image = new TouchImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.setContentView(image);

		// Only the width in pixels is passed on; the height is read but unused.
		final Display display = this.getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);

		// The image is sized to the screen width in pixels.
		new ImageLoader(this, size.x).display(this.getIntent().getStringExtra("imageUrl"), image);
	}
}
