/*
 * Parses a JSON string into an instance of the given class, using a new Gson object on each call.
 */
package com.example.easyspeed.Util;

import com.google.gson.Gson;

public class AbJsonUtil {
	public static <T> T fromJson(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
