package com.zalrevia.ott.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity on the "stop" broadcast sent when the app exits.
 */
class ActivityStopReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	ActivityStopReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any broadcast this receiver is registered for finishes the activity; the intent is never
	 * read.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
