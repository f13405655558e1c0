/*
 * Stand-in for the ad SDK's banner size: only the BANNER size that the screens ask for, in dp.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Plain fields, where the real AdSize offers getWidth and getHeight.
	 */
	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
