/*
 * Tests whether a string is null or contains only whitespace.
 */
package com.android.common.utils;

public class StringUtil {

	/** null或只有空白时为true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
