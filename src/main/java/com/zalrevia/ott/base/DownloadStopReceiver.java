package com.zalrevia.ott.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the update download service on the "stop" broadcast sent when the app exits.
 */
class DownloadStopReceiver extends BroadcastReceiver {
	final DownloadService service;

	DownloadStopReceiver(DownloadService service) {
		this.service = service;
	}

	/**
	 * Any broadcast this receiver is registered for stops the service; the intent is never read.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		service.stopSelf();
	}
}
