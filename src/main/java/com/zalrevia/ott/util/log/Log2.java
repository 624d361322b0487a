/*
 * Logging facade in which every method has an empty body, so calls from the download and utility
 * code discard their tag, message and throwable.
 */
package com.zalrevia.ott.util.log;

/**
 * 日志类
 */
public class Log2 {

	public static void error(String logTag, String msg) {

	}

	public static void error(String logTag, Throwable throwable) {

	}

	public static void warn(String logTag, String msg) {

	}

	public static void warn(String logTag, Throwable throwable) {

	}

	public static void info(String logTag, String msg) {

	}

	public static void debug(String logTag, String msg) {

	}
}
