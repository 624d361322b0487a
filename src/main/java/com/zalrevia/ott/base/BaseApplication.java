/*
 * Keeps the list of live BaseActivity screens together with two flags that they read in onCreate
 * and onDestroy. List changes and exitApp are synchronized on the application.
 */
package com.zalrevia.ott.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.zalrevia.ott.util.log.Log2;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

	private ArrayList activities = new ArrayList();

	boolean exiting = false;

	boolean firstLaunch = true;
	
	public synchronized void addActivity(BaseActivity baseActivity) {
		activities.add(baseActivity);
		Log2.info("info-Activity", "当前开启的Activity:" + activities.size());
	}

	/**
	 * 判断app是否在后台运行
	 */
	public boolean isAppInBackground (Context context) {  
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	    // Only the top task is checked. The app counts as in the background when that task's top
	    // activity belongs to another package, and an empty task list counts as foreground.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);  
	    
	    if (!tasks.isEmpty()) {  
	        ComponentName topActivity = tasks.get(0).topActivity;  
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {  
	            return true;  
	        }  
	    }  
	    
	    return false;
	}

	public synchronized void removeActivity(BaseActivity baseActivity) {
		activities.remove(baseActivity);
		Log2.info("info-Activity", "当前开启的Activity:" + activities.size());
		
		if(activities.isEmpty()) {
			firstLaunch = true;
		}
	}
	
	public synchronized void exitApp() {
		Log2.info("info-exitSys", "退出应用！执行！");
		exiting = true;
		firstLaunch = true;
		// Each screen is taken out of the list before finish, so the loop ends even when finish
		// throws, and the exiting flag stops that screen's onDestroy from removing it a second
		// time.
		while (activities.size() > 0) {
			try {
				BaseActivity baseActivity = (BaseActivity) activities.remove(0);
				baseActivity.finish();
			} catch (Exception e) {
				Log2.error("info-exitSys", e);
			}
		}
	}
}
