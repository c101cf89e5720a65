/*
 * Test helper that plays the game. start builds a Robolectric Activity, loads the given config
 * text, empties every AdCache list and registers a fresh instance as the static listener; all of
 * these are static and would otherwise carry over between tests. Each listener callback appends a
 * short string to events, so a test can compare the whole sequence with one list. logs reads
 * AdCore's lines from ShadowLog, and field and setStatic reach private state by reflection.
 */
package com.adsdk.android.core.ads.adapters;

import android.app.Activity;

import com.adsdk.android.core.AdCore;
import com.adsdk.android.core.ads.AdContext;
import com.adsdk.android.core.ads.config.ConfigReader;
import com.adsdk.android.core.ads.types.AdTypes.AdType;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's part: sets the Activity, the config and the listener, and hears the events.
 */
public class TestGame implements AdListener {

	public final List<String> events = new ArrayList<String>();

	public static TestGame start(String config) throws Exception {
		AdContext.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// load replaces the values, so later getString calls read this text and never open the
		// assets file.
		ConfigReader.load(new ByteArrayInputStream(config.getBytes("UTF-8")));
		// Without this, entries left by an earlier test would stay in the shared lists and change
		// cache-dependent behaviour.
		for (List<String> cache : AdCache.ad_caches.values()) {
			cache.clear();
		}
		TestGame game = new TestGame();
		BaseAdapter.setListener(game);
		return game;
	}

	/** The messages logged under AdCore's tag, reports included. */
	public static List<String> logs() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdCore.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Reads a private field, of target or, when target is a Class, a static one. */
	public static Object field(Object target, String name) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/**
	 * Passing null as the instance only works for static fields; the adapter tests use it to
	 * replace a singleton's instance field.
	 */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public void onLoaded(AdType type, String platform) {
		events.add("loaded " + type + " " + platform);
	}

	public void onLoadFailed(AdType type, String error) {
		events.add("loadFailed " + type + " " + error);
	}

	public void onShown(AdType type) {
		events.add("shown " + type);
	}

	public void onCompleted(AdType type) {
		events.add("completed " + type);
	}

	public void onSkipped(AdType type) {
		events.add("skipped " + type);
	}

	public void onFinished(AdType type) {
		events.add("finished " + type);
	}

	public void onVideoIncomplete() {
		events.add("incomplete");
	}
}
