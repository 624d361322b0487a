/*
 * Loads the home data on a background thread and reports the outcome to the handler by message
 * code. It sends 11 once the response parses, 22 after a further four-second pause, and 33 if
 * parsing or any later step throws. Between 11 and 22 it stores the parsed user id in AppConfig
 * and in preferences, and reports a launch event.
 */
package com.zalrevia.ott.activity;

import android.os.Handler;
import android.os.Message;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.EventTracker;
import com.zalrevia.ott.util.self.HomeDataParser;
import com.zalrevia.ott.util.support.HttpUtil;
import com.zalrevia.ott.util.support.PrefsUtil;

class ConfigLoadThread extends UncaughtHandlerThread {
	final WelcomeActivity activity;
	private final Handler handler;

	ConfigLoadThread(WelcomeActivity activity,Handler handler)
	{
		this.activity=activity;
		this.handler=handler;
	}

	@Override
	public void run()
	{
		super.run();
		String json= HttpUtil.httpGetWithRetry(ApiUrls.getUrl(ApiUrls.HOME_URL),"info-main-request",5,5000);
		
		try {
			HomeDataParser.parseHome(json);
			Message.obtain(handler,11).sendToTarget();
			AppConfig.uid=HomeDataParser.userInfo.getUid();
			EventTracker.reportEvent(activity,"1","ott_launch_count");
			PrefsUtil.putPreference(activity, "uid=", AppConfig.uid);
			// Delays message 22, which WelcomeHandler turns into opening the course screen, by
			// four seconds after message 11 has started the welcome image.
			ThreadSleeper.sleep(4000);
			
			Message.obtain(handler,22).sendToTarget();
		} catch (Exception e) {
			Log2.error("info-home", e);
			Message.obtain(handler,33).sendToTarget();
		}
	}
}
