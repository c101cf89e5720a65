package com.adsdk.android.core.ads.adapters;

import com.adsdk.android.core.ads.types.AdTypes.AdType;

/**
 * What the app hears from the adapters. onCompleted of Video is the reward to grant.
 */
public interface AdListener {

	void onLoaded(AdType type, String platform);

	void onLoadFailed(AdType type, String error);

	void onShown(AdType type);

	void onCompleted(AdType type);

	void onSkipped(AdType type);

	void onFinished(AdType type);

	void onVideoIncomplete();
}
