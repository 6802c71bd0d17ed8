/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters; any failure, including a null input, is rethrown as IllegalStateException.
 */
package com.example.easyspeed.Util;

import java.security.MessageDigest;

/**
 * 请求签名：32 位小写 MD5
 */
public class Md5Utils {
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops sign extension, so byte -1 prints as ff and byte 10
				// prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
