/*
 * Adapts the Bigo interstitial SDK to the mediation base class, in a waterfall mode or a
 * client-side bidding mode chosen by isBidding(). startRequestAd parses the app id and slot id and
 * initializes the SDK through BigoInitManager. Once init succeeds it starts a load whose result
 * arrives in loadListener. loadListener stores the loaded ad in mInterstitialAd, which isLoaded,
 * startShowAd, receiveBidResult and onFinishClearCache then read. Load callbacks that arrive after
 * the base class's isTimeOut flag is set are dropped.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

import ads.LogUtil;
import ads.mediation.BigoInitManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;

public class BigoInterstitialAdapter extends InterstitialAdBase {
    public final static int ADPLAT_ID=154;
    public final static int ADPLAT_C2S_ID=224;
    /**
     * Holds the last loaded ad: null until onAdLoaded stores one, and null again after
     * onFinishClearCache.
     */
    private InterstitialAd mInterstitialAd;


    public BigoInterstitialAdapter(Context ctx2, InterstitialAdConfig adConfig2, AdPlatConfig adPlatConfig2, InterstitialListener listener2) {
        super(ctx2, adConfig2, adPlatConfig2, listener2);


    }
    private void log(String msg) {

        // The tag carries the configured platform id plus a bidding marker, so logs from the two
        // modes can be told apart.
        String tag = (isBidding()? adPlatConfig.platId+"------Bigo C2S Inter "
                :adPlatConfig.platId+"------Bigo Inter ");
        LogUtil.LogDByDebug(tag+msg);
    }
    @Override
    public boolean isLoaded() {
        // An ad that the SDK reports as expired counts as not loaded, even though the reference is
        // still held.
        return mInterstitialAd != null && ! mInterstitialAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {

        // The ad is destroyed before the reference is dropped; the null check makes a repeated
        // call do nothing.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondExchangePrice, String winnerPlatId,
                                 Map<String, Object> winningParams) {
        // The base class is told the outcome first; Bigo itself is notified only in bidding mode
        // and only when the loaded ad carries a bid.
        super.receiveBidResult(isWin, secondExchangePrice, winnerPlatId, winningParams);
        if (isBidding() && mInterstitialAd != null && mInterstitialAd.getBid() != null){
            AdBid bid = mInterstitialAd.getBid();
            if (isWin) {
                bid.notifyWin(0.0D, "");
            } else {
                // The second price is multiplied by 1000 before reporting, the inverse of the
                // division in onAdLoaded; for example 0.8 is reported as a loss price of 800.
                double lossPrice = secondExchangePrice * 1000;
                bid.notifyLoss(lossPrice, "", 101);
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 请求广告
     *
     * @return
     * true 表示可以请求广告
     * false 表示请求广告条件不足
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is expected as "appId,slotId"; with fewer than two parts the request is
        // declined at once.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length<2){
            return false;
        }
        String appid = adIdVals[0];
        String pid = adIdVals[1];
        log("pid : "+pid);
        if (TextUtils.isEmpty(appid)||pid==null) {

            return false;
        }
        // ctx must be an Activity because the cast fails otherwise; a finishing Activity also
        // declines the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {

            return false;
        }

        // An init failure is reported as a request failure.
        BigoInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                // A new request and loader are built for each attempt, and the loader reports to
                // loadListener, which decides success or failure.
                InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                        .withSlotId(pid)
                        .build();
                InterstitialAdLoader loader = new InterstitialAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build();
                loader.loadAd(request);

            }

            @Override
            public void onInitFail(Object result) {
                log("sdk init fail!");
                notifyRequestAdFail(-999, "init fail");
            }
        });

        // true only means the request was started; the outcome arrives later through loadListener
        // or onInitFail.
        return true;
    }

    /**
     * 展示广告的时候会回调
     */
    @Override
    public void startShowAd() {

        log(" startShowAd");
        // Nothing is shown when the Activity is gone. The show itself runs on the UI thread and is
        // skipped if the ad has expired by the time the task runs.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null && ! mInterstitialAd.isExpired()) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });

    }

    public AdLoadListener<InterstitialAd> loadListener = new AdLoadListener<InterstitialAd>() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            // Results that arrive after a timeout are ignored, so nothing is reported for a
            // request that has already timed out.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                if (ad == null) {
                    notifyRequestAdFail(-999,"InterstitialAd null");
                    return;
                }
                mInterstitialAd = ad;
                String creativeId = mInterstitialAd.getCreativeId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
                // Interaction events map to base notifications: the impression counts as the show,
                // and onAdOpened only logs.
                mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdOpened() {
                        log("onAdOpened");

                    }

                    @Override
                    public void onAdClicked() {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdError(@NonNull AdError error) {
                        log("onAdError : "+error.getMessage());
                        notifyShowAdError(error.getCode(),error.getMessage());
                    }
                });


                // In bidding mode, a load without a positive bid price is treated as a failure.
                // The price is divided by 1000, so a bid of 1500 is reported as 1.5.
                if (isBidding()){
                    if (mInterstitialAd.getBid() != null && mInterstitialAd.getBid().getPrice() > 0.0D){
                        double price=mInterstitialAd.getBid().getPrice()/1000;
                        notifyRequestAdSuccess(price);
                    }else {
                        notifyRequestAdFail(-999,"bidding price null");
                    }
                }else {
                    notifyRequestAdSuccess();
                }

            }
        }

        @Override
        public void onError(@NonNull AdError error) {
            log("onError : "+error.getMessage());

            // Errors are dropped in the same cases as loads: after a timeout, or once the Activity
            // is finishing.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                notifyRequestAdFail(error.getCode(),error.getMessage());
            }
        }
    };
}
