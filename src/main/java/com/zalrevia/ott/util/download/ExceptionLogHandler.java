/*
 * Sends any exception that ends a thread to Log2.error under the "info-global-Exception" tag.
 */
package com.zalrevia.ott.util.download;

import com.zalrevia.ott.util.log.Log2;

/**
 * 异常日志处理程序
 */
public class ExceptionLogHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log2.error("info-global-Exception", e);
	}

}
