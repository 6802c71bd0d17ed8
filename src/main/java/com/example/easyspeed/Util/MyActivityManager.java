/*
 * Records activities in one shared, eagerly created list through weak references, so recording a
 * screen never keeps it from being garbage collected.
 */
package com.example.easyspeed.Util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面
 */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void addLauncherRecord(Activity activity) {
		// Each call appends a new entry, so recording the same activity twice stores two entries.
		activities.add(new WeakReference<Activity>(activity));
	}
}
