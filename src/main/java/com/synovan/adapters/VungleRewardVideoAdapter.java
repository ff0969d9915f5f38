/*
 * Adapts the Vungle rewarded-ad SDK to AbstractVideoAd. startRequestAd splits adIdVals into an app
 * id and a placement id and initializes the SDK through VungleInitManager; only on success does
 * loadAd create and load a RewardedAd. The shared mRewardedAdListener turns SDK events into
 * base-class notifications for load, impression, click, reward, close and failures, and
 * startShowAd plays the ad on the UI thread when isLoaded says it is playable.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

public class VungleRewardVideoAdapter extends AbstractVideoAd {

    //平台id
    public final static int ADPLAT_ID = 111;
    private RewardedAd mRewardedAd;
    /**
     * Set by startRequestAd and read later by loadAd, so it always holds the placement of the
     * latest request.
     */
    private String placementId = null;

    public VungleRewardVideoAdapter(Context context, RewardVideoAdConfig pRevVideoConfig, AdPlatConfig pAdPlatConfig, VideoAdEventListener pVideoAdListener) {
        super(context, pRevVideoConfig, pAdPlatConfig, pVideoAdListener);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut " + "请求超时");
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean startRequestAd() {
        String platInfo = adPlatConfig.adIdVals;
        // At least two comma-separated parts are needed; missing or empty ids, or a finishing
        // Activity, return false with no failure callback.
        String[] splitInfo = platInfo.split(",");
        if (splitInfo.length < 2) {
            return false;
        }
        String appid = splitInfo[0];
        placementId = splitInfo[1];
        log("广告开始 appId：" + appid + " placementId:" + placementId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns true once init has started; the load result arrives later through
        // mRewardedAdListener.
        VungleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                // Nothing is loaded if init fails; onInitFail then reports the request as failed.
                loadAd();
            }

            @Override
            public void onInitFail(Object data) {
                log("onInitFail " + data);
                notifyRequestAdFail(0, "init fail " + data);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad plays only when isLoaded is true; otherwise the call is dropped and no
                // error is notified.
                if (isLoaded()) {
                    mRewardedAd.play(ctx);
                }
            }
        });
    }

    // Creates the RewardedAd and set the ad load listener
    private void loadAd() {
        // Each load replaces any previous RewardedAd, and the listener is attached before load()
        // so that the load callbacks reach this adapter.
        mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
        mRewardedAd.setAdListener(mRewardedAdListener);
        mRewardedAd.load(null);
    }

    // Listener for ad interaction events.
    private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // If baseAd is null despite its annotation, an empty creative id is used.
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);//填入creativeId
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyVideoStarted();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(@NonNull BaseAd baseAd) {
            log("onAdRewarded ");
            // Completion is notified before the reward here.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay " + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            // A play failure also sends the close notification, so listeners get the same close
            // event as after a normal end.
            notifyCloseVideoAd();
        }

    };

    public boolean isLoaded() {
        // Playable means an ad object exists and the SDK reports canPlayAd.
        return mRewardedAd != null && mRewardedAd.canPlayAd();
    }
}
