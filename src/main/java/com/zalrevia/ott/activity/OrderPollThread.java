/*
 * Polls the payment status of the controller's order on a background thread, about once a second,
 * until PayUtils.queryPayStatus returns true or the controller clears polling. On success it
 * cancels the QR image, marks the controller paid and sends message 102 with orderMessage's value
 * to the controller's handler. A failing query is swallowed and retried after the same pause.
 */
package com.zalrevia.ott.activity;

import android.os.Message;

import com.zalrevia.ott.model.KeyValue;
import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.pay.PayUtils;

final class OrderPollThread extends UncaughtHandlerThread {

	final PayQrController controller;
	/**
	 * Volatile so a false written by PayQrController on the UI thread is seen here; it is checked
	 * once per pass, after the sleep.
	 */
	volatile boolean polling = true;
	OrderPollThread(PayQrController c){
		controller=c;
	}

	@Override
	public void run() {
		super.run();
		Log2.info(controller.logTag, "验证课程是否订购-开始");
		KeyValue orderMessage = new KeyValue();
		while (true) {
			try {
				if (PayUtils.queryPayStatus(controller.order, orderMessage)) {
					if (controller.qrCodeInfo != null) {
						controller.activity.cancelImage(controller.qrCodeInfo, controller.qrCodeView);
					}
					// paid is set before the 102 message is sent, so a later show call skips a
					// new order.
					controller.paid = true;
					Message.obtain(controller.handler, 102,
							orderMessage.getValue()).sendToTarget();
					polling=false;
					break;
				}
				ThreadSleeper.sleep(1000L);
			} catch (Exception e) {
				ThreadSleeper.sleep(1000L);
			}
			if (!polling) {
				break;
			}
		}
		Log2.info(controller.logTag, "验证课程是否订购-结束");
	}
}
