/*
 * Creates a progress dialog preset with a loading message; createDialog only builds it, so the
 * caller must call show() and later dismiss().
 */
package com.example.easyspeed.Util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框
 */
public class CustomProgressDialog extends ProgressDialog {
	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setMessage("加载中···");
		return dialog;
	}
}
