/*
 * Turns a Unity Ads error into one of four integer codes. Initialisation, bad-argument and show or
 * player failures each get their own code, and any other constant falls to ERROR_INTERNAL. A
 * single eager instance is shared through getInstance.
 */
package com.adsdk.android.core.ads.errors;

import com.unity3d.ads.UnityAds;

/**
 * Maps an ad network's errors to the SDK's own load-error codes.
 */
public class AdErrorMapper {

	public static final int ERROR_INITIALIZE = 1;
	public static final int ERROR_INVALID_ARGUMENT = 2;
	public static final int ERROR_SHOW = 3;
	public static final int ERROR_INTERNAL = 4;

	private static AdErrorMapper instance = new AdErrorMapper();

	private AdErrorMapper() {
	}

	public static AdErrorMapper getInstance() {
		return instance;
	}

	public int getErrorCode(UnityAds.UnityAdsError error) {
		// A null error throws NullPointerException here.
		switch (error) {
		case NOT_INITIALIZED:
		case INITIALIZE_FAILED:
		case INIT_SANITY_CHECK_FAIL:
			return ERROR_INITIALIZE;
		case INVALID_ARGUMENT:
			return ERROR_INVALID_ARGUMENT;
		case SHOW_ERROR:
		case VIDEO_PLAYER_ERROR:
			return ERROR_SHOW;
		default:
			return ERROR_INTERNAL;
		}
	}
}
