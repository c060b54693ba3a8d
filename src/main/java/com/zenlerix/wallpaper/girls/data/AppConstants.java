package com.zenlerix.wallpaper.girls.data;

public class AppConstants {
	public static String KEY_ID = "id";
	/**
	 * FOLDER_PATH and SHARE_FILE_NAME start with a slash; CROP_FILE_NAME does not.
	 */
	public static String FOLDER_PATH = "/com.wallpaper.girls";
	public static String SHARE_FILE_NAME = "/share2.jpg";
	public static String CROP_FILE_NAME = "crop2.jpg";
	public static int DEFAULT_POSITION = 0;
}
