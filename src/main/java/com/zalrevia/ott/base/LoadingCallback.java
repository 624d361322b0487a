/*
 * Routes connectivity events to its screen. While the screen's loading flag is set, they hide or
 * show the loading dialog; otherwise they call onNetConnected or onNetDisconnected.
 */
package com.zalrevia.ott.base;

import java.io.Serializable;

final class LoadingCallback implements LoadingListener, Serializable {
	final BaseActivity activity;
	
	LoadingCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConnected() {
		if(activity.loading) 
			activity.setLoadingVisible(false);
		else
			activity.onNetConnected();
	}
	
	@Override
	public void onDisconnected() {
		if(activity.loading)
			activity.setLoadingVisible(true);
		else
			activity.onNetDisconnected();
	}
}
