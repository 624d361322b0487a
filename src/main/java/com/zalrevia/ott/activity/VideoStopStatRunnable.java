/*
 * Sends the watch-record request for the activity's current video id, lastPosition and
 * positionError, all read when run executes, holding the activity directly rather than through the
 * listener.
 */
package com.zalrevia.ott.activity;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.util.support.HttpUtil;

class VideoStopStatRunnable implements Runnable{
	
	final VideoplayActivity activity;

	VideoStopStatRunnable(VideoplayActivity a){
		activity=a;
	}
	
	
	@Override
	public void run() {
		// 播放记录
		HttpUtil.httpGetWithRetry(
				ApiUrls.getUrl(
						ApiUrls.ADD_WATCH_RECORD,
						activity.currentVideo.getId(),
						String.valueOf(activity.lastPosition),
						String.valueOf(activity.positionError)),
				"info-Videoplay-onstop", 3, 2000);
	}

}
