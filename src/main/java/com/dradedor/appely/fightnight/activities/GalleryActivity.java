/*
 * Full-screen image gallery for one stored post. It reads the post id and a back_quit flag from
 * the launching intent, loads the post from the local database and hands its gallery paths to a
 * GalleryPagerAdapter on the ExtendedViewPager. The adapter reads this activity's imageLoader
 * field whenever it builds a page.
 */
package com.dradedor.appely.fightnight.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.image.ImageLoader;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.views.ExtendedViewPager;

public class GalleryActivity extends AppCompatActivity {
	ImageLoader imageLoader;
	private boolean backQuit = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		this.setContentView(R.layout.activity_gallery);
		// The post_id extra is text, and Long.valueOf parses it, so "42" becomes 42; a missing
		// extras bundle or non-numeric text throws here.
		final String webId = this.getIntent().getExtras().getString("post_id");
		this.backQuit = this.getIntent().getExtras().getBoolean("back_quit", false);
		final DatabaseHelper dh = new DatabaseHelper(this);
		final PostSummary post = dh.getPost(Long.valueOf(webId).longValue());

		final ExtendedViewPager mViewPager = (ExtendedViewPager) this.findViewById(R.id.magallerie);
		mViewPager.setAdapter(new GalleryPagerAdapter(this, post.getGallery()));

		final Display display = this.getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);

		// The loader is sized to the display width in pixels, read from the default display just
		// above.
		this.imageLoader = new ImageLoader(this, size.x);
	}

}
