/*
 * Runs the rewarded-video side of DauGroupController. A loaded adapter counts only if
 * canLoadApiAds accepts it; otherwise the load is turned into a failure. On close, each adapter is
 * told whether it may reload. Bid prices from adapters that are requested and loaded refresh the
 * video button status in DauAdzManager. Clicks are reported at most once per second. show()
 * reports its outcome through notifyTryShowResult and, on success, schedules a show timeout and a
 * follow-up request.
 */
package com.jh.controllers;

import ad.listeners.VideoAdEventListener;
import ad.listeners.FullScreenAdListener;
import android.content.Context;

import java.lang.reflect.Constructor;

import ads.mediation.AbstractVideoAd;
import ads.mediation.BaseAdAdapter;

import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;

import ad.dau.DauAdzManager;



/**
 * Rewarded-video controller. It builds the "video" adapters by reflection and passes their events,
 * tagged with config.adzCode, to an FullScreenAdListener.
 */
public class DauVideoController extends DauGroupController implements VideoAdEventListener {

    public FullScreenAdListener callbackListener;

    public Context ctx;
    public String TAG = "DAUVideoController";
    private long lastReportPlatformClickTime;
    public DauVideoController(RewardVideoAdConfig config, Context context, FullScreenAdListener videoIntersAdCallbackListener) {
        // The click throttle starts from construction time, so a reportVideoClick within the first
        // second after the controller is built is also dropped.
        lastReportPlatformClickTime = System.currentTimeMillis();
        this.config = config;
        this.ctx = context;
        this.callbackListener = videoIntersAdCallbackListener;
        AdType = "video";
        config.AdType = "video";
        adapters = DauAdzManager.getInstance().getAdapterClass().get(config.AdType);
        super.init(context);
        initBid(context);
    }

    private void log(String msg) {
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig adPlatConfig) {
        AbstractVideoAd adapter = null;
        try {
            // Video adapter classes must expose exactly this public constructor. A mismatch is
            // logged and yields null.
            Constructor constructor = adapterClass.getConstructor(Context.class, RewardVideoAdConfig.class,
                    AdPlatConfig.class, VideoAdEventListener.class);
            adapter = (AbstractVideoAd) constructor.newInstance(ctx, config,
                    adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    @Override
    public void onBidPrice(AbstractVideoAd adBase) {
        super.onAdBidPrice(adBase);
        // Button status is refreshed only after the bid price is recorded, and only for an adapter
        // whose isRequestAndLoad is true. A null adapter is skipped.
        if (adBase != null && adBase.isRequestAndLoad()) {
            setVideoStateCallBack();
        }
    }

    @Override
    public void onVideoAdClicked(AbstractVideoAd adBase) {
        callbackListener.onClickAd(config.adzCode);
    }


    @Override
    public void onVideoAdClosed(AbstractVideoAd adBase) {
        // Before the close is passed on, the adapter is told whether it may reload. The answer
        // comes from canRequestApiAds with its platform id and config.
        adBase.setCanReloadApiVideo(canRequestApiAds(adBase.getAdPlatId() , adBase.getAdzConfig() , adBase));
        callbackListener.onCloseAd(config.adzCode);
        super.onAdClosed(adBase);

    }

    @Override
    public void onVideoAdFailedToLoad(AbstractVideoAd adBase, String msg) {
        super.onAdFailedToLoad(adBase, msg);
        callbackListener.onAdLoadFailed(config.adzCode, msg);
    }

    @Override
    public void onVideoAdLoaded(AbstractVideoAd adBase) {

        // A load refused by canLoadApiAds becomes a failure. The adapter is marked failed and the
        // failure path runs, so the base class and the listener see onAdLoadFailed with "
        // canLoadApiAds false" instead of a load.
        if (canLoadApiAds(adBase)) {
            super.onAdLoaded(adBase);
            callbackListener.onAdLoad(config.adzCode);
        } else {
            adBase.setLoadFail();
            onVideoAdFailedToLoad(adBase ," canLoadApiAds false");
        }
    }

    @Override
    public void onVideoCompleted(AbstractVideoAd adBase) {
        callbackListener.onVideoCompleted(config.adzCode);
    }

    @Override
    public void onVideoRewarded(AbstractVideoAd adBase, String msg) {
        callbackListener.onVideoRewarded(config.adzCode, msg);
    }

    @Override
    public void onVideoStarted(AbstractVideoAd adBase) {
        callbackListener.onShowAd(config.adzCode);
        // The video start cancels the show timeout posted by show(), so that runnable only runs if
        // this event never arrives.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    public void reportVideoClick() {
        if (config == null) {
            return;
        }

        // Clicks closer than 1000 ms to the last reported one are ignored. For example, clicks at
        // 0 ms and 600 ms report once, because the timestamp only moves when a click is reported.
        if (System.currentTimeMillis() - lastReportPlatformClickTime < 1000) {
            return;
        }

        // A click while nothing is loaded sets videoApiRequestEnabled before the platform click is
        // reported.
        if (!isLoaded()){
            videoApiRequestEnabled = true;
        }

        lastReportPlatformClickTime = System.currentTimeMillis();

        super.reportPlatformClick();
    }


    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void setVideoStateCallBack() {
        // Each shared cache pool code is checked. Only "VIDEO" and "VIDEO3" trigger a
        // button-status check; other codes are ignored.
        for (String key : config.sharedCachePoolCode) {
            switch (key) {
                case "VIDEO":
                    DauAdzManager.getInstance().checkVideo1ButtonStatus();
                    break;
                case "VIDEO3":
                    DauAdzManager.getInstance().checkVideo3ButtonStatus();
                    break;
            }
        }
    }

    public void show(FullScreenAdListener.TryShowListener tryShowListener) {
        if (isLoaded()) {

            ShowListener mShowAdListener = new ShowListener() {
                @Override
                public void onAdFailedToShow(String msg) {
                    notifyTryShowResult(tryShowListener, config.adzCode, false , msg , 0);
                }

                @Override
                public void onAdSuccessShow(double price) {
                    notifyTryShowResult(tryShowListener, config.adzCode, true , "" , price);
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    // A successful show starts the show timeout and also schedules a new request
                    // after SHOW_REQUEST_TIME, so the next video is fetched while this one plays.
                    mHandler.postDelayed(RequestAdRunnable, SHOW_REQUEST_TIME);
                }
            };
            super.show(mShowAdListener);
        } else {
            // With nothing loaded, the try-show listener gets false and price 0 at once. No
            // request is started here.
            notifyTryShowResult(tryShowListener, config.adzCode, false , "  show false to load  " , 0);
        }
    }

}
