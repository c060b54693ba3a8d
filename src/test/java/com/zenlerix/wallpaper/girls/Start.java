/*
 * Runs MainActivity against the local wallpaper server with native graphics on an 800 by 480 dp
 * screen. Screens.waitFor idles the main looper until every laid-out grid cell shows an image and
 * no progress view. It then prints every section row and grid item to stdout and draws the decor
 * view into a bitmap saved as target/screenshot.png.
 */
package com.zenlerix.wallpaper.girls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.wallpaper.girls.R;
import com.zenlerix.wallpaper.girls.adapter.GridAdapter;
import com.zenlerix.wallpaper.girls.data.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: starts the wallpaper server, launches the launcher
 * screen, waits for the thumbnails, prints the sections and the grid and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class Start {
	@Test
	public void start() throws Exception {
		HttpServer server = Screens.startServer();
		// The finally block stops the server even when the wait times out.
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			GridView grid = (GridView) activity.findViewById(R.id.grid);
			ListView sections = (ListView) activity.findViewById(R.id.sections);
			View screen = activity.getWindow().getDecorView();
			Screens.waitFor(() -> thumbnailsLoaded(grid));
			for (int i = 0; i < sections.getCount(); i++) {
				// Rows are built from the adapter, so every section is printed, laid out or not.
				View row = sections.getAdapter().getView(i, null, sections);
				System.out.println("section: " + ((TextView) row.findViewById(R.id.title)).getText()
						+ " (" + ((TextView) row.findViewById(R.id.counter)).getText() + ")");
			}
			GridAdapter adapter = (GridAdapter) grid.getAdapter();
			// Walks the adapter's items rather than the laid-out cells, so all of page 1 is
			// printed.
			for (int i = 0; i < adapter.getCount(); i++) {
				Wallpaper wallpaper = (Wallpaper) adapter.getItem(i);
				System.out.println("wallpaper " + wallpaper.getId() + ": " + wallpaper.getUrl());
			}
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			File file = new File("target/screenshot.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file.getAbsolutePath());
		} finally {
			server.stop(0);
		}
	}

	private static boolean thumbnailsLoaded(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.grid_item_img)).getDrawable() == null
					|| grid.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.VISIBLE) {
				return false;
			}
		}
		// With no cells laid out there is nothing to judge yet, so the wait goes on instead of
		// passing at once.
		return grid.getChildCount() > 0;
	}
}
