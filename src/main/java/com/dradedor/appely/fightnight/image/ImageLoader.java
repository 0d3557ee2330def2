/*
 * Loads images into ImageViews asynchronously. display checks the memory cache; on a miss it
 * submits a DownloadTask to a five-thread pool and shows the placeholder. loadBitmap tries the
 * URL's disk-cache file first, otherwise downloads into that file, then decodes it subsampled. A
 * synchronized weak map from each view to its latest URL lets tasks and setters drop results for
 * views reused with another URL.
 */
package com.dradedor.appely.fightnight.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.database.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	/**
	 * Package-private so DownloadTask can store loaded bitmaps in it.
	 */
	MemoryCache memoryCache = new MemoryCache();
	private FileCache diskCache;
	
	// images are scaled down only while both height and width stay at least this size
	private int targetSize;
	
	private ExecutorService executor;
	
	/**
	 * Weak keys let discarded views be collected. The map is synchronized because the UI thread
	 * writes it while pool threads read it.
	 */
	Map<ImageView, String> imageViews =Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	
	final int placeholderResId = R.drawable.placeholder;
	
	public ImageLoader(Context context, int targetSize) {
		diskCache=new FileCache(context);
		// At most five loads run at once; further requests queue.
		executor = Executors.newFixedThreadPool(5);
		this.targetSize = targetSize;	
	}
	
	//decode image but keep its size at least as big as the target size
	private Bitmap decodeSampled(File f){
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        FileInputStream stream1=new FileInputStream(f);
	        BitmapFactory.decodeStream(stream1,null,o);
	        stream1.close();

	        int width=o.outWidth, height = o.outHeight;
	        int scale=1;
	        while(true){
	            // Halving continues only while both halves stay at least targetSize; for 1000x800
	            // with a target of 200 the loop goes to 500x400, then 250x200, then stops with
	            // scale 4.
	            if(width/2 < targetSize || height/2 < targetSize) {
	                break;
	            }
	            width/=2; height/=2;
	            scale*=2;
	        }
	        Log.v("app", " decode scale : " + scale);
	        //decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        stream1=new FileInputStream(f);
	        Bitmap b = BitmapFactory.decodeStream(stream1, null, o2);
	        stream1.close();
	        return b;
	    } catch (IOException e) {}
	    return null;
	}
		
	Bitmap loadBitmap(String url)
	{
		File f=diskCache.fileFor(url);
		  
		// A null here means a cache miss or an undecodable file, so the image is downloaded.
		Bitmap bitmap = decodeSampled(f);
		if(bitmap != null) {
			return bitmap;
		}

		try {
			if(url == null || url.equals("")) {
				return null;
			}
			
			// encode the last path segment of the url
			int index = url.lastIndexOf('/') + 1;
			if(index > 1) {
				url = url.substring(0, index) + Uri.encode(url.substring(index));
			}
			
			URL imageUrl = new URL(url);
			HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
			// Connecting and reading each time out after 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			try {
				StreamUtils.copy(is, os);
			} catch (IOException e) {
				// a download cut short is not kept in the disk cache
				f.delete();
				throw e;
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			bitmap = decodeSampled(f);
			return bitmap;
        }catch (MalformedURLException ex){
      	  Log.v("app", "MalformedURLException, url " + url);
        }catch (Throwable ex){
           ex.printStackTrace();
           // Out of memory clears the cached bitmaps to free space, and null is returned so the
           // placeholder shows.
           if(ex instanceof OutOfMemoryError) {
               memoryCache.clear();
           }
           return null;
        }
		return bitmap;
	}
	
	private void startLoad(String url, ImageView imageView)
	{
		final ImageRequest r = new ImageRequest(this, url, imageView);
		executor.submit(new DownloadTask(this,r));
	}
		
	public void display(String url, ImageView imageView)
	{
		// The URL is recorded first, so any earlier load still running for this view is treated as
		// stale.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		  
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			startLoad(url, imageView);	
			imageView.setImageResource(this.placeholderResId);	
		}
	}
	
	/**
	 * A view that was never registered, or was collected from the weak map, also counts as stale.
	 */
	boolean isStale(ImageRequest req) {
	      String tag = imageViews.get(req.view);
	      return (tag == null || ! tag.equals(req.url));
	}
}
