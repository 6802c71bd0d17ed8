package com.example.easyspeed.Util;

import android.os.Bundle;

import java.io.File;

/**
 * Keeps a picture screen's camera output file and the picture being chosen (its isimge) when the
 * system recreates the screen while the camera is open.
 */
public class PhotoState {
	public static void save(Bundle outState, File picFile, String isimge) {
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
		outState.putString("isimge", isimge);
	}

	public static File picFile(Bundle savedInstanceState) {
		String path = savedInstanceState.getString("picFile");
		return path == null ? null : new File(path);
	}

	public static String isimge(Bundle savedInstanceState) {
		return savedInstanceState.getString("isimge");
	}
}
