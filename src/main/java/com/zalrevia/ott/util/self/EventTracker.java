/*
 * Reports events by building a counting URL from the arguments and firing a GET at it on a new
 * UrlRequestThread, so the caller never waits on the network. pingUrl logs and returns at the
 * first failure: bad URL, failed connection, bad method or no response. A code other than 200 is
 * only logged, and nothing is retried or returned.
 */
package com.zalrevia.ott.util.self;

import android.content.Context;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.util.log.Log2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class EventTracker {

	public static void reportEvent(Context context, String... args) {
		String urlString = ApiUrls.getUrl(ApiUrls.COUNT_URL, args);
		// args needs at least two elements, since args[1] is read here.
		com.umeng.a.f.a(context, args[1]);
		UrlRequestThread t = new UrlRequestThread(urlString);
		t.start();
	}

	static void pingUrl(String urlStr) {
		boolean success = false;
		Log2.warn("info-CountUtil", "统计请求URL=" + urlStr);
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			Log2.warn("info-CountUtil", "url地址不能解析为一个URL(即url地址格式不规范，该url为：" + urlStr);
			Log2.warn("info-CountUtil", e);
			return;
		}
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			Log2.warn("info-CountUtil", "打开url连接时如果发生错误，该url为：" + urlStr);
			Log2.warn("info-CountUtil", e);
			return;
		}
		// Only the connect timeout is set, at 5000 ms; no read timeout is set here.
		int outTime = 5000;
		urlConnection.setConnectTimeout(outTime);
		try {
			urlConnection.setRequestMethod("GET");
		} catch (ProtocolException e) {
			Log2.warn("info-CountUtil", "设置的请求方式字符不规范，该url为：" + urlStr);
			Log2.warn("info-CountUtil", e);
			return;
		}
		int result = 0;
		try {
			result = urlConnection.getResponseCode();
		} catch (Exception e) {
			Log2.warn(
					"info-CountUtil",
					"在获取响应码期间发生IO错误(IOException)，或连接超时(SocketTimeoutException),或访问网络的权限没加(SocketException)，该url为："
							+ urlStr);
			Log2.warn("info-CountUtil", e);
			return;
		}
		if (result == 200) {
			success = true;
		}

		if (!success) {
			Log2.warn("info-CountUtil", "请求url返回的响应码不是200，响应码为：" + result + "，该url为：" + urlStr);
		}
	}
}
