package com.zalrevia.ott.api;

/**
 * Settings shared by the whole app; MyApp fills in the folders and the device's values at start.
 */
public class AppConfig {

	/**
	 * Every field here is null until MyApp sets it, so anything that reads these fields earlier
	 * gets null.
	 */
	public static String imageDir = null;

	/**
	 * FileUtil.hasEnoughSpace builds a File from this, so it must be set before that call.
	 */
	public static String downloadDir = null;

	public static String tempDir = null;

	public static String errorDir = null;

	public static String uid = null;

	public static String deviceName = null;

	public static String sdkApiLevel = null;

	public static String androidVersion = null;

	public static String ip = null;

	public static String platform = null;

	public static String vendor = null;

	public static String dpi = null;

	public static String version = null;

	public static String deviceId = null;

	/**
	 * Lessons with a cloud link play through the cloud player, the others in VideoplayActivity.
	 */
	public static boolean letvPlayEnabled = true;
}
