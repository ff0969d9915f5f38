/*
 * Loads and shows a Pubmatic interstitial as a client-side bidder in two stages. preLoadBid checks
 * the comma-separated ids and makes sure the SDK is initialized. It then creates a POBInterstitial
 * on the UI thread with only the bid event listener, calls loadAd, and returns an empty
 * BidRequest. The bid listener reports the price, or 0 on failure. startRequestAd attaches the ad
 * listener and calls proceedToLoadAd on that same object. The ad listener maps received, failed,
 * opened, closed, clicked and show-failure events to the base class's notify calls. startShowAd
 * shows the ad only when it is ready, and onFinishClearCache drops the listeners and destroys the
 * ad on the UI thread.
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
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import ads.mediation.PubmaticInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import bidding.BidRequest;
import ad.listeners.InterstitialListener;

@Keep
public class PubmaticC2SInterstitialAdapter extends InterstitialAdBase {
    public final static int ADPLAT_C2S_ID = 298;

    private POBInterstitial interstitial;

    public PubmaticC2SInterstitialAdapter(Context context, InterstitialAdConfig interstitialAdConfig, AdPlatConfig adPlatConfig, InterstitialListener interstitialListener) {
        super(context, interstitialAdConfig, adPlatConfig, interstitialListener);
    }

    private void log(String msg) {
        String basemsg = adPlatConfig.platId + "------" + "Pubmatic C2S Inter ";
        LogUtil.LogDByDebug(basemsg+msg);
    }

    @Override
    public boolean isLoaded() {
        // This is false until preLoadBid has created the interstitial and the SDK reports it
        // ready, and true after that.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // When there is no context, the method returns before the listeners are cleared or
        // destroy is called.
        if (this.ctx == null) {
            return;
        }
        // The listener fields are nulled on the calling thread, while destroy is posted to the UI
        // thread and runs after this method returns. The interstitial field itself is never
        // nulled, so isLoaded depends on the destroyed object's isReady.
        if (listener != null) {
            listener = null;
        }

        if (pobBidEventListener != null) {
            pobBidEventListener = null;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    interstitial.destroy();
                }
            }
        });
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals needs at least three comma-separated parts: app id, profile id, unit id. For
        // "abc,1234,unit", appid is "abc", mPid is "1234" and unitId is "unit". String.split drops
        // trailing empty parts, so "abc,1234," has two parts and returns null.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return null;
        }
        String appid = split[0];
        String mPid = split[1];
        String unitId = split[2];
        log(" appid : " + appid);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return null;
        }
        // The context is cast to Activity, so it must be one; a missing or finishing Activity
        // means no bid is started.
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return null;
        }
        if (!PubmaticInitManager.isNumeric(mPid)) {
            return null;
        }
        // If the SDK is not initialized, initialization is started and no bid is made on this
        // call; a later call can bid once isInit is true.
        if (!PubmaticInitManager.getInstance().isInit()) {
            PubmaticInitManager.getInstance().initSDK(this.ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int profileID = 0;
                if (!TextUtils.isEmpty(mPid)) {
                    profileID = Integer.parseInt(mPid);
                }
                log(" profileid : "+profileID);
                // The profile id is parsed from mPid, so "1234" becomes 1234. Only the bid event
                // listener is set here; the ad listener waits for startRequestAd.
                interstitial = new POBInterstitial(ctx, appid, profileID, unitId);
                interstitial.setBidEventListener(pobBidEventListener);
                interstitial.loadAd();
            }
        });
        return new BidRequest();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("proceedToLoadAd");
                // If preLoadBid returned early, interstitial is still null and nothing is loaded,
                // even though true was already returned.
                if (interstitial != null) {
                    interstitial.setListener(listener);
                    interstitial.proceedToLoadAd();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the ad is not ready, nothing is shown and no notify call is made from here.
                if (interstitial != null && interstitial.isReady()) {
                    interstitial.show();
                }
            }
        });
    }

    private POBInterstitial.POBInterstitialListener listener = new POBInterstitial.POBInterstitialListener() {
        @Override
        public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdExpired(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdExpired ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
            // Load failures that arrive after the base class's isTimeOut flag is set, or once the
            // Activity is gone, are dropped.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (pobError != null) {
                log(" onAdFailedToLoad 请求失败" + " " + " msg:" + pobError.getErrorMessage() + " code:" + pobError.getErrorCode());
                notifyRequestAdFail(pobError.getErrorCode(), pobError.getErrorMessage());
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
            // A failure to show is reported through notifyShowAdError, kept apart from load
            // failures, and it has no timeout or Activity check.
            if (pobError != null) {
                log(" onAdFailedToShow 请求失败" + " " + " msg:" + pobError.getErrorMessage() + " code:" + pobError.getErrorCode());
                notifyShowAdError(pobError.getErrorCode(), pobError.getErrorMessage());
            }
        }

        @Override
        public void onAdImpression(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdImpression ");
        }

        @Override
        public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdOpened ");
            // A show is reported when the SDK opens the ad, not when startShowAd is called.
            notifyShowAd();
        }

        @Override
        public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
            // A received ad is ignored after a timeout or once the Activity is finishing, so
            // success is reported only for a live Activity within the time limit.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAppLeaving(@NonNull POBInterstitial pobInterstitial) {
            log(" onAppLeaving ");
        }
    };

    private POBBidEventListener pobBidEventListener = new POBBidEventListener() {
        @Override
        public void onBidFailed(@NonNull POBBidEvent pobBidEvent, @NonNull POBError pobError) {
            String basemsg = "onBidFailed ";
            log(basemsg + pobError.getErrorCode() + " msg " + pobError.getErrorMessage());
            notifyBidPrice(0);
            if (interstitial != null) {
                interstitial.proceedOnError(POBBidEvent.BidEventError.OTHER, "");
            }
        }

        @Override
        public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
            log("onBidReceived bid " + pobBid);
            // A missing bid or a non-positive price is reported as 0, and proceedOnError is called
            // on the interstitial, matching onBidFailed above.
            if (pobBid == null || pobBid.getPrice() <= 0) {
                notifyBidPrice(0);
                 if (interstitial != null) {
                    interstitial.proceedOnError(POBBidEvent.BidEventError.OTHER, "");
                }
                return;
            }

            // Valid prices are divided by 1000 before reporting, so a bid price of 2.5 is reported
            // as 0.0025.
            double price = pobBid.getPrice() / 1000.0;
            notifyBidPrice(price);
        }
    };
}
