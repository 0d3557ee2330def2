/*
 * Exposes native actions to the JavaScript of post pages. BasePostFragment registers it under the
 * name "Android", and only methods marked @JavascriptInterface can be called from the page. Each
 * call works through the held MainActivity: it opens a video, the gallery or a zoomed image, or
 * shows a toast.
 */
package com.dradedor.appely.fightnight.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dradedor.appely.fightnight.activities.GalleryActivity;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.ZoomOnImageActivity;

public class JsBridge {

	MainActivity activity;
	
	JsBridge(MainActivity activity) {
		this.activity=activity;
	}
	

	@android.webkit.JavascriptInterface
	public void launchYoutube(String embed) {
		Log.v("app", "launchYoutube");
		try {
			// Tries the YouTube app first through its own URI scheme with the given video id; if
			// nothing handles that, the same id is opened as a YouTube web page.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("vnd.youtube:"+embed));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+embed));
			activity.startActivity(intent); 
		}
	}
	
	@android.webkit.JavascriptInterface
	public void showToast(String message) {
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
	}
	
	@android.webkit.JavascriptInterface
	public void startGalleryActivity(String wpId) {
		Log.v("app", "startGalleryActivity");
		Intent intent = new Intent(this.activity, GalleryActivity.class);
		// The id arrives from the page as text and is passed on as a string under the same key
		// that BasePostFragment's direct gallery launch uses.
		intent.putExtra("post_id", wpId);
		this.activity.startActivity(intent);
	}
	@android.webkit.JavascriptInterface
	public void startZoomOnImageActivity(String uri) {
		
		Log.v("app", "startZoomOnImageActivity");
		// Null addresses and any address containing "youtube" are ignored, so no zoom screen opens
		// for them.
		if(uri!=null && uri.contains("youtube")==false) {
			Intent intent = new Intent(this.activity, ZoomOnImageActivity.class);
			intent.putExtra("imageUrl", uri);
			this.activity.startActivity(intent);
		}
	}
	
}
