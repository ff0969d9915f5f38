/*
 * Wraps the Five SDK rewarded video for the mediation video base. startRequestAd validates
 * "appId,placementId" and asks the shared init manager to initialize, and loading starts only from
 * its success callback. loadVideo creates the ad object; its load listener sets mSuccessLoaded and
 * attaches the event listener, and isLoaded and startShowAd depend on both. The event listener
 * maps impression, click, reward, close and view errors to the base notify calls, and
 * onFinishClearCache resets the load state.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;

import ads.LogUtil;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.LineInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;

public class LineRewardVideoAdapter extends AbstractVideoAd {
    public static final int ADPLAT_ID = 141;// 广告平台id
    /**
     * True only between a successful load callback and the next request, clear or load error;
     * isLoaded requires it together with a non-null ad object.
     */
    private boolean mSuccessLoaded;
    public FiveAdVideoReward mFiveAdVideoReward;

    private static final String TAG = "------Line Video ";
    private String mPid;

    public LineRewardVideoAdapter(Context context, RewardVideoAdConfig mConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adVideoEventListener) {
        super(context, mConfig, adPlatConfig, adVideoEventListener);
    }

    /**
     * 判断广告是否有效.
     */
    @Override
    public boolean isLoaded() {
        // Both conditions matter: the object exists as soon as loading starts, but it may be shown
        // only after its load succeeded.
        if (mFiveAdVideoReward == null || !mSuccessLoaded) {
            return false;
        }
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Resetting the flag and dropping both objects makes isLoaded return false until a new
        // load succeeds.
        mSuccessLoaded = false;
        fiveAdInterstitialEventListener = null;
        mFiveAdVideoReward = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout is handed to finish() from the base class; the load callbacks also check
        // isTimeOut and stay silent after it.
        finish();
    }

    /**
     * 加载广告
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        // For "app1,slot1" the app id is "app1" and the placement is "slot1"; fewer than two
        // entries, or an empty one, fail the request.
        String[] adIdValArr = adIdVals.split(",");
        if (adIdValArr.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appId = adIdValArr[0];
        mPid = adIdValArr[1];

        log("appid : " + appId);
        log(" pid : " + mPid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // Cleared before init so that isLoaded stays false while this request is in flight, even
        // if an earlier load succeeded.
        mSuccessLoaded = false;
        // Loading starts only from the init success callback; an init failure is reported as a
        // request failure.
        LineInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object object) {
                notifyRequestAdFail(0, "init fail");
            }
        });

        // true only means the request was started; the result arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    private void loadVideo() {
        log("loadVideo");

        // ctx is cast to Activity for the ad object, so an Activity context is required.
        mFiveAdVideoReward = new FiveAdVideoReward((Activity) ctx, mPid);
        mFiveAdVideoReward.setLoadListener(new FiveAdLoadListener() {
                @Override
                public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                    // Results after a timeout or while the Activity is finishing are dropped,
                    // leaving mSuccessLoaded as it was and reporting nothing.
                    if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                        mSuccessLoaded = true;
                        log("onFiveAdLoad");
                        // The event listener is attached before success is reported, so a show the
                        // caller starts in response already has its callbacks.
                        mFiveAdVideoReward.setEventListener(fiveAdInterstitialEventListener);
                        notifyRequestAdSuccess();
                    }
                }

                @Override
                public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                    if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                        mSuccessLoaded = false;
                        log("onFiveAdLoadError: " + fiveAdErrorCode);
                        notifyRequestAdFail(fiveAdErrorCode.value, fiveAdErrorCode.toString());
                    }
                }
            });
        mFiveAdVideoReward.loadAdAsync();
    }


    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread, so a show after a clear, after a
                // load error or with no load does nothing.
                if (isLoaded()) {
                    mFiveAdVideoReward.showAd();
                }
            }
        });
    }

    private FiveAdVideoRewardEventListener fiveAdInterstitialEventListener = new FiveAdVideoRewardEventListener() {
        @Override
        public void onPlay(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onPlay(fiveAdVideoReward);
            log("onPlay");
        }

        @Override
        public void onPause(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onPause(fiveAdVideoReward);
            log("onPause");
        }

        @Override
        public void onViewThrough(FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onViewThrough(fiveAdVideoReward);
        }

        @Override
        public void onClick(@NonNull FiveAdVideoReward postrollFullAd) {
            FiveAdVideoRewardEventListener.super.onClick(postrollFullAd);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onImpression(@NonNull FiveAdVideoReward postrollFullAd) {
            FiveAdVideoRewardEventListener.super.onImpression(postrollFullAd);
            log("onImpression");
            // The SDK impression marks the video start for the caller.
            notifyVideoStarted();
        }

        @Override
        public void onViewError(@NonNull FiveAdVideoReward postrollFullAd, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError");
            notifyShowAdError(fiveAdErrorCode.value, fiveAdErrorCode.toString());
            // A playback error is reported as a show error followed by a close.
            notifyCloseVideoAd();
        }

        @Override
        public void onFullScreenOpen(@NonNull FiveAdVideoReward postrollFullAd) {
            FiveAdVideoRewardEventListener.super.onFullScreenOpen(postrollFullAd);
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdVideoReward postrollFullAd) {
            FiveAdVideoRewardEventListener.super.onFullScreenClose(postrollFullAd);
            log("onFullScreenClose");
            // Closing the full-screen view is the normal close signal for the caller.
            notifyCloseVideoAd();
        }

        @Override
        public void onReward(@NonNull FiveAdVideoReward postrollFullAd) {
            log("onReward");
            // A reward is reported as completion first, then as a reward with an empty reward
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");

        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
