/*
 * Loads and shows a Yandex interstitial for the mediation base class. startRequestAd takes the
 * placement id from adIdVals and waits for YandexInitManager to start the SDK. It then drops any
 * earlier ad and builds a loader on the UI thread. interstitialAdLoadListener stores the loaded ad
 * and reports success or failure, and interstitialAdEventListener passes show, click and close
 * events on. isShow stops a single display from being reported twice.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ads.LogUtil;
import ad.listeners.InterstitialListener;

@Keep
public class YandexInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 844;
    /**
     * Cleared in startShowAd so each display is reported once, by whichever of onAdShown or
     * onAdImpression arrives first.
     */
    private boolean isShow;
    /**
     * Non-null means an ad is ready. isLoaded and startShowAd depend on it.
     */
    private InterstitialAd interstitialAd;

    public YandexInterstitialAdapter(Context ctx, InterstitialAdConfig adsConfig, AdPlatConfig adPlatConfig, InterstitialListener interstitialListener) {
        super(ctx, adsConfig, adPlatConfig, interstitialListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Yandex Inter " + msg);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd.setAdEventListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        // Only logs, and the pending load keeps running.
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        // Only the second comma-separated value is used, as the placement id. "x,id" gives "id",
        // while a string with no comma returns false.
        String[] strings = adIdVals.split(",");
        if (strings.length < 2) {
            return false;
        }
        final String mPid = strings[1];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Returning true below only means initialization was started. The outcome arrives later
        // through notifyRequestAdSuccess or notifyRequestAdFail.
        YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // The earlier ad is dropped before loading so isLoaded stays false until the new
                // one arrives.
                if (interstitialAd != null) {
                    interstitialAd.setAdEventListener(null);
                    interstitialAd = null;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the splash adapter, this loader is built on the activity context
                        // itself.
                        InterstitialAdLoader mInterstitialAdLoader = new InterstitialAdLoader(ctx);
                        mInterstitialAdLoader.setAdLoadListener(interstitialAdLoadListener);
                        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(mPid).build();
                        mInterstitialAdLoader.loadAd(adRequestConfiguration);
                    }
                });
            }

            @Override
            public void onInitFail(Object result) {
                log("init fail");
                if (!isTimeOut) {
                    notifyRequestAdFail(-999, "init fail");
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread because onFinishClearCache may have cleared the ad
                // after this runnable was posted.
                if (!isLoaded()) {
                    return;
                }
                isShow = false;
                interstitialAd.show((Activity) ctx);
            }
        });
    }

    private final InterstitialAdLoadListener interstitialAdLoadListener = new InterstitialAdLoadListener() {
        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
            log("loaded");
            // The ad is stored and its listener attached before success is reported, so a caller
            // reacting to success finds the ad loaded and its events connected.
            YandexInterstitialAdapter.this.interstitialAd = interstitialAd;
            YandexInterstitialAdapter.this.interstitialAd.setAdEventListener(interstitialAdEventListener);
            notifyRequestAdSuccess();
        }

        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
            log("load failed: " + adRequestError.getDescription());
            // The SDK's error code and description are passed on unchanged.
            notifyRequestAdFail(adRequestError.getCode(), adRequestError.getDescription());
        }
    };

    private final InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {
        public void onAdShown() {
            log("show");
            if (isShow) {
                return;
            }
            isShow = true;
            notifyShowAd();
        }

        public void onAdFailedToShow(@NonNull final AdError adError) {
            log("show failed:" + adError.getDescription());
            // Show failures use -999, the same code as an init failure.
            notifyShowAdError(-999, adError.getDescription());
        }

        public void onAdDismissed() {
            log("dismissed");
            notifyCloseAd();
        }

        public void onAdClicked() {
            log("clicked");
            notifyClickAd();
        }

        public void onAdImpression(@Nullable final ImpressionData impressionData) {
            log("ad impression");
            if (isShow) {
                return;
            }
            isShow = true;
            notifyShowAd();
        }
    };
}
