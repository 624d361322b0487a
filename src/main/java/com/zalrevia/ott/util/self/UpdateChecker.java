/*
 * Fetches the server's version record, parses it through HomeDataParser and compares it with the
 * local version to pick an update result.
 */
package com.zalrevia.ott.util.self;

import android.content.Context;

import com.zalrevia.ott.api.ApiUrls;
import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.model.UpdateEntity;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.support.HttpUtil;

public class UpdateChecker {

	/**
	 * 返回0表示无需更新，1或2为服务器返回的更新类型，-1表示出错
	 */
	public static int checkUpdate(Context context) {

		String url = ApiUrls.getUrl(ApiUrls.UPDATE_VERSION_URL);
		final String json = HttpUtil.httpGetWithRetry(url, "info-update", 5, 1000);
		try {
			HomeDataParser.parseVersion(json);
			UpdateEntity ui = HomeDataParser.getVersionInfo();
			Log2.info("info-11", ui.toString());

			String version_local = AppConfig.version;
			if (!version_local.equals(ui.getVersion())) {
				// Versions compare as decimals: local "2.1" against server "2.0" gives 0, and
				// against "2.3" with type "1" gives 1. A non-numeric local version reaches the
				// outer catch and gives -1.
				double verlocal = Double.valueOf(version_local);
				try {
					// 服务器版本低于客户端最新版本时不会提示更新
					if (verlocal > Double.valueOf(ui.getVersion())) {
						return 0;
					}
				} catch (Exception e) {
					return 0;
				}

				if ("1".equals(ui.getType())) {
					return 1;
				} else if ("2".equals(ui.getType())) {
					return 2;
				}

			}
			return 0;

		} catch (Exception e) {
			Log2.error("info-update", e);
			return -1;
		}
	}

}
