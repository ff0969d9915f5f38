/*
 * Runs a Facebook rewarded video through a server-side bid before loading it. preLoadBid reads the
 * placement id from config and builds a BidRequest with the SDK bidder token, or returns null when
 * no bid can be made yet. onBidResult keeps the returned payload and reports the price, and
 * startRequestAd then loads the ad with that payload. Calls must come in that order, since mPid
 * and bidPayLoad are set by the earlier steps. The shared listener turns SDK events into the base
 * class's load, click, reward and close notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.FacebookInitManager;
import app.util3.ValueConverter;

public class FacebookRewardedVideoBks extends AbstractVideoAd {
    public static final int ADPLAT_BKS_ID = 737;
    private RewardedVideoAd mFacebookRewardedVideoAd;
    /**
     * Placement id taken from config in preLoadBid and reused by startRequestAd.
     */
    private String mPid;
    private BidResult resultBidder;
    /**
     * Bid payload from the last bid result; empty until onBidResult runs.
     */
    private String bidPayLoad = "";

    public FacebookRewardedVideoBks(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig config, VideoAdEventListener listener) {
        super(ctx, adzConfig, config, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Facebook BKS Video " + msg);
    }

    @Override
    public boolean isLoaded() {
        // An invalidated ad counts as not loaded even if its load had finished.
        if (mFacebookRewardedVideoAd != null && mFacebookRewardedVideoAd.isAdLoaded() && !mFacebookRewardedVideoAd.isAdInvalidated()) {
            return true;
        }

        return false;
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mFacebookRewardedVideoAd != null) {
            mFacebookRewardedVideoAd.destroy();
        }
    }

    /**
     * Returns null when there is no context, fewer than two config values, an uninitialized SDK or
     * an empty token, and then no bid is made this round.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return null;
        }
        if(!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            // Init is only started here; the next preLoadBid call can succeed once it completes.
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        } else {
            mPid = adIdVals[0];
            // The app id is the placement id's text before its first underscore, e.g. "123_456"
            // gives "123".
            String appId = mPid.split("_")[0];
            String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            String bidName = "facebook_" + adPlatConfig.platId;
            BidRequest request = new BidRequest().setBidName(bidName).setPlatId(ValueConverter.toStringOrNull(adPlatConfig.platId)).setAppId(appId)
                    .setPlacementId(mPid).setToken(token).setInstl(0).setAdzType(adzConfig.adzType).setImpressionId("FB Ad Impression");
            // The floor price and waterfall name are added unless the custom param
            // "s2s_return_floor_price" is exactly "0".
            boolean bks_return_floor_price = !"0".equals(adzConfig.customParams.get("s2s_return_floor_price"));
            if (bks_return_floor_price) {
                //ss返回最低价
                request.setBks_return_floor_price(bks_return_floor_price);
                request.setBidFloor(getConfigAdPrice());
                request.setWfName("Facebook_" + adPlatConfig.platId);
            }

            return request;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd");
        // Uses mPid from preLoadBid, so it must follow a preLoadBid that got past the init check.
        mFacebookRewardedVideoAd = new RewardedVideoAd(ctx, mPid);
        log(" bidPayLoad:" + bidPayLoad);

        // Create the load ad config
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = mFacebookRewardedVideoAd.buildLoadAdConfig()
                .withAdListener(listener)
                .withBid_2(bidPayLoad)
                .build_2();

        // Load a new rewarded video ad
        if (mFacebookRewardedVideoAd != null) {
            mFacebookRewardedVideoAd.loadAd(loadAdConfig);
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFacebookRewardedVideoAd != null && mFacebookRewardedVideoAd.isAdLoaded()) {
                        mFacebookRewardedVideoAd.show();
                        // The video-started notice is sent right after show(), not from an SDK
                        // event.
                        notifyVideoStarted();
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

    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            // Load errors and play errors both arrive here and are all reported as request
            // failures.
            notifyRequestAdFail(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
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
        public void onRewardedVideoCompleted() {
            log("onRewardedVideoCompleted");
            // Completion counts as both finished and rewarded, with an empty reward name.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoClosed() {
            log("onRewardedVideoClosed");
            // Rewarded Video View Closed
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The close is reported one second later on the main thread rather than inside
                    // the SDK callback.
                    notifyCloseVideoAd();
                }
            }, 1000);
        }
    };
}
