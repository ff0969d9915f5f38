/*
 * Runs a collapsible banner. Adapters are built against the shared ClickTracker view, and loading
 * and showing go through the DauGroupController base. A successful show() posts a timeout
 * runnable. For bannerType 1, or a null config, it also posts an auto-hide runnable. hideBanner
 * finishes the showing adapter, detaches the view and clears the shown flag. Each ad close
 * triggers requestAdapters, so a new load starts after every close, and destroy hides the banner
 * before dropping the Context.
 */
package com.jh.controllers;

import ad.listeners.CollaspBannerShowListener;
import ad.listeners.BannerListener;
import ad.listeners.AdListener3;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.util.List;

import ads.mediation.BaseAdAdapter;
import ads.mediation.HotSplashAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;



import ad.dau.DauAdzManager;
import ad.nativegame.ClickTracker;

/**
 * Controller for the collapsible banner. It creates platform adapters by reflection and forwards
 * their events to one BannerListener.
 */
public class CollaspBannerController extends DauGroupController implements AdListener3 {
    public String TAG = "DAUCollaspBannerController";
    public Context ctx;
    public ClickTracker adView;
    public BannerListener callbackListener;
    /**
     * Set true only in the show-success callback and reset in hideBanner. It is volatile because
     * isCollaspBannerShow may be read from another thread than the handler's.
     */
    private volatile boolean isCollaspBannerShow = false;
    private CollaspBannerShowListener collaspBannerShowListener;


    /**
     * Posted only for bannerType 1 or a null config, after the refresh delay computed in show. It
     * hides the banner first, so the listener is told only after the view is already detached.
     */
    public Runnable HiddenCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            hideBanner();
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
    };

    public CollaspBannerController(BannerAdConfig info, Context context, BannerListener callback) {
        config = info;
        ctx = context;
        callbackListener = callback;
        /*默认的是 折叠类型*/
        AdType = "collaspBanner";
        info.AdType = "collaspBanner";
        // The lookup runs while AdType is still "collaspBanner", so bannerType 1 and 2 reuse that
        // adapter list even though AdType is renamed below.
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
        //给Banner脚本赋予正确的Type
        if (info.bannerType == 1) {
            AdType = "collasp banner";
        } else if (info.bannerType == 2) {
            AdType = "banner3";
        }
        super.init(context);
        initBid(context);
        // This ClickTracker is the container passed to every adapter in newDAUAdsdapter, and it is
        // the view returned by getAdView.
        if (adView == null) {
            adView = new ClickTracker(ctx);
        }

        // It fires when the show callback has not arrived within getShowOutTime. onShowAd removes
        // it, so it only reaches the adapter on a timeout.
        TimeShowRunnable = new Runnable() {
            @Override
            public void run() {
                if (mShowAdapter != null) {
                    mShowAdapter.getAdPlatId();
                    mShowAdapter.notifyShowTimeOut();
                }
            }
        };
    }

    private void log(String s) {
    }

    /**
     * Without a config there is nothing to report, so the platform-back report is skipped.
     */
    private void reportIntersBack() {
        if (config == null) return;
        super.reportPlatformBack();
    }

    @Override
    public void close() {
        super.close();
    }

    public void destroy() {
        hideBanner();
        // After this the controller holds no Context, so adapters created afterwards receive null
        // for it.
        ctx = null;
    }

    public RelativeLayout getAdView() {
        return adView;
    }

    public void hideBanner() {
        if (mShowAdapter != null) {
            mShowAdapter.finish();
        }
        if (adView != null) {
            adView.removeAllViews();
            ViewGroup adrootView = (ViewGroup) adView.getParent();
            if (adrootView != null) {
                adrootView.removeView(adView);
            }
        }

        // The auto-hide runnable is only posted under this same condition, so removal mirrors it.
        if (mHandler != null && (config == null || ((BannerAdConfig) config).bannerType == 1)) {
            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
        }

        isCollaspBannerShow = false;
    }

    public boolean isCollaspBannerShow() {
        return isCollaspBannerShow;
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig adPlatConfig) {
        try {
            // Adapter classes must declare exactly this public constructor signature. Any
            // reflection or constructor failure is logged and null is returned.
            Constructor ctor = adapterClass.getConstructor(new Class[]{
                    ViewGroup.class,
                    Context.class,
                    BannerAdConfig.class,
                    AdPlatConfig.class,
                    AdListener3.class});
            // An adapter class that is not a HotSplashAdBase throws ClassCastException here. That
            // lands in the catch below and yields null.
            HotSplashAdBase instance = (HotSplashAdBase) ctor.newInstance(new Object[]{
                    adView,
                    ctx,
                    config,
                    adPlatConfig,
                    this
            });
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBidPrice(HotSplashAdBase adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    @Override
    public void onClickAd(HotSplashAdBase adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(HotSplashAdBase adapter) {
        callbackListener.onCloseAd();
        // The base controller handles the close first, and then a fresh round of adapter requests
        // starts.
        super.onAdClosed(adapter);
        requestAdapters();
    }

    @Override
    public void onReceiveAdFailed(HotSplashAdBase hotSplashAdBase, String msg) {
        // The base controller records the failure before the listener hears about it.
        super.onAdFailedToLoad(hotSplashAdBase, msg);
        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onReceiveAdSuccess(HotSplashAdBase adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(HotSplashAdBase adapter) {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIntersBack();
        callbackListener.onShowAd();
    }

    public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {
        this.collaspBannerShowListener = collaspBannerShowListener;
    }

    /**
     * Every path that does not show an ad calls onCloseAd: no config, nothing loaded, or a show
     * failure. The caller therefore always gets a terminal callback.
     */
    public void show() {
        if (config == null) {//条件不足
            callbackListener.onCloseAd();
            return;
        }
        if (isLoaded()) {
            super.show(new ShowListener() {
                @Override
                public void onAdFailedToShow(String error) {
                    callbackListener.onCloseAd();
                }

                @Override
                public void onAdSuccessShow(double exprice) {
                    isCollaspBannerShow = true;
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    if (mHandler != null) {
                        if (config == null || ((BannerAdConfig) config).bannerType == 1) {
                            int refreshTime = 0;
                            if (config == null) {
                                refreshTime = 30 * 1000;
                            } else {
                                // banRefreshTime is in seconds, so a value of 15 gives 15000 ms,
                                // and a null config falls back to 30000 ms.
                                refreshTime = new Double(((BannerAdConfig) config).banRefreshTime * 1000).intValue();
                            }
                            // Removing first keeps a single pending hide, so each new show
                            // restarts the countdown.
                            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
                            mHandler.postDelayed(HiddenCollaspBannerRunable, refreshTime);
                        }
                    }
                }
            });
        } else {
            callbackListener.onCloseAd();
        }
    }
}
