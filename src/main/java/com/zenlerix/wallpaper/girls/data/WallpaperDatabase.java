/*
 * Reads and updates the ImageWallpaper table of the SexyGirl.sqlite database, which
 * SQLiteAssetHelper provides from the app's assets. Each method opens a database handle, runs one
 * query or update, and closes what it opened in finally. Caught SQLException is ignored, so a
 * failure shows up as 0, an empty list or no change. Wallpapers are served 20 per page, newest _id
 * first, and favorites are the rows with liked=1.
 */
package com.zenlerix.wallpaper.girls.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class WallpaperDatabase extends SQLiteAssetHelper {

	public WallpaperDatabase(Context context) {
		// Asset database version 1, with no cursor factory.
		super(context, "SexyGirl.sqlite", null, 1);
	}

	public int getCount() {
		int count = 0;
		Cursor cursor = null;

		SQLiteDatabase db = getReadableDatabase();
		// Every row is fetched, and Cursor.getCount gives the total.
		String sql = "SELECT * FROM ImageWallpaper";
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (SQLException e) {
		} finally {
			cursor.close();
			db.close();
		}

		return count;
	}

	/**
	 * Returns the liked column for the matching _id, or 0 when no row matches.
	 */
	public int getFavoriteState(int id) {
		int liked = 0;
		Cursor cursor = null;
		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT liked FROM ImageWallpaper" + " WHERE _id=" + id;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				liked = cursor.getInt(cursor.getColumnIndex("liked"));
			}
		} catch (SQLException e) {
		} finally {
			cursor.close();
			db.close();
		}

		return liked;
	}

	public ArrayList<Wallpaper> getWallpapers(int page, int count) {
		// Pages are 1-based, with 20 rows each: page 1 starts at offset 0 and page 3 at offset 40.
		// count is the total row count. Once offset reaches it, for example page 3 with 40 rows,
		// the method returns null rather than an empty list.
		int offset = (page - 1) * 20;
		ArrayList<Wallpaper> wallpapers = null;
		if (offset < count) {
			wallpapers = new ArrayList<Wallpaper>();
			Cursor cursor = null;
			SQLiteDatabase db = getReadableDatabase();
			// SQLite's LIMIT offset,20 form skips offset rows and then takes at most 20.
			String sql = "SELECT * FROM ImageWallpaper ORDER BY _ID DESC LIMIT "
					+ offset + ",20";

			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						// Column indexes are looked up by name on every row, so the order of the
						// table's columns does not matter.
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						String url = cursor.getString(cursor
								.getColumnIndex("url"));
						int liked = cursor.getInt(cursor
								.getColumnIndex("liked"));
						int downloaded = cursor.getInt(cursor
								.getColumnIndex("downloaded"));
						int type = cursor
								.getInt(cursor.getColumnIndex("type"));

						wallpapers.add(new Wallpaper(id, url, liked, downloaded,
								type));

					} while (cursor.moveToNext());
				}
			} catch (SQLException e) {
			} finally {
				cursor.close();
				db.close();
			}
		}

		return wallpapers;
	}

	public ArrayList<Wallpaper> getFavorites() {
		ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
		Cursor cursor = null;
		SQLiteDatabase db = getReadableDatabase();
		// All favorites, newest first, with no paging.
		String sql = "SELECT * FROM ImageWallpaper WHERE liked=1 ORDER BY _ID DESC";
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String url = cursor.getString(cursor.getColumnIndex("url"));
					int liked = cursor
							.getInt(cursor.getColumnIndex("liked"));
					int downloaded = cursor.getInt(cursor
							.getColumnIndex("downloaded"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));

					wallpapers.add(new Wallpaper(id, url, liked, downloaded,
							type));

				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
		} finally {
			cursor.close();
			db.close();
		}

		return wallpapers;
	}

	/**
	 * The id is passed as a bound argument. When no row has that id, nothing changes. Only rows
	 * with liked=1 count as favorites in the queries above, so any other value removes a wallpaper
	 * from them.
	 */
	public void setFavoriteState(int id, int liked) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("liked", liked);
			db.update("ImageWallpaper", cv, "_id = ?",
					new String[] { String.valueOf(id) });
		} catch (SQLException e) {
		} finally {
			db.close();
		}
	}

	public int getLikedCount() {
		int count = 0;
		Cursor cursor = null;

		SQLiteDatabase db = getReadableDatabase();
		// Counts the favorites by fetching them and reading the cursor's row count, the same way
		// getCount does.
		String sql = "SELECT * FROM ImageWallpaper WHERE liked=1";
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (SQLException e) {
		} finally {
			cursor.close();
			db.close();
		}

		return count;
	}
}
