// Stand-in for the Mintegral SDK, which no registry here serves: only what the adapters call.
// There is no fill unless a test's call to fill gives it: each fill answers one load with success,
// and a load without one fails.
package com.mintegral.msdk;

import android.app.Application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MIntegralSDK {

	private static final Set<String> fills = new HashSet<String>();
	private Map<String, String> configuration;
	private Application application;

	public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("appKey", appKey);
		return map;
	}

	public void init(Map<String, String> configuration, Application application) {
		this.configuration = configuration;
		this.application = application;
	}

	public Map<String, String> getConfiguration() {
		return configuration;
	}

	public Application getApplication() {
		return application;
	}

	public static void fill(String unitId) {
		fills.add(unitId);
	}

	public static boolean takeFill(String unitId) {
		return fills.remove(unitId);
	}
}
