/*
 * Turns image messages posted for a RequestItem into calls on the owning screen: 103 first paints
 * the downloaded bitmap into the waiting views, 102 is posted by setImage when the bitmap was
 * already on disk, and 99 reports a canceled or failed download.
 */
package com.zalrevia.ott.base;

import android.os.Handler;
import android.os.Message;

import com.zalrevia.ott.bean.RequestItem;

class ActivityHandler extends Handler {
	final BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 检测是否是RequestItem对象
		if (msg.obj != null && msg.obj instanceof RequestItem) {
			RequestItem requestItem = (RequestItem) msg.obj;

			switch (msg.what) {
			case 103:
				// 图片下载完成
				activity.onImageDownloaded(requestItem);
				if (requestItem.isSelected()) {
					activity.onImageReady(requestItem);
				}
				// Each handled code ends by dropping the URL's waiting views, so a later request
				// for that URL starts a new list.
				activity.removePendingImage(requestItem);
				break;

			case 102:
				// 图片已经处理好了，判断是否显示
				if (requestItem.isSelected()) {
					activity.onImageReady(requestItem);
				}
				activity.removePendingImage(requestItem);
				break;

			case 99:
				// 图片下载过程中取消或失败
				if (requestItem.isSelected()) {
					activity.onImageCanceled(requestItem);
				}
				activity.removePendingImage(requestItem);
				break;
			}

		}

	}
}
