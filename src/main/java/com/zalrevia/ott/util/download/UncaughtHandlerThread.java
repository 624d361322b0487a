/*
 * Thread base whose run only installs ExceptionLogHandler, so subclasses call super.run() first.
 */
package com.zalrevia.ott.util.download;

/**
 * 线程异常句柄线程
 */
public class UncaughtHandlerThread extends Thread {

	/**
	 * 设置线程异常句柄
	 */
	@Override
	public void run() {
		this.setUncaughtExceptionHandler(new ExceptionLogHandler());
	}
}
