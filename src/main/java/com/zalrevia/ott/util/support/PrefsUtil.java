/*
 * Stores and reads settings in one private SharedPreferences file. putPreference writes String,
 * Boolean and Integer values with a blocking commit; getPreference reads strings only and returns
 * null when the key is missing.
 */
package com.zalrevia.ott.util.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {


	private static final String SHARE_FILE = "com.zalrevia.ott.cdg";

	/**
	 * 保存配置信息供下次使用
	 * 
	 * @param key
	 *            关键字
	 * @param value
	 *            内容
	 */
	public static void putPreference(Context context, final String key, final Object value) {
		SharedPreferences gameSetting = context.getSharedPreferences(SHARE_FILE, Context.MODE_PRIVATE);
		// Any other type, or null, matches no branch, and nothing is written.
		if (value instanceof String) {
			SharedPreferences.Editor settingEditor = gameSetting.edit();
			settingEditor.putString(key, (String) value);
			settingEditor.commit();
		} else if (value instanceof Boolean) {
			SharedPreferences.Editor settingEditor = gameSetting.edit();
			settingEditor.putBoolean(key, (Boolean) value);
			settingEditor.commit();
		} else if(value instanceof Integer){
			SharedPreferences.Editor settingEditor = gameSetting.edit();
			settingEditor.putInt(key, (Integer) value);
			settingEditor.commit();
		}
	}
	
	/**
	 * 获取已保存的配置信息
	 * 
	 * @param key
	 *            关键字
	 * @return 相应的内容
	 */
	public static String getPreference(Context context, final String key) {
		// Reading a key that was saved as Boolean or Integer through this method throws
		// ClassCastException from SharedPreferences.
		return context.getSharedPreferences(SHARE_FILE, Context.MODE_PRIVATE).getString(key, null);
	}

}
