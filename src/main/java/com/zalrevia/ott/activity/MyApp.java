/*
 * Fills AppConfig when the app starts: the directory paths for images, files, temp and errors, and
 * device, version and network details. It also clears the image cache when it has grown large, and
 * clears the temp directory on every start. It also holds three single-slot handoffs (a course,
 * the course list info and an order), each guarded by its own lock. One screen stores a value and
 * another takes it; taking clears the slot, so each stored value is returned at most once.
 */
package com.zalrevia.ott.activity;

import android.os.Build;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.base.BaseApplication;
import com.zalrevia.ott.model.DetailEntity;
import com.zalrevia.ott.model.ListEntity;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.support.DeviceInfo;
import com.zalrevia.ott.util.support.FileUtil;
import com.zalrevia.ott.util.support.PackageUtil;
import com.zalrevia.ott.util.support.PrefsUtil;

import java.io.File;

public class MyApp extends BaseApplication {
	/**
	 * Set in onCreate, and null before that runs.
	 */
	public static MyApp instance = null;

	private MediaEntity pendingCourse = null;

	private ListEntity pendingCourseInfo = null;

	private DetailEntity pendingOrderInfo = null;

	private Object courseLock = new Object();

	private Object courseInfoLock = new Object();

	private Object orderLock = new Object();

	/**
	 * Returns the stored value and empties the slot. A second call returns null until
	 * setCourseInfo is called again.
	 */
	public ListEntity takeCourseInfo() {
		synchronized (courseInfoLock) {
			ListEntity ret = pendingCourseInfo;
			pendingCourseInfo = null;
			return ret;
		}
	}

	public void setCourseInfo(ListEntity info) {
		synchronized (courseInfoLock) {
			// Replacing a value that was never taken only logs an error, and the older value is
			// lost.
			if (pendingCourseInfo != null) {
				Log2.error("info-Thread-sychronized", "还未取走连播课程信息!");
			}
			pendingCourseInfo = info;
		}
	}

	public MediaEntity takeCourse() {
		synchronized (courseLock) {
			MediaEntity ret = this.pendingCourse;
			this.pendingCourse = null;
			return ret;
		}
	}

	public void setCourse(MediaEntity course) {
		synchronized (courseLock) {
			pendingCourse = course;
		}
	}

	public DetailEntity takeOrderInfo() {
		synchronized (orderLock) {
			DetailEntity ret = this.pendingOrderInfo;
			this.pendingOrderInfo = null;
			return ret;
		}
	}

	public void setOrderInfo(DetailEntity order) {
		synchronized (orderLock) {
			pendingOrderInfo = order;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		File dir = getDir("image", MODE_PRIVATE);
		AppConfig.imageDir = dir.getAbsolutePath() + "/";
		// The size is measured before any clearing, so it decides whether the image cache is
		// wiped.
		long imgDirSize = FileUtil.getDirSize(dir);

		dir = getDir("file", MODE_PRIVATE);
		AppConfig.downloadDir = dir.getAbsolutePath() + "/";

		dir = getDir("temp", MODE_PRIVATE);
		AppConfig.tempDir = dir.getAbsolutePath() + "/";

		dir = getDir("error", MODE_PRIVATE);
		AppConfig.errorDir = dir.getAbsolutePath() + "/";

		// clear the image cache once it grows beyond 30 MB
		if (imgDirSize > 31457280L) {
			FileUtil.clearDirectory(AppConfig.imageDir);
		}
		FileUtil.clearDirectory(AppConfig.tempDir);

		// getDir creates the directory if it does not exist, so re-reading these paths after
		// clearing makes sure the image and file directories are there.
		dir = getDir("image", MODE_PRIVATE);
		AppConfig.imageDir = dir.getAbsolutePath() + "/";

		dir = getDir("file", MODE_PRIVATE);
		AppConfig.downloadDir = dir.getAbsolutePath() + "/";

		AppConfig.platform = "Android_" + Build.VERSION.SDK_INT;

		// Builds the label from the screen info's end index; for example, an end index of 720
		// gives "720p".
		AppConfig.dpi = DeviceInfo.getScreenInfo(this).getEndIndex() + "p";

		AppConfig.deviceId = DeviceInfo.getMacAddress(this);

		AppConfig.vendor = DeviceInfo.getBrand();

		AppConfig.version = PackageUtil.getAppVersion(this);

		AppConfig.deviceName = Build.MODEL;

		AppConfig.sdkApiLevel = Build.VERSION.SDK;

		AppConfig.androidVersion = Build.VERSION.RELEASE;

		String ip = DeviceInfo.getIpAddress();
		AppConfig.ip = ip == null ? "0.0.0.0" : ip;

		String uid = PrefsUtil.getPreference(this, "uid=");
		AppConfig.uid = uid;
	}
}
