package com.zalrevia.ott.activity;

import android.os.Message;

import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.download.UncaughtHandlerThread;
import com.zalrevia.ott.util.log.Log2;

class VideoProgressThread extends UncaughtHandlerThread {
	
	final   VideoplayActivity activity;
	VideoProgressThread(VideoplayActivity a){
		activity=a;
	}
	
	
	@Override
	public void run() {
		super.run();
		while (activity.running) {
			if (activity.controlsVisible) { 
				if (activity.surfaceReady
						&& activity.playerPrepared) { // 准备完成
					// idleTicks must be reset elsewhere on user input, or the bar hides 7 s after
					// it is shown.
					activity.idleTicks++; // 空闲时间增加
					// Read under lock, so the player is not released between the check and the call.
					boolean playing;
					synchronized (activity.lock) {
						playing = activity.running && activity.playerPrepared && activity.mediaPlayer.isPlaying();
					}
					if (playing) { // 播放中
						Message.obtain(activity.uiHandler, 1).sendToTarget();
					}
					// 空闲时间超出
					if (activity.idleTicks >= 7) {
						activity.idleTicks = 0;
						Message.obtain(activity.uiHandler, 0)
								.sendToTarget();
					}
				}
				ThreadSleeper.sleep(1000L);
			} else {
				synchronized (activity.lock) { // 休眠线程
					try {
						// Checked under lock, so a notify sent after the check is not lost.
						if (!activity.controlsVisible && activity.running) {
							activity.lock.wait();
						}
					} catch (InterruptedException e) {
						// 提前唤醒
					}
				}
			}
		}
		Log2.info("info-progress", "获取进度线程关闭！");
	}

}
