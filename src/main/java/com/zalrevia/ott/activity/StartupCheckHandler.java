/*
 * Message 1 shows the install-update dialog wired to UpdateDialogClickListener, which reaches the
 * WelcomeActivity through this handler; message 2 calls startInitFlow; other codes are ignored.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zalrevia.ott.dialog.DialogFactory;

/**
 * 首页启动的主线程消息处理类
 */
class StartupCheckHandler extends Handler{
	final WelcomeActivity activity;
	StartupCheckHandler(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Dialog dialog = DialogFactory
					.createDownloadDialog(
							activity,
							new UpdateDialogClickListener(this),
							"发现新版本，已经为您下载完毕，直接安装即可!");
			dialog.show();
			break;
		case 2:
			activity.startInitFlow();
			break;
		}
	}
}
