/*
 * Shows a native game ad inside a freshly built NatGameTouchLayout and keeps it in step with
 * pause/resume and interstitials. show(limitSize) posts tryShowRunnable after 100 ms. That
 * runnable rebuilds rootView and, unless the controller is paused, posts showRunnable.
 * showRunnable marks status SHOW and either shows a loaded ad or reports a close. If nothing was
 * loaded, the status stays SHOW, so a later onReceiveAdSuccess posts showRunnable at once. After a
 * successful show, the status returns to LOAD, a refresh re-post is scheduled when showRefreshTime
 * > 0, and the next load starts. hideNatGameAd, interOnAdShow and pause cancel pending work.
 */
package com.jh.controllers;

import ad.listeners.NatGameAdListener;
import ad.listeners.AdPlatParams;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.util.List;

import ads.mediation.BaseAdAdapter;
import ads.mediation.BidAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import app.util3.ValueConverter;


import ad.dau.DauAdzManager;
import ads.AdsRulesControllerUtils;
import ads.LogUtil;
import ad.nativegame.NatGameAdContainer;
import ad.nativegame.NatGameTouchLayout;

//原生游戏广告
public class DAUNatGameAdController extends RotaAdsController implements AdPlatParams {
    private Context ctx;
    private NatGameAdListener callbackListener;
    /**
     * Saved by show and reused by interOnAdClose and showRunnable. While it is null, showRunnable
     * never shows and only reports a close.
     */
    private NatGameAdContainer.NatGameAdLimitSize showNatGameAdLimitSize = null;
    /**
     * SHOW means a show was asked for but not yet done, so a load arriving in that state triggers
     * the show.
     */
    private NatGameAdRequestStatus natGameAdRequestStatus = NatGameAdRequestStatus.LOAD; //标记原生广告的请求状态
    /**
     * It starts true, so nothing is shown until show() is called.
     */
    private volatile boolean isHideNativeAd = true; //标记原生广告是否是隐藏状态
    /**
     * pause sets it and resume clears it. While it is true, tryShowRunnable does not post
     * showRunnable and interOnAdShow does nothing.
     */
    private volatile boolean canOnResume = false; //标记是否需要执行resume

    /**
     * While this is true, show() only stores the size, and resume does not re-show. interOnAdClose
     * clears it.
     */
    private volatile boolean isInterOnAdShowCloseAd = false; //标记插屏广告是否需要关闭

    public DAUNatGameAdController(RefreshAdConfig info, Context context, NatGameAdListener callback) {
        config = info;
        ctx = context;
        callbackListener = callback;
        AdType = "nat_game_ad";
        adapters = (List) DauAdzManager.getInstance().getAdapterClass().get(AdType);
        info.AdType = AdType;
        super.init(context);
    }

    private void log(String s) {
        LogUtil.LogDByDebug(TAG + "-" + AdType + "-" + s);
    }

    /**
     * Removing first keeps at most one showRunnable pending, so a refresh and a load-triggered
     * show collapse into one.
     */
    private void postShowRunnable(long time) {
        removeShowRunnable();
        mHandler.postDelayed(showRunnable, time);
    }

    /**
     * The layout is emptied and detached but still referenced until tryShowRunnable replaces it.
     */
    private void removeRootView() {
        if (rootView != null) {
            rootView.removeAllViews();
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    }

    private void removeShowRunnable() {
        mHandler.removeCallbacks(showRunnable);
    }

    private void reportNatGameAdBack() {
        log("DAUNatGameAdController reportIntersBack");
        super.reportPlatformBack();
    }

    private void reportNatGameAdRequest() {
        log("DAUNatGameAdController reportIntersRequest");
        super.reportPlatformRequest();
    }

    /**
     * With the hidden flag set, any showRunnable still running reports a close instead of showing.
     * Resetting the status to LOAD stops a later load from triggering a show.
     */
    public void hideNatGameAd() {
        isHideNativeAd = true;
        mHandler.removeCallbacks(tryShowRunnable);
        setNatGameAdRequestStatus(NatGameAdRequestStatus.LOAD);
        removeShowRunnable();
        removeRootView();
    }

    /**
     * Acts only after interOnAdShow has set the flag. It then re-shows with the last stored size,
     * unless the ad was hidden meanwhile.
     */
    public void interOnAdClose() {
        if (isInterOnAdShowCloseAd) {
            isInterOnAdShowCloseAd = false;
            if (!isHideNativeAd) {
                //当前原生广告处于显示状态的时候，允许再次显示原生广告
                show(showNatGameAdLimitSize);
            }
        }
    }

    /**
     * While paused, the call is ignored and the flag stays false, so resume may re-show the ad.
     */
    public void interOnAdShow() {
        log(" interOnAdShow canOnResume " + canOnResume);
        if (!canOnResume) {
            isInterOnAdShowCloseAd = true;
            mHandler.removeCallbacks(tryShowRunnable);
            setNatGameAdRequestStatus(NatGameAdRequestStatus.LOAD);
            removeShowRunnable();
            removeRootView();
        }
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig adPlatConfig) {
        try {
            // Adapters must declare this exact public constructor. Any reflection or cast failure
            // is logged, and null is returned.
            Constructor ctor = adapterClass.getConstructor(new Class[]{
                    RelativeLayout.class,
                    Context.class,
                    RefreshAdConfig.class,
                    AdPlatConfig.class,
                    AdPlatParams.class});
            // The adapter receives whatever rootView is at creation time, which tryShowRunnable
            // replaces on every show attempt.
            BidAdBase instance = (BidAdBase) ctor.newInstance(new Object[]{
                    rootView,
                    ctx,
                    config,
                    adPlatConfig,
                    this
            });
            return instance;
        } catch (Exception e) {
            log(" new DAUAdsdapter error " + e);
            return null;
        }
    }

    @Override
    public void onBidPrice(BidAdBase adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onClickAd(BidAdBase adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BidAdBase adapter) {
        callbackListener.onCloseAd();
        super.onAdClosed(adapter);
    }

    @Override
    public void onReceiveAdFailed(BidAdBase adapter, String error) {
        log("onReceiveAdFailed adapter " + adapter);
        super.onAdFailedToLoad(adapter, error);
    }

    @Override
    public void onReceiveAdSuccess(BidAdBase adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
        //有广告缓存的情况下，待展示
        if (this.natGameAdRequestStatus == NatGameAdRequestStatus.SHOW) {
            log("checkNeedShowBanner true");
            postShowRunnable(0);
        }
    }

    @Override
    public void onShowAd(BidAdBase adapter) {
        // The show callback arrived in time, so the timeout runnable is cancelled.
        mHandler.removeCallbacks(TimeShowRunnable);
        reportNatGameAdBack();
        callbackListener.onShowAd();
        //确保原生广告控制层没有持有多余的广告对象
        if (this.adapter != null) {
            this.adapter.finish();
        }
        // The newly shown adapter is kept, so the next onShowAd can finish it.
        this.adapter = adapter;
    }

    @Override
    public void pause() {
        super.pause();
        // A load completing during the pause therefore does not trigger a show, and the pending
        // showRunnable is dropped.
        setNatGameAdRequestStatus(NatGameAdRequestStatus.LOAD);
        removeShowRunnable();
        canOnResume = true;
    }

    @Override
    public void resume() {
        super.resume();
        // It re-shows after 1000 ms only when a pause preceded this resume, the ad is not hidden
        // and no interstitial is up. canOnResume is cleared in every case.
        if (canOnResume) {
            if (!isHideNativeAd) {
                if (!isInterOnAdShowCloseAd) {//插屏广告展示期间不恢复原生广告
                    postShowRunnable(1 * 1000);
                }
            }
        }
        canOnResume = false;
    }

    public void setNatGameAdRequestStatus(NatGameAdRequestStatus natGameAdRequestStatus) {
        this.natGameAdRequestStatus = natGameAdRequestStatus;
    }

    public void show(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        this.showNatGameAdLimitSize = limitSize;
        isHideNativeAd = false;
        /*保证每次游戏原生广告展示机会*/
        if (!isInterOnAdShowCloseAd) {
            mHandler.removeCallbacks(tryShowRunnable);
            // The 100 ms delay, with the earlier post removed, collapses rapid repeated calls into
            // one attempt.
            mHandler.postDelayed(tryShowRunnable, 100);
        }
    }

    //尝试进行原生广告的展示
    private final Runnable tryShowRunnable = new Runnable() {
        @Override
        public void run() {
            removeRootView();
            // A new layout is created on each attempt, so adapters never reuse a view detached by
            // removeRootView.
            rootView = new NatGameTouchLayout(ctx);
            // When paused, nothing is posted here, and resume posts showRunnable after 1000 ms
            // instead.
            if (!canOnResume) {
                postShowRunnable(0);
            }
        }
    };

    private final Runnable showRunnable =
            new Runnable() {
                @Override
                public void run() {
                    if (showNatGameAdLimitSize != null && !isHideNativeAd && !AdsRulesControllerUtils.isOpenRemoveAds()) {//展示原生广告，必须确保上层没有手动隐藏
                        // Status is set before isLoaded is checked, so if nothing is loaded, a
                        // later onReceiveAdSuccess sees SHOW and posts this runnable again.
                        setNatGameAdRequestStatus(NatGameAdRequestStatus.SHOW);
                        reportNatGameAdRequest();

                        if (isLoaded()) {
                            log(" show ");
                            show(new ShowListener() {
                                @Override
                                public void onAdFailedToShow(String error) {
                                    log("onAdFailedToShow error " + error);
                                    callbackListener.onCloseAd();
                                }

                                @Override
                                public void onAdSuccessShow() {
                                    setNatGameAdRequestStatus(NatGameAdRequestStatus.LOAD);
                                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                                    /* 刷新逻辑*/
                                    double showRefreshTime = ((RefreshAdConfig) config).showRefreshTime;
                                    if (showRefreshTime > 0) {
                                        log(" postDelayed showRunnable showRefreshTime " + showRefreshTime);
                                        // The converted seconds value is multiplied by 1000 to get
                                        // the delay in milliseconds, and 8 is used when the value
                                        // cannot be converted.
                                        postShowRunnable(ValueConverter.toLongOrDefault(showRefreshTime, 8L) * 1000);
                                    }
                                    // The next load starts right away after each successful show.
                                    postRequestRunnable(0);
                                }
                            }, showNatGameAdLimitSize);
                        } else {//未加载到ad，未展示出广告
                            log(" show false to load ");
                            callbackListener.onCloseAd();
                        }
                    } else {
                        log(" show onAdFailedToShow showNatGameAdLimitSize " + showNatGameAdLimitSize + " isHideNativeAd " + isHideNativeAd + " isOpenRemoveAds " + AdsRulesControllerUtils.isOpenRemoveAds());
                        callbackListener.onCloseAd();
                    }
                }
            };

    private enum NatGameAdRequestStatus {
        LOAD, SHOW;

        /**
         * Compares ordinals, which for constants of one enum matches identity. It overloads rather
         * than overrides equals(Object), and the code above compares with == instead.
         */
        public boolean equals(NatGameAdRequestStatus natGameAdRequestStatus) {
            if (ordinal() == natGameAdRequestStatus.ordinal()) {
                return true;
            }
            return false;
        }
    }
}
