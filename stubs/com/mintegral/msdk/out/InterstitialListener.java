// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.out;

public interface InterstitialListener {

	void onInterstitialShowSuccess();

	void onInterstitialShowFail(String errorMsg);

	void onInterstitialLoadSuccess();

	void onInterstitialLoadFail(String errorMsg);

	void onInterstitialClosed();

	void onInterstitialAdClick();
}
