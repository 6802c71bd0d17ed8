/*
 * Builds a titled list dialog whose click listener receives the index of the tapped item; the
 * builder is returned unshown, so the caller must call show().
 */
package com.example.easyspeed.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndroidUtil {
	/** 带标题的列表对话框 */
	public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items, String title,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
	}
}
