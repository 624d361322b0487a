/*
 * Applies updates from background threads to the player UI: 0 hides the control bar and clears
 * controlsVisible, 1 moves the progress bar and time text to the player's position, 2 attaches the
 * surface holder to the media player. VideoProgressThread sends codes 0 and 1; other codes are
 * ignored.
 */
package com.zalrevia.ott.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalrevia.ott.util.common.TimeFormatter;
import com.zalrevia.ott.util.log.Log2;

class VideoPlayHandler extends Handler {
	
	final VideoplayActivity activity;
	VideoPlayHandler(VideoplayActivity a){
		activity=a;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 隐藏控制条
			// With controlsVisible false, VideoProgressThread waits on the lock instead of
			// ticking.
			activity.controlsVisible = false;
			activity.controlBar.setVisibility(View.INVISIBLE);
			break;

		case 1: // 更新进度
			// Clamps to the bar's max, set from the duration in onPrepared: a position of 125000
			// with max 120000 shows 120000 and its formatted time.
			if (activity.mediaPlayer.getCurrentPosition() >= activity.progressBar
					.getMax()) {
				activity.progressBar.setProgress(activity.progressBar.getMax());
				activity.currentTimeText.setText(TimeFormatter.formatTime(activity.progressBar
						.getMax()));
			} else {
				activity.progressBar.setProgress(activity.mediaPlayer
						.getCurrentPosition());
				activity.currentTimeText.setText(TimeFormatter
						.formatTime(activity.mediaPlayer
								.getCurrentPosition()));
			}
			break;

		case 2: 	//设置显示画面
			// A failing setDisplay is logged and swallowed so the handler keeps running.
			try {
				activity.mediaPlayer
						.setDisplay(activity.surfaceView.getHolder());
				Log2.info("info-videoActivity-scaling-video", "拉伸！！！");
			} catch (Exception e) {
				Log2.error("info-videoActivity-scaling-video", e);
			}
			break;

		default:
			break;
		}
	
	}
}
