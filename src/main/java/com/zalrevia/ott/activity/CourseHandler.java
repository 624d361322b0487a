/*
 * Handler bound to a CourseActivity; every message falls to the empty default branch, so none has
 * any effect.
 */
package com.zalrevia.ott.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 课程列表主页面handler
 * 
 */
class CourseHandler extends Handler
{
	final CourseActivity activity;

	CourseHandler(CourseActivity courseActivity)
	{
		activity=courseActivity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			default:
				break;
		}
	}
}
