/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the digest.
 */
package com.android.common.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * @return 32位小写十六进制摘要
	 */
	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, which prints as
				// "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
