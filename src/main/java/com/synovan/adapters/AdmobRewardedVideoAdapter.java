/*
 * Wraps an AdMob rewarded video for the mediation layer built on AbstractVideoAd. startRequestAd
 * reads the placement from the platform config, waits for AdmobInitManager to initialise the SDK,
 * then loads on the UI thread through a shared load callback. That callback stores the RewardedAd,
 * records the load time in seconds, reports success and attaches the full-screen callbacks.
 * isLoaded treats a load older than one hour as not ready, and startShowAd shows the stored ad,
 * turning the reward callback into rewarded and completed notices. The loaded flag is shared
 * state: it is reset on each request, on load failure and once the ad opens.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.AdmobInitManager;
import ads.LogUtil;

public class AdmobRewardedVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_ID = 807;// admob

    public final static int ADPLAT_ID2 = 881;//admob

    private final String TAG = "------A4g Video ";
    private String mPid;

    private RewardedAd mVideoAd = null;
    private boolean loaded = false;

    /**
     * Load moment in epoch seconds; 0 means no load has completed yet, which isReadyShow treats as
     * fresh.
     */
    private long mVideoLoadedTime = 0;
    /**
     * Freshness limit in seconds (3600), compared in isReadyShow against the seconds elapsed since
     * mVideoLoadedTime.
     */
    private static long ONE_HOUR_TIME = 60*60;

    private boolean isClick = false;
    private RewardItem item;


    public AdmobRewardedVideoAdapter(Context ctx, RewardVideoAdConfig tmpAdzInfo, AdPlatConfig adapter,
                                     VideoAdEventListener listener) {
        super(ctx, tmpAdzInfo, adapter, listener);

    }

    /**
     * Drops the references to the loaded ad and to the shared load callback, so neither is held
     * after the adapter is cleared.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
        }

        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }
    }

    /**
     * Shared by every load started from startRequestAd; it sets loaded, mVideoAd and the load time
     * that isLoaded reads.
     */
    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            loaded = false;
            log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());

            // Handle the error.
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = rewardedAd;
            // Stored in seconds so isReadyShow can compare it directly with ONE_HOUR_TIME.
            mVideoLoadedTime = System.currentTimeMillis() / 1000;
            if (rewardedAd != null) {
                String creativeId = rewardedAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            notifyRequestAdSuccess();

            item = mVideoAd.getRewardItem();
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    log("onRewardedAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    // Called when ad fails to show.
                    log("onRewardedAdFailedToShow:" + adError.getCode());
                    // A failed show is reported as a close followed by the show error, in that
                    // order.
                    notifyCloseVideoAd();

                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    log("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    log("onRewardedAdOpened");
                    // Clearing loaded here makes isLoaded false once the ad is on screen, so the
                    // same ad is not offered as ready again.
                    loaded = false;
                    notifyVideoStarted();
                }
            });
        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    private AdRequest getRequest() {
        AdRequest request = AdmobManager.getInstance().getRequest(ctx, null, mPid);
        return request;
    }

    @Override
    public boolean isLoaded() {
        // Ready only when a load succeeded, no show has opened since, and the load is at most one
        // hour old.
        return loaded && isReadyShow();
    }

    private boolean isReadyShow(){
        // Example: loaded at 1000 s and checked at 4700 s gives 3700 > 3600, so not ready; checked
        // at 4600 s gives 3600, which is not greater, so still ready.
        long time = (System.currentTimeMillis()/1000 - mVideoLoadedTime);
        LogUtil.LogE("isLoaded time : " + time);
        if(mVideoLoadedTime != 0&&time > ONE_HOUR_TIME){
            LogUtil.LogE("isLoaded over time  ");
            return false;
        }
        return true;
    }

    @Override
    public void startShowAd() {
        // ctx is cast to Activity, so the adapter must be built with an Activity context; a
        // finishing Activity skips the show without any notice.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        log("startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoAd != null) {
                    // When mVideoAd is null, nothing is shown and no notice is sent.
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            // One reward sends the rewarded notice with an empty string, then the
                            // completed notice.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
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

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // On timeout the adapter finishes through the base class; a load callback arriving later
        // still updates loaded and mVideoAd.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must hold at least two comma-separated values; only the first two are joined
        // back with a comma to form the id passed to RewardedAd.load, e.g. "a,b,c" gives "a,b".
        String[] appIdAndPidIdStrings = adPlatConfig.adIdVals
                .split(",");
        if (appIdAndPidIdStrings.length < 2) {
            return false;
        }
        // Reset per request so the previous ad does not count as ready while this load is in
        // flight.
        loaded = false;
        isClick = false;
        mPid = appIdAndPidIdStrings[0] + "," + appIdAndPidIdStrings[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // Loading waits for SDK init; the load itself is posted to the UI thread, and an init
        // failure is reported as a request failure.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("loadVideo");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardedAd.load(ctx, mPid,
                                getRequest(), mRewardedAdLoadCallback);
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                log("initSDK fail : " + o);
                notifyRequestAdFail(-999, "init fail");
            }
        });
        // True only means the request was started; the outcome arrives later through the init or
        // load callbacks.
        return true;
    }
}
