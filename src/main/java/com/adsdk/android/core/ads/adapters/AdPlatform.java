/*
 * Lists the ad networks; AdCache entries hold these names as platform strings.
 */
package com.adsdk.android.core.ads.adapters;

public enum AdPlatform {
	unity, mintegral
}
