/*
 * Receives the MediaPlayer callbacks for VideoplayActivity and writes results back into its
 * fields. Buffering percent and info events drive the progress overlay, onPrepared records the
 * duration and starts playback, and onCompletion chooses between releasing, finishing, moving to
 * the next playlist item and sending watch-record reports. onError returns false, so MediaPlayer
 * goes on to call onCompletion after an error.
 */
package com.zalrevia.ott.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.zalrevia.ott.model.MediaEntity;
import com.zalrevia.ott.util.common.TimeFormatter;
import com.zalrevia.ott.util.download.DownloadManager;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.toast.DialogUtil;

import java.util.ArrayList;

final class VideoPlayerListener implements MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
	final VideoplayActivity activity;

	VideoPlayerListener(VideoplayActivity a) {
		activity = a;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		activity.progressText.setText(percent + "%");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log2.info("info-MediaPlayer", "onCompletion触发了");
		// Once the activity has stopped, a completion only releases the player.
		if (activity.stopped){
			mp.release();
		}else if (mp.getDuration() - mp.getCurrentPosition() > 4000){
			Log2.info("info-videoActivity-onCompletion", "onCompletion被拦截!");
		}else if (!activity.currentVideo.isPlayed()) { // 拦截错误的
			Log2.info("info-videoActivity-onCompletion", "onCompletion被拦截!!");
		} else {
			activity.released = true;
			// positionError becomes 1 before any report is submitted, so the reports below send 1
			// unless it changes before they run.
			activity.positionError = 1;
				// A watch-record playback finishes the activity at the end of its video and sends
				// no report.
				if (activity.watchRecord) {
					activity.finish();
				} else {
					if (activity.playlist != null) {
						ArrayList<MediaEntity> playlist = activity.playlist.getItems();
						// Reports only when more than one item remains: 2 left submits it, 1 does
						// not.
						if (playlist.size() > 1 && !activity.watchRecord) {
							DownloadManager.submit(new PlaylistStatRunnable(this));
						}
						if (!playlist.isEmpty()) { // 判断播放列表是否为空
							// Tries the remaining videos in order; the first that prepares without
							// throwing returns, and each failed one shows a toast. When none are
							// left, onPlaylistEnd is called.
							while (playlist.size() > 0) {
								activity.currentVideo = playlist.remove(0); // 下一个视频
								try {
									activity.loadingLayout.setVisibility(View.VISIBLE);
									activity.loadingView.setVisibility(View.VISIBLE);
									activity.preparePlayer();
									activity.firstPlay = true;
									Log2.info("info-MediaPlayer", "剩余视频个数"
											+ playlist.size());
									// Returning here skips the completion report below once a next
									// video has started.
									return;
								} catch (Exception e) {
									Log2.error("info-MediaPlayer", e);
									DialogUtil.show(activity, "抱歉!无法加载视频");
								}
							}
							activity.onPlaylistEnd();
						} else {
							activity.onPlaylistEnd();
						}
					}

					// Reached only when the playlist is null, empty or no remaining item prepared,
					// so a successful switch never submits this report.
					if (!activity.watchRecord) {
						DownloadManager.submit(new CompletionStatRunnable(this));
					}
				}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			activity.progressLayout.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			activity.progressLayout.setVisibility(View.INVISIBLE);
			break;
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log2.info("info-MediaPlayer", "onPrepared触发了");
		// playerPrepared lets VideoProgressThread start ticking, and the duration becomes the
		// progress max that VideoPlayHandler clamps to.
		activity.playerPrepared = true;
		activity.released=false;
		activity.totalTimeText.setText(TimeFormatter.formatTime(activity.mediaPlayer.getDuration()));
		activity.progressBar.setMax(activity.mediaPlayer.getDuration());
		activity.startPlayback();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Hides the buffering overlay once a seek finishes.
		activity.progressLayout.setVisibility(View.INVISIBLE);
	}
}
