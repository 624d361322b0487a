/*
 * Creates a fresh order id on a background thread, requests the QR code for the controller's order
 * and parses the reply. The parsed response stays in a field so ShowQrCodeRunnable, posted to the
 * controller's handler, can read it on the UI thread. Any exception, including a null response,
 * sends message 99 instead and is logged.
 */
package com.zalrevia.ott.activity;

import android.os.Message;

import com.zalrevia.ott.model.QrcodeEntity;
import com.zalrevia.ott.util.common.Md5Util;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.pay.PayUtils;
import com.zalrevia.ott.util.support.HttpUtil;

import java.util.UUID;

class OrderRequestThread extends UncaughtHandlerThread {
	String orderId = null;
	final PayQrController controller;
	
	QrcodeEntity response = null;

	OrderRequestThread(PayQrController c) {
		controller=c;
	}

	@Override
	public void run() {
		super.run();
		try {
			// The id is the MD5 of a random UUID, an underscore, then the current time in
			// milliseconds, so two requests get distinct ids.
			orderId = Md5Util.md5(UUID.randomUUID().toString()) + '_'
					+ System.currentTimeMillis();
			final String requestUrl = PayUtils.buildQrCodeUrl(
					controller.order, orderId);
			Log2.info(controller.logTag,requestUrl);
			response = PayUtils.parseQrCodeResult(HttpUtil
					.httpGetWithRetry(requestUrl, controller.logTag, 5, 5000));
			// Stored on the controller before the post so OrderPollThread and onDismiss can cancel
			// this image later.
			controller.qrCodeInfo = response.getQrcodeRequest();
			Log2.info(controller.logTag,response.toString());
			 controller.handler.post(new ShowQrCodeRunnable(this));
		} catch (Exception e) {
			Message.obtain(controller.handler, 99).sendToTarget();
			Log2.warn(controller.logTag, e);
		}
	}
}
