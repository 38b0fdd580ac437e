/*
 * Reads and writes one private preferences file per package. Each getter falls back to a default
 * (empty string, false or 0) when the key is absent, and each setter writes exactly one key.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写应用的SharedPreferences文件（"sp_" + 包名）
 */
public class PreferencesUtils {

	private static SharedPreferences getSp(Context context) {
		// MsfService builds the same file name for its login settings. Values stored here under
		// host, port, username and pwd are what that service connects with.
		return context.getSharedPreferences("sp_" + context.getPackageName(), Context.MODE_PRIVATE);
	}

	/** 未保存时返回"" */
	public static String getSharePreStr(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static boolean getSharePreBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	public static int getSharePreInt(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}

	public static void putSharePre(Context context, String key, String value) {
		// commit writes to disk before returning, so the value is stored by the time the call
		// ends.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static void putSharePre(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}
}
