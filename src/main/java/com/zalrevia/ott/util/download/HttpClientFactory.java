/*
 * Hands out a new DefaultHttpClient on each call, all built over one shared parameter set created
 * on first use. getClient's class-level lock keeps that lazy creation from running twice.
 */
package com.zalrevia.ott.util.download;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 链接工厂
 */
public class HttpClientFactory {

	private static BasicHttpParams params;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies of the factory are refused.
		throw new CloneNotSupportedException();
	}

	/**
	 * 获得一个连接客户端
	 */
	public synchronized static HttpClient getClient() {
		return HttpClientFactory.createClient();
	}

	/**
	 * 创建一个连接客户端
	 * 
	 * @return 一个连接客户端
	 */
	private static HttpClient createClient() {
		if (params == null) {
			params = new BasicHttpParams();
			// Connect and socket-read timeouts of 10,000 ms each bound how long a stalled request
			// holds up a download retry loop.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);

			// Redirects are followed, and every request carries this fixed mobile browser user
			// agent.
			HttpClientParams.setRedirecting(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		}
		return new DefaultHttpClient(params);
	}
}
