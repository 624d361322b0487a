/*
 * Streams an HTTP GET response into a local file. downloadFile claims the path with
 * FileLockManager mode 1, creates the file and repeats the request up to maxRetries times. It
 * returns a status code, making a mode-2 call on the exits after a successful claim. closeQuietly
 * is the close helper the subclasses share.
 */
package com.zalrevia.ott.util.download;

import java.io.Closeable;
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
 * 文件下载
 */
public class FileDownloader extends UncaughtHandlerThread {

	/**
	 * 重试次数
	 */
	int retryCount = 0;
	int maxRetries = 5;


	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载链接
	 * @param path
	 *            本地文件路径
	 * @return 下载结果：1 无法创建文件，2 文件过大，3 存储空间不足，4 网络异常，
	 *         5 关闭文件出错，6 成功，7 文件已被锁定
	 */
	public int downloadFile(String url, String path) {
		// A result of 2 means the path is already locked; it is reported as 7 before any file
		// work.
		int flag = FileLockManager.manageFileLock(path, 1);
		if (flag == 2) {
			return 7;
		}
		flag = 0;
		File file = new File(path);
		File _file = null;
		RandomAccessFile accessFile = null;
		try {
			// A creation failure returns 1 before any network request.
			_file = FileUtil.createFile(path);
			accessFile = new RandomAccessFile(_file, "rwd");
		} catch (Exception e) {
			// 文件不存在
			Log2.warn("info-download-thread", "无法创建文件");
			Log2.warn("info-download-thread", e);
			flag = 1;
			FileLockManager.manageFileLock(path, 2);
			return flag;

		}
		long start = 0;
		HttpClient client = HttpClientFactory.getClient();
		InputStream content = null;
		HttpGet httpGet = new HttpGet(url);
		// retryCount is an instance field that is never reset, so attempts used in one call count
		// against later calls on the same object.
		while (retryCount < maxRetries) {
			try {
				HttpResponse response = client.execute(httpGet);
				// A non-200 response is not read and falls through to the counter below, so it
				// uses up an attempt just as an exception does.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					// The limit is 10 MiB, 10,485,760 bytes; a body declared larger returns 2 at
					// once.
					if (entity.getContentLength() > 10485760L) {
						flag = 2;
						closeQuietly(accessFile);
						FileLockManager.manageFileLock(path, 2);
						Log2.warn("info-download-thread", "文件过大");
						return flag;
					}
					if (FileUtil.hasEnoughSpace(entity.getContentLength())) {
						content = entity.getContent();

						byte[] buffer = new byte[1024];
						int len = 0;
						// 每次尝试都从文件开头重写完整的响应
						start = 0;
						// Every attempt truncates and rewrites from offset 0, so start ends as the
						// byte count of the last attempt only.
						accessFile.setLength(start);
						accessFile.seek(start);
						while ((len = content.read(buffer, 0, buffer.length)) != -1) {
							accessFile.write(buffer, 0, len);
							start += len;
						}
						flag = 6;
						FileLockManager.manageFileLock(path, 2);
						break;
					} else {
						Log2.warn("info-download-thread", "本地存储路径下内存不够");
						flag = 3;
						closeQuietly(accessFile);
						FileLockManager.manageFileLock(path, 2);
						return flag;
					}

				}
				retryCount++;
				if (retryCount == maxRetries) {
					closeQuietly(accessFile);
					// After the last attempt the partial file is deleted and 4 is returned.
					_file.delete();
					flag = 4;
					FileLockManager.manageFileLock(path, 2);
					Log2.warn("info-download-thread", "网络异常,地址如下\n" + url);
					return flag;
				}
			} catch (Exception e) {
				retryCount++;
				if (retryCount == maxRetries) {
					closeQuietly(accessFile);
					_file.delete();
					FileLockManager.manageFileLock(path, 2);
					Log2.warn("info-download-thread", "网络异常,地址如下\n" + url);
					Log2.warn("info-download-thread", e);
					return 4;
				}
			} finally {
				closeQuietly(content);
			}
		}
		try {
			if (accessFile != null) {
				// A close failure after a successful read turns the result into 5 instead of 6.
				accessFile.close();
			}
		} catch (IOException e) {
			Log2.warn("info", e);
			flag = 5;
			FileLockManager.manageFileLock(path, 2);
			Log2.warn("info-download-thread", "关闭文件流出现异常\n出错文件:" + path);
			return flag;
		}
		return flag;
	}

	/**
	 * 关闭输入流或文件
	 * 
	 * @param in
	 *            输入流或文件
	 */
	protected void closeQuietly(Closeable in) {
		// Close errors are logged and swallowed, so the cleanup paths never throw.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log2.warn("info", e);
			}
		}
	}

}
