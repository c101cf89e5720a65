// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.out;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;

public class MTGRewardVideoHandler {

	private final String unitId;
	private RewardVideoListener listener;
	private boolean ready = false;

	public MTGRewardVideoHandler(Activity activity, String unitId) {
		this.unitId = unitId;
	}

	public void setRewardVideoListener(RewardVideoListener listener) {
		this.listener = listener;
	}

	public RewardVideoListener getRewardVideoListener() {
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

	public boolean isReady() {
		return ready;
	}

	public void show(String rewardId) {
		if (ready) {
			ready = false;
			listener.onAdShow();
		} else {
			listener.onShowFail("not ready");
		}
	}
}
