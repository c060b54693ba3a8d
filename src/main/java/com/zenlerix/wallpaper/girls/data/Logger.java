/*
 * Writes debug-level messages to the Android log under the caller's tag.
 */
package com.zenlerix.wallpaper.girls.data;

import android.util.Log;

public class Logger {
	/**
	 * A null message, such as an exception's missing message, is logged as "null".
	 */
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
