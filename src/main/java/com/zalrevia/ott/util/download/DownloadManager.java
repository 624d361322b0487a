/*
 * Runs download work on a lazily created pool of five threads. enqueue ignores null items and null
 * URLs, and records each URL in pendingUrls. A URL already waiting or running is therefore not
 * queued twice until ImageDownloadTask removes its entry.
 */
package com.zalrevia.ott.util.download;

import com.zalrevia.ott.bean.RequestItem;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理器
 */
public class DownloadManager {

	public static Hashtable pendingUrls = new Hashtable();

	private static ExecutorService executor = null;

	/**
	 * Synchronized so two first callers cannot each create a pool.
	 */
	private synchronized static void ensureExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(5);
		}
	}

	/**
	 * 加入队列
	 * 
	 * @param item, 请求元素
	 */
	public synchronized static void enqueue(RequestItem item) {
		if (item == null)
			return;
		if (item.getUrl() == null)
			return;
		if (!pendingUrls.containsKey(item.getUrl())) {
			pendingUrls.put(item.getUrl(), ImageDownloadTask.class.getName());
			// 从这启动线程
			submitTask(new ImageDownloadTask(item));
		}
	}

	
	public static void submit(Runnable r) {
		ensureExecutor();
		executor.execute(r);
	}
	
	/**
	 * 提交到线程池执行
	 */
	private static void submitTask(Runnable r) {
		ensureExecutor();
		executor.execute(r);
	}

	
	
}
