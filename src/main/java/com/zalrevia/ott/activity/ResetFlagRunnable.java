/*
 * Clears CourseActivity's exitPending flag when run, ending the pending-exit state that the flag
 * records.
 */
package com.zalrevia.ott.activity;

/**
 * 复位退出标志
 * 
 */
class ResetFlagRunnable implements Runnable
{
	final CourseActivity activity;
	ResetFlagRunnable(CourseActivity activity)
	{
		this.activity=activity;
	} 

	@Override
	public void run()
	{
		activity.exitPending=false;
	}
}
