/*
 * Formats a millisecond count as HH:mm:ss by adding it to a fixed local midnight and printing the
 * resulting time of day, so counts of 24 hours or more wrap around.
 */
package com.zalrevia.ott.util.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化时间
 */
public class TimeFormatter {

	/**
	 * 格式化时间字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(int millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date startTime = new Date(2008, 1, 1, 0, 0, 0);
		Date endTime = new Date(startTime.getTime() + millis);
		return sdf.format(endTime);
	}
}
