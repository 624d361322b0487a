/*
 * Keeps a connected flag in step with the device's network and hands bound callers a binder;
 * NetStateReceiver compares each broadcast against that flag and calls listener when it changes.
 */
package com.zalrevia.ott.base;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * 网络监听服务：网络断开或恢复时通知绑定的界面
 */
public class NetService extends Service {

	LoadingListener listener;

	boolean connected = true;

	private BroadcastReceiver netReceiver = new NetStateReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return new NetBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Read before the receiver is registered, so a first broadcast that reports the unchanged
		// state is ignored.
		connected = NetStateReceiver.isConnected(this);
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}
}
