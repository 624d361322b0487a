// Stand-in for the cloud player SDK's play activity (no registry serves it): it "plays" the
// intent's "uri" through a PlayAlbumController that keeps play state and position; nothing is
// decoded or drawn.
package com.letv.android.sdk.play;

import android.app.Activity;
import android.os.Bundle;

import com.letv.android.sdk.play.Controller.PlayAlbumController;

import java.util.HashMap;

public class BasePlayActivity extends Activity {

	/** The stream URLs and ids handed over before the activity starts. */
	protected static HashMap<String, String> cloudData;

	protected PlayAlbumController mPlayController;

	public static void setCloudData(HashMap<String, String> data) {
		cloudData = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlayController = new PlayAlbumController();
		mPlayController.star();
	}

	public void registerReceiver() {
	}

	public void unregisterReceiver() {
	}
}
