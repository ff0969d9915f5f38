/*
 * Shows a Unity Ads interstitial. startRequestAd reads a game id and a placement id, initialises
 * the SDK, and loads the placement once init succeeds. The load listener then sets adLoaded and
 * reports success, which isLoaded exposes. startShowAd shows the placement on the UI thread, and
 * the show listener maps start, click, failure and completion to the base class notifications.
 * adLoaded is cleared on every show and timeout, and on a cache clear while the activity is alive.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import ads.mediation.UnityInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;

public class UnityInterstitial extends InterstitialAdBase{
    /** 广告平台标识*/
    public static final int ADPLAT_ID = 642;
    /**
     * Guards against repeated success notifications; it is reset before each load and after each
     * show, timeout or clear.
     */
    private boolean adLoaded = false;
    private String placementId =  null;

	public UnityInterstitial(Context context, InterstitialAdConfig adConfig, AdPlatConfig platConfig, InterstitialListener listener) {
		super(context, adConfig, platConfig, listener);
	}

    private void log(String msg){
        String tag = adPlatConfig.platId + "------Unity Interstitial ";
        LogUtil.LogDByDebug(tag + msg);
    }

    /**
     * Returns milliseconds: 60 * 1000 = 60000 while the preference is false or absent.
     */
    @Override
    public int getShowOutTime() {
        // Until the show flag is saved, allow Unity 60 s to show
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        } else {
            return super.getShowOutTime();
        }
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals is "gameId,placementId"; with fewer than two parts this returns false and no
        // init is attempted.
        String[] splitIds = adPlatConfig.adIdVals.split(",");
        if(splitIds.length < 2){
            return false;
        }
        String gameId = splitIds[0];
        placementId = splitIds[1];
        // The load starts only after init succeeds. An init failure is reported as a request
        // failure.
        UnityInitManager.getInstance().initSDK(ctx, gameId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object ojb) {
                log("广告开始请求 placementId:" + placementId);
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object ojb) {
                log("onInitFail 初始化失败");
                notifyRequestAdFail(UnityAds.UnityAdsLoadError.INITIALIZE_FAILED.ordinal(), String.valueOf(ojb));
            }
        });
        // True only means init was started; the load result arrives later through the listeners.
        return true;
    }

    @Override
    public boolean isLoaded(){
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared right after the show is posted, so isLoaded returns false even before the show
        // runs.
        adLoaded = false;
    }

    @Override
    public void onFinishClearCache(){
        log("onFinishClearCache");
        // While the activity is finishing, the flag is left unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    /**
     * Clearing the flag means a load that completes after the timeout can still report success
     * once.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    private IUnityAdsLoadListener mUnityLoadListener =new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // Success is reported only by the first load callback that arrives while the flag is
            // false.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // The enum ordinal serves as the numeric error code, as in the init-failure path.
            notifyRequestAdFail(unityAdsLoadError.ordinal(), message);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A close notification follows the show error, the same notification a finished show
            // sends.
            notifyShowAdError(unityAdsShowError.ordinal(), message);
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            // Close is reported whatever the completion state, whether the ad was skipped or
            // completed.
            log("onUnityAdsShowComplete  ");
            notifyCloseAd();
        }
    };
}
