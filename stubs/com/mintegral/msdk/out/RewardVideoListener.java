// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.out;

public interface RewardVideoListener {

	void onVideoLoadSuccess(String unitId);

	void onVideoLoadFail(String errorMsg);

	void onShowFail(String errorMsg);

	void onAdShow();

	void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

	void onVideoAdClicked(String unitId);
}
