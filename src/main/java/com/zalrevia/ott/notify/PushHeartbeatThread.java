/*
 * Loops while the service's running flag stays set, calling into the push library each pass and
 * then sleeping 60 seconds; a thrown exception is logged and followed by the same sleep, so it
 * does not end the loop.
 */
package com.zalrevia.ott.notify;

import com.umeng.message.i;
import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.log.Log2;

class PushHeartbeatThread extends Thread {

	final UMPushService pushService;

	PushHeartbeatThread(UMPushService umPushService) {
		pushService = umPushService;
	}

	@Override
	public void run() {
		while (pushService.running) {
			try {
				Log2.warn("info-umPushServie", "友盟启动检测！");
				i.a(pushService).a();
				ThreadSleeper.sleep(60000L);
			} catch (Exception e) {
				Log2.error("info-umPushService", e);
				ThreadSleeper.sleep(60000L);
			}
		}
	}
}
