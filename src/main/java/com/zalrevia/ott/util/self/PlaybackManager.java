/*
 * Tracks one video waiting to play and one currently playing, held as static state. Callers first
 * hand a video to setPendingPlay. initStatistics then requests its play URL, moves it to
 * currentPlay and clears the pending slot. reportStop later queues a stop report for the current
 * play, unless the last accepted video was marked as an automatic play.
 */
package com.zalrevia.ott.util.self;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.util.download.DownloadManager;
import com.zalrevia.ott.util.log.Log2;

/**
 * 视频播放统计用户行为数据
 */

public class PlaybackManager {

	private static MediaEntity pendingPlay = null; // 准备开始播放的视频
	static MediaEntity currentPlay = null; // 当前正在播放的视频

	private static Handler handler = null;
	private static boolean autoPlay = false;

	/**
	 * 异步上报停止播放事件
	 */
	public static void reportStop(long poi) {
		if (autoPlay) {
			return;
		}
		DownloadManager.submit(new StopReportTask(poi));
	}

	/**
	 * 初始化Handler
	 */
	public static void initHandler(boolean auto) {
		// Creates the Handler only once, on the calling thread's looper; later calls do nothing.
		if (handler == null) {
			handler = new Handler();
		}
	}

	/**
	 * 开始一个新的视频点播:成功返回true
	 */
	@SuppressLint("NewApi")
	public static synchronized boolean initStatistics(Context context) {
		if (context == null
				|| pendingPlay == null
				|| !AppConfig.letvPlayEnabled
				|| pendingPlay.getLink() == null
				|| pendingPlay.getLink().isEmpty()) {
			return false;
		}
		// The link is sent as the first value and the name as the second.
		CloudPlayUtils.requestPlayUrl(context,
				"YOUR_APP_KEY", "YOUR_APP_SECRET",
				pendingPlay.getLink(), pendingPlay.getName());
		currentPlay = pendingPlay;
		pendingPlay = null;
		return true;
	}

	@SuppressLint("NewApi")
	public static synchronized boolean setPendingPlay(MediaEntity v, boolean auto) {
		if (v != null) {
			// A video not yet taken by initStatistics is logged but still overwritten.
			if (pendingPlay != null)
				Log2.error("info-UtilLetvPlay", "播放数据还没取走!");

			if (!AppConfig.letvPlayEnabled || v.getLink() == null
					|| v.getLink().isEmpty()) {
				return false;
			}
			pendingPlay = v;
			autoPlay = auto;
			return true;
		}
		return false;
	}

}
