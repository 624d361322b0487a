/*
 * Receives progress and completion messages from the APK download and, on completion, records a
 * success and stops DownloadService.
 */
package com.zalrevia.ott.base;

import android.os.Handler;
import android.os.Message;

import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.DownloadStore;

class DownloadHandler extends Handler {

	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 678:
			// Progress is arg1 over arg2 as a percentage, so 512 of 2048 logs 25.0%.
			Log2.info("info-download-progress", msg.arg1 * 100 / (double) msg.arg2 + "%");
			break;
		case 5543:
			Log2.info("info-download-progress", "下载完毕");
			DownloadStore store = DownloadStore.getInstance(service);
			// arg1 is the download result; only 6 means the file is complete
			if (msg.arg1 == 6) {
				// State 1 is what StartupCheckTask requires before it checks the MD5.
				service.downloadRecord.setState(1);
				store.update(service.downloadRecord);
			}
			service.stopSelf();
				
			break;
		}
	}

}
