/*
 * Gives bound screens access to NetService's single listener slot.
 */
package com.zalrevia.ott.base;

import android.os.Binder;

import com.zalrevia.ott.util.log.Log2;

class NetBinder extends Binder {

	final NetService service;
	
	NetBinder(NetService service) {
		this.service = service;
	}
	
	public void setListener(LoadingListener listener) {
		service.listener = listener;
	}
	
	public void removeListener(LoadingListener listener) {
		try {
			// Only the current listener is cleared, so a screen that unbinds late cannot remove a
			// newer screen's listener.
			if(listener == service.listener) {
				service.listener = null;
			}
		}catch(Exception ex) {
			Log2.error("info-NetBinder", ex);
		}
	}
}
