package com.zalrevia.ott.util.self;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.util.support.HttpUtil;

class StopReportTask implements Runnable {

	private final long timeMillis;

	StopReportTask(long t) {
		timeMillis = t;
	}

	@Override
	public void run() {

        // Reads currentPlay when the task runs, not when it was queued, so a newer play started in
        // between gets this position. It throws if nothing was ever started.
        String url = ApiUrls.getUrl(8, PlaybackManager.currentPlay.getCategoryId(),String.valueOf(timeMillis),String.valueOf(1));
        // Up to 3 attempts, 2000 ms apart, on a background thread.
        HttpUtil.httpGetWithRetry(url, "info-Videoplay-onstop", 3, 2000);
	}

}
