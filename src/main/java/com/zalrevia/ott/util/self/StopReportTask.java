package com.zalrevia.ott.util.self;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.util.support.HttpUtil;

class StopReportTask implements Runnable {

	private final long timeMillis;
	// The play this stop belongs to, read when the report is queued.
	private final MediaEntity play = PlaybackManager.currentPlay;

	StopReportTask(long t) {
		timeMillis = t;
	}

	@Override
	public void run() {

        // It throws if nothing was ever started.
        String url = ApiUrls.getUrl(ApiUrls.ADD_WATCH_RECORD, play.getId(),String.valueOf(timeMillis),String.valueOf(1));
        // Up to 3 attempts, 2000 ms apart, on a background thread.
        HttpUtil.httpGetWithRetry(url, "info-Videoplay-onstop", 3, 2000);
	}

}
