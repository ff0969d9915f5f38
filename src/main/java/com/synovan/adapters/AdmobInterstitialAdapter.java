/*
 * Adapts a full-screen interstitial from the Google Mobile Ads library to the InterstitialAdBase
 * mediation contract. startRequestAd parses the placement id and waits for AdmobInitManager to
 * initialise the SDK. It then loads on the UI thread with mInterAdLoadListener as the callback.
 * That listener stores the ad, records its load time and attaches a full-screen callback that
 * forwards click, close, show-error and show events to the base notify methods. isLoaded combines
 * the loaded flag with a one-hour freshness check, startShowAd displays the stored ad on the UI
 * thread, and onFinishClearCache drops the flag, the listener and the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.listeners.InterstitialListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ads.LogUtil;
import ads.mediation.AdmobInitManager;
import ads.mediation.InterstitialAdBase;

public class AdmobInterstitialAdapter extends InterstitialAdBase {
    // 联盟ID
    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;
    /**
     * Set only by the first onAdLoaded of a request, and cleared at request start, on load failure
     * and on cache clear; a second onAdLoaded while it is true is ignored.
     */
    private  boolean interstialLoaded = false;
    private InterstitialAd mInterstitialAd;
    private String mPid;
    // 1小时
    private static long ONE_HOUR_TIME = 3600;
    /**
     * Guards notifyShowAd so it fires at most once per request even if the show callback repeats;
     * startRequestAd resets it.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    /**
     * Epoch seconds of the last successful load; 0 means no load has been recorded, which
     * isReadyShow treats as still fresh.
     */
    private long mInterLoadedTime = 0;

    public AdmobInterstitialAdapter(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(ctx, adzConfig, adPlatConfig, adListener);


    }

    private void log(String log) {
        String tag = "";
        // The tag depends on the zone code: one fixed code is labelled as the home interstitial
        // and every other code as a generic interstitial, and both are prefixed with the platform
        // id.
        if (TextUtils.equals("INTERSTITAL3",adzConfig.adzCode)) {
            tag = "Home Interstitial";
        } else {
            tag = "Interstitial";
        }
        tag = adPlatConfig.platId + "------A4g " + tag;
        LogUtil.LogDByDebug(tag + log);
    }

    @Override
    public boolean isLoaded() {
        // Both conditions are needed: the flag says an ad arrived, and isReadyShow rejects one
        // cached for more than an hour.
        return interstialLoaded && isReadyShow();
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        // Clearing the flag makes isLoaded return false at once, before the ad reference is
        // released.
        interstialLoaded = false;
        if(null != mInterAdLoadListener){
            mInterAdLoadListener = null;
        }
        if(null != mInterstitialAd){
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");  //上报请求超时
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Resetting the per-request state lets a fresh load pass the duplicate guard in onAdLoaded
        // and lets the next show be reported.
        interstialLoaded = false;
        isShow = false;
        isClick = false;
        // adIdVals must hold at least two comma-separated values, and the first two are joined
        // back into the id passed to load; for example "a,b,c" gives mPid "a,b", and any further
        // values are ignored.
        String[] split = adPlatConfig.adIdVals.split(",");
        if(split.length < 2){
            return false;
        }
        mPid = split[0] + "," + split[1];
        log("pid : " + mPid);
        boolean canload = false;
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Loading waits for SDK init. The context is cast to Activity, so this adapter needs an
        // Activity context, and a finishing Activity skips the load without reporting anything.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object param) {
                if (null != ctx && !((Activity) ctx).isFinishing()) {
                    log("loadInters mInterstitialAd : " + mInterstitialAd);
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The load runs on the UI thread, and its result arrives in
                            // mInterAdLoadListener.
                            InterstitialAd.load(ctx, mPid, getRequest(),
                                    mInterAdLoadListener);
                        }
                    });
                }
            }

            @Override
            public void onInitFail(Object param) {
                log("initSDK fail : " + param);
                notifyRequestAdFail(-999, "init fail");
            }
        });
        // true is returned before init completes; an init failure is reported as a request
        // failure.
        canload = true;
        return canload;
    }

    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequest(ctx,null,mPid);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd  ");

        // The ad is shown on the UI thread and only when one is stored; with no ad, nothing is
        // shown and no callback fires.
        if(null != ctx && !((Activity) ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(null != mInterstitialAd){
                        mInterstitialAd.show((Activity) ctx);
                    }
                }
            });
        }

    }

    private InterstitialAdLoadCallback  mInterAdLoadListener = new InterstitialAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            if (interstialLoaded) {
                return;
            }
            interstialLoaded = true;
            log(" Loaded");
            mInterstitialAd = interstitialAd;
            // The load time in seconds feeds the one-hour expiry check in isReadyShow.
            mInterLoadedTime = System.currentTimeMillis() / 1000;
            if (null != mInterstitialAd) {
                // The response id is stored as the creative id before success is reported.
                String responseId = mInterstitialAd.getResponseInfo().getResponseId();
                log("creativeId:" + responseId);
                setCreativeId(responseId);
            }
            notifyRequestAdSuccess();
            // Forwards the ad's display lifecycle to the mediation layer: impressions are only
            // logged, and the show event is reported once per request through isShow.
            mInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            log(" onAdClicked");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            log(" Closed");
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            log(" onAdFailedToShowFullScreenContent");
                            notifyShowAdError(adError.getCode(), adError.getMessage());
                        }

                        @Override
                        public void onAdImpression() {
                            log(" onAdImpression");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            log(" Opened");
                            if (!isShow) {
                                notifyShowAd();
                                isShow = true;
                            }
                        }
                    });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            interstialLoaded = false;
            log( "FailedToLoad = " + loadAdError.getCode() + " "
                    + loadAdError.getMessage());
            // The SDK's error code and message are passed on unchanged as the request failure.
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

    };

    private boolean isReadyShow() {
        long currentTime = System.currentTimeMillis() / 1000;
        long interTime = currentTime - mInterLoadedTime;
        LogUtil.LogE("showInterstitial time : " + interTime);
        // Example: an ad loaded at 1000 s and checked at 4700 s gives 3700 > 3600, so it has
        // expired; checked at 4500 s, it is still ready.
        if (0 != mInterLoadedTime && interTime > ONE_HOUR_TIME) {
            LogUtil.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }
}
