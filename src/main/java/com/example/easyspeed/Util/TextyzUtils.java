package com.example.easyspeed.Util;

/**
 * 文本校验
 */
public class TextyzUtils {
	/** 手机号：1 开头，第二位 3-9，共 11 位 */
	public static boolean isPhoneNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
