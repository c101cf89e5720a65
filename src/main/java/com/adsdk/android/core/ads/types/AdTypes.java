package com.adsdk.android.core.ads.types;

public class AdTypes {

	/**
	 * AD is an interstitial, Video a reward video.
	 */
	public enum AdType {
		AD, Video
	}
}
