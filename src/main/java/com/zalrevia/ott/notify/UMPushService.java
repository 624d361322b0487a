/*
 * Holds a running flag that is true from onCreate until onDestroy, and hands itself to a
 * PushHeartbeatThread started in onCreate.
 */
package com.zalrevia.ott.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务：运行期间由PushHeartbeatThread定时启用推送
 */
public class UMPushService extends Service {

	/**
	 * Volatile because another thread may read it.
	 */
	volatile boolean running = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		new PushHeartbeatThread(this).start();
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
