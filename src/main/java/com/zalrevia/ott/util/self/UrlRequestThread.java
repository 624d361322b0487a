/*
 * Thread that runs EventTracker.pingUrl for one URL off the caller's thread.
 */
package com.zalrevia.ott.util.self;

class UrlRequestThread extends Thread {
	private final String url;

	UrlRequestThread(String urlStr) {
		this.url = urlStr;
	}

	@Override
	public void run() {
		EventTracker.pingUrl(this.url);
	}
}
