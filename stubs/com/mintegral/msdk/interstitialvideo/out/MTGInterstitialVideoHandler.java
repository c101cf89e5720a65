// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;

public class MTGInterstitialVideoHandler {

	private final String unitId;
	private InterstitialVideoListenr listener;
	private boolean ready = false;

	public MTGInterstitialVideoHandler(Activity activity, String unitId) {
		this.unitId = unitId;
	}

	public void setRewardVideoListener(InterstitialVideoListenr listener) {
		this.listener = listener;
	}

	public InterstitialVideoListenr getRewardVideoListener() {
		return listener;
	}

	/**
	 * Calls back inside load; the real SDK calls back later, after its network request.
	 */
	public void load() {
		if (MIntegralSDK.takeFill(unitId)) {
			ready = true;
			listener.onVideoLoadSuccess(unitId);
		} else {
			listener.onVideoLoadFail("no fill");
		}
	}

	public void show() {
		if (ready) {
			ready = false;
			listener.onAdShow();
		} else {
			listener.onShowFail("not ready");
		}
	}
}
