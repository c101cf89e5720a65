package com.adsdk.android.core.ads.adapters;

import com.adsdk.android.core.ads.types.AdTypes.AdType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * For each type, the platforms that hold a loaded ad not yet shown.
 */
public class AdCache {

	public static final Map<AdType, List<String>> ad_caches = new EnumMap<AdType, List<String>>(AdType.class);

	static {
		for (AdType type : AdType.values()) {
			ad_caches.put(type, new ArrayList<String>());
		}
	}
}
