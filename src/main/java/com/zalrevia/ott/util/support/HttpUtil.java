/*
 * Performs plain GET requests and returns the response body as a string, or null on any failure.
 * httpGet logs each failing step under the caller's action tag and returns null early.
 * httpGetWithRetry repeats httpGet until it gets a non-null body or runs out of tries, sleeping
 * between tries.
 */
package com.zalrevia.ott.util.support;

import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.log.Log2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpUtil {
	
	private static String httpGet(String httpURL , String action) {
		String result = null;
		if ( httpURL == null ) {
			Log2.warn(action ,"url地址为null");
		} else {
			Log2.warn(action, httpURL);
			URL url = null;
			try {
				url = new URL(httpURL);
			} catch (MalformedURLException e) {
				Log2.warn(action, "url地址不能解析为一个URL(即url地址格式不规范,该url为："+httpURL);
				Log2.warn(action, e);
				return result;
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				Log2.warn(action, "打开url连接时如果发生错误,该url为："+httpURL);
				Log2.warn(action, e);
				return result;
			}
			conn.setConnectTimeout(5 * 1000);
			try {
				conn.setRequestMethod("GET");
			} catch (ProtocolException e) {
				Log2.warn(action, "设置的请求方式字符不规范");
				Log2.warn(action, e);
				return result;
			}

			int code;
			try {
				code = conn.getResponseCode();
			} catch (Exception e) {
				Log2.warn(action, "在获取响应码期间发生IO错误(IOException)，或连接超时(SocketTimeoutException)," +
						"或访问网络的权限没加(SocketException)," +
						"该url为："+httpURL);
				Log2.warn(action, e);
				return result;
			}
			// Any status other than 200, such as 404 or 500, yields null even if the server sent a
			// body.
			if (code != 200) {
				Log2.warn(action, "请求url返回的响应码不是200，响应码为："+code+",该url为："+httpURL);
				return result;
			} else {
				InputStream inputStream = null;
				try {
					inputStream = conn.getInputStream();
				} catch (IOException e) {
					Log2.warn(action, "HttpURLConnection 没有创建出InputStream,该url为："+httpURL);
					Log2.warn(action, e);
					return result;
				}
				
				InputStreamReader reader = null;
				BufferedReader br = null;
				try {
					reader = new InputStreamReader(inputStream);
					br = new BufferedReader(reader);
					StringBuffer buffer = new StringBuffer();
					String s;
					// readLine drops line breaks, so a multi-line body comes back joined into one
					// line, decoded with the platform default charset.
					while ((s = br.readLine()) != null) {
						buffer.append(s);
					}
					result = buffer.toString();
					return result;
				} catch (IOException e) {
					Log2.warn(action, "流错误");
					Log2.warn(action, e);
					return result;
				} finally {
					// Closing either reader also closes the connection's input stream beneath it.
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
						}
					}
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}

			}
		}
		return result;
	}
	
	/**
	 *  带重试的HTTP请求
	 */
	public static String httpGetWithRetry(String url, String action, int maxTryCount, int retryInterval)
	{
		// maxTryCount counts total attempts. With 5 and 2000 there are up to 5 GETs and 5 sleeps
		// of 2 s, and the last sleep follows the final failure. A count of 0 or less returns null
		// without any request.
		int tryCount = 0;
		String result = null;
		while ( tryCount < maxTryCount ) {
			result = httpGet(url, action);
			if ( result != null ) {
				break;
			}
			tryCount++;
			ThreadSleeper.sleep(retryInterval);
		}
		return result;
	}
}
