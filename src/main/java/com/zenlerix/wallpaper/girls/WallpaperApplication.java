/*
 * Gives the ImageLoader singleton its default configuration when the process starts, since
 * Application.onCreate runs before any activity is created.
 */
package com.zenlerix.wallpaper.girls;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once for the process, before any screen loads an image.
 */
public class WallpaperApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
