/*
 * Runs pay-status polling off the caller's thread. The constructor stores the product, handler and
 * order serial, and run passes them to PayUtils.pollPayStatus, printing any exception it throws.
 */
package com.zalrevia.ott.util.pay;

import android.os.Handler;

import com.zalrevia.ott.model.DetailEntity;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;

class PayThread extends UncaughtHandlerThread {

	private final DetailEntity info;
	private final Handler	handler;
	private final String order_serial; 

	PayThread(DetailEntity info, Handler handler, String order_serial) {
		this.info = info;
		this.handler = handler;
		this.order_serial=order_serial;
	}

	@Override
	public void run() {
		super.run();
		try {
			PayUtils.pollPayStatus(info, handler, order_serial);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
