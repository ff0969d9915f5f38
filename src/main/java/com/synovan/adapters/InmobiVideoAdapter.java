/*
 * Requests and shows an InMobi rewarded full-screen ad, either as a plain entry or as a
 * client-side bidding entry. startRequestAd reads an account id and a numeric placement id from
 * adPlatConfig.adIdVals and initializes the SDK through InmobiSdkManager; on success it creates
 * and loads an InMobiInterstitial on the UI thread with adListener attached. adListener turns SDK
 * callbacks into the base class's notify calls, passing the bid price when bidding. startShowAd
 * shows the ad only when it is ready and not already on screen, and isShow tracks that state.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.InmobiSdkManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

import java.util.Map;

public class InmobiVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_C2S_ID = 850;

    public final static int ADPLAT_ID = 106;
    //广告对象
    private InMobiInterstitial mVideoAd = null;
    /**
     * Set when the ad is displayed and cleared on dismissal or when the user leaves the app; it
     * blocks a second show.
     */
    private boolean isShow = false;


    /**
     * Parsed from the second configured entry; a non-numeric entry makes Long.parseLong throw out
     * of startRequestAd.
     */
    private Long
            mPid; //当前的广告对应的pid

    public InmobiVideoAdapter(Context context, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }


    /**
     * The prefix shows the platform id and whether this entry is bidding.
     */
    private void log(String text) {
        String log = adPlatConfig.platId + "------Inmobi Video " + text;
        if (isBidding()) {
            log = adPlatConfig.platId + "------Inmobi C2S Video " + text;
        }
        LogUtil.LogDByDebug(log);
    }


    @Override
    public boolean isLoaded() {
        // Ready only when an interstitial exists and the SDK reports it loaded, so it is false
        // after onFinishClearCache.
        return mVideoAd != null && mVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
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
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        isShow = false;
        log("广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // At least two entries are required: the first is the account id passed to init, the
        // second the placement id.
        if (adIds.length < 2) {
            return false;
        }
        String adId = adIds[0];
        String pid = adIds[1];
        mPid = Long.parseLong(pid);
        log("pid : " + mPid);

        // Loading starts only after SDK init succeeds; on init failure the request is reported as
        // failed.
        InmobiSdkManager.getInstance().initSDK(ctx, adId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object obj) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The interstitial is created and loaded on the UI thread; ctx must be an
                        // Activity.
                        mVideoAd = new InMobiInterstitial(ctx, mPid, adListener);
                        //加载广告
                        mVideoAd.load();
                    }
                });
            }

            @Override
            public void onInitFail(Object obj) {
                log("init fail");
                // An init failure after a timeout is not reported.
                if (isTimeOut) {
                    return;
                }
                notifyRequestAdFail(-999, "init fail");
            }
        });
        return true;

    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null) {
            return;
        }
        // ctx must be an Activity; the show is skipped if it is finishing or the ad is already on
        // screen.
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        //已经展示
        if (isShow) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the posted runnable, just before showing.
                if (isLoaded()) {
                    mVideoAd.show();
                }
            }
        });

    }

    private InterstitialAdEventListener
            adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo inMobiAdMetaInfo) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadSucceeded");

            if (inMobiAdMetaInfo != null) {
                String creativeId = inMobiAdMetaInfo.getCreativeID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            //c2s 竞价逻辑
            if (isBidding()) {
                double auc = 0;
                if (inMobiAdMetaInfo != null && inMobiAdMetaInfo.getBid() > 0) {
                    auc = inMobiAdMetaInfo.getBid() / 1000.0;
                    log("ecpm:" + auc);
                    notifyRequestAdSuccess(auc);
                } else {
                    notifyRequestAdFail(-999, "bidding price null");
                }
            } else {
                notifyRequestAdSuccess();
            }
        }


        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial ad, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed " + inMobiAdRequestStatus.getMessage());

            // The ordinal of the status code is used as the error code.
            notifyRequestAdFail(inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo inMobiAdMetaInfo) {
            //广告竞价返回
            log(" onAdFetchSuccessful " + ((inMobiAdMetaInfo != null) ? (Object) (inMobiAdMetaInfo.getBid() / 1000.0) : ""));
        }

        @Override
        public void onAdFetchFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus status) {
            //广告竞价失败
            log("onAdLoadFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            //广告将要展示
            log("onAdWillDisplay");
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
            //广告展示成功
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            //广告展示失败
            log(" onAdDisplayFailed ");
            // A display failure is reported with a fixed code and an empty message.
            notifyShowAdError(-999, "");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            //广告关闭
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            //激励广告，激励达成
            log("onRewardsUnlocked");
            // Reaching the reward reports the video as completed first, then as rewarded with an
            // empty reward name.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            //广告被点击
            log("onAdClickeds");
            notifyClickAd();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            //用户离开应用
            isShow = false;
            log("onUserLeftApplication");
        }
    };


}
