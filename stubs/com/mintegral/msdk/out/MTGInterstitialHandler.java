// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.Map;

public class MTGInterstitialHandler {

	private final String unitId;
	private InterstitialListener listener;
	private boolean ready = false;

	public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
		this.unitId = (String) properties.get("unit_id");
	}

	public void setInterstitialListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public InterstitialListener getInterstitialListener() {
		return listener;
	}

	/**
	 * Calls back inside preload; the real SDK calls back later, after its network request.
	 */
	public void preload() {
		if (MIntegralSDK.takeFill(unitId)) {
			ready = true;
			listener.onInterstitialLoadSuccess();
		} else {
			listener.onInterstitialLoadFail("no fill");
		}
	}

	public void show() {
		if (ready) {
			ready = false;
			listener.onInterstitialShowSuccess();
		} else {
			listener.onInterstitialShowFail("not ready");
		}
	}
}
