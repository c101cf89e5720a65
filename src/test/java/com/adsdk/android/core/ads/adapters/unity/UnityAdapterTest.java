/*
 * Robolectric tests of UnityAdapter against the UnityAds stub. @Before builds a fresh adapter
 * through its private constructor and resets the static unityId and the finish times in
 * UnityCallAug. Each test then starts a TestGame, fills placements with UnityAds.fill and plays
 * the viewer's part through the listener the adapter registered. The config gives a
 * comma-separated list of video placements and one of reference ids for interstitials. The tests
 * check which ready id each show uses, the events, the timestamps and the report lines.
 */
package com.adsdk.android.core.ads.adapters.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adsdk.android.core.ads.adapters.TestGame;
import com.adsdk.android.core.ads.config.ConfigReader;
import com.adsdk.android.core.ads.errors.AdErrorMapper;
import com.adsdk.android.core.ads.types.AdTypes.AdType;
import com.aug_sdkcall.UnityCallAug;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityAdapterTest {

	private UnityAdapter adapter;

	@Before
	public void newAdapter() throws Exception {
		Constructor<UnityAdapter> constructor = UnityAdapter.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		// The instance is replaced with a new object rather than null, built through the private
		// constructor.
		TestGame.setStatic(UnityAdapter.class, "instance", constructor.newInstance());
		// unityId is public static state, so resetting it lets the missing-config test see whether
		// a later init sets it.
		UnityAdapter.unityId = "";
		UnityCallAug.adStartTime = 0;
		UnityCallAug.videoStartTime = 0;
		adapter = UnityAdapter.getInstance();
	}

	@Test
	public void rewardVideoIsShownAndCompleted() throws Exception {
		// The space after the comma in "v1, v2" is expected to be trimmed, because v2 is the id
		// filled and then shown.
		TestGame game = TestGame.start("unityId=g1\nunityPlacementId=v1, v2\n");
		adapter.initVideo();
		// Nothing is ready yet because the stub's initialize clears its ready set; the
		// onUnityAdsReady that fill sends is what produces "loaded Video unity".
		assertFalse(adapter.isReady(AdType.Video));
		UnityAds.fill("v2");
		assertTrue(adapter.isReady(AdType.Video));

		adapter.showVideo(1);
		UnityAds.getListener().onUnityAdsFinish("v2", FinishState.COMPLETED);

		assertEquals(Arrays.asList("loaded Video unity", "shown Video", "completed Video", "finished Video"),
				game.events);
		assertTrue(UnityCallAug.videoStartTime > 0);
		assertTrue(TestGame.logs().containsAll(Arrays.asList("[Report]shown type=Video platform=unity value=",
				"[Report]completed type=Video platform=unity value=")));
	}

	@Test
	public void interstitialShowsTheFirstReadyReferenceId() throws Exception {
		TestGame game = TestGame.start("unityId=g1\nunityReferenceID=i1,i2\n");
		adapter.initVideo();
		assertFalse(adapter.isReady(AdType.AD));
		// Filling a reference id still shows up as "loaded Video unity", yet AD stays unready
		// until initInterstitial.
		UnityAds.fill("i2");
		assertFalse(adapter.isReady(AdType.AD));
		adapter.initInterstitial();
		assertTrue(adapter.isReady(AdType.AD));

		adapter.showInterstitial(1);
		// i2 was the only ready reference id and show has used it up, so the adapter picked it
		// over the unready i1.
		assertFalse(UnityAds.isReady("i2"));
		UnityAds.getListener().onUnityAdsFinish("i2", FinishState.COMPLETED);

		assertEquals(Arrays.asList("loaded Video unity", "shown AD", "completed AD", "finished AD"), game.events);
		assertTrue(UnityCallAug.adStartTime > 0);
		// An interstitial moves only adStartTime; videoStartTime keeps the 0 set in @Before.
		assertEquals(0, UnityCallAug.videoStartTime);
		assertTrue(TestGame.logs().containsAll(Arrays.asList("[Report]showRequest type=AD platform=unity value=1",
				"[Report]shown type=AD platform=unity value=", "[Report]completed type=AD platform=unity value=")));
	}

	@Test
	public void errorsReportAVideoLoadFailureAndTheMappedCode() throws Exception {
		TestGame game = TestGame.start("unityId=g1\nunityPlacementId=v1\n");
		adapter.initVideo();
		// Both the SDK error and a finish in ERROR state are expected as loadFailed Video; only
		// the error logs a mapped code.
		UnityAds.getListener().onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "bad id");
		UnityAds.getListener().onUnityAdsFinish("v1", FinishState.ERROR);

		assertEquals(Arrays.asList("loadFailed Video INVALID_ARGUMENT", "loadFailed Video ERROR", "finished Video"),
				game.events);
		assertTrue(TestGame.logs().contains("[Report]loadErrorCode type=Video platform=unity value="
				+ AdErrorMapper.ERROR_INVALID_ARGUMENT));
	}

	@Test
	public void missingConfigMarksVideoUnavailableUntilTheConfigIsGiven() throws Exception {
		TestGame.start("");
		TestGame.setStatic(ConfigReader.class, "values", null); // read from the assets, which have no cha.chg
		IUnityAdsListener before = UnityAds.getListener();
		adapter.initVideo();
		// get(0) relies on the failed read being the first line logged under AdCore.TAG in this
		// test.
		assertTrue(TestGame.logs().get(0).startsWith("[Config]cha.chg 读取失败"));
		assertTrue(adapter.isBlocked(AdType.Video));
		// The unchanged listener shows that UnityAds.initialize was not called without a game id.
		assertSame(before, UnityAds.getListener());
		assertFalse(adapter.isReady(AdType.Video));

		// The key unityIdG, with no unityId, is expected to supply the game id g2.
		TestGame.start("unityIdG=g2\nunityPlacementId=v1\n");
		adapter.initVideo();
		UnityAds.fill("v1");
		assertEquals("g2", UnityAdapter.unityId);
		assertTrue(adapter.isReady(AdType.Video));
	}

	@Test
	public void readyPlacementsRotateAndReferenceIdsJoinThem() throws Exception {
		TestGame game = TestGame.start("unityId=g1\nunityPlacementId=v1\nunityReferenceID=i1, i2\n");
		adapter.initVideo();
		UnityAds.fill("v1");
		UnityAds.fill("i1");
		showsVideo("v1");
		showsVideo("i1");
		UnityAds.fill("v1");
		showsVideo("v1");
		// With nothing ready, this fourth show adds no event, leaving three shown Video.
		adapter.showVideo(4);
		assertEquals(3, Collections.frequency(game.events, "shown Video"));

		UnityAds.fill("i1");
		UnityAds.fill("i2");
		UnityAds.fill("v1");
		// With i1, i2 and v1 all ready, the next shows take i2 and then v1, so the choice depends
		// on earlier shows and not only on list order.
		showsVideo("i2");
		showsVideo("v1");
	}

	private void showsVideo(String placementId) {
		// The stub's show removes only the id it is given, so ready before and unready after
		// proves that showVideo picked that id.
		assertTrue(placementId, UnityAds.isReady(placementId));
		adapter.showVideo(1);
		assertFalse(placementId, UnityAds.isReady(placementId));
	}

	@Test
	public void aSkippedInterstitialCountsAsCompletedAndASkippedVideoDoesNot() throws Exception {
		TestGame game = TestGame.start("unityId=g1\nunityPlacementId=v1\nunityReferenceID=i1\n");
		adapter.initVideo();
		adapter.initInterstitial();
		UnityAds.fill("i1");
		adapter.showInterstitial(1);
		UnityAds.getListener().onUnityAdsFinish("i1", FinishState.SKIPPED);
		UnityAds.fill("v1");
		adapter.showVideo(1);
		UnityAds.getListener().onUnityAdsFinish("v1", FinishState.SKIPPED);

		// A skipped interstitial is expected to give completed AD, while a skipped video gives
		// skipped Video and no reward.
		assertEquals(Arrays.asList("loaded Video unity", "shown AD", "completed AD", "finished AD",
				"loaded Video unity", "shown Video", "skipped Video", "finished Video"), game.events);
	}

	@Test
	public void errorMapperGroupsUnityErrors() {
		AdErrorMapper mapper = AdErrorMapper.getInstance();
		assertEquals(AdErrorMapper.ERROR_INITIALIZE, mapper.getErrorCode(UnityAdsError.NOT_INITIALIZED));
		assertEquals(AdErrorMapper.ERROR_INITIALIZE, mapper.getErrorCode(UnityAdsError.INIT_SANITY_CHECK_FAIL));
		assertEquals(AdErrorMapper.ERROR_INVALID_ARGUMENT, mapper.getErrorCode(UnityAdsError.INVALID_ARGUMENT));
		assertEquals(AdErrorMapper.ERROR_SHOW, mapper.getErrorCode(UnityAdsError.VIDEO_PLAYER_ERROR));
		// FILE_IO_ERROR has no case of its own, so it checks the default branch.
		assertEquals(AdErrorMapper.ERROR_INTERNAL, mapper.getErrorCode(UnityAdsError.FILE_IO_ERROR));
	}
}
