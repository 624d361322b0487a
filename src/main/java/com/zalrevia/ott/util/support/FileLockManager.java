/*
 * Tracks locked file names in a static table. Every call is synchronized on the class, so lock,
 * unlock and check never interleave. Mode 3 returns 1 only when the name is unlocked and the file
 * decodes at sample size 100; ImageLoader uses it before loading.
 */
package com.zalrevia.ott.util.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Hashtable;

public class FileLockManager {

	private static Hashtable<String, String> activeFiles = new Hashtable<String, String>();

	/**
	 * 对某个文件进行锁操作.
	 *
	 * @param fileName
	 *            the file
	 * @param fileOperationLock
	 *            锁定状态: 1锁定文件, 2解锁文件, 3检查文件未锁定且可解码
	 * @return 0:失败, 1:成功, 2:重复锁定
	 */
	public synchronized static int manageFileLock(String fileName, int fileOperationLock) {
		int res = 2;
		if (fileOperationLock == 1) {
			if ( !activeFiles.containsKey(fileName) ) {
				activeFiles.put(fileName, fileName);
				res = 1;
			} else {
				res = 2; // 重复锁定
			}
		} else if ( fileOperationLock == 2 ) {
			// Unlocking returns 0 whether or not the name was locked.
			activeFiles.remove(fileName);
			res = 0;
		} else if ( fileOperationLock == 3 ) {
			res = 0;
			if ( !activeFiles.containsKey(fileName) ) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 100;
				Bitmap b = BitmapFactory.decodeFile(fileName,opt);
				if ( b != null ) {
					b.recycle();
					res = 1;
				}
			}
		} else {
			res = 0;
		}
		return res;
	}
}
