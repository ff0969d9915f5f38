/*
 * Turns a platform config into an in-house API rewarded video request. It reads an app id and a
 * placement id from the configured id string, may wait for the offline-ads manager to initialize,
 * and then builds a VideoAdView on the UI thread. VideoAdView reports back through mAdvDelegate,
 * which sets mIsLoad and forwards each event to the base class notify methods. Results that arrive
 * after the base class timeout flag is set are ignored. startShowAd, onPause and onResume act only
 * on the view from the latest request, and ctx is cast to Activity throughout, so it must be one.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ads.mediation.AbstractVideoAd;
import ads.mediation.AdApiIds;
import ads.mediation.ApiOfflineAdsManager;
import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import api.AdvDelegate;
import app.ad.interstitial.VideoAdView;

/**
 * 聚合广告平台 Api视频
 */

public class ApiVideoAdapter extends AbstractVideoAd {
    public final static int ADPLAT_ID = 0;
    private VideoAdView mVideoView;
    private String TAG = "AdvApi Video";
    /**
     * Set only by mAdvDelegate, which makes it true after a successful receive and false after a
     * failure; each new request also clears it. isLoaded returns this value.
     */
    private boolean mIsLoad = false;
    public ApiVideoAdapter(Context context, RewardVideoAdConfig videoConfig, AdPlatConfig platConfig, VideoAdEventListener listener) {
        super(context, videoConfig, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        setCreativeId("");
        // Rebuilt for each request so every log line carries the platform id.
        TAG = adPlatConfig.platId + "---Api Video---";
        log("广告开始");
        String ids = adPlatConfig.adIdVals;
        String[] adId = ids.split(",");
        //获取appId pid
        int plantId = adPlatConfig.platId;
        // Platform ids above 10000 are folded to their base id by integer division, e.g. 52801 /
        // 100 = 528, so the special cases below and the AdApiIds lookup see the short id.
        if (plantId > 10000) {
            plantId /= 100;
        }
        // For 521 the configured ids are ignored and both appid and pid become "1". For 528 and
        // 532 the first configured value becomes the pid and appid is "1", so an id string with a
        // single value still passes the length check.
        if(521 == plantId){
            adId = new String[]{"1", "1"};
        }
        if(528 == plantId || 532 == plantId){
            adId= new String[]{"1", adId[0]};
        }
        // Cleared before any early return so isLoaded reports false until this request succeeds.
        mIsLoad = false;
        if (adId.length >= 2) {
            final String appid = adId[0];
            final String pid = adId[1];
            if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    //判断是否是自家广告
                    final int apiId = AdApiIds.getApiIds(plantId)[1];
                    log("apiId : " + apiId);
                    log("appid : " + appid);
                    log("pid : " + pid);
                    if(apiId == 21) {//离线广告

                        // Returning false here reports that the request did not start, and no
                        // callback follows.
                        if(!ApiOfflineAdsManager.getInstance().canRequestAds()){
                            //策略限制
                            return false;
                        }
                        ApiOfflineAdsManager.getInstance().initSDK(this.ctx, null, new AppBaseInitManager.SdkInitListener() {
                            @Override
                            public void onInitSucceed(Object val) {
                                log(" onInitSucceed ");
                                ((Activity) ctx).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAd(apiId, pid, appid);
                                    }
                                });
                            }

                            @Override
                            public void onInitFail(Object msg) {
                                // On init failure the request failure is reported through mAdvDelegate.
                                log(" onInitFail ");
                                mAdvDelegate.onRecieveFailed(null, "onInitFail " + msg);
                            }
                        });
                    }else{
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAd(apiId, pid, appid);
                            }
                        });
                    }
                    // true only means a load was scheduled; success or failure arrives later
                    // through mAdvDelegate.
                    return true;
                } else {
                    return false;
                }
            }else {
                return false;
            }
        }else{
            return false;
        }

    }
    private void log(String msg){
        LogUtil.LogDByDebug(TAG+msg);
    }
    private void loadAd(int apiId, String pid, String appid){
        // Each load replaces the previous view, so later show and lifecycle calls target the
        // newest request.
        mVideoView = new VideoAdView(ctx, apiId, appid, pid, mAdvDelegate);
        mVideoView.load();
    }
    @Override
    public void onFinishClearCache() {

    }

    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    @Override
    public void startShowAd() {
        // Shows only when a view exists and the activity is not finishing; otherwise the call does
        // nothing.
        if(mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoView.show();
                }
            });
        }
    }

    @Override
    public void onPause() {
        if(mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    public AdvDelegate mAdvDelegate = new AdvDelegate() {
        @Override
        public void onRecieveSuccess(View view, String creativeId, boolean onlineInstall) {
            // Once the base class has marked the request as timed out, late results are dropped,
            // so neither success nor failure is notified after the timeout.
            if(isTimeOut){
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求成功  ");
                mIsLoad = true;
                setCanOnlineInstall(onlineInstall);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onRecieveFailed(View view, String errorMsg) {
            if(isTimeOut){
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求失败 "+errorMsg);
                mIsLoad = false;
                // Every load failure from this adapter, including an offline-init failure, is
                // reported with the fixed code -999.
                notifyRequestAdFail(-999, errorMsg);
            }
        }

        @Override
        public void onDisplayed(View view) {
            log(" 展示视频  ");
            notifyVideoStarted();
        }

        @Override
        public void onClosedAd(View view) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 关闭视频");
                notifyCloseVideoAd();
            }
        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onSpreadPrepareClosed() {

        }

        // Completion also counts as the reward, which is sent with an empty reward string.
        @Override
        public void onCompleted(View view) {
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

}
