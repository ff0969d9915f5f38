/*
 * Adapts an external interstitial SDK to InterstitialAdBase so it can be requested, shown and
 * priced like the other ad platforms. startRequestAd takes the first comma-separated id and
 * initializes the SDK through AdVantaInitManager; on success it loads an AdVantaIntAd. The
 * listener field relays that ad's load, show, click and close events into the base class's notify
 * methods. startShowAd later shows the loaded ad on the UI thread, and onFinishClearCache destroys
 * it so the next request builds a fresh one.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renralin.advanta.ad.interstitial.AdVantaIntAd;
import com.renralin.advanta.listener.AdVantaAdListener;

import ads.LogUtil;
import ad.listeners.InterstitialListener;
import ads.mediation.AdVantaInitManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

public class AdVantaInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 998;
    /**
     * Created lazily on the first successful SDK init and kept across requests until
     * onFinishClearCache nulls it.
     */
    private AdVantaIntAd instertitial;

    public AdVantaInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    private void log(final String msg) {
        String headString = adPlatConfig.platId + "------AdVanta Interstitial ";
        LogUtil.LogDByDebug(headString + msg);
    }

    @Override
    public boolean startRequestAd() {
        String[] ids = adPlatConfig.adIdVals.split(",");
        log(" 广告开始 adIdVals " + adPlatConfig.adIdVals);
        // Creative ids from the previous request are cleared before any early return, so a refused
        // request never reports stale ids.
        setCreativeId("");
        setAdvantaAdId("");
        setFailAdvantaCreativeId("");
        if (ids.length < 1) {

            return false;
        }

        if (TextUtils.isEmpty(ids[0])) {
            return false;
        }
        // ctx must be an Activity; the cast throws ClassCastException otherwise.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Initialization is asynchronous; the load result arrives later through listener, or
        // through onInitFail as a request failure.
        AdVantaInitManager.getInstance().initSDK(ctx, ids[0], new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("");
                // Reuses the existing ad object so repeated requests do not create new SDK
                // instances; it is only rebuilt after onFinishClearCache.
                if (instertitial == null) {
                    instertitial = new AdVantaIntAd(ctx, adzConfig.adzCode, adzConfig.adzType, listener);
                }
                instertitial.load(ids[0]);
            }

            @Override
            public void onInitFail(Object msg) {
                log("初始化失败 " + msg);
                notifyRequestAdFail(-999, String.valueOf(msg));
            }
        });
        // True only means the request was started, not that an ad was loaded.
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
                if (instertitial != null) {
                    instertitial.show((Activity) ctx);
                }
            }
        });
    }


    @Override
    public void onFinishClearCache() {
        if (instertitial != null) {
            instertitial.destroy();
            instertitial = null;
        }
    }

    @Override
    public boolean isLoaded() {
        if (instertitial != null) {
            return instertitial.isLoad();
        }
        return false;
    }

    @Override
    public double getSDKPrice() {
        // A non-positive SDK price falls back to the configured price, e.g. getAdPrice() of 0
        // returns adPlatConfig.price.
        if (instertitial != null && instertitial.getAdPrice() > 0) {
            return instertitial.getAdPrice();
        }
        return adPlatConfig.price;
    }

    /**
     * Passed to AdVantaIntAd when it is constructed, so every SDK event for this adapter arrives
     * here.
     */
    public AdVantaAdListener listener = new AdVantaAdListener() {
        @Override
        public void onAdLoadSuccess() {
            // Load results that come after the request timed out, or after the Activity began
            // finishing, are dropped so the base class is not notified twice or for a dead screen.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailure(String message) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 " + message);
            notifyRequestAdFail(-999, message);
        }

        @Override
        public void onAdClick() {
            notifyClickAd();
        }

        @Override
        public void onAdShow() {
            notifyShowAd();
        }

        @Override
        public void onAdShowFailure(String message) {
            notifyShowAdError(-999, message);

        }

        @Override
        public void onAdClose() {
            notifyCloseAd();
        }

        @Override
        public void onAdCompleted() {
            // An interstitial has nothing more to report when its ad has run to its end.
        }

        @Override
        public void onAdCreativeId(String creativeId, String adId) {
            // Stored so the base class can report which creative was served and under which ad id.
            setCreativeId(creativeId);
            setAdvantaAdId(adId);
        }

        @Override
        public void onFailAdvantaCreativeId(String creativeId) {
            setFailAdvantaCreativeId(creativeId);
        }
    };

}
