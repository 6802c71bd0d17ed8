/*
 * Sets up the shared image loader once per process with its default settings, so any list adapter
 * calling ImageLoader.getInstance().displayImage finds it ready.
 */
package com.example.easyspeed;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载
 */
public class EasySpeedApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
