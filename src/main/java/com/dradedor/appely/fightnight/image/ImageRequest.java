/*
 * Pairs an image URL with the view it was requested for and the loader handling it.
 */
package com.dradedor.appely.fightnight.image;

import android.widget.ImageView;

class ImageRequest {
    
    final ImageLoader loader;
	
	public String url;
	public ImageView view;
	
	public ImageRequest(ImageLoader loader, String url, ImageView view)
	{
		this.loader = loader;
		this.url = url;
		this.view = view;
	}
}
