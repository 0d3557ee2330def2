package com.dradedor.appely.fightnight.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by URL, shared by the loader's worker threads.
 */
public class MemoryCache
{
	/**
	 * Synchronized because worker threads put while the UI thread reads. Entries stay until
	 * clear(), with no size limit.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String url)
	{
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}

	public void clear()
	{
		cache.clear();
	}
}
