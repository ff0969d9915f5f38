/*
 * Loads and shows a Unity Ads rewarded video for the mediation base class. startRequestAd reads
 * the game and placement ids, initializes the SDK through UnityInitManager and loads the placement
 * once initialization succeeds. The load listener sets adLoaded, which isLoaded reports.
 * startShowAd shows the stored placement on the UI thread, and the show listener reports start,
 * click, failure, reward on full completion, and close.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.UnityInitManager;

/**
 * 广告的adapter 继承于AbstractVideoAd
 * 没有的方式 重新，有的方法重写
 */
public class UnityRewardVideoAdapter extends AbstractVideoAd {

    //Unity 的id 每个adapter对应的要保持唯一
    public static final int ADPLAT_ID = 642;
    /**
     * True from the first load success until a show, timeout, cache clear or new load clears it;
     * it also guards against reporting one load's success twice.
     */
    private boolean adLoaded = false;

    /**
     * Second adIdVals entry, stored by startRequestAd and used later by both load and show.
     */
    private String placementId = null;

    public UnityRewardVideoAdapter(Context context , RewardVideoAdConfig adzConfig , AdPlatConfig adPlatConfig , VideoAdEventListener rewardVideolistener){
        super(context, adzConfig, adPlatConfig, rewardVideolistener);
    }

    private void log(String msg){
        msg = adPlatConfig.platId+"------Unity Video "+msg;
        LogUtil.LogDByDebug(msg);
    }

    @Override
    public int getShowOutTime() {
        // Unless the stored UNITY_IS_SHOW_FLAG is true, with an absent key counting as false, the
        // show timeout is fixed at 60 * 1000 = 60000 ms instead of the base value.
        boolean isShowFlag = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false);
        if (!isShowFlag) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded"+adLoaded);
        return adLoaded;
    }

    /**
     * 广告销毁调用
     */
    @Override
    public void onFinishClearCache() {
        //销毁时需要将变量置空
        if (ctx != null && !((Activity)ctx).isFinishing()){
            // The flag is reset only while the activity is still alive; with a finishing activity
            // it keeps its value.
            this.adLoaded = false;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * 当广告超时的时候，返回成功，这时候调用的方法
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();

    }

    @Override
    public boolean startRequestAd() {
        String[] idVals = adPlatConfig.adIdVals.split(",");
        // At least two comma-separated entries are needed: in "g1,p1" the first is the game id and
        // the second the placement id.
        if (idVals.length < 2) {
            return false;
        }
        String gameId = idVals[0];
        placementId = idVals[1];
        //初始化SDK，或者在启动页初始化
        UnityInitManager.getInstance().initSDK(ctx, gameId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                //初始化成功，调用 load(placementId,unityloadlistener) 初始化所有预加载视频广告，手动请求占位符。
                adLoaded = false;
                // adLoaded was cleared just before, so the next loaded callback counts as a new
                // success.
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail 初始化失败");
                // An init failure is reported with the ordinal of INITIALIZE_FAILED as its code
                // and the failure object as text.
                notifyRequestAdFail(UnityAds.UnityAdsLoadError.INITIALIZE_FAILED.ordinal(), String.valueOf(o));
            }
        });
        return true;
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // Repeated loaded callbacks while adLoaded is true are ignored, so
            // notifyRequestAdSuccess fires at most once per load.
            if (!adLoaded){
                //广告预加载成功
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String msg) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            //广告预加载失败。
            notifyRequestAdFail(unityAdsLoadError.ordinal(), msg);
        }
    };


    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        //这里因为有可能返回上一层级，广告也将会展示，this.ctx可能会有Activity销毁而出错。这里不再展示onResume的话
        if (ctx != null && !((Activity)ctx).isFinishing()){
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("startShowAd:"+placementId);
                    UnityAds.show(((Activity)ctx), placementId, mUnityShowListener);
                }
            });
            // adLoaded is cleared right after posting the show, before it runs, so isLoaded is
            // false from here on; with a finishing activity nothing is shown and the flag is kept.
            this.adLoaded = false;
        }
    }

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            log("onUnityAdsShowFailure error: " + message);
            //展示失败。
            notifyShowAdError(error.ordinal(), message);
            // A show failure also reports a close so the video is treated as ended.
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            log("onUnityAdsShowStart:" + placementId);
            //展示广告。开始播放视频广告，并且可能产生奖励。
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            log("onUnityAdsShowClick:" + placementId);
            //点击了广告
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            log("onUnityAdsShowComplete 广告关闭:" + placementId);
            // Only the COMPLETED state counts as watched and rewarded; any other completion state
            // goes straight to the close.
            if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(state)){
                //观看完成
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            // The close is reported for every completion state.
            notifyCloseVideoAd();
        }
    };


}
