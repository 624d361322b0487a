/*
 * Downloads an APK to a path under the FileLockManager protocol. A mode-1 call claims the path,
 * exits after a successful claim make a mode-2 call, and results use the codes of downloadFile.
 * The body comes from an HttpClientFactory client, with up to the inherited maxRetries attempts,
 * each rewriting the file from offset 0. Progress goes to an optional Handler; downloadApkNotify
 * wraps the download and posts the final code.
 */
package com.zalrevia.ott.util.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.support.FileLockManager;
import com.zalrevia.ott.util.support.FileUtil;

/**
 * APK下载类
 */
public class ApkDownloader extends FileDownloader {

	/**
	 * apk的最大长度
	 */
	private static final long MAX_APK_LENGTH = 1024 * 1024 * 20;

	/**
	 * 下载一个APK，返回值同downloadFile
	 */
	public int downloadApk(String url, String path, final Handler handler) {
		// 本次尝试已写入的字节数，每次重试从零开始
		long count = 0;
		// failCount is local, unlike the inherited retryCount, so each call gets a full set of
		// maxRetries attempts.
		int failCount = 0;
		// A result of 2 means the path is already locked; it is reported as 7 before the file is
		// touched.
		int manageFlag = FileLockManager.manageFileLock(path, 1);
		if (manageFlag == 2) {
			return 7;
		}
		File file = new File(path);
		int flag = 0;
		File apkFile = null;
		RandomAccessFile accessFile = null;
		try {
			apkFile = FileUtil.createFile(path);
			accessFile = new RandomAccessFile(apkFile, "rwd");
		} catch (Exception e) {
			Log2.warn("info-downapk", e);
			flag = 1;
			FileLockManager.manageFileLock(path, 2);
			return flag;
		}
		HttpClient client = HttpClientFactory.getClient();
		InputStream content = null;
		HttpGet httpGet = new HttpGet(url);
		while (failCount < maxRetries) {
			try {
				HttpResponse response = client.execute(httpGet);
				// 错误响应的内容不是APK，按网络异常重试
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException("响应码" + response.getStatusLine().getStatusCode());
				}
				HttpEntity entity = response.getEntity();
				// Narrowed for the progress messages; an unknown length arrives here as -1.
				int size = (int) entity.getContentLength();
				// The limit is 20 MiB, 20,971,520 bytes; a larger declared length returns 2
				// without retrying.
				if (entity.getContentLength() > MAX_APK_LENGTH) {
					flag = 2;
					closeQuietly(accessFile);
					FileLockManager.manageFileLock(path, 2);
					return flag;
				}
				if (FileUtil.hasEnoughSpace(entity.getContentLength())) {
					content = entity.getContent();
					count = 0;
					// setLength(0) also moves the file pointer back to 0, so a retry after a
					// partial write rewrites the file from the start.
					accessFile.setLength(0);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = content.read(buffer, 0, buffer.length)) != -1) {
						count += len;
						accessFile.write(buffer, 0, len);
						if (handler != null) {
							// Message what 678 carries the bytes written so far in arg1 and the
							// declared length in arg2, sent once per chunk of up to 1024 bytes.
							Message.obtain(handler, 678, (int) count, size)
									.sendToTarget();
						}
					}
					flag = 6;
					FileLockManager.manageFileLock(path, 2);
					break;
				} else {
					flag = 3;
					closeQuietly(accessFile);
					FileLockManager.manageFileLock(path, 2);
					return flag;
				}
			} catch (Exception e) {
				Log2.warn("info-downapk", e);
				failCount++;
				// The last failed attempt deletes the partial file and returns 4; earlier failures
				// loop back and repeat the same request.
				if (failCount == maxRetries) {
					closeQuietly(accessFile);
					apkFile.delete();
					FileLockManager.manageFileLock(path, 2);
					return 4;
				}
			} finally {
				closeQuietly(content);
			}
		}
		try {
			if (accessFile != null) {
				accessFile.close();
			}
		} catch (IOException e) {
			Log2.warn("info-downapk", e);
			flag = 5;
			FileLockManager.manageFileLock(path, 2);
			return flag;
		}
		return flag;
	}

	/**
	 * 下载apk并显示通知
	 * 
	 * @param url
	 *            下载链接
	 * @param path
	 *            文件路径
	 * @param handler
	 *            句柄
	 */
	public int downloadApkNotify(String url, String path, Handler handler,
			boolean isUseHandler) {
		Log2.warn("info-downapk", url + "\n" + path);
		int flag;
		if (isUseHandler) {
			flag = downloadApk(url, path, handler);
		} else {
			flag = downloadApk(url, path, null);
		}
		Log2.warn("info-downapk", "返回代码" + flag);
		// This is posted even when isUseHandler is false, since that flag only suppresses progress
		// messages; arg1 holds the result code.
		Message.obtain(handler, 5543, flag, 0)
				.sendToTarget();
		return flag;
	}

}
