package com.adsdk.android.core.ads.config;

import com.adsdk.android.core.AdCore;
import com.adsdk.android.core.ads.AdContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the ad config, cha.chg: key=value lines in the app's assets, read the first time a value
 * is asked for, unless the app has handed the text in through load first.
 */
public class ConfigReader {

	private static final String FILE = "cha.chg";
	private static Properties values = null;

	public static String getString(String key, String defaultValue) {
		if (values == null) {
			try {
				load(AdContext.getActivity().getAssets().open(FILE));
			} catch (Exception e) {
				AdCore.log("[Config]" + FILE + " 读取失败: " + e);
				values = new Properties();
			}
		}
		return values.getProperty(key, defaultValue);
	}

	/**
	 * Replaces all values with the key=value lines read from in.
	 */
	public static void load(InputStream in) throws IOException {
		Properties read = new Properties();
		try {
			read.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		values = read;
	}
}
