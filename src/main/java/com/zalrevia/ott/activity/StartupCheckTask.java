/*
 * Decides at startup whether a finished, verified update package is already on disk, and reports
 * to the welcome screen's handler with message 1 when it is ready and message 2 in every other
 * case. UpdateChecker's result picks the path. A result of 1 or 2 checks the record for the
 * advertised version, 0 deletes all records and their files, and any other value just sends 2.
 * Each check that finds no usable package also starts DownloadService, whose task deletes any
 * stale file and downloads again.
 */
package com.zalrevia.ott.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.base.DownloadService;
import com.zalrevia.ott.model.DownloadRecord;
import com.zalrevia.ott.util.common.Md5Util;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.DownloadStore;
import com.zalrevia.ott.util.self.HomeDataParser;
import com.zalrevia.ott.util.self.UpdateChecker;

import java.io.File;
import java.util.ArrayList;

class StartupCheckTask extends UncaughtHandlerThread {

	final WelcomeActivity activity;

	private final Handler handler;

	StartupCheckTask(WelcomeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		int checkUpdate = UpdateChecker.checkUpdate(activity);
		if (checkUpdate == 2 || checkUpdate == 1) {
			// 需要检测更新
			DownloadRecord downloadRecord = DownloadStore.getInstance(activity).findByVersion(HomeDataParser.getVersionInfo().getVersion());

			if (downloadRecord != null) {
				// Only DownloadHandler sets state 1, after a completed download, so a record still
				// in state 0 means the earlier download never finished.
				if (downloadRecord.getState() == 1) {
					File file = new File(AppConfig.downloadDir, downloadRecord.getPath());
					if (file.exists()) {
						// 校验MD5
						String downloadFileMD5 = Md5Util.md5File(file);
						Log2.info("info-update-md5", downloadFileMD5 + "___" + HomeDataParser.getVersionInfo().getMd5());

						// The comparison is an exact string match, so a hash that differs only in
						// letter case also counts as a mismatch and leads to a fresh download.
						if (downloadFileMD5.equals(HomeDataParser.getVersionInfo().getMd5())) {
							// 校验成功
							Message.obtain(handler, 1).sendToTarget();
						} else {
							Message.obtain(handler, 2).sendToTarget();
							activity.startService(new Intent(activity, DownloadService.class));
						}
					} else {
						Message.obtain(handler, 2).sendToTarget();
						activity.startService(new Intent(activity, DownloadService.class));
					}
				} else {
					Message.obtain(handler, 2).sendToTarget();
					activity.startService(new Intent(activity, DownloadService.class));
				}
			} else {
				// 开启下载服务
				Message.obtain(handler, 2).sendToTarget();
				activity.startService(new Intent(activity, DownloadService.class));
			}

		} else if (checkUpdate == 0) {
			// 清空下载记录及已下载的文件
			Message.obtain(handler, 2).sendToTarget();
			DownloadStore store = DownloadStore.getInstance(activity);
			ArrayList<DownloadRecord> findAll = store.findAll();
			for (DownloadRecord downloadRecord : findAll) {
				try {
					new File(AppConfig.downloadDir, downloadRecord.getPath()).delete();
				} catch (Exception e) {
					Log2.error("info-welcome-delete", e);
				}
			}
			// Rows are deleted only after the loop because each file path is read from its record.
			store.deleteAll();
		} else {
			Message.obtain(handler, 2).sendToTarget();
		}
	}

}
