package com.google.ads;

/**
 * Stand-in for the ad service's banner sizes, in dp: BANNER is the 320 × 50 banner a device shows.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int larghezza;
	final int altezza;

	private AdSize(int larghezza, int altezza) {
		this.larghezza = larghezza;
		this.altezza = altezza;
	}
}
