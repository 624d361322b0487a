/*
 * Ends the whole process with System.exit(0) when run, wherever it is posted.
 */
package com.zalrevia.ott.activity;

class ExitRunnable implements Runnable {
	final CourseActivity activity;

	ExitRunnable(CourseActivity courseActivity) {
		activity=courseActivity;
	}
	
	@Override
	public void run() {
		System.exit(0);
	}
}
