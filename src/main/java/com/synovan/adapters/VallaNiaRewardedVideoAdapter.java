/*
 * Loads and plays a rewarded video through the VallaNia SDK and turns its callbacks into the base
 * class's notify calls. startRequestAd reads the app id and placement id and starts SDK init; on
 * success, loadVideo registers the shared listener and starts loading. isLoaded and startShowAd
 * then ask the SDK about that placement. The listener reports load results, clicks, start and
 * reward, sends a show failure at most once per load, and delays the close notice by 150 ms on the
 * main thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.VallaNiaInitManager;

/**
 * Rewarded video adapter for the VallaNia SDK. The SDK keeps ads by placement id, so every call is
 * keyed by mPid.
 */
public class VallaNiaRewardedVideoAdapter extends AbstractVideoAd {
    //平台id
    public final static int ADPLAT_ID = 258;
    private static final String TAG = "------VallaNia Video ";
    private String mPid;
    /**
     * Set after the first show failure so that repeats are dropped; cleared in each loadVideo.
     */
    private boolean isReportShowError = false;

    public VallaNiaRewardedVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adPlat, VideoAdEventListener adListener) {
        super(ctx, adzConfig, adPlat, adListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    //能否获取到广告，广告是否已经缓存到本地
    @Override
    public boolean isLoaded() {
        // Asks the SDK directly, so the answer follows the SDK's state for mPid rather than any
        // flag kept here.
        return RewardedVideoAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // Destroys what the SDK holds for this placement, then drops the listener reference.
        RewardedVideoAd.destroy(mPid);
        mRewardedVideoListener = null;
    }

    //配置加载声明
    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity; this check runs before the ids are read.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");

        String[] adIds = adPlatConfig.adIdVals.split(",");

        // split drops trailing empty strings, so "appid," gives one part and fails here;
        // "appid,pid" gives app id "appid" and placement "pid".
        if(adIds.length < 2){
            log("参数配置错误 ");
            return false;
        }

        String appId = adIds[0];
        mPid = adIds[1];

        // The load starts only when init succeeds. An init failure is reported as a request
        // failure.
        VallaNiaInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail(-999, "init fail");
            }
        });

        // true only means init was started; the load result arrives later through the listener.
        return true;
    }

    //播放视频
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready when this runs, nothing is shown and nothing is reported.
                if(isLoaded()) {
                    RewardedVideoAd.showAd(mPid);
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void loadVideo() {
        log("loadVideo ");

        // The listener is registered before loadAd so the load callbacks for this placement reach
        // it.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);

        // Reset for each load so the next show failure is reported again.
        isReportShowError = false;
    }

    /**
     * One listener object serves the whole adapter; the ids passed to each callback are ignored,
     * because it is registered for mPid alone.
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdLoadSuccess(DravivanIds dravivanIds) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(DravivanIds dravivanIds, ComponentError componentError) {
            String error = "";
            if (componentError != null) {
                error = "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + error);

            // A missing error falls back to code -999 and a fixed message.
            notifyRequestAdFail(componentError != null ? componentError.getErrorCode() : -999, componentError != null ? componentError.getMessage() : "componentError is null");
        }

        @Override
        public void onRewardedVideoAdShowed(DravivanIds dravivanIds) {
            log("onRewardedVideoAdShowed ");
        }

        @Override
        public void onRewardedVideoAdRewarded(DravivanIds dravivanIds, DravivanRewardInfo dravivanRewardInfo) {
            log("onRewardedVideoAdRewarded ");
            // The reward is reported and then completion, both on the reward event; the SDK's own
            // completed callback below only logs.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdShowFailed(DravivanIds dravivanIds, ComponentError componentError) {
            log("onRewardedVideoAdShowFailed ");

            // After the first failure in a load, later show failures are only logged.
            if (isReportShowError) {
                return;
            }

            isReportShowError = true;
            notifyShowAdError(componentError.getErrorCode(), componentError.getMessage());
        }

        @Override
        public void onRewardedVideoAdClicked(DravivanIds dravivanIds) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdStarted(DravivanIds dravivanIds) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdClosed(DravivanIds dravivanIds) {
            log("onRewardedVideoAdClosed ");

            // The close notice is posted 150 ms later on the main looper rather than sent at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            },150);
        }

        @Override
        public void onRewardedVideoAdCompleted(DravivanIds dravivanIds) {
            log("onRewardedVideoAdCompleted ");

        }
    };
}
