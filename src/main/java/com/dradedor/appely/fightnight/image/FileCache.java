/*
 * Picks a directory for cached image files: a folder on external storage when it is mounted,
 * otherwise the app's cache directory. The directory is created if missing, and each URL maps to a
 * file named after its hash code.
 */
package com.dradedor.appely.fightnight.image;

import android.content.Context;

import java.io.File;

public class FileCache 
{
	private File cacheDir;
	
	public FileCache(Context context)
	{
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "fightNightImgCache");		    
		} else {
			cacheDir = context.getCacheDir();
		}
		
		if(!cacheDir.exists()) {
		    cacheDir.mkdirs();
		}
	}
	
	public File fileFor(String url)
	{
		// Two URLs with the same hashCode share one file.
		String filename = String.valueOf(url.hashCode());
	    File f = new File(cacheDir, filename);
	    return f;
	}
}
