/*
 * Wraps a PAG rewarded video behind AbstractVideoAd. startRequestAd takes the app id and placement
 * id from adPlatConfig.adIdVals, initialises the SDK through PangleInitManager and loads through
 * loadListener after init succeeds. loadListener keeps the returned ad and reports success or
 * failure. startShowAd attaches interactionListener and shows the ad on the UI thread once
 * isLoaded() holds. That listener turns SDK callbacks into started, click, close, completed,
 * rewarded and show-error notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.LogUtil;

@Keep
public class TTAdExpressVideoAdapter extends AbstractVideoAd {
    public static final int ADPLAT_ID = 681;
    private String TAG = ADPLAT_ID + "------TTAd Express Video ";

    // 视频广告
    private PAGRewardedAd mTTRewardVideoAd;
    private boolean isloaded = false;
    private boolean isRewardVerify = false;

    public TTAdExpressVideoAdapter(Context context, RewardVideoAdConfig adsConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(context, adsConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        // TAG is rebuilt from the current platId on every call, so the prefix follows the config
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------TTAd Express Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Requires both a stored ad from onAdLoaded and the SDK's own readiness check.
        return mTTRewardVideoAd != null && mTTRewardVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        // Only the flag is reset; the stored ad is kept, so isLoaded() can still return true
        // afterwards.
        isloaded = false;
    }

    private long mTime;

    @Override
    public boolean startRequestAd() {
        log("广告开始" + " adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;

        String idVals = adPlatConfig.adIdVals;
        // With "a,b" the app id is "a" and the placement "b"; "a," yields a single part because
        // trailing empty parts are dropped, so the request is refused.
        String[] split = idVals.split(",");
        if (split.length < 2) {
            return false;
        }

        String appid = split[0];
        String pid = split[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // A value such as ",b" gets past the length check but fails here on the empty app id.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        } else {
            // SDK init comes before loading; on init failure a request failure is notified.
            PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    PAGRewardedAd.loadAd(pid, new PAGRewardedRequest(), loadListener);
                }

                @Override
                public void onInitFail(Object o) {
                    log(" init failed : " + o);
                    notifyRequestAdFail(-999, " init failed");
                }
            });
        }
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checking isLoaded() inside the Runnable means an ad that is missing or not ready
                // at run time is silently not shown.
                if (isLoaded()) {
                    mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                    mTTRewardVideoAd.show((Activity) ctx);
                }
            }
        });


    }

    public PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            final String msg = "paramInt : " + code + " paramString : " + message;
            log(" " + "请求失败 msg : " + msg);
            notifyRequestAdFail(code, message);
        }

        @Override
        public void onAdLoaded(PAGRewardedAd ad) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" " + "==onAdLoaded==  ");
            // The field is overwritten before the null check, so a null result also clears any
            // earlier ad and isLoaded() turns false.
            mTTRewardVideoAd = ad;

            if(mTTRewardVideoAd == null){
                final String msg = " mTTRewardVideoAd is null request failed";
                log(msg);
                notifyRequestAdFail(-999, " request failed");
                return;
            }
            isloaded = true;
            notifyRequestAdSuccess();
        }
    };

    public PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log(" " + "onAdClicked 点击广告");
            // Clicks and starts are dropped once the Activity is gone or finishing, while
            // dismissal below is reported regardless.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" " + "onAdDismissed 关闭广告");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" " + "onAdShowed 展示广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyVideoStarted();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            // This one SDK callback yields two notifications, with completion sent before the
            // reward.
            log(" " + "onUserEarnedReward 视频奖励");

            // 视频播放完成
            notifyVideoCompleted();
            // 视频完成奖励
            String msg = "";
            notifyVideoRewarded(msg);

        }

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            log(" " + "onUserEarnedRewardFail 视频播放错误");
            // A reward failure is forwarded as a show error carrying the SDK's code and message
            // unchanged.
            notifyShowAdError(i, s);
        }

    };
}
