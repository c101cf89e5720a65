package com.adsdk.android.core;

import android.util.Log;

/**
 * Logging for the ad SDK: every line goes to android.util.Log under one tag.
 */
public class AdCore {

	public static final String TAG = "AdCore";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
