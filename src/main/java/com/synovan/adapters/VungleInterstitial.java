/*
 * Serves Vungle interstitials in the mediation flow. startRequestAd checks the app id and
 * placement id, then starts the SDK. Only after init success does loadAd create a new
 * interstitial, with a listener that turns load, impression, click, end and failure events into
 * the base's notify calls. startShowAd plays the ad on the UI thread when it can still be played.
 * placementId and mInterstitialAd hold the state between these steps.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;

public class VungleInterstitial extends InterstitialAdBase {

    public final static int ADPLAT_ID = 111;// 聚合标识
    private InterstitialAd mInterstitialAd;

    private String placementId = null;

    public VungleInterstitial(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener videoAdEventListener) {
        super(ctx, adzConfig, adPlatConfig, videoAdEventListener);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when the SDK reports the ad can still be played.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; the current ad object stays in place until the next load replaces it.
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }


    @Override
    public boolean startRequestAd() {
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // For "app,place" the app id is "app" and the placement id is "place"; fewer than two
        // entries fail at once.
        if (adIds.length < 2) {
            return false;
        }
        String appId = adIds[0];
        placementId = adIds[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);
        // Empty entries, as in ",place", fail the request before the context is checked or the SDK
        // is started.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // ctx is cast to Activity below, so a null or finishing context fails the request.
        if ((ctx == null) || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Loading waits for init success; an init failure reports the request as failed.
        VungleInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail " + o);
                notifyRequestAdFail(0, "init fail " + o);
            }
        });

        // True only means init has started; the load result arrives later through the notify
        // calls.
        return true;
    }


    private void loadAd() {
        AdConfig adConfig = new AdConfig();
        // A new ad object is built for each load, dropping any earlier one.
        mInterstitialAd = new InterstitialAd(ctx, placementId, adConfig);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoad ");
                // Falls back to an empty creative id if the ad is null, despite the non-null
                // annotation.
                String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                // The show is reported at impression rather than when play is called.
                notifyShowAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToLoad " + adError.getErrorMessage());
                notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToPlay " + adError.getErrorMessage());
                notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                // A failed play reports the error and then a close, so the base treats the ad as
                // finished.
                notifyCloseAd();
            }
        });
        // load receives null rather than a markup string.
        mInterstitialAd.load(null);
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if ((ctx == null) || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {// 需要返回主线程执行
            @Override
            public void run() {
                // Checked again on the UI thread, since the ad may have become unplayable before
                // this runs.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }

            }
        });
    }


    private void log(String log) {
        String tag = adPlatConfig.platId + "------Vungle Interstitial ";
        LogUtil.LogDByDebug(tag + log);
    }
}
