/*
 * Shows Unity Ads video and interstitial ads through an eagerly created singleton adapter.
 * initVideo reads the game id and comma-separated placement and reference ids, then initialises
 * UnityAds with one listener for every event. Because that listener is shared, currentType, set by
 * showVideo and showInterstitial, decides which ad type each start or finish event is reported
 * under. initInterstitial marks interstitials started and reports AD loaded after a 30-second
 * delay. getPlacementId rotates video shows across ready placements.
 */
package com.adsdk.android.core.ads.adapters.unity;

import com.aug_sdkcall.UnityCallAug;
import com.adsdk.android.core.AdCore;
import com.adsdk.android.core.ads.AdContext;
import com.adsdk.android.core.ads.adapters.AdPlatform;
import com.adsdk.android.core.ads.adapters.BaseAdapter;
import com.adsdk.android.core.ads.config.ConfigReader;
import com.adsdk.android.core.ads.errors.AdErrorMapper;
import com.adsdk.android.core.ads.types.AdTypes.AdType;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnityAdapter extends BaseAdapter {

	private static UnityAdapter instance = new UnityAdapter();
	/**
	 * Holds the video candidates: every configured placement id plus every reference id.
	 */
	private List<String> placementIds = null;
	/**
	 * Stays null unless reference ids are configured; interstitial readiness and showing use only
	 * this list.
	 */
	private List<String> referenceIds = null;
	/**
	 * Set by initInterstitial; AD readiness requires it.
	 */
	private boolean started = false;
	/**
	 * Empty means not yet configured. initVideo does all its setup only while this is empty, so it
	 * runs once per successful configuration.
	 */
	static String unityId = "";
	/**
	 * Ids already shown in the current rotation round of getPlacementId.
	 */
	private ArrayList<String> recentPlacements;
	/**
	 * Type of the latest show call. Before any show it is null, and the listener then treats
	 * events as AD.
	 */
	private AdType currentType;

	/**
	 * 单例实现
	 * */
	private UnityAdapter() {
	}

	public static UnityAdapter getInstance() {
		return instance;
	}

	@Override
	public void initInterstitial() {
		super.initInterstitial();
		started = true;

		// A background thread waits 30000 ms, then reports AD loaded without checking any
		// placement. If the sleep is interrupted, the error is logged and no load is reported.
		AdContext.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new Thread(){
					@Override
					public void run() {
						try{
							Thread.sleep(30000L);
							onLoaded(AdType.AD, "unity");
						}catch(Exception e){
							AdCore.logError(e);
						}
					}
				}.start();
			}
		});
	}

	@Override
	public void initVideo() {
		super.initVideo();

		if ("".equals(unityId)) {
			unityId = ConfigReader.getString("unityId", "");
			if ("".equals(unityId)) {
				unityId = ConfigReader.getString("unityIdG", "");
			}
			AdCore.logInfo("Unity Intialize : " + unityId);

			if ("".equals(unityId)) {
				AdCore.log("[InitAd]Unity 视频没有配置cha.chg");
				setAvailable(AdType.Video, false);
				return;
			}

			placementIds = new ArrayList<String>();

			String rid = ConfigReader.getString("unityReferenceID", "");
			String pid = ConfigReader.getString("unityPlacementId", "");

			try {
				if (!"".equals(pid)) {
					// A list value is split and each part trimmed, so "a, b" yields a and b. A
					// single value is added as given.
					if (pid.contains(",")) {
						String[] ids = pid.split(",");
						for (String id : ids) {
							placementIds.add(id.trim());
						}
					} else {
						placementIds.add(pid);
					}
				}
			} catch (Exception e) {
				AdCore.logError(e);
				AdCore.logInfo("Unity ReferenceID 配置错误");
			}

			try {
				if (!"".equals(rid)) {
					referenceIds = new ArrayList<String>();
					// Reference ids go into both lists, so video shows may also use them.
					if (rid.contains(",")) {
						String[] ids = rid.split(",");
						for (String id : ids) {
							placementIds.add(id.trim());
							referenceIds.add(id.trim());
						}
					} else {
						placementIds.add(rid);
						referenceIds.add(rid);
					}
				}
			} catch (Exception e) {
				AdCore.logError(e);
				AdCore.logInfo("Unity ReferenceID 配置错误");
			}

			UnityAds.initialize(AdContext.getActivity(), unityId, new IUnityAdsListener() {

				@Override
				public void onUnityAdsStart(String placementId) {
					AdCore.logDebug("Unity onUnityAdsStart=" + placementId);
					// Only a Video currentType is reported as a video start; every other value
					// counts as an interstitial.
					if (currentType == AdType.Video) {
						onShown(AdType.Video);
						reportShown(AdType.Video, "unity");
					} else {
						onShown(AdType.AD);
						reportShown(AdType.AD, "unity");

					}
				}

				@Override
				public void onUnityAdsReady(String placementId) {
					AdCore.logDebug("Unity onUnityAdsReady=" + placementId);
					// Every ready placement, reference ids included, is reported as a Video load.
					onLoaded(AdType.Video, "unity");

				}

				@Override
				public void onUnityAdsFinish(String placementId,
						UnityAds.FinishState state) {

					AdCore.logDebug("Unity onUnityAdsFinish=" + state);

					if (currentType == AdType.AD) {
						AdCore.logDebug("Unity插屏视频播放成功，设置广告时间");
						UnityCallAug.adStartTime = System.currentTimeMillis();
					} else if (currentType == AdType.Video) {
						AdCore.logDebug("Unity视频播放成功，设置广告时间");
						UnityCallAug.videoStartTime = System
								.currentTimeMillis();
					}

					// SKIPPED counts as completed for interstitials but as skipped for videos. The
					// finish report below runs for every state.
					switch (state) {
					case ERROR:
						onLoadFailed(AdType.Video, state.name());
						break;
					case SKIPPED:
						if (currentType == AdType.Video) {
							onSkipped(AdType.Video);
						} else {
							reportCompleted(AdType.AD, "unity");
							onCompleted(AdType.AD);
						}
						break;
					case COMPLETED:
						if (currentType == AdType.Video) {
							reportCompleted(AdType.Video, "unity");
							onCompleted(AdType.Video);
						} else {
							reportCompleted(AdType.AD, "unity");
							onCompleted(AdType.AD);
						}
						break;
					}
					onFinished(currentType == AdType.AD ? AdType.AD : AdType.Video);
				}

				@Override
				public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
					// The SDK error is mapped to a numeric code and always reported against Video.
					int e = AdErrorMapper.getInstance().getErrorCode(error);
					AdCore.logDebug("Unity onUnityAdsError=" + message + "errorCode :" + e);
					onLoadFailed(AdType.Video, error.name());
					reportLoadErrorCode(AdType.Video, "unity", e);
				}
			});
		}
	}

	@Override
	public AdPlatform getPlatform() {
		return AdPlatform.unity;
	}

	@Override
	public void showInterstitial(int showCount) {
		super.showInterstitial(showCount);
		currentType = AdType.AD;
		reportShowRequest(1, AdType.AD, "unity");
		// Without reference ids the request is still reported but nothing is shown.
		if (referenceIds == null || referenceIds.size() <= 0) {
			return;
		}

		Iterator<String> iterator = referenceIds.iterator();
		String id;

		// Only the first ready reference id, in configuration order, is shown.
		while (iterator.hasNext()) {
			id = iterator.next();
			if (UnityAds.isReady(id)) {
				UnityAds.show(AdContext.getActivity(), id);
				break;
			}
		}
	}

	@Override
	public void showVideo(int showCount) {
		super.showVideo(showCount);
		currentType = AdType.Video;

		try {
			if (placementIds != null && placementIds.size() > 0) {
				final String PLACEMENT_ID = getPlacementId();

				if(!"".equals(PLACEMENT_ID)){
					AdCore.logDebug("Unity PLACEMENT_ID=" + PLACEMENT_ID);
					UnityAds.show(AdContext.getActivity(), PLACEMENT_ID);
				}
			}
		} catch (Exception e) {
			AdCore.logError(e);
		}
	}

	/**
	 * Example with ids a, b, c all ready: successive calls return a, then b, then c. At the next
	 * call recentPlacements has 3 entries, the same as placementIds, so it is reset and a is
	 * returned again. Returns an empty string when no placement is ready.
	 */
	private String getPlacementId() {
		if (recentPlacements == null
				|| recentPlacements.size() == placementIds.size()) {
			recentPlacements = new ArrayList<String>();
		}

		// 只选没有放出的
		Iterator<String> iterator = placementIds.iterator();
		String id;

		while (iterator.hasNext()) {
			id = iterator.next();
			if (!recentPlacements.contains(id) && UnityAds.isReady(id)) {
				recentPlacements.add(id);
				return id;
			}
		}

		// 选准备好的
		iterator = placementIds.iterator();
		while (iterator.hasNext()) {
			id = iterator.next();
			if (UnityAds.isReady(id)) {
				if (!recentPlacements.contains(id))
					recentPlacements.add(id);
				return id;
			}
		}

		return "";
	}

	@Override
	public boolean isTypeSupported(AdType type) {
		boolean result = false;
		switch (type) {
		case AD:
			result = true;
			break;
		case Video:
			result = true;
			break;
		}

		return result;
	}

	@Override
	public boolean isReady(AdType type) {
		boolean ready = false;
		switch (type) {
		case AD:
			// AD is ready only after initInterstitial, with a game id, an unblocked type and at
			// least one ready reference id.
			if (started && !"".equals(unityId) && !isBlocked(type)
					&& referenceIds != null && referenceIds.size() > 0) {
				Iterator<String> iterator = referenceIds.iterator();
				while (iterator.hasNext()) {
					if (UnityAds.isReady(iterator.next())) {
						ready = true;
						break;
					}
				}
			}
			break;
		case Video:
			// Video is ready when any placement or reference id reports ready.
			if (!"".equals(unityId) && !isBlocked(type) && placementIds != null
					&& placementIds.size() > 0) {
				
				Iterator<String> iterator = placementIds.iterator();
				while (iterator.hasNext()) {
					if (UnityAds.isReady(iterator.next())) {
						ready = true;
						break;
					}
				}
			}
			break;
		}

		return ready;
	}
}
