/*
 * Loads and shows an AppLovin rewarded video for one zone id and turns the SDK callbacks into the
 * mediation base class's notify calls. startRequestAd takes the first configured id and asks
 * ApplovinManager to initialize. On success, loadAd creates or reuses the incentivized
 * interstitial and preloads it with the shared load listener. startShowAd plays the preloaded ad
 * on the UI thread and wires up the reward, playback, display and click listeners. mPid holds the
 * zone currently loaded, and each ad callback except failedToReceiveAd compares the ad's zone id
 * against it, so events for other zones are dropped.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Map;

import ads.LogUtil;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ads.mediation.AbstractVideoAd;

public class ApplovinRewardAdapter extends AbstractVideoAd {

    /**
     * Reused across loads while the zone id stays the same; onFinishClearCache sets it to null.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Zone id of the last load, set only in loadAd and read by every zone check in the callbacks.
     */
    private String mPid;

    /**
     * Platform ids for the three rewarded slots; this class does not read them itself.
     */
    public static final int ADPLAT_ID = 657;// Applovin激励广告
    public static final int ADPLAT_ID2 = 658;// Applovin激励广告
    public static final int ADPLAT_ID3 = 659;// Applovin激励广告

    public ApplovinRewardAdapter(Context ctx, RewardVideoAdConfig adConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(ctx, adConfig, adPlatConfig, listener);
    }

    /**
     * One load listener shared by every preload call this adapter makes.
     */
    private AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Success is reported only for the zone this adapter last loaded; an ad for another
            // zone produces no notify at all.
            if (mPid.equals(appLovinAd.getZoneId())) {
                log("adReceived:" + appLovinAd.getZoneId() );
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void failedToReceiveAd(int i) {
            log( "failedToReceiveAd" );
            // The SDK error code is passed on unchanged, with an empty message.
            notifyRequestAdFail(i,"");
        }
    };

    @Override
    public boolean isLoaded() {
        // False before the first load, after onFinishClearCache, or while the preloaded ad is not
        // yet ready to display.
        if( rewardedAd != null && rewardedAd.isAdReadyToDisplay()){
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd( ) {
        // 只使用adIdVals中的第一个id
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Example: "a,b" splits to ["a","b"], so pid is "a"; "" splits to [""], which has length
        // 1, so the empty check below rejects it rather than this length check.
        if( ids.length < 1 ) {
            return false;
        }
        String pid = ids[0];
        log( "广告开始 pid : " + pid );
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // When InitAtRequest is false, the request fails synchronously through the return value
        // and no notify call is made.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        // Returns true once init is started, before any ad is loaded. Success is reported later
        // through notifyRequestAdSuccess. An init failure is reported through notifyRequestAdFail.
        ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                // ctx is cast to Activity here; if that Activity is finishing when init succeeds,
                // no load starts and neither success nor failure is reported.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log( " onInitSucceed" );
                    loadAd(pid);
                }
            }

            @Override
            public void onInitFail(Object data) {
                log( " onInitFail" );
                notifyRequestAdFail(0, "init fail");
            }
        });
        return true;
    }

    private void loadAd(final String pid) {
        log( "广告请求 " );
        // A new interstitial is built only when none exists or the zone changed; otherwise the
        // same object is preloaded again.
        if( rewardedAd == null || !pid.equals(mPid) ) {
            rewardedAd = AppLovinIncentivizedInterstitial.create( pid, ApplovinManager.getInstance().getApplovinSdk(ctx) );
        }
        // mPid must be set before preload, because the load listener compares incoming zone ids
        // against it.
        mPid = pid;
        rewardedAd.preload(listener);
    }

    @Override
    public void startShowAd() {
        log( "startShowAd" );
        // Showing requires a live Activity, and the SDK show call is posted to its UI thread.
        if (ctx != null && !((Activity)ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (rewardedAd != null) {
                        // When the ad is not ready, nothing is shown and no notify call follows,
                        // so the caller gets no signal from this show attempt.
                        if( rewardedAd.isAdReadyToDisplay() ){
                            rewardedAd.show(ctx, new AppLovinAdRewardListener() {
                                @Override
                                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log( "userOverQuota" );
                                    }
                                }

                                @Override
                                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log( "userRewardRejected" );
                                    }
                                }

                                @Override
                                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log( "userRewardVerified" );
                                    }
                                }

                                @Override
                                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log( "validationRequestFailed" );
                                    }
                                }
                            }, new AppLovinAdVideoPlaybackListener() {
                                @Override
                                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log("videoPlaybackBegan:" + appLovinAd.getZoneId() );
                                    }
                                }

                                @Override
                                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                                    // Completion and reward are both reported when playback ends
                                    // with the video fully watched, whatever the SDK's reward
                                    // validation result; the reward listener above only logs.
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log("videoPlaybackEnded:" + appLovinAd.getZoneId() );
                                        if (b) {
                                            notifyVideoCompleted();
                                            notifyVideoRewarded( "" );
                                        }
                                    }
                                }
                            }, new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd appLovinAd) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log("adDisplayed:" + appLovinAd.getZoneId() );
                                        // Started is reported when the ad is displayed, which is
                                        // before videoPlaybackBegan.
                                        notifyVideoStarted();
                                    }
                                }

                                @Override
                                public void adHidden(AppLovinAd appLovinAd) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log("adHidden:" + appLovinAd.getZoneId() );
                                        // Close is reported whenever the ad is hidden, whether or
                                        // not a reward was notified earlier.
                                        notifyCloseVideoAd();
                                    }
                                }
                            }, new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    if (mPid.equals(appLovinAd.getZoneId())) {
                                        log("adClicked:" + appLovinAd.getZoneId() );
                                        notifyClickAd();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache" );
        // After both references are dropped, isLoaded returns false and the next loadAd builds a
        // new interstitial.
        if( listener != null ) {
            listener = null;
        }
        if( rewardedAd != null ) {
            rewardedAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut" );
        // A request timeout ends this adapter through the base class finish call.
        finish();
    }

    private void log(String msg) {
        // The tag includes the platform id so that log lines from the three slots can be told
        // apart.
        String tag = adPlatConfig.platId + "------Applovin Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

}
