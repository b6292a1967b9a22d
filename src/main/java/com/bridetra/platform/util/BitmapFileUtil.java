package com.bridetra.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Bitmaps kept as files, one a key, in a folder. */
public class BitmapFileUtil {

	/** The image cache's folder; while it is null, no file is read. */
	public static String imageCacheDir;

	/** The bitmap in the file named key in dir, or null. */
	public static Bitmap loadBitmap(String dir, String key, BitmapFactory.Options options) {
		if (dir == null || key == null) {
			return null;
		}
		return BitmapFactory.decodeFile(new File(dir, key).getPath(), options);
	}
}
