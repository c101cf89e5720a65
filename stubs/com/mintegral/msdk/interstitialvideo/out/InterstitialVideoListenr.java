// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListenr {

	void onVideoLoadSuccess(String unitId);

	void onVideoLoadFail(String errorMsg);

	void onAdShow();

	void onAdClose(boolean isCompleteView);

	void onShowFail(String errorMsg);

	void onVideoAdClicked(String unitId);
}
