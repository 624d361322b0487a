/*
 * Handles the update dialog's buttons, reaching the WelcomeActivity through the handler field
 * named activity. Yes finds the download record for the version from HomeDataParser, installs its
 * path, dismisses the dialog and finishes the activity; no starts the init flow and dismisses.
 * Both clear the view's tag, so it must hold the Dialog when clicked.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.view.View;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.model.DownloadRecord;
import com.zalrevia.ott.util.self.DownloadStore;
import com.zalrevia.ott.util.self.HomeDataParser;
import com.zalrevia.ott.util.support.PackageUtil;

/**
 * 升级确认对话框点击监听接口类
 */
class UpdateDialogClickListener implements View.OnClickListener{
	final StartupCheckHandler activity;
	UpdateDialogClickListener(StartupCheckHandler activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_yes_dialog:
			// The record is used without a null check, so a download for this version must already
			// be stored.
			DownloadRecord download = DownloadStore
					.getInstance(activity.activity)
					.findByVersion(HomeDataParser
							.getVersionInfo().getVersion());
			PackageUtil.install(
					activity.activity,
					download.getPath(),
					AppConfig.downloadDir);
			((Dialog) v.getTag()).dismiss();
			v.setTag(null); // 释放内存
			activity.activity.finish();
			break;
		case R.id.bt_no_dialog:
			activity.activity.startInitFlow();
			((Dialog) v.getTag()).dismiss();
			v.setTag(null); // 释放内存
			break;
		}
	}
}
