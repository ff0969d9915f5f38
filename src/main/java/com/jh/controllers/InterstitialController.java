/*
 * Wraps an interstitial slot. It builds adapters by reflection and passes their events, tagged
 * with the slot's adzCode, to a FullScreenAdListener. Its show reports either success with the
 * price or failure through notifyTryShowResult. When a bid comes from an adapter that is
 * requesting and loading, it asks DauAdzManager to recheck the video buttons tied to the slot's
 * shared cache pools.
 */
package com.jh.controllers;

import ad.listeners.InterstitialListener;
import ads.mediation.BaseAdAdapter;
import ad.listeners.FullScreenAdListener;
import android.content.Context;

import ad.dau.DauAdzManager;


import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

import java.lang.reflect.Constructor;
import java.util.List;

/*
 *
 * 聚合插屏
 *
 */
public class InterstitialController extends DauGroupController implements InterstitialListener{
	public String TAG = "DAUInterstitialController";
	public Context ctx;
	public FullScreenAdListener callbackListener;
	public InterstitialController(InterstitialAdConfig config, Context ctx, FullScreenAdListener listener){
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = listener;
		AdType = "inters";
		// Adapters are looked up under "inters" before AdType is renamed. Then an adzCode
		// containing 2 or 3 becomes "play inters", or else one containing 4 becomes
		// "tplay_inters". For example, "A43" contains 3 and gets "play inters", because the 2/3
		// test runs first.
		adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
		if (config.adzCode.contains("2") || config.adzCode.contains("3")){
			AdType = "play inters";
		} else if (config.adzCode.contains("4")){
			AdType = "tplay_inters";
		}
		config.AdType = AdType;
		init(ctx);
		initBid(ctx);
	}

	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> classObj, AdPlatConfig platConfig)
	{
		try
		{
			// Adapter classes need a public (Context, InterstitialAdConfig, AdPlatConfig,
			// InterstitialListener) constructor; any failure is printed and returns null.
			Constructor<?> cons = classObj.getConstructor(
					new Class[] { Context.class, InterstitialAdConfig.class,
							AdPlatConfig.class, InterstitialListener.class });
			InterstitialAdBase adapter = (InterstitialAdBase) cons
					.newInstance(new Object[] { ctx, config, platConfig, this });
			return adapter;
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onBidPrice(InterstitialAdBase adView) {
		super.onAdBidPrice(adView);
		// Only a non-null adapter reporting isRequestAndLoad triggers the video button recheck.
		if (adView != null && adView.isRequestAndLoad()) {
			setVideoStateCallBack();
		}
	}

	@Override
	public void onClickAd(InterstitialAdBase adView) {
		callbackListener.onClickAd(config.adzCode);
	}

	@Override
	public void onCloseAd(InterstitialAdBase adView) {
		callbackListener.onCloseAd(config.adzCode);
		super.onAdClosed(adView);
		requestAdapters();
	}

	@Override
	public void onReceiveAdFailed(InterstitialAdBase adView, String msg) {
		super.onAdFailedToLoad(adView, msg);
		callbackListener.onAdLoadFailed(config.adzCode, msg);
	}

	@Override
	public void onReceiveAdSuccess(InterstitialAdBase adView) {
		// A load rejected by canLoadApiAds is marked failed and routed through onReceiveAdFailed,
		// so the listener gets onAdLoadFailed with the slot code.
		if (canLoadApiAds(adView)){
			super.onAdLoaded(adView);
			callbackListener.onAdLoad(config.adzCode);
		} else {
			adView.setLoadFail();
			onReceiveAdFailed(adView, " canLoadApiAds false");
		}
	}

	@Override
	public void onShowAd(InterstitialAdBase adView) {
		if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);
		callbackListener.onShowAd(config.adzCode);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void show(final FullScreenAdListener.TryShowListener dauTryShowListener) {
		// With no config, the try-show listener is never called.
		if (config == null) return;
		if(isLoaded()) {
			super.show(new DauGroupController.ShowListener() {
				@Override
				public void onAdSuccessShow(double price) {
					// Success passes the winning price. Failure and the not-loaded path pass 0
					// with a message.
					notifyTryShowResult(dauTryShowListener, config.adzCode, true, "", price);
					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}

				@Override
				public void onAdFailedToShow(String msg) {
					notifyTryShowResult(dauTryShowListener, config.adzCode, false, msg, 0);
				}
			});
		}else{
			notifyTryShowResult(dauTryShowListener, config.adzCode, false, " show false to load ", 0);
		}
	}

	@Override
	public void setVideoStateCallBack() {
		// Only the "VIDEO" and "VIDEO3" pool codes trigger a recheck; other codes are ignored, and
		// a repeated code triggers its check again.
		for (String cacheCode : config.sharedCachePoolCode){
			switch (cacheCode){
				case "VIDEO":
					DauAdzManager.getInstance().checkVideo1ButtonStatus();
					break;
				case "VIDEO3":
					DauAdzManager.getInstance().checkVideo3ButtonStatus();
					break;
			}
		}
	}

	private void log(String msg) {
	}
}
