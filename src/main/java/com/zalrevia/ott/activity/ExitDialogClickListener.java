/*
 * Routes clicks from the player's exit dialog by button id to the activity; any id other than the
 * yes and no buttons does nothing.
 */
package com.zalrevia.ott.activity;

import android.view.View;

import com.zalrevia.ott.bbaqjy.R;

class ExitDialogClickListener implements View.OnClickListener{
	final VideoplayActivity activity;
	ExitDialogClickListener(VideoplayActivity a){
		activity=a;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_yes_dialog:
			activity.finish(); // 退出播放
			break;
		case R.id.bt_no_dialog:
			activity.exitDialog.dismiss(); // 返回程序继续播放
			break;
		default:
			break;
		}
	}
}
