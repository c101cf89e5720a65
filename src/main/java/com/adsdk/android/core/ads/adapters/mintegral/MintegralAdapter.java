/*
 * Serves Mintegral interstitial, interstitial-video and reward-video ads through one lazily
 * created singleton adapter. initVideo and initInterstitial each call initSdk, then build their
 * SDK handlers once, from unit ids read from ConfigReader. The SDK listener callbacks forward
 * load, show, click and close events to the BaseAdapter hooks and report methods. Close events
 * post message codes to a main-looper Handler, whose preload methods reload an ad only when
 * AdCache holds none of that type. While the cache holds any, they re-post the same code every 10
 * seconds.
 */
package com.adsdk.android.core.ads.adapters.mintegral;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.adsdk.android.core.AdCore;
import com.adsdk.android.core.ads.AdContext;
import com.adsdk.android.core.ads.adapters.AdCache;
import com.adsdk.android.core.ads.adapters.AdPlatform;
import com.adsdk.android.core.ads.adapters.BaseAdapter;
import com.adsdk.android.core.ads.config.ConfigReader;
import com.adsdk.android.core.ads.types.AdTypes.AdType;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListenr;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.HashMap;
import java.util.Map;

public class MintegralAdapter extends BaseAdapter {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static MintegralAdapter instance = null;

	/**
	 * Unit ids stay empty until read from config. Each init method builds its handler only while
	 * the id is empty, so repeated init calls do not recreate handlers or listeners.
	 */
	private String interstitialUnitId = "";
	private String rewardVideoUnitId = "";

	/**
	 * Cached once read, so later initSdk calls skip ConfigReader but still pass the same values to
	 * sdk.init.
	 */
	private String appId = "";
	private String appKey = "";

	private MTGInterstitialHandler interstitialHandler;
	private MTGRewardVideoHandler rewardVideoHandler;

	/**
	 * Set on interstitial-video load success and cleared on load failure or close.
	 * showInterstitial uses it to prefer the video form.
	 */
	private boolean interstitialVideoLoaded = false;
	private MTGInterstitialVideoHandler interstitialVideoHandler;
	private String interstitialVideoUnitId = "";

	/**
	 * Built on demand by getHandler and bound to the main looper.
	 */
	private Handler handler = null;

	private MintegralAdapter() {
	}

	public static MintegralAdapter getInstance() {
		if (instance == null) {
			instance = new MintegralAdapter();
		}
		return instance;
	}

	/**
	 * Needs AdContext to hold an activity, since its Application is passed to the SDK. The SDK is
	 * initialised on every call, not just the first.
	 */
	public void initSdk() {
		MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();

		if ("".equals(appId)) {
			appId = ConfigReader.getString("mintegralAppId", "");
		}
		if ("".equals(appKey)) {
			appKey = ConfigReader.getString("mintegralAppKey", "");
		}

		sdk.init(sdk.getMTGConfigurationMap(appId, appKey), AdContext.getActivity().getApplication());
	}

	@Override
	public void initVideo() {
		super.initVideo();

		initSdk();

		if ("".equals(rewardVideoUnitId)) {
			rewardVideoUnitId = ConfigReader.getString("mintegralVideoId", "");

			// With no configured reward unit the Video type is marked unavailable, and no handler
			// is built.
			if ("".equals(rewardVideoUnitId)) {
				AdCore.log("[InitAd]Mintegral 视频没有配置cha.chg");
				setAvailable(AdType.Video, false);
				return;
			}
			AdCore.log("Mintegral 视频开始初始化 :" + rewardVideoUnitId);
			try {
				rewardVideoHandler = new MTGRewardVideoHandler(AdContext.getActivity(),
						rewardVideoUnitId);
				rewardVideoHandler
						.setRewardVideoListener(new RewardVideoListener() {

							@Override
							public void onVideoLoadSuccess(String unitId) {
								AdCore.log("onVideoLoadSuccess:" + unitId);
								onLoaded(AdType.Video, "mintegral");
							}

							@Override
							public void onVideoLoadFail(String errorMsg) {
								AdCore.log("onVideoLoadFail errorMsg:" + errorMsg);
								onLoadFailed(AdType.Video, errorMsg);
								reportLoadFailed(AdType.Video, "mintegral", errorMsg);
							}

							@Override
							public void onShowFail(String errorMsg) {
								AdCore.log("onShowFail=" + errorMsg);

							}

							@Override
							public void onAdShow() {
								AdCore.log("onAdShow");
								onShown(AdType.Video);
								reportShown(AdType.Video, "mintegral");
							}

							@Override
							public void onAdClose(boolean isCompleteView,
									String rewardName, float rewardAmount) {
								AdCore.log("onAdClose rewardinfo :RewardName:"
										+ rewardName + "RewardAmout:"
										+ rewardAmount + " isCompleteView："
										+ isCompleteView);
								// Only a fully watched video counts as finished and completed.
								// Either way, message 4 then refills the reward video through
								// preloadRewardVideo on the main thread.
								if (isCompleteView) {
									onFinished(AdType.Video);
									reportCompleted(AdType.Video, "mintegral");
									onCompleted(AdType.Video);
								} else {
									onVideoIncomplete();
								}
								getHandler().sendEmptyMessage(4);
							}

							@Override
							public void onVideoAdClicked(String unitId) {
								AdCore.log("onVideoAdClicked");
								reportClicked(AdType.Video, "mintegral");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			rewardVideoHandler.load();
		}
	}

	/**
	 * Called from initInterstitial before the plain interstitial is built. Both forms report under
	 * AdType.AD, so a load from either one marks AD as loaded. A missing unit id marks AD
	 * unavailable even if a plain interstitial is configured later.
	 */
	public void initInterstitialVideo() {
		AdCore.log("mintegral插屏视频初始化");
		if ("".equals(interstitialVideoUnitId)) {
			interstitialVideoUnitId = ConfigReader.getString("mintegralAdVideoId", "");

			if ("".equals(interstitialVideoUnitId)) {
				AdCore.log("[InitAd]Mintegral 插屏视频没有配置cha.chg");
				setAvailable(AdType.AD, false);
				return;
			}

			interstitialVideoHandler = new MTGInterstitialVideoHandler(AdContext.getActivity(),
					interstitialVideoUnitId);
			interstitialVideoHandler
					.setRewardVideoListener(new InterstitialVideoListenr() {

						@Override
						public void onVideoLoadSuccess(String unitId) {
							interstitialVideoLoaded = true;
							onLoaded(AdType.AD, "mintegral");
							AdCore.log("onVideoLoadCommonSuccess:" + unitId);
						}

						@Override
						public void onVideoLoadFail(String errorMsg) {
							interstitialVideoLoaded = false;
							AdCore.log("onVideoLoadCommonLoadFail:" + errorMsg);
							onLoadFailed(AdType.AD, errorMsg);
							reportLoadFailed(AdType.AD, "mintegral", errorMsg);
						}

						@Override
						public void onAdShow() {
							onShown(AdType.AD);
							reportShown(AdType.AD, "mintegral");
							AdCore.log("onAdShow:");
						}

						@Override
						public void onAdClose(boolean isCompleteView) {
							// Clearing the flag first stops showInterstitial from reusing the
							// played video. Message 2 then schedules preloadInterstitialVideo.
							interstitialVideoLoaded = false;
							AdCore.log("onAdonAdClose:");
							getHandler().sendEmptyMessage(2);
						}

						@Override
						public void onShowFail(String errorMsg) {
							AdCore.log("onAdonShowFail:" + errorMsg);

						}

						@Override
						public void onVideoAdClicked(String unitId) {
							AdCore.log("onAdonVideoAdClicked:" + unitId);
							reportClicked(AdType.AD, "mintegral");
						}
					});

			interstitialVideoHandler.load();
		}
	}

	@Override
	public void initInterstitial() {
		// The base class runs first; the SDK must then be initialised before any handler is
		// created.
		super.initInterstitial();

		initSdk();

		initInterstitialVideo();

		if ("".equals(interstitialUnitId)) {
			interstitialUnitId = ConfigReader.getString("mintegralAd", "");

			if ("".equals(interstitialUnitId)) {
				AdCore.log("[InitAd]Mintegral 插屏没有配置cha.chg");
				setAvailable(AdType.AD, false);
				return;
			}

			// The plain interstitial handler takes its unit id through a map under the key
			// "unit_id" rather than as a plain argument.
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("unit_id", interstitialUnitId);
			interstitialHandler = new MTGInterstitialHandler(AdContext.getActivity(), map);
			interstitialHandler.setInterstitialListener(new InterstitialListener() {
				

				@Override
				public void onInterstitialShowSuccess() {
					AdCore.log("onInterstitialShowSuccess");
					
					onShown(AdType.AD);
					reportShown(AdType.AD, "mintegral");
				}

				@Override
				public void onInterstitialShowFail(String errorMsg) {
					AdCore.log("onInterstitialShowFail errorMsg:" + errorMsg);
				}

				@Override
				public void onInterstitialLoadSuccess() {
					AdCore.log("onInterstitialLoadSuccess");
					onLoaded(AdType.AD, "mintegral");
				}

				@Override
				public void onInterstitialLoadFail(String errorMsg) {
					AdCore.log("onInterstitialLoadFail errorMsg:" + errorMsg);
					onLoadFailed(AdType.AD, errorMsg);
					reportLoadFailed(AdType.AD, "mintegral", errorMsg);
				}

				@Override
				public void onInterstitialClosed() {
					AdCore.log("onInterstitialClosed");
					// Message 1 queues preloadInterstitial on the main thread. Completion and
					// finish are then reported for every close, with no check of how much was
					// viewed.
					getHandler().sendEmptyMessage(1);
					onCompleted(AdType.AD);
					onFinished(AdType.AD);
				}

				@Override
				public void onInterstitialAdClick() {
					AdCore.log("onInterstitialAdClick");
					reportClicked(AdType.AD, "mintegral");
				}
			});

			interstitialHandler.preload();
		}
	}

	@Override
	public AdPlatform getPlatform() {
		return AdPlatform.mintegral;
	}

	@Override
	public boolean isReady(AdType type) {
		boolean ready = false;

		switch (type) {
		case AD:
			if ("".equals("unit_id") || isBlocked(type)) {
				ready = false;
			} else {
				// For AD, an existing interstitial handler counts as ready even if nothing has
				// loaded, and so does a loaded interstitial video.
				ready = interstitialHandler != null || this.interstitialVideoLoaded;
			}

			break;
		case Video:
			if ("".equals(rewardVideoUnitId) || isBlocked(type)) {
				ready = false;
			} else {
				// Video readiness is taken from the SDK handler itself, not from a local flag.
				ready = rewardVideoHandler != null && rewardVideoHandler.isReady();
			}
			break;
		}

		return ready;
	}

	/**
	 * When the AD cache list is empty the interstitial preloads at once. Otherwise message 1 is
	 * re-posted after 10000 ms, so this check repeats until the cache drains. Any exception raised
	 * while checking the cache falls back to an immediate preload.
	 */
	private void preloadInterstitial() {
		try {
			if(AdCache.ad_caches.get(AdType.AD).size() == 0){
				if (interstitialHandler != null) {
					interstitialHandler.preload();
				}
			}else{
				getHandler().sendEmptyMessageDelayed(1, 10000);
			}
		} catch (Exception e) {
			AdCore.logError(e);
			if (interstitialHandler != null) {
				interstitialHandler.preload();
			}
		}
	}

	/**
	 * Same cache-gated refill as preloadInterstitial, but for the interstitial video, retrying
	 * through message 2.
	 */
	private void preloadInterstitialVideo() {
		try {
			if(AdCache.ad_caches.get(AdType.AD).size() == 0){
				if (interstitialVideoHandler != null) {
					interstitialVideoHandler.load();
				}
			}else{
				getHandler().sendEmptyMessageDelayed(2, 10000);
			}
		} catch (Exception e) {
			AdCore.logError(e);
			if (interstitialVideoHandler != null) {
				interstitialVideoHandler.load();
			}
		}
	}

	/**
	 * Refills the reward video once the Video cache is empty, retrying every 10000 ms through
	 * message 4.
	 */
	private void preloadRewardVideo() {
		try {
			if(AdCache.ad_caches.get(AdType.Video).size() == 0){
				if (rewardVideoHandler != null) {
					rewardVideoHandler.load();
				}
			}else{
				getHandler().sendEmptyMessageDelayed(4, 10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (rewardVideoHandler != null) {
				rewardVideoHandler.load();
			}
		}
	}

	@Override
	public void showVideo(int showCount) {
		super.showVideo(showCount);
		reportShowRequest(1, AdType.Video, "mintegral");

		// Nothing is shown when the SDK reports not ready; the show request has already been
		// reported either way.
		if (rewardVideoHandler.isReady()) {
			rewardVideoHandler.show("1");
		}
	}

	@Override
	public void showInterstitial(int showCount) {
		super.showInterstitial(showCount);
		reportShowRequest(1, AdType.AD, "mintegral");

		// A loaded interstitial video takes priority. Otherwise the plain interstitial is shown
		// whenever its handler exists, whether or not it has loaded.
		if (interstitialVideoHandler != null && interstitialVideoLoaded) {
			interstitialVideoHandler.show();
		}else if (interstitialHandler != null){
			interstitialHandler.show();
		}
	}

	@Override
	public boolean isTypeSupported(AdType type) {
		return false;
	}

	/**
	 * Message codes map to actions: 1 preloadInterstitial, 2 preloadInterstitialVideo, 4
	 * preloadRewardVideo, 5 initInterstitial. Handling happens in dispatchMessage before the
	 * default dispatch runs, and because the handler is bound to the main looper, the reloads run
	 * on the UI thread.
	 */
	private Handler getHandler(){
		if(handler == null){
			handler = new Handler(Looper.getMainLooper()){
				@Override
				public void dispatchMessage(Message msg) {
					switch(msg.what){
					case 1:
						preloadInterstitial();
						break;
					case 2:
						preloadInterstitialVideo();
						break;
					case 4:
						preloadRewardVideo();
						break;
					case 5:
						initInterstitial();
						break;
					}
					super.dispatchMessage(msg);
				}
			};
		}
		
		return handler;
	}
	
}
