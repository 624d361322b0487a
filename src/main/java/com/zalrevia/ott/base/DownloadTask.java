/*
 * Prepares a new download record for the advertised version, replacing any earlier record together
 * with its file. It then downloads the APK into the download directory and reports to the
 * service's handler. The record is stored on the service before the download so that
 * DownloadHandler can mark it complete.
 */
package com.zalrevia.ott.base;

import java.io.File;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.model.DownloadRecord;
import com.zalrevia.ott.util.download.ApkDownloader;
import com.zalrevia.ott.util.self.DownloadStore;
import com.zalrevia.ott.util.self.HomeDataParser;

class DownloadTask extends ApkDownloader {

	final DownloadService service;

	DownloadTask(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		super.run();

		service.config = HomeDataParser.getVersionInfo();

		String version = service.config.getVersion();

		DownloadStore Store = DownloadStore.getInstance(service);

		service.downloadRecord = Store.findByVersion(version);
		if (service.downloadRecord == null) {
			// 下载记录不存在
			int insert = Store.insertUpdate(version, service.config.getFileName());

			// New records start in state 0, so StartupCheckTask treats the package as unfinished
			// until DownloadHandler sets state 1.
			service.downloadRecord = new DownloadRecord(insert, version, service.config.getFileName(), 0);
		} else {
			// 下载记录存在，删除重下
			new File(AppConfig.downloadDir, service.downloadRecord.getPath()).delete();
			Store.deleteById(service.downloadRecord.getId());
			int insert = Store.insertUpdate(version, service.config.getFileName());
			service.downloadRecord = new DownloadRecord(insert, version, service.config.getFileName(), 0);
		}

		// 开始下载
		downloadApkNotify(service.config.getApkUrl(), AppConfig.downloadDir + service.config.getFileName(), service.handler, false);

	}

}
