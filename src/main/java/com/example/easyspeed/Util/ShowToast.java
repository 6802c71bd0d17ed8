/*
 * Shows a long-duration toast with the given text on the given context.
 */
package com.example.easyspeed.Util;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
