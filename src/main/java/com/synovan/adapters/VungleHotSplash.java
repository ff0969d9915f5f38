/*
 * Shows a Vungle interstitial as a hot splash ad. startRequestAd takes the app id and placement id
 * from the configured ids and starts the SDK. Only on init success does loadAd build a new
 * interstitial, whose listener maps SDK events onto the base's notify calls. startShowAd then
 * plays the ad on the UI thread if it can still play. mPid and mInterstitialAd carry state from
 * request to load to show.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import ads.LogUtil;
import ads.mediation.HotSplashBase;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import ad.listeners.HotSplashListener;

public class VungleHotSplash extends HotSplashBase {
    private String mPid;
    public final static int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle HotSplash ";

    private InterstitialAd mInterstitialAd;

    public VungleHotSplash(ViewGroup adsContainer, Context ctx, SplashAdConfig adzConfig, AdPlatConfig adPlatConfig, HotSplashListener adzEventListener) {
        super(adsContainer, ctx, adzConfig, adPlatConfig, adzEventListener);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when the SDK says the loaded ad can still be played.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; the loaded ad is kept, not destroyed.
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity throughout, so it must be one that is not finishing.
        if ((ctx == null) || ((Activity) ctx).isFinishing()) {
            return false;
        }

        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Two comma-separated ids are needed: for "app,place" the app id is "app" and the
        // placement id is "place".
        if (adIds.length < 2) {
            return false;
        }
        String appId = adIds[0];
        mPid = adIds[1];
        log("广告开始 ");
        log("appid: " + appId + " placementId:" + mPid);

        // Blank ids, e.g. from ",place", fail the request before the SDK is touched.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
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


        // Returns true once init has started; load success or failure comes later through the
        // notify calls.
        return true;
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
                showSplashAd();
            }
        });

    }


    private void loadAd() {
        // Each load builds a fresh ad object, replacing any earlier one.
        mInterstitialAd = new InterstitialAd(ctx, mPid, new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // Falls back to an empty creative id if the ad is null, even though the parameter
                // is marked non-null.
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
                // The show is reported at impression, not when play is called.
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
                log("onAdFailedToPlay:" + adError.getErrorMessage());
                notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                // A play failure reports the error and then a close, so the base sees the splash
                // as ended.
                notifyCloseAd();
            }
        });
        // load is given null instead of a markup string.
        mInterstitialAd.load(null);
    }

    private void showSplashAd() {
        // Checked again on the UI thread, since the ad may no longer be playable when the show
        // runs.
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }

    private void log(String log) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + log);
    }


}
