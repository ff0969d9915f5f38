/*
 * Requests and shows a HyBid interstitial for the mediation base class, in plain or bidding mode.
 * startRequestAd checks the "accountId,zoneId" pair in adIdVals, then asks HyBidInitManager to
 * initialise with the whole adIdVals string. The ad is built and loaded only inside the
 * init-succeed callback. interListener reports load, impression, dismissal and click through the
 * base notify methods. startShowAd shows the ad on the UI thread once the SDK reports it ready,
 * and onFinishClearCache destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Map;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import ads.LogUtil;
import ad.listeners.InterstitialListener;
import ads.mediation.HyBidInitManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

@Keep
public class HybidInterstitialAdapter extends InterstitialAdBase {

    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;
    private HyBidInterstitialAd interstitialAd;

    public HybidInterstitialAdapter(Context ctx, InterstitialAdConfig da, AdPlatConfig dau, InterstitialListener adl) {
        super(ctx, da, dau, adl);
    }

    private void log(String msg) {
        String log = isBidding() ? adPlatConfig.platId + "------Hybid C2S Interstitial " : adPlatConfig.platId + "------Hybid Interstitial ";
        LogUtil.LogDByDebug(log + msg);
    }

    @Override
    public boolean isLoaded() {
        // True only while an ad object exists and the SDK says it is ready, so it is false before
        // load, after a load failure and after clearing.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double ecpm, String adNetWorkSlotId, Map<String, Object> extraInfo) {
        // Adds nothing to the base handling of the bid result; the HyBid ad itself is not told
        // whether it won.
        super.receiveBidResult(isWin, ecpm, adNetWorkSlotId, extraInfo);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout is handed to the base finish routine; no destroy happens here.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // Same pair format as the other HyBid adapters: "acc1,zone9" yields accountId "acc1" and
        // zoneId "zone9", and fewer than two parts return false.
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 2) {
            return false;
        }
        String accountId = adIdArr[0];
        String zoneId = adIdArr[1];
        log("zoneId : " + zoneId);

        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(zoneId)) {
            return false;
        }

        // The load runs inside the init callback, so true is returned before the ad exists and
        // init failure is reported through the request fail callback.
        HyBidInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {

                // Init can complete after the screen has gone, so the Activity is checked again
                // here and the load is silently skipped if it is finishing.
                if (null == ctx || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("start request");
                // Any ad left from an earlier request is destroyed first, so the adapter holds at
                // most one interstitial at a time.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                interstitialAd = new HyBidInterstitialAd(ctx, zoneId, interListener);
                interstitialAd.load();
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail(-999, "init fail");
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

                // If the ad is missing or not ready, nothing is shown and no show error is
                // reported.
                if (null != interstitialAd && interstitialAd.isReady()) {
                    interstitialAd.show();
                }
            }
        });
    }

    public HyBidInterstitialAd.Listener interListener = new HyBidInterstitialAd.Listener() {

        @Override
        public void onInterstitialLoaded() {
            log("onInterstitialLoaded");
            if (isBidding()) {
                Integer bidPoints = interstitialAd.getBidPoints();
                // In bidding mode the price is bid points divided by one million, so 800,000
                // points give an ecpm of 0.8.
                double ecpm = (double) (bidPoints / 1000000.0);
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onInterstitialLoadFailed(Throwable error) {
            log("onInterstitialLoadFailed error: " + error.getMessage());
            notifyRequestAdFail(-999, error.getMessage());
        }

        @Override
        public void onInterstitialImpression() {
            // The creative id is read at impression time, not at load, so it is only set for ads
            // that were actually shown.
            if (interstitialAd != null) {
                String creativeId = interstitialAd.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            log("onInterstitialImpression");
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed() {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onInterstitialClick() {
            log("onInterstitialClick");
            notifyClickAd();
        }
    };
}
