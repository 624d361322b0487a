/*
 * Sends one watch-record GET request built from ApiUrls.ADD_WATCH_RECORD, the current video's id,
 * lastPosition and positionError, all read from the player activity when run executes rather than
 * when the task is built.
 */
package com.zalrevia.ott.activity;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.util.support.HttpUtil;

class CompletionStatRunnable implements Runnable{


	final VideoPlayerListener listener;
	CompletionStatRunnable(VideoPlayerListener l){
		this.listener=l;
	}
	@Override
	public void run() {
		HttpUtil
				.httpGetWithRetry(ApiUrls
						.getUrl(
								ApiUrls.ADD_WATCH_RECORD,
								listener.activity.currentVideo
										.getId(),
								String.valueOf(listener.activity.lastPosition),
								String.valueOf(listener.activity.positionError)),
								"info-Videoplay-onstop", 3, 2000);
	}
}
