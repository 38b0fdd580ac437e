/*
 * Checks whether an active network is connected. checkNetwork also shows a toast to the user when
 * it is not.
 */
package com.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing connectivity service and no active network both count as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 无网络时提示并返回false
	 */
	public static boolean checkNetwork(Context context) {
		if (isNetworkAvailable(context)) {
			return true;
		}
		ToastUtil.showShortToast(context, "网络不可用，请检查网络设置");
		return false;
	}
}
