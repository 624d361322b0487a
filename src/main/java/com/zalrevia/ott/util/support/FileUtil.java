/*
 * Static file helpers: sizing a directory tree, emptying a directory, creating a file with its
 * folders, and checking free space where downloads go.
 */
package com.zalrevia.ott.util.support;

import com.zalrevia.ott.api.AppConfig;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * 计算目录下所有文件的大小
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Subdirectories are summed recursively; a directory whose listFiles returns null
				// adds 0.
				size += file.isDirectory() ? getDirSize(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * 清空目录，目录本身保留
	 */
	public static void clearDirectory(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Emptied first because File.delete fails on a directory that still has
					// entries.
					clearDirectory(file.getPath());
				}
				file.delete();
			}
		}
	}

	/**
	 * 创建文件，必要时先创建上级目录
	 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 下载目录所在的存储空间是否放得下size字节
	 */
	public static boolean hasEnoughSpace(long size) {
		// Strictly greater, so exactly size bytes free gives false.
		return new File(AppConfig.downloadDir).getUsableSpace() > size;
	}
}
