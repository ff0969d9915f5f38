/*
 * Shows a Unity Ads placement through the video-ad interface, reporting completion and reward when
 * a show ends. startRequestAd parses "gameId,placementId", initialises the SDK through
 * UnityInitManager and loads the placement only after init succeeds. The load listener sets
 * adLoaded and reports success once, and startShowAd shows the placement on the UI thread and
 * clears adLoaded. During a show, canReportVideoComplete is shared between the start and
 * completion callbacks, so reward is only reported for a show that actually started.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.UnityInitManager;

public class UnityInterToVideoAdapter extends AbstractVideoAd {

    /**
     * Guards against reporting success twice; cleared on show, timeout and cache clearing.
     */
    private  boolean adLoaded = false;
    /**
     * Saved by startRequestAd so the init callback and startShowAd use the same placement.
     */
    private  String placementId = null;

    public static final int ADPLAT_ID = 244;
    public static final String TAG = "------Unity Inters To Video ";

    /**
     * Written in the UI-thread show runnable and in SDK callbacks, hence volatile.
     */
    private volatile boolean canReportVideoComplete = false;

    private IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener(){
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s );
            // A repeated loaded callback is ignored while the ad is still marked loaded.
            if(!adLoaded){
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            log(("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name()));
            // The error enum's ordinal is used as the numeric failure code.
            notifyRequestAdFail(unityAdsLoadError.ordinal(), message);
        }
    };

    private IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener(){
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A failed show cannot later count as completed; it reports the error and then the
            // close.
            canReportVideoComplete = false;
            notifyShowAdError(unityAdsShowError.ordinal(), message);
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick:" + s);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + s);
            // Completion and an empty-string reward are reported only if the show start was seen;
            // the close is reported either way.
            if(canReportVideoComplete){
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
    };

    public UnityInterToVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public int getShowOutTime() {

        // When the flag is false or absent the show timeout is fixed at 60000 ms; otherwise the
        // base class value applies.
        boolean is_show =  SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG",false);
        if(!is_show){
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }

        return super.getShowOutTime();
    }

    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId+TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // adLoaded is cleared only while the activity is alive.
        if(ctx != null && !((Activity)ctx).isFinishing()){
            adLoaded = false;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        // Clears the loaded state before finish() so a late load cannot be shown after the
        // timeout.
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        String adIdVals[] = adPlatConfig.adIdVals.split(",");
        String gameId = "";
        // Fewer than two comma-separated parts fails at once; only the placement ID is checked for
        // emptiness.
        if(adIdVals.length < 2){
            return false;
        }
        gameId = adIdVals[0];
        placementId = adIdVals[1];
        log("广告开始 pid : "+ placementId);
        if(TextUtils.isEmpty(placementId)){
            return  false;
        }
        // Returns true right away; success or failure comes later through these init callbacks.
        UnityInitManager.getInstance().initSDK(ctx, gameId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                // Load starts only after SDK init succeeds; an init failure is reported as a
                // request failure.
                adLoaded = false;
                UnityAds.load(placementId,unityAdsLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail 初始化失败");
                notifyRequestAdFail(UnityAds.UnityAdsLoadError.INITIALIZE_FAILED.ordinal(), String.valueOf(o));
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if(ctx != null && !((Activity)ctx).isFinishing()){
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("startShowAd:" + placementId);
                    // Reset before each show so a completion reported without a start yields no
                    // reward.
                    canReportVideoComplete = false;
                    UnityAds.show((Activity) ctx, placementId, unityAdsShowListener);
                }
            });
            // Cleared right after the show is posted, before it runs, so each loaded ad is shown
            // only once.
            adLoaded = false;
        }
    }
}
