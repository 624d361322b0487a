/*
 * Builds the request URLs for the app's HTTP service. A caller passes one of the integer keys
 * declared at the bottom, plus any string arguments, and getUrl dispatches on the key to a private
 * builder. That builder joins the fixed service address, an endpoint page and a query string. The
 * builders read device and account fields such as uid, platform, vendor, version and dpi from
 * static AppConfig fields at call time, so each URL reflects what AppConfig holds when getUrl
 * runs. Every builder adds the same fixed channel parameter.
 */
package com.zalrevia.ott.api;

import com.zalrevia.ott.util.common.ImageFileNamer;

public class ApiUrls {

	/**
	 * Builders that read params index into the array directly, so the caller must pass as many as
	 * the key needs. COURSE_LIST_URL (product id), PRODUCT_LIST_URL (category id),
	 * UPDATE_USER_INFO (phone), ADD_INTEGRAL and PRODUCT_LIST_BY_CATEGORY_URL need one each,
	 * ADD_WATCH_RECORD needs three and COUNT_URL takes any number. Passing fewer throws
	 * ArrayIndexOutOfBoundsException. Only the count builder uses arguments past the ones it
	 * needs.
	 */
	public static String getUrl(int key, String... params) {
		String url = null;
		switch (key) {
		case HOME_URL:
			url = buildHomeUrl();
			break;
		case PACKAGE_LIST_URL:
			url = buildPackageListUrl();
			break;
		case MY_ORDER_URL:
			url = buildMyOrderUrl();
			break;
		case UPDATE_VERSION_URL:
			url = buildUpdateVersionUrl();
			break;
		case COUNT_URL:
			url = buildCountUrl(params);
			break;
		case COURSE_LIST_URL:
			url = buildCourseListUrl(params[0]);
			break;
		case PRODUCT_LIST_URL:
			url = buildProductListUrl(params[0]);
			break;
		case ADD_WATCH_RECORD:
			url = buildAddWatchRecordUrl(params);
			break;
		case UPDATE_USER_INFO:
			url = buildUpdateUserUrl(params[0]);
			break;
		case WATCH_RECORD_LIST:
			url = buildWatchRecordListUrl();
			break;
		case INTEGRAL_LIST:
			url = buildIntegralListUrl();
			break;
		case GET_USER_INFO:
			url = buildUserInfoUrl();
			break;
		case ADD_INTEGRAL:
			url = buildAddIntegralUrl(params);
			break;
		case PRODUCT_LIST_BY_CATEGORY_URL:
			url = buildProductListByCategoryUrl(params);
			break;
		// A key with no case leaves url as null when it reaches the
		// ImageFileNamer.removeWhitespace call below.
		default:
			break;
		}
		return ImageFileNamer.removeWhitespace(url);
	}

	/**
	 * Sends the same device fields as the count URL (uid, device name, SDK level, Android version,
	 * ip) and takes the category id from params[0].
	 */
	private static String buildProductListByCategoryUrl(String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/getProductListByCategory.htm")
				.append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("devicename=").append(AppConfig.deviceName).append("&");
		sb.append("sdkapilevel=").append(AppConfig.sdkApiLevel).append("&");
		sb.append("androidversion=").append(AppConfig.androidVersion)
				.append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("ip=").append(AppConfig.ip).append("&");
		sb.append("categoryId=").append(params[0]);
		return sb.toString();
	}

	/**
	 * The user lookup needs only channel and uid, and the integral list and watch record list
	 * builders below send the same two parameters.
	 */
	private static String buildUserInfoUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/getUserById.htm").append("?");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("uid=").append(AppConfig.uid);
		return sb.toString();
	}

	private static String buildIntegralListUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/getIntegralList.htm")
				.append("?");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("uid=").append(AppConfig.uid);
		return sb.toString();
	}

	private static String buildWatchRecordListUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/watchRecordListByUserId.htm")
				.append("?");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("uid=").append(AppConfig.uid);
		return sb.toString();
	}

	/**
	 * The phone argument is appended as given, after uid and channel.
	 */
	private static String buildUpdateUserUrl(final String phone) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/uptUser.htm").append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("phone=").append(phone);
		return sb.toString();
	}

	/**
	 * params[0] becomes the code parameter.
	 */
	private static String buildAddIntegralUrl(final String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/addIntegral.htm").append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("code=").append(params[0]);
		return sb.toString();
	}

	/**
	 * Expects params in the order course id, watched length, type. For example, ("12", "300", "1")
	 * gives addWatchRecord.htm?uid=U&channel=C&courseId=12&length=300&type=1.
	 */
	private static String buildAddWatchRecordUrl(final String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/addWatchRecord.htm")
				.append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("courseId=").append(params[0]).append("&");
		sb.append("length=").append(params[1]).append("&");
		sb.append("type=").append(params[2]);
		return sb.toString();
	}

	/**
	 * Product list and course list send the same uid, platform, vendor, channel, dpi and version
	 * fields; only the id parameter and the field order differ.
	 */
	private static String buildProductListUrl(final String categoryId) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/getProductList.htm")
				.append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("platform=").append(AppConfig.platform).append("&");
		sb.append("vendor=").append(AppConfig.vendor).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("dpi=").append(AppConfig.dpi).append("&");
		sb.append("categoryId=").append(categoryId).append("&");
		sb.append("version=").append(AppConfig.version);
		return sb.toString();
	}

	private static String buildCourseListUrl(final String productId) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/getCourseList.htm").append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("platform=").append(AppConfig.platform).append("&");
		sb.append("vendor=").append(AppConfig.vendor).append("&");
		sb.append("version=").append(AppConfig.version).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("dpi=").append(AppConfig.dpi).append("&");
		sb.append("productId=").append(productId);
		return sb.toString();
	}

	/**
	 * Unlike the other builders, this one accepts a variable number of event arguments after the
	 * same device fields as the category product list.
	 */
	private static String buildCountUrl(final String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/count.htm").append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("devicename=").append(AppConfig.deviceName).append("&");
		sb.append("sdkapilevel=").append(AppConfig.sdkApiLevel).append("&");
		sb.append("androidversion=").append(AppConfig.androidVersion)
				.append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("ip=").append(AppConfig.ip).append("&");
		// first parameter is the event type, the rest are numbered event ids
		for (int i = 0, n = params.length; i < n; i++) {
			if (i == 0) {
				sb.append("eventtype=").append(params[i]).append("&");
			} else {
				// Numbering starts at 1 because slot 0 of params was used for the event type. For
				// example, ("4", "77", "78") gives eventtype=4&eventid1=77&eventid2=78.
				sb.append("eventid").append(i).append("=").append(params[i])
						.append("&");
			}
		}
		// Every pair, the last one included, ends with '&', so one deleteCharAt removes exactly
		// the trailing separator. With no params, the character removed is the '&' after ip.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * The version check sends only the app version and channel, with no user id.
	 */
	private static String buildUpdateVersionUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/updateVersion.htm").append("?");
		sb.append("version=").append(AppConfig.version).append("&");
		sb.append("channel=").append(CHANNEL);
		return sb.toString();
	}

	/**
	 * Sends the same fields as the product list, but categoryId is fixed in code as "5" rather
	 * than passed by the caller.
	 */
	private static String buildMyOrderUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/myOrder.htm").append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("platform=").append(AppConfig.platform).append("&");
		sb.append("vendor=").append(AppConfig.vendor).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("dpi=").append(AppConfig.dpi).append("&");
		sb.append("categoryId=").append("5")
				.append("&");
		sb.append("version=").append(AppConfig.version);
		return sb.toString();
	}

	/**
	 * Same field set as the order URL, with categoryId fixed as "0".
	 */
	private static String buildPackageListUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/getPackageList.htm")
				.append("?");
		sb.append("uid=").append(AppConfig.uid).append("&");
		sb.append("platform=").append(AppConfig.platform).append("&");
		sb.append("vendor=").append(AppConfig.vendor).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("dpi=").append(AppConfig.dpi).append("&");
		sb.append("categoryId=").append("0")
				.append("&");
		sb.append("version=").append(AppConfig.version);
		return sb.toString();
	}

	/**
	 * The home URL carries no uid, and AppConfig.deviceId is sent twice, as both tvCode and mac.
	 */
	private static String buildHomeUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(CHANNEL_ADDRESS).append("/home.htm")
				.append("?");
		sb.append("platform=").append(AppConfig.platform).append("&");
		sb.append("vendor=").append(AppConfig.vendor).append("&");
		sb.append("version=").append(AppConfig.version).append("&");
		sb.append("channel=").append(CHANNEL).append("&");
		sb.append("tvCode=").append(AppConfig.deviceId).append("&");
		sb.append("mac=").append(AppConfig.deviceId);
		return sb.toString();
	}

	/**
	 * Base address that every endpoint path is appended to, and the channel value written into
	 * every query string.
	 */
	private static final String CHANNEL_ADDRESS = "http://api.example:19090/service";
	private static final String CHANNEL = "znds_liuyi_bbaqjy";

	/**
	 * Keys accepted by getUrl. Each must equal the case label of the builder it selects, so a new
	 * key needs a value not already used here and a matching case.
	 */
	public static final int HOME_URL = 0;
	public static final int PRODUCT_LIST_URL = 1;
	public static final int COURSE_LIST_URL = 2;
	public static final int PACKAGE_LIST_URL = 3;
	public static final int MY_ORDER_URL = 4;
	public static final int UPDATE_VERSION_URL = 5;
	public static final int COUNT_URL = 6;
	public static final int ADD_WATCH_RECORD = 8;
	public static final int UPDATE_USER_INFO = 9;
	public static final int WATCH_RECORD_LIST = 10;
	public static final int INTEGRAL_LIST = 11;
	public static final int GET_USER_INFO = 12;
	public static final int ADD_INTEGRAL = 13;
	public static final int PRODUCT_LIST_BY_CATEGORY_URL = 14;

}
