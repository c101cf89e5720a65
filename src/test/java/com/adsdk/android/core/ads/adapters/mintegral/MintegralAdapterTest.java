/*
 * Robolectric tests of MintegralAdapter against the Mintegral stubs. Each test resets the adapter
 * singleton, starts a TestGame with config text and gives fills through MIntegralSDK.fill. It then
 * calls the stub handlers' listeners by hand to play the viewer's part. Assertions check the
 * listener's event sequence, readiness, AdCache contents and report lines. Reloads after a close
 * are expected to run on the main looper, so tests idle it before checking, and one test shows
 * that a reload waits while another platform has a cached ad.
 */
package com.adsdk.android.core.ads.adapters.mintegral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adsdk.android.core.ads.AdContext;
import com.adsdk.android.core.ads.adapters.AdCache;
import com.adsdk.android.core.ads.adapters.TestGame;
import com.adsdk.android.core.ads.types.AdTypes.AdType;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {

	private MintegralAdapter adapter;

	@Before
	public void newAdapter() throws Exception {
		// Clearing the field means the getInstance call below should yield a new adapter, so no
		// handler or blocked type carries over from the previous test.
		TestGame.setStatic(MintegralAdapter.class, "instance", null);
		adapter = MintegralAdapter.getInstance();
	}

	private RewardVideoListener rewardVideo() throws Exception {
		// The handler is private in the adapter, and the stub keeps the listener the adapter set,
		// so the test can call the SDK's callbacks directly.
		return ((MTGRewardVideoHandler) TestGame.field(adapter, "rewardVideoHandler")).getRewardVideoListener();
	}

	private InterstitialListener interstitial() throws Exception {
		return ((MTGInterstitialHandler) TestGame.field(adapter, "interstitialHandler")).getInterstitialListener();
	}

	/**
	 * Robolectric's paused main looper runs posted tasks only when the test advances its clock;
	 * idleFor(0) runs what is due now.
	 */
	private static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void rewardVideoIsShownRewardedAndReloaded() throws Exception {
		TestGame game = TestGame.start("mintegralAppId=a1\nmintegralAppKey=k1\nmintegralVideoId=rv\n");
		// The fill must come before initVideo, because the stub's load takes a fill at once and
		// fails without one.
		MIntegralSDK.fill("rv");
		adapter.initVideo();
		MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
		assertEquals(sdk.getMTGConfigurationMap("a1", "k1"), sdk.getConfiguration());
		assertSame(AdContext.getActivity().getApplication(), sdk.getApplication());
		assertTrue(adapter.isReady(AdType.Video));

		adapter.showVideo(1);
		assertFalse(adapter.isReady(AdType.Video));
		// A close with a complete view; the expected events put finished before completed, and the
		// fill that follows lets the reload succeed once the looper idles.
		rewardVideo().onAdClose(true, "coin", 1);
		MIntegralSDK.fill("rv");
		idleFor(0);

		assertEquals(Arrays.asList("loaded Video mintegral", "shown Video", "finished Video", "completed Video",
				"loaded Video mintegral"), game.events);
		assertTrue(adapter.isReady(AdType.Video));
		assertTrue(TestGame.logs().containsAll(Arrays.asList("[Report]showRequest type=Video platform=mintegral value=1",
				"[Report]shown type=Video platform=mintegral value=",
				"[Report]completed type=Video platform=mintegral value=")));
	}

	@Test
	public void interstitialVideoIsShownBeforeTheStaticOneAndBothReload() throws Exception {
		// With both ids set, AD uses two handlers: the interstitial video at the first show and
		// the static interstitial at the second.
		TestGame game = TestGame.start("mintegralAdVideoId=iv\nmintegralAd=st\n");
		MIntegralSDK.fill("iv");
		MIntegralSDK.fill("st");
		adapter.initInterstitial();
		assertTrue(adapter.isReady(AdType.AD));
		// Two AD loads from the same platform still leave a single cache entry.
		assertEquals(Arrays.asList("mintegral"), AdCache.ad_caches.get(AdType.AD));

		adapter.showInterstitial(1);
		assertTrue(TestGame.logs().contains("onAdShow:"));
		((MTGInterstitialVideoHandler) TestGame.field(adapter, "interstitialVideoHandler")).getRewardVideoListener()
				.onAdClose(true);
		adapter.showInterstitial(2);
		assertTrue(TestGame.logs().contains("onInterstitialShowSuccess"));
		interstitial().onInterstitialAdClick();
		interstitial().onInterstitialClosed();
		MIntegralSDK.fill("st");
		idleFor(0);

		// The one loadFailed is the interstitial video's reload, whose unit has no fill left; the
		// static unit's reload takes the fill given just before idling.
		assertEquals(Arrays.asList("loaded AD mintegral", "loaded AD mintegral", "shown AD", "shown AD", "completed AD",
				"finished AD", "loadFailed AD no fill", "loaded AD mintegral"), game.events);
		assertTrue(TestGame.logs().containsAll(Arrays.asList("[Report]showRequest type=AD platform=mintegral value=1",
				"[Report]shown type=AD platform=mintegral value=", "[Report]clicked type=AD platform=mintegral value=",
				"[Report]loadFailed type=AD platform=mintegral value=no fill")));
	}

	@Test
	public void reloadsWaitTenSecondsWhileAnotherAdIsCached() throws Exception {
		TestGame game = TestGame.start("mintegralVideoId=rv\nmintegralAdVideoId=iv\nmintegralAd=st\n");
		adapter.initVideo();
		adapter.initInterstitial();
		// A unity entry in each list stands for another platform's unshown ad, which is expected
		// to hold back both reloads.
		AdCache.ad_caches.get(AdType.Video).add("unity");
		AdCache.ad_caches.get(AdType.AD).add("unity");
		MIntegralSDK.fill("rv");
		MIntegralSDK.fill("st");
		rewardVideo().onAdClose(true, "coin", 1);
		interstitial().onInterstitialClosed();

		// At nine seconds nothing has loaded; after the lists are cleared, one more second reaches
		// the ten-second mark and both types load.
		idleFor(9);
		assertFalse(game.events.contains("loaded Video mintegral") || game.events.contains("loaded AD mintegral"));
		AdCache.ad_caches.get(AdType.Video).clear();
		AdCache.ad_caches.get(AdType.AD).clear();
		idleFor(1);
		assertTrue(game.events.containsAll(Arrays.asList("loaded Video mintegral", "loaded AD mintegral")));
	}

	@Test
	public void aPartialViewGivesNoRewardButReloadsAndAnUnloadedVideoIsNotShown() throws Exception {
		TestGame game = TestGame.start("mintegralVideoId=rv\n");
		adapter.initVideo();
		// Shown before any fill: initVideo's load has already failed, and the expected events hold
		// no shown Video.
		adapter.showVideo(1);
		MIntegralSDK.fill("rv");
		// A close without a complete view gives incomplete instead of completed, and the reload
		// has still happened once ten seconds pass.
		rewardVideo().onAdClose(false, "coin", 1);
		idleFor(10);

		assertEquals(Arrays.asList("loadFailed Video no fill", "incomplete", "loaded Video mintegral"), game.events);
		assertTrue(TestGame.logs().contains("[Report]loadFailed type=Video platform=mintegral value=no fill"));
	}

	@Test
	public void missingIdsMarkTheirTypeUnavailableAndBuildNoHandler() throws Exception {
		// Only the static interstitial id is set, so both types are expected to be unready and no
		// video handler is built.
		TestGame.start("mintegralAd=st\n");
		adapter.initVideo();
		adapter.initInterstitial();
		assertFalse(adapter.isReady(AdType.Video));
		assertFalse(adapter.isReady(AdType.AD));
		assertNull(TestGame.field(adapter, "rewardVideoHandler"));
		assertNull(TestGame.field(adapter, "interstitialVideoHandler"));

		// Calling the @Before method again resets the singleton within this test; with only the
		// interstitial video id, AD ends up blocked and no static handler is built.
		newAdapter();
		TestGame.start("mintegralAdVideoId=iv\n");
		adapter.initInterstitial();
		assertTrue(adapter.isBlocked(AdType.AD));
		assertNull(TestGame.field(adapter, "interstitialHandler"));
	}
}
