/*
 * Reads and writes strings in one private preferences file named easyspeed, looking the file up
 * again from the given context on every call.
 */
package com.example.easyspeed.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPSharedUtil {
	private static final String NAME = "easyspeed";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// An absent key returns an empty string, never null.
		return sp(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * Removes every key in the file, including the colors and transparency saved by the scene
	 * fragments.
	 */
	public static void cleardata(Context context) {
		sp(context).edit().clear().commit();
	}
}
