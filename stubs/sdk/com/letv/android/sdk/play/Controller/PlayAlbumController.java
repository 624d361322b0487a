// Stand-in for the cloud player SDK's album controller (no registry serves it): play state and
// position in milliseconds, advancing with the clock while playing; no decoding.
package com.letv.android.sdk.play.Controller;

import android.os.SystemClock;

public class PlayAlbumController {

	private static final long STEP = 10000;

	private boolean playing = false;
	private long position = 0;
	private long startedAt = 0;
	private PlayAlbumFullController mFullController = new PlayAlbumFullController();

	public void star() {
		if (!playing) {
			startedAt = SystemClock.elapsedRealtime();
			playing = true;
		}
	}

	public void pause() {
		if (playing) {
			position = getCurTime();
			playing = false;
		}
	}

	public void forward() {
		seekTo(getCurTime() + STEP);
	}

	public void rewind() {
		seekTo(Math.max(0, getCurTime() - STEP));
	}

	public long getCurTime() {
		return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
	}

	private void seekTo(long time) {
		position = time;
		startedAt = SystemClock.elapsedRealtime();
	}
}
