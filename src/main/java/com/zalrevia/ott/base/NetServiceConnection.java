/*
 * On connect, stores the NetBinder in the screen and registers its LoadingCallback. Nothing
 * happens on disconnect, so netBinder keeps its value until unbindNetService clears it.
 */
package com.zalrevia.ott.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NetServiceConnection implements ServiceConnection {
    final BaseActivity activity;
	
	NetServiceConnection(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.netBinder = (NetBinder)service;
		activity.netBinder.setListener(activity.loadingCallback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
