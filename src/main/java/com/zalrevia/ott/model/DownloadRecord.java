package com.zalrevia.ott.model;

/**
 * One row of apk_update: the version, the APK's file name in the download folder and its state
 * (1 once the download has finished).
 */
public class DownloadRecord {

	private int id;
	private String version;
	private String path;
	private int state;
	/**
	 * Milliseconds since the epoch; the four-argument constructor stamps the current time.
	 */
	private long time;

	public DownloadRecord(int id, String version, String path, int state) {
		this(id, version, path, state, System.currentTimeMillis());
	}

	public DownloadRecord(int id, String version, String path, int state, long time) {
		this.id = id;
		this.version = version;
		this.path = path;
		this.state = state;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public String getPath() {
		return path;
	}

	public int getState() {
		return state;
	}

	/**
	 * State is the only field that can change; id, version, path and time are fixed when the
	 * record is built.
	 */
	public void setState(int state) {
		this.state = state;
	}
}
