/*
 * Presents an AppLovin MAX interstitial as a video ad for client-to-server bidding. startRequestAd
 * uses the first adIdVals entry as the ad unit and initializes AppLovin. It then either takes over
 * a loader that an earlier timed-out request parked in MaxAdsCache under "pid_adzKey", or starts a
 * fresh load. requestC2STimeOut parks the in-flight ad under that same key, and
 * isRequestingC2SInstanceAds reports whether such a parked load is still pending. Fills go through
 * notifyAdLoad, which records revenue and price data after a delay; maxAdListener maps display
 * events to notify calls and grants the reward only after a display.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;

import ads.AdsShowManager;
import ads.NetworkNames;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.MaxAdsCache;
import ads.mediation.MaxAdsManager;
import ads.mediation.TimeoutAdLoader;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;

public class MaxInterstitialC2SAdapter extends AbstractVideoAd {

	public final static int ADPLAT_C2S_ID = 242;//C2S

	public final static String TAG = "------Max C2S Inters To Video ";
	private String mPid,mIntersLoadName,loadNetWorkName = "";
	private MaxInterstitialAd interstitialAd;

	private double ecpm = 0.0;
	/**
	 * This flag is cleared in startShowAd and set in onAdDisplayed. It decides whether onAdHidden
	 * also reports completion and reward.
	 */
	private volatile boolean canReportVideoComplete = false;
	private boolean isStartLoad;
	/**
	 * The map is cleared at every request and filled by setBidPlatformId only when the fill comes
	 * from the AppLovin exchange.
	 */
	private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

	/**
	 * Set by requestC2STimeOut when the creative id is not yet known, so a late id from loadAd's
	 * review listener reaches the parked loader.
	 */
	private MaxAdReviewListener maxCreativeIdListener;

	public MaxInterstitialC2SAdapter(Context ctx, RewardVideoAdConfig adz, AdPlatConfig platConfig, VideoAdEventListener listener) {
		super(ctx, adz, platConfig, listener);
	}

	/**
	 * 1.请求配置广告
	 */
	@Override
	public boolean startRequestAd() {

		// The flag is reset so that requestC2STimeOut parks only an ad that loadAd started for
		// this request, never one taken from the cache.
		isStartLoad = false;
		if (extraReportParameter.size() > 0){
			extraReportParameter.clear();
		}
		String adIdVal = adPlatConfig.adIdVals;
		// Only the first value is used. For example, "," splits into no entries and fails the
		// length check, while "" gives one empty entry that the isEmpty check rejects.
		String[] adsIdArr = adIdVal.split(",");
		if (adsIdArr.length < 1){
			return false;
		}
		mPid = adsIdArr[0];

		log("广告开始 pid : "+mPid);
		if (TextUtils.isEmpty(mPid)){
			return false;
		}

		if (ctx != null) {
            Activity  activity = (Activity) ctx;
			if (activity.isFinishing()) {//界面正在销毁，不再请求
				return false;
			}

			// If AppLovin is not to be initialized at request time, the request is refused.
			boolean useSDK = ApplovinManager.getInstance().InitAtRequest();
			if (!useSDK){
				return false;
			}
            ApplovinManager.getInstance().setMediationProvider("max");
		    ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
					if (ctx != null) {
				        Activity  activity = (Activity) ctx;
						// A late init does nothing if the base has already timed out or the
						// activity is finishing.
						if (activity.isFinishing() || isTimeOut) {
							return;
						}

						log("onInitSucceed");

						// This key must match the one built in requestC2STimeOut and
						// isRequestingC2SInstanceAds, or parked ads are never found.
						String adsKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
						TimeoutAdLoader timeoutAdLoader = MaxAdsCache.getMaxAds(adsKey);

						if (timeoutAdLoader == null) {
							loadAd();
						} else if (timeoutAdLoader.isLoadAds()) {
							if (timeoutAdLoader.getInterstitialAd() != null) {
								// The loader is removed from the cache before its ad is taken, so
								// only this adapter can claim the ad, and switching the listener
								// routes its events to this instance.
								MaxAdsCache.removeMaxAds(adsKey);
								interstitialAd = timeoutAdLoader.getInterstitialAd();
								interstitialAd.setListener(maxAdListener);

								if (!TextUtils.isEmpty(timeoutAdLoader.getCreativeId())){
									setCreativeId(timeoutAdLoader.getCreativeId());
								}else{
									// If the parked loader has no creative id yet, a listener is
									// attached so the id is applied here once it is generated.
									timeoutAdLoader.setMaxAdReviewListener(new MaxAdReviewListener() {
										@Override
										public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
											setCreativeId(creativeId);
										}
									});
								}

								notifyAdLoad(timeoutAdLoader.getAdInfo());
							}
						}
					}
                }

                @Override
                public void onInitFail(Object o) {
					log("onInitFail");
                }
            });

			return true;
		}
		return false;
	}



	private void loadAd() {
		// Marks a fresh load, which requestC2STimeOut may later park in the cache.
		isStartLoad = true;
		interstitialAd = new MaxInterstitialAd(mPid);
		// Resetting ecpm makes getSDKPrice return 0 until notifyAdLoad records revenue.
		ecpm = 0.0;
		interstitialAd.setListener(maxAdListener);
		interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
			@Override
			public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
				log("creativeId:"+creativeId);

				setCreativeId(creativeId);
				if (maxCreativeIdListener != null){
					maxCreativeIdListener.onCreativeIdGenerated(creativeId,maxAd);
				}
			}
		});
		// The floor is applied before loadAd so that it takes effect for this request.
		backFloorPriceToMax(interstitialAd);
		interstitialAd.loadAd();
	}

	@Override
	public void onFinishClearCache() {

		log("onFinishClearCache");

		// After a timeout the ad and its listener are left alone, because requestC2STimeOut may
		// have parked this same instance in MaxAdsCache.
		if (interstitialAd != null && !isTimeOut) {
			interstitialAd.setListener(null);
			interstitialAd = null;
		}

	}

	@Override
	public void requestC2STimeOut() {

		log("requestC2STimeOut "+" isStartLoad "+isStartLoad+" interstitialAd "+interstitialAd);

		// Only an ad from loadAd in this request is parked. Its creative id is copied if known;
		// otherwise it reaches the loader later through maxCreativeIdListener.
		if (isStartLoad && interstitialAd != null) {
			String adsKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
			TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader(adsKey, interstitialAd);
			if (!TextUtils.isEmpty(creativeId)){
				timeoutAdLoader.setCreativeId(creativeId);
			}else{
				maxCreativeIdListener = timeoutAdLoader;
			}
			MaxAdsCache.putMaxAds(adsKey, timeoutAdLoader);
		}
	}

	/**
	 * 5.显示插屏广告
	 */
	@Override
	public void startShowAd() {
		log("startShowAd");

		if (ctx != null){
			Activity  activity = (Activity) ctx;
			if (activity.isFinishing()) {
				return;
			}

			(activity).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Reset before showing, so a hide with no preceding display grants no reward.
					canReportVideoComplete = false;

					if (interstitialAd != null && interstitialAd.isReady()){
						interstitialAd.showAd((Activity)ctx);
					}
				}
			});
		}

	}

	@Override
	public boolean isLoaded() {
		if (interstitialAd != null && interstitialAd.isReady()) {
			log(" isInterstitialReady true : ");
			return true;
		}
		return false;
	}

	public MaxAdListener maxAdListener = new MaxAdListener() {
		@Override
		public void onAdLoaded(MaxAd maxAd) {

			log("onAdLoaded");

			notifyAdLoad(maxAd);
		}

		@Override
		public void onAdDisplayed(MaxAd maxAd) {
			log("onAdDisplayed");
			canReportVideoComplete = true;
			notifyVideoStarted();
		}

		@Override
		public void onAdHidden(MaxAd maxAd) {
			log("onAdHidden");
			// Completion and reward are reported only if onAdDisplayed fired after the last
			// startShowAd, while close is always reported.
			if (canReportVideoComplete){
				notifyVideoCompleted();
				notifyVideoRewarded("");
			}
			notifyCloseVideoAd();
		}

		@Override
		public void onAdClicked(MaxAd maxAd) {
			log("onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onAdLoadFailed(String s, MaxError maxError) {
			log("onAdLoadFailed: " + maxError.getMessage());
			notifyRequestAdFail(maxError.getCode(),maxError.getMessage());
		}

		@Override
		public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
			log(" onAdDisplayFailed :" + maxError.getMessage());
			notifyShowAdError(maxError.getCode(),maxError.getMessage());
		}
	};

	private void notifyAdLoad(final MaxAd maxAd){

		// A null ad is ignored, so no success is notified for it.
		if (maxAd == null){
			return;
		}

		//在主线程延迟执行
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				//等待后执行的代码
				if (maxAd.getNetworkName() != null){
					mIntersLoadName = maxAd.getNetworkName();
					loadNetWorkName = maxAd.getNetworkName();
				}

				log(" Inter Loaded name : " + mIntersLoadName+" pid "+maxAd.getNetworkPlacement());

				// MAX revenue is used as ecpm without any scaling and is also the price passed to
				// notifyRequestAdSuccess.
				ecpm = maxAd.getRevenue();

				setBidPlatformId(mIntersLoadName);
				notifyRequestAdSuccess(ecpm);

				// The price bean built from this fill supplies the winning platform and the second
				// prices that are stored and reported below.
				MaxPriceBean maxPriceBean = AdsShowManager.getInstance().getMaxPriceBean(maxAd,adzConfig, isBidding(), getMaxPricePlatId(null), getMaxPriceAdzPlat(null), maxAd.getRevenue());
				setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
				setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
				reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), maxAd.getNetworkPlacement(), mPid);

				log("id: "+adPlatConfig.platId+", isBidding:"+isBidding());
			}
		}, 500);
	}

	private void setBidPlatformId(String mIntersLoadName) {
		// Only exchange fills add extra report parameters; other networks leave the map as it was
		// cleared at request start.
		if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {

			extraReportParameter.put("platformId",getMaxExchangePlatId());
			extraReportParameter.put("isSubPlat",3);
			extraReportParameter.put("pPlatId",adPlatConfig.platId);
		}
	}

	public void backFloorPriceToMax(MaxInterstitialAd interstitialAd) {
		// A floor is sent to MAX only when the custom parameter is the string "1"; a missing value
		// defaults to "0" and sends none.
		String setPrice = ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");//1:设置底价给 max
		if (TextUtils.equals(setPrice,"1")){
			MaxAdsManager.setIntBackFloorPriceToMax(interstitialAd,getBidOrWfFloorPrice());
		}
	}

	@Override
	public boolean isRequestingC2SInstanceAds() {

		log("isRequestingC2SInstanceAds");

		String adsIdVal = adPlatConfig.adIdVals;
		String[] ids = adsIdVal.split(",");
		if (ids.length < 1){
			return false;
		}
		String slotId = ids[0];
		if (TextUtils.isEmpty(slotId)) {
			return false;
		}
		String adsKey = slotId + "_" + getPlatAdzCodeAdzTypeKey();

		TimeoutAdLoader timeoutAdLoader = MaxAdsCache.getMaxAds(adsKey);

		// Returns true only when a parked loader exists and has not yet finished loading.
		if (timeoutAdLoader == null) {
			return false;
		} else {
			return !timeoutAdLoader.isLoadAds();
		}
	}

	private void log(String msg) {
	}

	@Override
	public Integer getMaxExchangePlatId() {
		return 248;
	}

	@Override
	public double getSDKPrice() {
		// Zero or negative revenue is reported as 0.
		return ecpm > 0 ? ecpm : 0.0;
	}

	@Override
	public String getLoadNetWorkName() {
		return loadNetWorkName;
	}

	@Override
	public HashMap<String ,Object> getExtraReportParameter() {
		return extraReportParameter;
	}
}
