/*
 * Wraps a PubMatic OpenWrap rewarded ad as a two-phase client-side bidding source for the
 * mediation layer. preLoadBid parses the comma-separated ad id config, then creates and loads a
 * POBRewardedAd on the UI thread. The bid listener reports the received price, or 0, through
 * notifyBidPrice. startRequestAd must come after that, because it attaches the ad listener and
 * calls proceedToLoadAd on the same rewardedAd instance. The ad listener turns SDK load, show,
 * reward, click and close callbacks into the base class notify methods, and startShowAd, isLoaded
 * and onFinishClearCache act on that shared rewardedAd field.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.PubmaticInitManager;
import bidding.BidRequest;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class PubmaticC2SVideoAdapter extends AbstractVideoAd {
    //appid,pid,adunitId


    public static final int ADPLAT_C2S_ID = 298;



    private POBRewardedAd rewardedAd;

    /**
     * Receives the bid result of the load started in preLoadBid; a failed bid and a zero-price bid
     * both report a price of 0 and call proceedOnError on the rewarded ad.
     */
    private POBBidEventListener pobBidEventListener = new POBBidEventListener() {
        @Override
        public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
            log("onBidReceived bid " + pobBid);
            if (pobBid != null && pobBid.getPrice() > 0) {
                // The SDK price is divided by 1000 before it is reported, e.g. a bid price of 2500
                // is reported as 2.5.
                double bidPrice = pobBid.getPrice() / 1000.0;
                notifyBidPrice(bidPrice);
            } else {
                notifyBidPrice(0);
                if(rewardedAd != null){
                    rewardedAd.proceedOnError(POBBidEvent.BidEventError.OTHER,"");
                }
            }
        }

        @Override
        public void onBidFailed(@NonNull POBBidEvent pobBidEvent, @NonNull POBError pobError) {
            log("onBidFailed " + pobError.getErrorCode() + " msg " + pobError.getErrorMessage());
            notifyBidPrice(0);
            if(rewardedAd != null){
                rewardedAd.proceedOnError(POBBidEvent.BidEventError.OTHER,"");
            }
        }
    };


    public PubmaticC2SVideoAdapter(Context ctx, RewardVideoAdConfig adConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adListener) {
        super(ctx, adConfig, adPlatConfig, adListener);

    }

    private void log(String msg) {
        String logMsg = adPlatConfig.platId + "------Pubmatic C2S Video " + msg;
        LogUtil.LogDByDebug(logMsg);
    }


    @Override
    public boolean isLoaded() {
        // False until preLoadBid has created the ad; after that the SDK's readiness decides.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Listeners are set to null and the ad is destroyed whenever a context is present,
        // including while the Activity is finishing.
        if (ctx != null) {
            if (pobBidEventListener != null) {
                pobBidEventListener = null;
            }
            if (listener != null) {
                listener = null;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // destroy runs on the UI thread, the same thread the ad is created on; ctx
                    // must be an Activity for the cast.
                    if (rewardedAd != null) {
                        rewardedAd.destroy();
                    }
                }
            });

        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals must be appid, profile id and ad unit id separated by commas; e.g.
        // "app1,1234,unitA" gives appid app1, mPid 1234 and unitId unitA, and fewer than three
        // fields means no bid.
        String[] adidsVals = adPlatConfig.adIdVals.split(",");
        if (adidsVals.length < 3) {
            return null;
        }
        final String appid = adidsVals[0];
        final String mPid = adidsVals[1];
        final String unitId = adidsVals[2];
        log(" appid : " + appid);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);
        // Only appid and mPid are checked for emptiness; unitId is passed on as it is.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return null;
        }
        // ctx is cast to Activity, so it must be one; a finishing Activity yields no bid.
        if (ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
            return null;
        }
        boolean isNum = PubmaticInitManager.isNumeric(mPid);
        if (!isNum) {
            return null;
        }
        // When the SDK is not yet initialized, init is started with no callback and this call
        // returns null, so no bid is made this round; a later preLoadBid finds the SDK
        // initialized.
        if (!PubmaticInitManager.getInstance().isInit()) {
            PubmaticInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mPid has already passed the emptiness and isNumeric checks above before it is
                // parsed as the profile id.
                int profileid = 0;
                if (!TextUtils.isEmpty(mPid)) {
                    profileid = Integer.parseInt(mPid);
                }
                log(" profileid : " + profileid);
                // Each call replaces rewardedAd with a new instance; the bid outcome arrives later
                // through pobBidEventListener.
                rewardedAd = POBRewardedAd.getRewardedAd(ctx, appid, profileid, unitId);
                rewardedAd.setBidEventListener(pobBidEventListener);
                rewardedAd.loadAd();
            }
        });

        // Returned at once while the load runs on the UI thread, so a non-null result means a bid
        // was started, not received.
        return new BidRequest();
    }
    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        // Returns true once the work is posted, even if preLoadBid never created rewardedAd, in
        // which case nothing is loaded.
        if (ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("proceedToLoadAd");
                if (rewardedAd != null) {
                    // The ad listener is attached only here, so the result of proceedToLoadAd is
                    // what reaches notifyRequestAdSuccess or notifyRequestAdFail.
                    rewardedAd.setListener(listener);
                    rewardedAd.proceedToLoadAd();
                }
            }
        });
        return true;
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing is skipped without any notification when the ad is missing or not
                    // ready.
                    if (rewardedAd != null && rewardedAd.isReady()) {
                        rewardedAd.show();
                    }
                }
            });

        }

    }

    /**
     * Maps SDK ad callbacks to the base class notifications and is shared by each rewardedAd this
     * adapter creates.
     */
    private POBRewardedAd.POBRewardedAdListener listener = new POBRewardedAd.POBRewardedAdListener() {

        @Override
        public void onAdReceived(@NonNull POBRewardedAd rewardedAd) {
            // A result that arrives after the base class timeout flag is set, or while the
            // Activity is finishing, is dropped.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onAdReceived");
                    notifyRequestAdSuccess();
                }
            }
        }

        @Override
        public void onAdExpired(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdExpired ");
        }

        @Override
        public void onAppLeaving(@NonNull POBRewardedAd rewardedAd) {
            log(" onAppLeaving ");
        }

        @Override
        public void onAdOpened(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdOpened ");
            notifyVideoStarted();
        }

        @Override
        public void onReceiveReward(@NonNull POBRewardedAd rewardedAd, @NonNull POBReward pobReward) {
            log(" onReceiveReward ");
            // A reward is reported as completion followed by the reward notification, with an
            // empty reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClosed(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdImpression ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull POBRewardedAd rewardedAd, @NonNull POBError error) {


            // Same timeout and Activity gating as onAdReceived, so a late failure is not reported.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    if (error != null) {
                        String logMsg = " onAdFailedToLoad 请求失败 ";
                        String msg = " msg:" + error.getErrorMessage() + " code:" + error.getErrorCode();
                        log(logMsg + msg);
                        notifyRequestAdFail(error.getErrorCode(), error.getErrorMessage());
                    }

                }
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull POBRewardedAd rewardedAd, @NonNull POBError error) {

            // Show failures are reported whatever the timeout flag or the Activity state.
            if (error != null) {
                String logMsg = " onAdFailedToShow 请求失败 ";
                String msg = " msg:" + error.getErrorMessage() + " code:" + error.getErrorCode();
                log(logMsg + msg);
                notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
            }

        }
    };
}
