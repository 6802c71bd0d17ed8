/*
 * Reports whether a connected network exists in two ways: isNetworkAvailable uses the caller's
 * context and shows a toast when offline, while hasNetWork uses the application context saved by
 * init, so init must run before hasNetWork is called.
 */
package com.example.easyspeed.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {
	private static Context appContext;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as having no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ShowToast.showLong(context, "网络不可用，请检查网络连接");
		return false;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static boolean hasNetWork() {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
