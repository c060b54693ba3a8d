/*
 * Helpers shared by the tests and Start: a wallpaper server serving files from
 * stubs/wallpaperserver, a polling wait for background work, and navigation that reaches screens
 * through the launcher's own taps, so intents carry real extras.
 */
package com.zenlerix.wallpaper.girls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.wallpaper.girls.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import wallpaperserver.WallpaperServer;

/**
 * What the tests and the start share: the wallpaper server, the wait for the app's background
 * work, and the way a user reaches a screen.
 */
class Screens {
	static HttpServer startServer() throws Exception {
		// The folder path is relative, so runs must start from the directory that contains stubs.
		return WallpaperServer.start(WallpaperServer.PORT, new File("stubs/wallpaperserver"));
	}

	// Lets the main thread's clock and messages run until done holds; fails after ten seconds.
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round sleeps 20 ms of real time and advances the main looper's clock by 20 ms, so
		// delayed messages and results posted from background threads can run.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	// Taps the cell at position in the launcher's grid and returns the intent that it starts.
	static Intent tapCell(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Cleared so that a later tap's intent is not mixed up with this one.
		shadowOf(main).clearNextStartedActivities();
		return intent;
	}

	static DetailWallpaperActivity openDetail(int position) {
		// A fresh launcher every time, so position always refers to a cell of page 1.
		Intent intent = tapCell(Robolectric.setupActivity(MainActivity.class), position);
		return Robolectric.buildActivity(DetailWallpaperActivity.class, intent).setup().get();
	}
}
