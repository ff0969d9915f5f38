/*
 * Serves bid-based Facebook Audience Network interstitials in the mediation flow. The base first
 * calls preLoadBid, which builds a bid request from the configured ids and the SDK bidder token.
 * onBidResult then stores the winning payload and reports the price. startRequestAd loads the ad
 * with that payload, and the shared listener maps SDK events onto the base's notify calls.
 * mPlacementId and bidPayLoad carry state between these steps, so preLoadBid must succeed before a
 * load is started.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ads.LogUtil;
import ads.mediation.FacebookInitManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.InterstitialListener;

import java.util.Map;

public class FacebookBksInterstitial extends InterstitialAdBase {
    public final static int ADPLAT_BKS_ID = 737;// 聚合标识

    private InterstitialAd mFacebookInterstitialAd;
    private String mPlacementId;

    /**
     * Holds the bid payload from the last onBidResult and hands it to the load config; it stays
     * empty until a bid result arrives.
     */
    private String bidPayLoad = "";

    private BidResult resultBidder;

    public FacebookBksInterstitial(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener videoAdEventListener) {
        super(context, adzConfig, adPlatConfig, videoAdEventListener);
    }

    private void log(String log) {
        String tag = adPlatConfig.platId + "------Facebook BKS Interstitial ";
        LogUtil.LogDByDebug(tag + log);
    }


    @Override
    public boolean isLoaded() {
        // Ready only when an ad exists, has finished loading and has not since been invalidated by
        // the SDK.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated();
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        this.resultBidder = result;
        // The payload is kept for startRequestAd, while the price goes back to the base for the
        // auction.
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mFacebookInterstitialAd != null) {
            // Destroys the SDK ad and drops the reference, so isLoaded reports false until the
            // next load.
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // At least two comma-separated ids are required, though only the first is used below.
        if (adIds.length < 2) {
            return null;
        }
        boolean faceBookInit = FacebookInitManager.getInstance().isInit();
        if (!faceBookInit) {
            log(" sdk no Init");
            // When the SDK has not started yet, this call starts it and returns no request, so
            // this round places no bid.
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        }

        mPlacementId = adIds[0];
        // The app id is the part of the placement id before the first underscore, e.g. "123_456"
        // gives "123".
        String applicationID = mPlacementId.split("_")[0];

        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // Without a bidder token there is nothing to bid with, so no request is built.
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        String sk = "facebook_" + adPlatConfig.platId;
        BidRequest request = new BidRequest()
                .setBidName(sk)
                .setPlatId(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setAppId(applicationID)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(1)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        Map<String, String> params = adzConfig.customParams;
        String value = params.get("s2s_return_floor_price");
        // TextUtils.equals treats a missing key (null) as different from "0", so the floor price
        // is sent unless the param is exactly "0".
        boolean isBks_return_floor_price = !TextUtils.equals(value, "0");
        if (isBks_return_floor_price) {
            request.setBks_return_floor_price(isBks_return_floor_price);
            request.setBidFloor(getConfigAdPrice());
            request.setWfName("Facebook_" + adPlatConfig.platId);
        }
        return request;
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double price, String failReason, Map<String, Object> otherInfo) {
        super.receiveBidResult(isSuccess, price, failReason, otherInfo);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Uses mPlacementId and bidPayLoad set by the earlier bid steps; each request replaces any
        // previous ad object with a fresh one.
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
        InterstitialAd.InterstitialLoadAdConfig config = mFacebookInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).withBid(bidPayLoad).build();
        mFacebookInterstitialAd.loadAd(config);
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // ctx is cast to Activity, so it must be one; a finishing activity skips the show.
        if ((ctx == null) || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {// 需要返回主线程执行
            @Override
            public void run() {
                if (mFacebookInterstitialAd != null) {
                    mFacebookInterstitialAd.show();
                    // The show is reported right after show() is called; onLoggingImpression below
                    // only logs.
                    notifyShowAd();
                }
            }
        });
    }


    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            log("onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            // Load errors pass the SDK's code and message straight to the base.
            notifyRequestAdFail(adError.getErrorCode(), adError.getErrorMessage());
        }
    };


}
