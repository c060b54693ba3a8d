/*
 * Reads the launcher the way a user sees it. Section rows are built straight from the list's
 * adapter and grid items are read from the grid's adapter, so the checks don't depend on which
 * rows are laid out. Choosing a section and tapping a cell go through performItemClick, which runs
 * the activity's own listeners.
 */
package com.zenlerix.wallpaper.girls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wallpaper.girls.R;
import com.zenlerix.wallpaper.girls.data.AppConstants;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.zenlerix.wallpaper.girls.data.WallpaperDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher on the shipped database of 25 wallpapers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final WallpaperDatabase db = new WallpaperDatabase(RuntimeEnvironment.getApplication());

	private static String section(MainActivity main, int position) {
		ListView sections = (ListView) main.findViewById(R.id.sections);
		// A null convertView makes the adapter build a fresh row for any position, even one not on
		// screen.
		android.view.View row = sections.getAdapter().getView(position, null, sections);
		return ((TextView) row.findViewById(R.id.title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.counter)).getText();
	}

	private static void choose(MainActivity main, int position) {
		ListView sections = (ListView) main.findViewById(R.id.sections);
		sections.performItemClick(sections.getChildAt(position), position, position);
	}

	private static int shownId(MainActivity main, int position) {
		return ((Wallpaper) ((GridView) main.findViewById(R.id.grid)).getAdapter().getItem(position)).getId();
	}

	private static int shownCount(MainActivity main) {
		return ((GridView) main.findViewById(R.id.grid)).getAdapter().getCount();
	}

	@Test
	public void startsOnPageOneBesideTheSectionsAndTheirCounters() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(20, shownCount(main));
		// Page 1 is newest first, so its first cell is id 25.
		assertEquals(25, shownId(main, 0));
		// 25 rows split into pages of 20 and 5; each string is the title and counter joined by a
		// space.
		assertEquals("Page 1 20", section(main, 0));
		assertEquals("Page 2 5", section(main, 1));
		assertEquals("Favorites 0", section(main, 2));
	}

	@Test
	public void choosingPageTwoShowsTheRestAndACellOpensItInThatPage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		choose(main, 1);
		assertEquals(5, shownCount(main));
		// Page 2 holds ids 5 down to 1, so cell 4 is id 1.
		assertEquals(5, shownId(main, 0));
		Intent intent = Screens.tapCell(main, 4);
		assertEquals(DetailWallpaperActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra(AppConstants.EXTRA_ID, 0));
		assertEquals(2, intent.getIntExtra("page", 0));
		// size_db carries the count read on resume.
		assertEquals(25, intent.getIntExtra("size_db", 0));
	}

	@Test
	public void favoritesShowsTheLikedAndIsReadAgainOnReturn() {
		// Liked before setup so that the first resume counts it.
		db.setFavoriteState(9, 1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		choose(main, 2);
		assertEquals(1, shownCount(main));
		// From Favorites the intent carries from_favorite and no page.
		assertEquals(1, Screens.tapCell(main, 0).getIntExtra("from_favorite", 0));
		db.setFavoriteState(5, 1);
		// Pause and resume run onResume again, which rebuilds the counters and, with page still 0,
		// the favourites grid.
		controller.pause().resume();
		assertEquals("Favorites 2", section(main, 2));
		// Favourites come by descending id, so 9 comes before 5.
		assertEquals(9, shownId(main, 0));
		assertEquals(5, shownId(main, 1));
	}
}
