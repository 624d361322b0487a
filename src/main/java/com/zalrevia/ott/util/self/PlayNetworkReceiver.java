/*
 * Receives the connectivity, minute-tick and battery broadcasts that LeBasePlayActivity registers
 * it for, and holds the activity that created it.
 */
package com.zalrevia.ott.util.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayNetworkReceiver extends BroadcastReceiver {
	final LeBasePlayActivity activity;
	PlayNetworkReceiver(LeBasePlayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
}
