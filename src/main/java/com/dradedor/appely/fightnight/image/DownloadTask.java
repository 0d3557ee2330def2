/*
 * Background job that loads one request's bitmap through the loader, stores it in the memory cache
 * and posts a BitmapSetter to the UI thread. It checks staleness before and after the slow load,
 * so views reused for another URL are skipped.
 */
package com.dradedor.appely.fightnight.image;

import android.app.Activity;
import android.graphics.Bitmap;

class DownloadTask implements Runnable 
{
	final ImageLoader loader;
	ImageRequest request;
	
	DownloadTask(ImageLoader loader, ImageRequest r)
	{
		this.loader = loader; this.request = r;
	}
	
	boolean isStale(ImageRequest r)
	{
		String tag = loader.imageViews.get(r.view);
		return (tag == null || !tag.equals(r.url));
	}
		
	public void run()
	{
		if(isStale(request)) {
			return;
		}
		
		Bitmap bmp = loader.loadBitmap(request.url);
		loader.memoryCache.put(request.url, bmp);
		
		if(isStale(request)) {
			return;
		}
		
		// The cast below requires the view's context to be an Activity.
		BitmapSetter bs = new BitmapSetter(loader, bmp, request);					
		((Activity)request.view.getContext()).runOnUiThread(bs);
	}	
}
