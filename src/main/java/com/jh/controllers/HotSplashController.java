/*
 * Runs a hot-start splash slot. It builds splash adapters bound to a given container by
 * reflection, passes their events to a SplashAdListener, and shows a loaded ad through the base
 * controller. A successful show sets the possibly-show-activity flag and starts AdResourceMonitor
 * for the showing platform; closing stops the monitor, clears the flag and reloads. Every path
 * where nothing is shown ends in onCloseAd, so the caller can continue either way.
 */
package com.jh.controllers;

import ad.listeners.SplashAdListener;
import ad.listeners.HotSplashListener;
import ads.mediation.BaseAdAdapter;
import android.content.Context;
import android.view.ViewGroup;

import ad.dau.DauAdzManager;
import ads.AdResourceMonitor;



import ads.mediation.HotSplashBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import app.config.AppHelper;

import java.lang.reflect.Constructor;
import java.util.List;

public class HotSplashController extends DauGroupController implements HotSplashListener { 
	public String TAG = "DAUHotSplashController";
	public Context ctx;
	public SplashAdListener callbackListener;
	public ViewGroup container;
	public HotSplashController(ViewGroup splashContainer, SplashAdConfig config, Context ctx, SplashAdListener listener){
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = listener;
		this.container = splashContainer;
		AdType = "HotSplash";
		config.AdType = AdType;
		// The adapter list is keyed "hotSplash", while AdType and config.AdType use "HotSplash".
		adapters = (List) DauAdzManager.getInstance().getAdapterClass().get("hotSplash");
		init(ctx);
		initBid(ctx);
	}

	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> classObj, AdPlatConfig platConfig)
	{
		try
		{
			// Adapter classes must offer a public (ViewGroup, Context, SplashAdConfig,
			// AdPlatConfig, HotSplashListener) constructor. Failures are printed and return null.
			Constructor<?> cons = classObj.getConstructor(
					new Class[] { ViewGroup.class, Context.class, SplashAdConfig.class,
							AdPlatConfig.class, HotSplashListener.class });
			HotSplashBase adapter = (HotSplashBase) cons
					.newInstance(new Object[] { container, ctx, config, platConfig, this });
			return adapter;
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onBidPrice(HotSplashBase adView) {
		super.onAdBidPrice(adView);
	}

	@Override
	public void onClickAd(HotSplashBase adView) {
		callbackListener.onClickAd();
	}

	@Override
	public void onCloseAd(HotSplashBase adView) {
		AdResourceMonitor.getInstance().stopMonitor();
		callbackListener.onCloseAd();
		super.onAdClosed(adView);
		requestAdapters();
		setPossiblyShowActivity(false);
	}

	@Override
	public void onReceiveAdFailed(HotSplashBase adView, String msg) {
		super.onAdFailedToLoad(adView, msg);
		callbackListener.onReceiveAdFailed(msg);
	}

	@Override
	public void onReceiveAdSuccess(HotSplashBase adView) {
		// A load that fails canLoadApiAds is marked failed on the adapter and sent through
		// onReceiveAdFailed, so both the base controller and the listener see a failure.
		if (canLoadApiAds(adView)){
			super.onAdLoaded(adView);
			callbackListener.onReceiveAdSuccess();
		} else {
			adView.setLoadFail();
			onReceiveAdFailed(adView, " canLoadApiAds false");
		}
	}

	@Override
	public void onShowAd(HotSplashBase adView) {
		if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);
		callbackListener.onShowAd();
		reportHotSplashBack();
	}
	public void reportHotSplashBack(){
		if(config == null){
			return;
		}
		super.reportPlatformBack();
	}
	public void reportHotSplashRequest(){
		if(config == null){
			return;
		}
		super.reportPlatformRequest();
	}
 
	public void show() {
		// With no config, nothing loaded, or a failed show, the listener gets onCloseAd instead of
		// an error, so the splash flow simply ends.
		if(config == null) {
			callbackListener.onCloseAd();
			return;
		}
		reportHotSplashRequest();
		if(isLoaded()){
			super.show(new ShowListener() {
				@Override
				public void onAdSuccessShow(double price) {
					// 设置展示的标记位
					setPossiblyShowActivity(true);
					//开始监控当前展示的广告
					AdResourceMonitor.getInstance().startMonitor(AppHelper.getApplication(),mShowAdapter == null ? 0 : mShowAdapter.getAdPlatId(), config.adzCode,
							mShowAdapter == null ? "" : mShowAdapter.getLoadNetWorkName());
					// Timeout runnable for the show; onShowAd removes it when the adapter reports
					// the ad as shown.
					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}

				@Override
				public void onAdFailedToShow(String msg) {
					callbackListener.onCloseAd();
				}
			});
		}else {
			callbackListener.onCloseAd();
		}
	}
	
	public void remove() {
	}
	
	private void log(String msg) {
	}
	
	

}
