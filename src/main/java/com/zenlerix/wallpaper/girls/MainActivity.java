/*
 * The launcher screen. On each resume it reads the row count from WallpaperDatabase, builds one
 * section per 20 wallpapers plus a Favorites section carrying the liked count, and refills the
 * grid for the current page. Tapping a section sets page, with 0 for Favorites, and rebuilds the
 * grid. Tapping a cell opens DetailWallpaperActivity with the wallpaper's id and either
 * from_favorite or the page and database size. The listeners and showSection share page and
 * wallpapers, and wallpapers must stay the list the grid's adapter holds, because the cell
 * listener indexes it by position.
 */
package com.zenlerix.wallpaper.girls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlerix.wallpaper.girls.adapter.DrawerAdapter;
import com.zenlerix.wallpaper.girls.adapter.GridAdapter;
import com.zenlerix.wallpaper.girls.data.AppConstants;
import com.zenlerix.wallpaper.girls.data.DrawerItem;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.zenlerix.wallpaper.girls.data.WallpaperDatabase;
import com.wallpaper.girls.R;

import java.util.ArrayList;

/**
 * The launcher: the sections (one per page of 20, then Favorites) beside the grid of wallpapers.
 */
public class MainActivity extends Activity {
	private WallpaperDatabase db;
	private ListView sectionList;
	private GridView grid;
	private ArrayList<Wallpaper> wallpapers;
	// The page shown, from 1; 0 shows the favourites.
	private int page = 1;
	/**
	 * Row count from the last onResume. It is passed both to getWallpapers and to the detail
	 * screen, so both see the same count.
	 */
	private int sizeDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		db = new WallpaperDatabase(getApplicationContext());
		sectionList = (ListView) findViewById(R.id.sections);
		grid = (GridView) findViewById(R.id.grid);

		sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Favorites is the last section.
				page = position == parent.getCount() - 1 ? 0 : position + 1;
				showSection();
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, DetailWallpaperActivity.class);
				// Grid positions match wallpapers only because showSection gives the grid an
				// adapter over that same list.
				intent.putExtra(AppConstants.EXTRA_ID, wallpapers.get(position).getId());
				if (page == 0) {
					intent.putExtra("from_favorite", 1);
				} else {
					intent.putExtra("page", page);
					intent.putExtra("size_db", sizeDb);
				}
				startActivity(intent);
			}
		});
	}

	// Reads the counters and the grid again, so a favourite changed on the detail screen shows.
	@Override
	protected void onResume() {
		super.onResume();
		sizeDb = db.getCount();
		ArrayList<DrawerItem> sections = new ArrayList<DrawerItem>();
		// With sizeDb 25, first takes the values 0 and 20, giving "Page 1" with 20 and "Page 2"
		// with min(20, 5) = 5. With 0 rows only Favorites is added.
		for (int first = 0; first < sizeDb; first += 20) {
			sections.add(new DrawerItem(R.drawable.ic_page, getString(R.string.section_page,
					first / 20 + 1), String.valueOf(Math.min(20, sizeDb - first))));
		}
		sections.add(new DrawerItem(R.drawable.faved, getString(R.string.section_favorites),
				String.valueOf(db.getLikedCount())));
		sectionList.setAdapter(new DrawerAdapter(this, sections));
		// onCreate never fills the grid; this first call does. page survives pause and resume, so
		// returning shows the same section with fresh rows and counters.
		showSection();
	}

	private void showSection() {
		wallpapers = page == 0 ? db.getFavorites() : db.getWallpapers(page, sizeDb);
		grid.setAdapter(new GridAdapter(this, wallpapers));
	}
}
