/*
 * Decodes a cached image file only after FileLockManager reports it unlocked and decodable. Each
 * try reuses the shared static options, rebuilt with sample size 1 through 9, so an out-of-memory
 * error moves on to a coarser size.
 */
package com.zalrevia.ott.util.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalrevia.ott.util.log.Log2;

import java.io.File;

public class ImageLoader {
	
	private static  BitmapFactory.Options opts = null;

	private static  void buildOpt(int size) {
		opts = new BitmapFactory.Options();
		opts.inSampleSize = size;
		opts.inPurgeable = true;
	}

	public static Bitmap loadBitmap(String cacheFile) {
		Bitmap image = null;
		if ( !TextUtils.isEmpty(cacheFile) ) {
			File imageFile = new File(cacheFile);
			if ( imageFile.exists() && FileLockManager.manageFileLock(cacheFile, 3) == 1 ) {
				for ( int idx = 1; idx < 10; ++idx ) {
					try {
						buildOpt(idx);
						image = BitmapFactory.decodeFile(imageFile.getPath(), opts);
						if (image != null) {
							break;
						} else {
							// After a null decode the file is deleted but the loop goes on, so
							// later tries find no file and the result stays null.
							imageFile.delete();
						}
					} catch (OutOfMemoryError e) {
						Log2.error("info-Utilimage", e);
					}
				}
			}
		}
		return image;
	}

}
