/*
 * An in-memory copy of one row. id, url, downloaded and type are fixed at construction; only
 * favorite can change afterwards.
 */
package com.zenlerix.wallpaper.girls.data;

/**
 * One row of the ImageWallpaper table. favorite is 1 when liked.
 */
public class Wallpaper {
	private final int id;
	private final String url;
	private int favorite;
	private final int downloaded;
	private final int type;

	public Wallpaper(int id, String url, int favorite, int downloaded, int type) {
		this.id = id;
		this.url = url;
		this.favorite = favorite;
		this.downloaded = downloaded;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Whatever value was stored or set; nothing here limits it to 0 or 1.
	 */
	public int getFavorite() {
		return favorite;
	}

	/**
	 * Changes this object only; the database row is not touched here.
	 */
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
}
