// Stand-in for the Unity Ads 3.x SDK, which no registry here serves: only what the adapters call.
// There is no fill unless a test's call to fill gives it; the viewer's part (finish, skip) and a
// network error come from the test through getListener().
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
		AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
	}

	private static IUnityAdsListener listener;
	private static final Set<String> ready = new HashSet<String>();

	/**
	 * Starts a new session: the listener is kept and no placement is ready.
	 */
	public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		ready.clear();
	}

	public static boolean isReady(String placementId) {
		return ready.contains(placementId);
	}

	/**
	 * Starts the ad of a ready placement and uses it up.
	 */
	public static void show(Activity activity, String placementId) {
		if (ready.remove(placementId)) {
			listener.onUnityAdsStart(placementId);
		}
	}

	public static void fill(String placementId) {
		ready.add(placementId);
		listener.onUnityAdsReady(placementId);
	}

	public static IUnityAdsListener getListener() {
		return listener;
	}
}
