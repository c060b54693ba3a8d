/*
 * Uses WallpaperDatabase with no activity involved. The paging test derives its expected ids from
 * getCount, while the favourite test assumes no row starts liked.
 */
package com.zenlerix.wallpaper.girls.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules of the shipped database: pages of 20, newest first, and the liked state.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDatabaseTest {
	private final WallpaperDatabase db = new WallpaperDatabase(RuntimeEnvironment.getApplication());

	@Test
	public void pagesTwentyNewestFirstAndNullPastTheEnd() {
		int count = db.getCount();
		ArrayList<Wallpaper> first = db.getWallpapers(1, count);
		assertEquals(20, first.size());
		assertEquals(count, first.get(0).getId());
		// With a count of 25, page 1 runs from id 25 down to id 6.
		assertEquals(count - 19, first.get(19).getId());
		ArrayList<Wallpaper> second = db.getWallpapers(2, count);
		// With a count of 25, page 2 has 5 rows starting at id 5.
		assertEquals(count - 20, second.size());
		assertEquals(count - 20, second.get(0).getId());
		// Page 3 with a count of 40 would begin past the 40th row; the result must be null, not an
		// empty list.
		assertNull(db.getWallpapers(3, 40));
	}

	@Test
	public void favoritesAreToggledListedAndCounted() {
		db.setFavoriteState(3, 1);
		db.setFavoriteState(7, 1);
		assertEquals(1, db.getFavoriteState(7));
		assertEquals(2, db.getLikedCount());
		ArrayList<Wallpaper> favorites = db.getFavorites();
		// Newest liked comes first.
		assertEquals(7, favorites.get(0).getId());
		assertEquals(3, favorites.get(1).getId());
		db.setFavoriteState(7, 0);
		assertEquals(0, db.getFavoriteState(7));
		// Unliking lowers both the count and the list.
		assertEquals(1, db.getLikedCount());
		assertEquals(1, db.getFavorites().size());
	}
}
