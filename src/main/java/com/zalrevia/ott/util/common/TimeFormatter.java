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
	public static String formatTime(int second_) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date startTime = new Date(2008, 1, 1, 0, 0, 0);
		Date endTime = new Date(startTime.getTime() + ((long) second_));
		String tempTime = sdf.format(endTime);
		return tempTime;
	}
}
