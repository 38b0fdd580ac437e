/*
 * Reads the line number and device ID from the platform telephony service. Both getters share one
 * service lookup and return what it reports.
 */
package com.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机号码和IMEI（需READ_PHONE_STATE权限）
 */
public class PhoneUtils {

	public static String getPhoneNumber(Context context) {
		return getManager(context).getLine1Number();
	}

	public static String getPhoneIMEI(Context context) {
		return getManager(context).getDeviceId();
	}

	private static TelephonyManager getManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
