/*
 * Wraps PackageManager lookups for this app's version name and for whether another package is
 * installed, and opens the system installer on an APK file.
 */
package com.zalrevia.ott.util.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class PackageUtil {

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 打开系统安装界面安装dir目录下的apk文件
	 */
	public static void install(Context context, String file, String dir) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(dir, file)), "application/vnd.android.package-archive");
		// The context passed in need not be an Activity, and starting an activity from a
		// non-Activity context without a new task throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 返回1表示已安装，0表示未安装
	 */
	public static int getInstallState(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			// Reached only when the lookup succeeds; an unknown package throws
			// NameNotFoundException, which gives 0.
			return 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
