/*
 * Builds local file paths for download requests. An active RequestItem gets a
 * millisecond-timestamped PNG under AppConfig.imageDir. Any other item is named from the last
 * segment of its URL under AppConfig.downloadDir, after sanitizeFileName. removeWhitespace is a
 * separate helper that strips every regex whitespace character.
 */
package com.zalrevia.ott.util.common;

import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.api.AppConfig;

/**
 * 生成一个文件名
 */
public class ImageFileNamer {
	
	/**
	 * 生成一个基于时间戳的路径名
	 * 
	 * @return 生成文件名
	 */
	private synchronized static String newTimestampedPath() {
		String timeStamp = System.currentTimeMillis() + "";
		// A separator is added only when imageDir lacks a trailing slash, so the result has
		// exactly one, e.g. "/img" and 1700 give "/img/1700.png".
		if (AppConfig.imageDir.endsWith("/")) {
			return AppConfig.imageDir + timeStamp + ".png";

		} else {
			return AppConfig.imageDir + "/" + timeStamp + ".png";

		}
	}

	/**
	 * 根据下载任务生成一个路径
	 */
	public synchronized static String buildImagePath(RequestItem item) {
		String newPath = null;
		if (item.isActive()) {
			newPath = newTimestampedPath();
		} else {
			String url = item.getUrl();
			String fileName = ".png";
			// Only a URL with a '/' and a .png or .jpg ending supplies its own name; any other URL
			// keeps the bare ".png" default.
			if (url.contains("/") && (url.endsWith(".png") || url.endsWith(".jpg"))) {
				int startIndex = url.lastIndexOf("/");
				if (startIndex < url.length()) {
					if (AppConfig.downloadDir.endsWith("/")) {
						fileName = url.substring(startIndex + 1, url.length());
					} else {
						fileName = url.substring(startIndex, url.length());
					}
				}
			}
			fileName = sanitizeFileName(fileName);
			newPath = AppConfig.downloadDir + fileName;
		}
		return newPath;
	}

	/**
	 * 移除空格
	 */
	public static String removeWhitespace(String str) {
		str = str.replaceAll("\\s", "");
		return str;
	}

	/**
	 * 文件名中无空格
	 */
	private static String sanitizeFileName(String fileName) {
		// Spaces are removed outright, while each of the characters \ / : * ? " < > | becomes '_'.
		fileName = fileName.replace(" ", "");
		fileName = fileName.replace("\\", "_");
		fileName = fileName.replace("/", "_");
		fileName = fileName.replace(":", "_");
		fileName = fileName.replace("*", "_");
		fileName = fileName.replace("?", "_");
		fileName = fileName.replace("\"", "_");
		fileName = fileName.replace("<", "_");
		fileName = fileName.replace(">", "_");
		fileName = fileName.replace("|", "_");
		return fileName;
	}
}
