package com.adsdk.android.core.ads;

import android.app.Activity;

/**
 * Holds the Activity that the app hands in; the adapters show their ads on it.
 */
public class AdContext {

	private static Activity activity;

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		AdContext.activity = activity;
	}
}
