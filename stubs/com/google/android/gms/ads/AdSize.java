/*
 * Stand-in for the ad service's banner sizes: only the height that the AdView stand-in uses.
 */
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Fixed at 50 dp here, unlike the real smart banner, whose height follows the screen's height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
