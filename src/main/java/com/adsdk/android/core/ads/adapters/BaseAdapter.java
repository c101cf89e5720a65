/*
 * Shared part of every network adapter: a per-instance set of blocked ad types, one static
 * listener that all adapters share, and protected event methods that a subclass calls when its
 * network reports something. onLoaded adds the platform to the type's AdCache list before telling
 * the listener, and onShown takes the adapter's own name out again, so together they track which
 * platforms hold an unshown ad. The report methods only write log lines through AdCore.
 */
package com.adsdk.android.core.ads.adapters;

import com.adsdk.android.core.AdCore;
import com.adsdk.android.core.ads.types.AdTypes.AdType;

import java.util.EnumSet;
import java.util.List;

/**
 * Base of the ad network adapters: availability per type, the AdCache bookkeeping, the events
 * handed on to the app's listener, and the report lines.
 */
public abstract class BaseAdapter {

	/**
	 * Static, so one setListener call reaches every adapter; while it is null, each event method
	 * drops its event.
	 */
	private static AdListener listener = null;
	/**
	 * Empty at start, so no type is blocked until setAvailable(type, false) is called; in this
	 * class only isBlocked reads it.
	 */
	private final EnumSet<AdType> blocked = EnumSet.noneOf(AdType.class);

	public static void setListener(AdListener adListener) {
		listener = adListener;
	}

	public abstract AdPlatform getPlatform();

	public abstract boolean isReady(AdType type);

	public abstract boolean isTypeSupported(AdType type);

	public void initVideo() {
		setAvailable(AdType.Video, true);
	}

	public void initInterstitial() {
		setAvailable(AdType.AD, true);
	}

	public void setAvailable(AdType type, boolean available) {
		if (available) {
			blocked.remove(type);
		} else {
			blocked.add(type);
		}
	}

	public boolean isBlocked(AdType type) {
		return blocked.contains(type);
	}

	public void showVideo(int showCount) {
		AdCore.log(getPlatform() + " showVideo : " + showCount);
	}

	public void showInterstitial(int showCount) {
		AdCore.log(getPlatform() + " showInterstitial : " + showCount);
	}

	/**
	 * The contains check keeps one entry per platform: two AD loads from mintegral before a show
	 * leave ["mintegral"], not two entries.
	 */
	protected void onLoaded(AdType type, String platform) {
		List<String> cache = AdCache.ad_caches.get(type);
		if (!cache.contains(platform)) {
			cache.add(platform);
		}
		if (listener != null) {
			listener.onLoaded(type, platform);
		}
	}

	protected void onLoadFailed(AdType type, String error) {
		if (listener != null) {
			listener.onLoadFailed(type, error);
		}
	}

	protected void onShown(AdType type) {
		// Removes by getPlatform().name(), so it finds what onLoaded stored only when the platform
		// string given there was that enum name.
		AdCache.ad_caches.get(type).remove(getPlatform().name());
		if (listener != null) {
			listener.onShown(type);
		}
	}

	protected void onCompleted(AdType type) {
		if (listener != null) {
			listener.onCompleted(type);
		}
	}

	protected void onSkipped(AdType type) {
		if (listener != null) {
			listener.onSkipped(type);
		}
	}

	protected void onFinished(AdType type) {
		if (listener != null) {
			listener.onFinished(type);
		}
	}

	protected void onVideoIncomplete() {
		if (listener != null) {
			listener.onVideoIncomplete();
		}
	}

	protected void reportShown(AdType type, String platform) {
		report("shown", type, platform, "");
	}

	protected void reportCompleted(AdType type, String platform) {
		report("completed", type, platform, "");
	}

	protected void reportClicked(AdType type, String platform) {
		report("clicked", type, platform, "");
	}

	protected void reportLoadFailed(AdType type, String platform, String error) {
		report("loadFailed", type, platform, error);
	}

	protected void reportLoadErrorCode(AdType type, String platform, int errorCode) {
		report("loadErrorCode", type, platform, String.valueOf(errorCode));
	}

	protected void reportShowRequest(int count, AdType type, String platform) {
		report("showRequest", type, platform, String.valueOf(count));
	}

	private void report(String event, AdType type, String platform, String value) {
		AdCore.log("[Report]" + event + " type=" + type + " platform=" + platform + " value=" + value);
	}
}
