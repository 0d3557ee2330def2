/*
 * Runs on the UI thread and puts a loaded bitmap into the request's view, or the placeholder when
 * loading failed. It skips both if the view has since been given another URL.
 */
package com.dradedor.appely.fightnight.image;

import android.graphics.Bitmap;

import com.dradedor.appely.fightnight.R;

class BitmapSetter implements Runnable
{
	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;
	
	public BitmapSetter(ImageLoader loader, Bitmap b, ImageRequest r)
	{
		this.loader = loader; bitmap = b; request = r;
	}
	
	public void run()
	{
		if(loader.isStale(request)) return;
		
		if(bitmap != null) {
			request.view.setImageBitmap(bitmap);
		} else {
			request.view.setImageResource(R.drawable.placeholder);
		}
	}
}
