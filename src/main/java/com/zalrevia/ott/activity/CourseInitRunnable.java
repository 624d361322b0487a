/*
 * Posted by CourseLoadThread to the activity's handler once course data is parsed; it builds the
 * views and enables key input only if building succeeds.
 */
package com.zalrevia.ott.activity;

import com.zalrevia.ott.util.log.Log2;

class CourseInitRunnable implements Runnable {
	
	final CourseLoadThread loader;

	CourseInitRunnable(CourseLoadThread loader)
	{
		super();
		this.loader=loader;
	}

	@Override
	public void run()
	{
		try
		{
			this.loader.activity.initViews();
			this.loader.activity.keyEnabled=true;
		} catch(Exception e)
		{
			Log2.error("info-courseactivity-init",e);
			this.loader.activity.keyEnabled=false;
		}
	}
}
