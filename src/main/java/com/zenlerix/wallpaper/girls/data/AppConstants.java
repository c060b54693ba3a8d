package com.zenlerix.wallpaper.girls.data;

public class AppConstants {
	public static String EXTRA_ID = "id";
	/**
	 * FOLDER and FILE_NAME start with a slash; CROP_FILE_NAME does not.
	 */
	public static String FOLDER = "/com.wallpaper.girls";
	public static String FILE_NAME = "/share2.jpg";
	public static String CROP_FILE_NAME = "crop2.jpg";
	public static int DEFAULT_POSITION = 0;
}
