/*
 * Fixed row data that MainActivity builds for each page and for Favorites and hands to
 * DrawerAdapter: an icon resource id, a title and the counter text.
 */
package com.zenlerix.wallpaper.girls.data;

/**
 * One row of the section list. A null counter hides the counter.
 */
public class DrawerItem {
	private final int icon;
	private final String title;
	private final String counter;

	public DrawerItem(int icon, String title, String counter) {
		this.icon = icon;
		this.title = title;
		this.counter = counter;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCounterVisible() {
		return counter != null;
	}

	public String getCounter() {
		return counter;
	}
}
