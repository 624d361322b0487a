/*
 * Pool task that downloads one RequestItem's URL to its path through downloadFile and reports the
 * outcome to the item's Handler when it has one. Every branch removes the URL from
 * DownloadManager.pendingUrls, so the same URL can be enqueued again.
 */
package com.zalrevia.ott.util.download;

import android.os.Message;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.util.log.Log2;

/**
 * 图片下载线程
 */
public class ImageDownloadTask extends FileDownloader {

	RequestItem request;

	public ImageDownloadTask(RequestItem request) {
		super();
		this.request = request;
	}

	/**
	 * 从下载表中移除当前任务
	 */
	private void removePending() {
		if (DownloadManager.pendingUrls.containsKey(request.getUrl())) {
			DownloadManager.pendingUrls.remove(request.getUrl());
		}
	}

	/**
	 * 执行图片下载并通知结果
	 */
	@Override
	public void run() {
		// Installs the logging uncaught-exception handler before the download starts.
		super.run();
		// A null, empty or literal "NULL" URL, or a null path, skips the download.
		if (request.getUrl() != null
				&& request.getUrl().equals("") == false
				&& request.getUrl().equals("NULL") == false
				&& request.getPath() != null) {
			Log2.debug("info-ThreadDownloadImg", "开始下载:" + request.getUrl());
			int result = downloadFile(request.getUrl(), request.getPath());
			Log2.debug("info-threadDownloadImg", "下载状态:" + result);
			// Only status 6 counts as success and sends what 103 with the request as obj; any
			// other code sends what 99.
			if (result == 6) {
				if (request.getHandler() != null)
					Message.obtain(request.getHandler(),
							103, 0, 0, request)
							.sendToTarget();

				removePending();
			} else {
				if (request.getHandler() != null) {
					Message.obtain(request.getHandler(),
							99, 0, 0, request)
							.sendToTarget();
				}
				removePending();
			}

		} else {
			// 无法下载的任务也移出下载表，以免以后的同一请求被忽略
			removePending();
		}
	}
}
