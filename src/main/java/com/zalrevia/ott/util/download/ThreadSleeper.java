/*
 * Sleeps the current thread for the full requested time even across interrupts, resuming each
 * interrupted sleep with the time still left. The interrupt is swallowed and not restored.
 */
package com.zalrevia.ott.util.download;

/**
 * 线程休眠类
 */
public class ThreadSleeper {

	/**
	 * 使当前线程的休眠time毫秒
	 * 
	 * @param time
	 *            要休眠的时间（毫秒）
	 */
	public static void sleep(long time) {
		long lastTime = System.currentTimeMillis();
		long currentTime = lastTime;
		long remainingTime = time;
		long interruptedTime = 0;

		// For example, time 100 interrupted after 30 ms leaves 70, and a full 70 ms sleep then
		// ends the loop; a time of 0 or less returns at once.
		while (interruptedTime < remainingTime) {
			/* 未睡够时继续休眠剩余的时间 */
			remainingTime = remainingTime - interruptedTime;

			try {
				Thread.sleep(remainingTime);
			} catch (InterruptedException e) {
			}
			currentTime = System.currentTimeMillis();
			interruptedTime = currentTime - lastTime;
			lastTime = currentTime;
		}
	}

}
