/*
 * Start-only service that downloads the update APK. onCreate starts DownloadTask, which fills
 * config and downloadRecord, and DownloadHandler stops the service once the download reports
 * completion.
 */
package com.zalrevia.ott.base;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.zalrevia.ott.model.DownloadRecord;
import com.zalrevia.ott.model.UpdateEntity;
import com.zalrevia.ott.util.log.Log2;

public class DownloadService extends  Service {

	Handler handler;

	DownloadRecord downloadRecord;

	UpdateEntity config;

	private BroadcastReceiver stopReceiver = new DownloadStopReceiver(this);


	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log2.info("info-downloadService", "后台下载服务启动!");

		// 后台下载任务
		handler = new DownloadHandler(this);
		// The handler is created before the task starts because the task passes service.handler to
		// the downloader.
		new DownloadTask(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(stopReceiver);
		Log2.info("info-downloadService", "后台下载服务结束!");
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("stop");
		registerReceiver(stopReceiver, new IntentFilter(intentFilter));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation calls the deprecated onStart, which is where the stop
		// receiver gets registered.
		return super.onStartCommand(intent, flags, startId);
	}

}
