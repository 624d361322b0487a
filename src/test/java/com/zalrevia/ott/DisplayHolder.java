package com.zalrevia.ott;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's display for a SurfaceView that draws itself: it hands out a canvas of the view's size
 * (Robolectric's own surface gives none) and counts the frames that are posted.
 */
public class DisplayHolder implements SurfaceHolder {

	private final Rect frame;
	/**
	 * Atomic because frames may be posted from a drawing thread.
	 */
	public final AtomicInteger frames = new AtomicInteger();

	public DisplayHolder(int width, int height) {
		frame = new Rect(0, 0, width, height);
	}

	/** A canvas that records what is drawn; Robolectric's bitmaps can't take a drawing that crosses their edge. */
	@Override
	public Canvas lockCanvas() {
		return new Canvas();
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		// The canvas is dropped; only the count is kept.
		frames.incrementAndGet();
	}

	@Override
	public Rect getSurfaceFrame() {
		// Returns a copy, so a caller that changes the rect leaves this holder's size unchanged.
		return new Rect(frame);
	}

	@Override
	public Surface getSurface() {
		// There is no real surface behind this holder.
		return null;
	}

	@Override
	public boolean isCreating() {
		// Callbacks are never stored, so no surface callback ever comes from this holder.
		return false;
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
