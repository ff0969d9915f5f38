/*
 * Server-to-server bidding rewarded video adapter. `preLoadBid` reads the app id and placement id
 * from the config, stores the placement, and builds a `BidRequest` with a bidding token and an
 * optional floor price. If the SDK is not ready, it starts initialisation instead and returns
 * null. `onBidResult` keeps the bid and uses its id as `requestId`, which `startRequestAd` needs
 * before it registers the listener and loads. `receiveBidResult` forwards the win or loss URLs,
 * `startShowAd` shows on the UI thread when the SDK reports the placement ready, and
 * `onFinishClearCache` destroys the placement.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.core.DravivanAds;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.VallaNiaInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.VideoAdEventListener;

import java.util.Map;

public class VallaniaS2SRewardedVideoAdapter extends AbstractVideoAd {


    // 渠道号
    public static final int ADPLAT_S2S_ID = 256;// 渠道ID
    private static final String TAG = "------VallaNia S2S Video ";

    /**
     * Empty until `preLoadBid` runs with the SDK initialised; readiness, loading, showing and
     * destroying are all keyed by this id.
     */
    private String placementId = "";
    /**
     * The bid id from `onBidResult`; `startRequestAd` refuses to load while it is empty.
     */
    private String requestId;
    /**
     * Set on the first show failure and not reset by any method here, so at most one show error is
     * reported per adapter instance.
     */
    private boolean isReportShowError = false;
    /**
     * The latest bid result; its win and loss URLs are used in `receiveBidResult`.
     */
    private BidResult resultBidder;


    public VallaniaS2SRewardedVideoAdapter(Context ctx, RewardVideoAdConfig rewardVideoAdConfig, AdPlatConfig adPlatConfig, VideoAdEventListener adEventListener) {
        super(ctx, rewardVideoAdConfig, adPlatConfig, adEventListener);

    }

    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK for the placement rather than tracked in a local flag.
        return RewardedVideoAd.isReady(this.placementId);
    }

    @Override
    public void onBidResult(BidResult bid) {
        log(" onBidResult");
        this.resultBidder = bid;
        // The bid id becomes the request id that `loadVideo` passes to `loadAd`, tying the load to
        // this bid.
        this.requestId = resultBidder.getBidId();
        notifyBidPrice(bid.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroy the RewardedVideoAd
        RewardedVideoAd.destroy(this.placementId);
        mRewardedVideoListener = null;
    }

    /**
     * 激励视频
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        /**
         * Callback that fires when the rewarded video ad is ready.
         */
        @Override
        public void onRewardedVideoAdLoadSuccess(DravivanIds ids) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        /**
         * Callback that fires when the rewarded video fails to load.
         * param error
         */
        @Override
        public void onRewardedVideoAdLoadFailed(DravivanIds ids, ComponentError error) {
            String errMsg = "";
            if(error!=null){
                // For example, code 3 with message "x" is logged as "errcode: 3 errMsg: x".
                errMsg = "errcode: "+error.getErrorCode() +" errMsg: "+ error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + errMsg);
            // Like the log line above, this reads error only when it is present; a missing error
            // is reported with the generic failure code.
            notifyRequestAdFail(error != null ? error.getErrorCode() : -999, error != null ? error.getMessage() : "error is null");
        }

        @Override
        public void onRewardedVideoAdRewarded(DravivanIds ids, DravivanRewardInfo info) {
            log("onRewardedVideoAdRewarded ");
            // The reward is reported with an empty string, then completion, in that order.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdStarted(DravivanIds ids) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        /**
         * Callback fired when the rewarded video display fails. Only the first failure is reported.
         *
         * param error
         */
        @Override
        public void onRewardedVideoAdShowFailed(DravivanIds ids, ComponentError error) {
            log("onRewardedVideoAdShowFailed ");
            if (isReportShowError) return;
            isReportShowError = true;
            notifyShowAdError(error.getErrorCode(), error.getMessage());
        }

        /**
         * Callback fired when the rewarded video ad has closed.
         */
        @Override
        public void onRewardedVideoAdClosed(DravivanIds ids) {
            log("onRewardedVideoAdClosed ");
            notifyCloseVideoAd();
        }

        /**
         * Callback fired when the rewarded video ad has completed playing.
         */
        @Override
        public void onRewardedVideoAdCompleted(DravivanIds ids) {

        }

        /**
         * Callback fired when the rewarded video ad shows
         */
        @Override
        public void onRewardedVideoAdShowed(DravivanIds ids) {

        }

        /**
         * Callback fired when the rewarded video ad is clicked.
         */
        @Override
        public void onRewardedVideoAdClicked(DravivanIds ids) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }
    };

    private void loadVideo() {
        log("loadVideo ");
        // The listener is registered for the placement before loading, so the load callbacks reach
        // this adapter.
        RewardedVideoAd.setAdListener(placementId, mRewardedVideoListener);
        RewardedVideoAd.loadAd(placementId,requestId);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] adArr = adPlatConfig.adIdVals.split(",");
        // At least "appId,placementId" is needed; fewer fields means no bid.
        if (adArr.length < 2) return null;
        if (!VallaNiaInitManager.getInstance().isInit()) {
            // Only the app id is used for initialisation, and null is returned this time; a later
            // call builds the bid once `isInit()` holds.
            VallaNiaInitManager.getInstance().initSDK(ctx, adArr[0],null);
        } else {
            this.placementId = adArr[1];
            // The same timestamp goes into the token request and the `BidRequest`.
            long timestamp = System.currentTimeMillis();
            String bidToken = DravivanAds.getBiddingToken(placementId, timestamp);
            BidRequest bidRequest = new BidRequest()
                    .setAppId(adArr[0])
                    .setPlacementId(this.placementId)
                    .setPlatId("163")
                    .setAdzTag(adPlatConfig.platId + "")
                    .setToken(bidToken)
                    .setTimestamp(timestamp)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);

            //竞价时带入广告底价信息
            String return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
            // The floor is sent unless the param is exactly "0"; a missing param gives null, which
            // does not equal "0", so the floor is still sent.
            boolean isFillPrice = !TextUtils.equals(return_floor_price, "0");
            if(isFillPrice){
                bidRequest.setS2s_return_floor_price(isFillPrice);
                // The floor is the configured price, in USD.
                bidRequest.setBidFloor(getConfigAdPrice());
                bidRequest.setBidFloorCur("USD");
            }
            return bidRequest;
        }

        return null;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double cpm, String Msg, Map<String, Object> ext) {
        super.receiveBidResult(isWinner, cpm, Msg, ext);
        // Without a received bid there are no notice URLs, so only the base handling runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), cpm, Msg);
    }

    @Override
    public boolean startRequestAd() {
        boolean isRequestStart = false;
        // The context check runs first, so a finishing activity or a missing `requestId` both
        // return false without loading.
        if (ctx == null || ((Activity) ctx).isFinishing() ||TextUtils.isEmpty(this.requestId)) {
        } else {
            isRequestStart = true;
            log("startRequestAd ");
            loadVideo();
        }
        return isRequestStart;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing())
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLoaded()) {
                        RewardedVideoAd.showAd(placementId);
                    }
                }
            });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
