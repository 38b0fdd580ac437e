/*
 * Reads the system status bar height resource in pixels, returning 0 when the platform defines
 * none.
 */
package com.android.common.utils;

import android.app.Activity;

public class ActivityUtils {

	/** 状态栏高度(px)，取不到时为0 */
	public static int getStatusHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
