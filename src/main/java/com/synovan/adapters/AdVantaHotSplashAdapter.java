/*
 * Adapts an AdVanta interstitial ad object to the hot-splash slot of the mediation layer.
 * startRequestAd clears the creative ids and checks the first comma-separated id and the Activity.
 * It then initializes the SDK through the shared init manager, and only when init succeeds is the
 * ad object created and loaded. The listener field turns SDK callbacks into the base class's
 * notify calls, dropping load results that arrive after a timeout or while the Activity is
 * finishing. The ad object is kept until onFinishClearCache destroys it.
 */
package com.synovan.adapters;

import ads.listener.AdListenerRegistry;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renralin.advanta.ad.interstitial.AdVantaIntAd;
import com.renralin.advanta.listener.AdVantaAdListener;

import ads.LogUtil;
import ad.listeners.HotSplashListener;
import ads.mediation.AdVantaInitManager;
import ads.mediation.HotSplashBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;

public class AdVantaHotSplashAdapter extends HotSplashBase {

	public final static int ADPLAT_ID = 998;// 平台id常量
	private AdVantaIntAd hotSplash;

	private void log(String msg) {
		LogUtil.LogDByDebug(adPlatConfig.platId + "------AdVanta HotSplash " + msg);
	}

	public AdVantaHotSplashAdapter(ViewGroup adsLayout, Context context, SplashAdConfig adConfig, AdPlatConfig adPlatConfig, HotSplashListener listener) {
		super(adsLayout, context, adConfig, adPlatConfig, listener);
	}

	@Override
	public double getSDKPrice() {
		// Uses the price the loaded ad reports when it is above zero, otherwise the configured
		// platform price; before any load hotSplash is null, so the configured price is returned.
		return hotSplash != null && hotSplash.getAdPrice() > 0 ? hotSplash.getAdPrice() : adPlatConfig.price;
	}

	@Override
	public boolean isLoaded() {
		return hotSplash != null ? hotSplash.isLoad() : false;
	}

	@Override
	public void onFinishClearCache() {
		if (hotSplash != null) {
			hotSplash.destroy();
			hotSplash = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut ");
	}

	@Override
	public boolean startRequestAd() {
		String[] spId = adPlatConfig.adIdVals.split(",");

		log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
		// Clears ids from an earlier attempt so this load does not carry stale creative ids; the
		// listener sets them again.
		setCreativeId("");
		setAdvantaAdId("");
		setFailAdvantaCreativeId("");

		// Only the first entry is used as the placement id, and an empty first entry fails the
		// request at once.
		if (spId.length < 1 || TextUtils.isEmpty(spId[0])) {
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		AdVantaInitManager.getInstance().initSDK(ctx, spId[0], new AppBaseInitManager.SdkInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				log("");
				// The ad object is reused across requests until onFinishClearCache destroys it;
				// the listener passed here is the field declared below.
				if (hotSplash == null) {
					hotSplash = new AdVantaIntAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
				}
				hotSplash.load(spId[0]);

			}

			@Override
			public void onInitFail(Object o) {
				// An init failure that arrives after the timeout flag is set is not reported.
				if (isTimeOut) {
					return;
				}
				log("初始化失败 " + o);
				notifyRequestAdFail(-999, "init fail " + o);
			}
		});

		return true;

	}

	@Override
	public void startShowAd() {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (hotSplash != null) {
					hotSplash.show((Activity) ctx);
				}
			}
		});
	}

	public AdVantaAdListener listener = new AdVantaAdListener() {
		@Override
		public void onAdCreativeId(String creative, String adId) {
			setCreativeId(creative);
			setAdvantaAdId(adId);
		}
		@Override
		public void onFailAdvantaCreativeId(String creative) {
			setFailAdvantaCreativeId(creative);
		}
		@Override
		public void onAdLoadSuccess() {
			if (isTimeOut) {
				return;
			}

			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}

			log("请求成功  ");

			notifyRequestAdSuccess();
		}

		@Override
		public void onAdLoadFailure(String errorDetail) {
			if (isTimeOut) {
				return;
			}

			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			log("请求失败 " + errorDetail);

			notifyRequestAdFail(-999, errorDetail);
		}

		@Override
		public void onAdClose() {
			notifyCloseAd();
		}

		@Override
		public void onAdClick() {
			notifyClickAd();
		}

		@Override
		public void onAdShowFailure(String error) {
			notifyShowAdError(-999, error);
		}

		@Override
		public void onAdShow() {
			notifyShowAd();
		}

		@Override
		public void onAdCompleted() {
			AdListenerRegistry.registerListener(this);
		}

		
	};

}
