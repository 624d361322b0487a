/*
 * Turns connectivity broadcasts into calls on the NetService listener: each broadcast re-reads the
 * active network, and only a change from the service's stored flag is recorded and reported.
 */
package com.zalrevia.ott.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells NetService's listener when the connection is lost or back; repeated broadcasts of the
 * same state are ignored.
 */
class NetStateReceiver extends BroadcastReceiver {
	final NetService service;

	NetStateReceiver(NetService service) {
		this.service = service;
	}

	static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network at all counts as disconnected.
		return info != null && info.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = isConnected(context);
		// Without this check a repeated broadcast of the same state would call onConnected or
		// onDisconnected again.
		if (connected == service.connected) {
			return;
		}
		// Stored even when no listener is set, so later broadcasts are compared with the true
		// state.
		service.connected = connected;
		if (service.listener != null) {
			if (connected) {
				service.listener.onConnected();
			} else {
				service.listener.onDisconnected();
			}
		}
	}
}
