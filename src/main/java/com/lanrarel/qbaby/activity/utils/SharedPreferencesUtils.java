/*
 * Reads and writes private SharedPreferences files through the application instance; the
 * first-entry flag lives in the "qbaby" file, while string values go to whichever file name the
 * caller passes.
 */
package com.lanrarel.qbaby.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrarel.qbaby.activity.QBabyApplication;

/**SharedPreferences存取
 */
public class SharedPreferencesUtils {

	private static final String PREFERENCES_NAME = "qbaby";
	// 是否已经进入过应用
	private static final String KEY_ENTERED = "entered";

	/**
	 * 是否第一次进入
	 * @return
	 */
	public static boolean isFristEntry() {
		// A missing key defaults to false, so a fresh install reports a first entry until
		// setFristEntry has run.
		return !getPreferences(PREFERENCES_NAME).getBoolean(KEY_ENTERED, false);
	}

	/**
	 * 记下已经进入过
	 */
	public static void setFristEntry() {
		// commit writes synchronously, so the flag is stored when this returns.
		getPreferences(PREFERENCES_NAME).edit().putBoolean(KEY_ENTERED, true).commit();
	}

	/**
	 * 读取字符串
	 * @param key
	 * @param fileName 文件名
	 * @return 没有时为""
	 */
	public static String getStringValueByKey(String key, String fileName) {
		return getPreferences(fileName).getString(key, "");
	}

	/**
	 * 保存字符串
	 * @param key
	 * @param value
	 * @param fileName 文件名
	 */
	public static void setStringValueForKey(String key, String value, String fileName) {
		getPreferences(fileName).edit().putString(key, value).commit();
	}

	private static SharedPreferences getPreferences(String fileName) {
		return QBabyApplication.getInstance().getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}
}
