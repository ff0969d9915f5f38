/*
 * Runs one server-to-server interstitial bid and then loads and shows the ad that won it.
 * preLoadBid needs the SDK to be initialised. It builds a BidRequest from the "appId,placementId"
 * config and a bidding token. onBidResult then stores the result and takes its bid id as
 * requestId. startRequestAd will not load until that id exists, and the load is tied to it. SDK
 * callbacks come back through one listener that forwards them to the base class's notify methods.
 * receiveBidResult sends the stored result's win and loss URLs once the auction outcome is known.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.core.DravivanAds;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import ads.LogUtil;
import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.VallaNiaInitManager;

import java.util.Map;

public class DravivanS2SInterstitialAdapter extends InterstitialAdBase {

    public final static int ADPLAT_S2S_ID = 256;
    private final static String TAG = "------VallaNia S2S Interstitial ";
    /**
     * Second field of adIdVals, set by preLoadBid; it stays empty until a request has been built,
     * and load, readiness and show are all keyed on it.
     */
    private String placementId = "";
    /**
     * Bid id of the latest onBidResult; while it is null or empty, startRequestAd returns false.
     */
    private String requestId;
    /**
     * Kept so receiveBidResult can pass this bid's notice URLs.
     */
    private BidResult resultBidder;
    /**
     * Reset by each loadInter, so display failure is reported at most once per load.
     */
    private boolean isReportShowError = false;
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess(DravivanIds dravivanIds) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(DravivanIds dravivanIds, ComponentError componentError) {
            String code = "";
            if (componentError != null) {
                code = "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onAdLoadFailed " + code);
            // A null error is reported with a zero code and the logged text as the message.
            notifyRequestAdFail(componentError == null ? 0 : componentError.getErrorCode(), componentError == null ? code : componentError.getMessage());
        }

        @Override
        public void onAdDisplayFailed(DravivanIds dravivanIds, ComponentError componentError) {
            String code = "";
            if (componentError != null) {
                code = "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onAdDisplayFailed " + code);
            // Guards against repeated display-failure callbacks, so the show error and close are
            // reported only once per load.
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            notifyShowAdError(componentError == null ? 0 : componentError.getErrorCode(), componentError == null ? code : componentError.getMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed(DravivanIds dravivanIds) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(DravivanIds dravivanIds) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(DravivanIds dravivanIds) {
            log("onAdClosed ");
            notifyCloseAd();
        }
    };

    public DravivanS2SInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adPlatConfig, listener);

    }

    @Override
    public boolean startRequestAd() {
        // Requires ctx to be an Activity that is still alive, and a bid won in onBidResult;
        // otherwise the request does not start.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadInter();
        return true;
    }

    private void loadInter() {
        isReportShowError = false;
        // The listener is registered before loadAd so no load callback for this placement is
        // missed.
        InterstitialAd.setAdListener(placementId, mInterstitialAdListener);
        InterstitialAd.loadAd(placementId, requestId);
    }

    @Override
    public boolean isLoaded() {
        return InterstitialAd.isReady(placementId);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show ad
                if (isLoaded()) {
                    InterstitialAd.showAd(placementId);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Frees the SDK ad for this placement and drops the adapter's listener reference.
        InterstitialAd.destroy(placementId);
        mInterstitialAdListener = null;
    }

    /**
     * 构建竞价请求
     */
    @Override
    public BidRequest preLoadBid() {
        BidRequest request = null;
        final BidRequest finalRequest = request;
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // Expected format is "appId,placementId". With fewer than two fields the method returns a
        // null request and no bid is made.
        String[] adId = adPlatConfig.adIdVals.split(",");
        if (adId.length < 2) {
            return finalRequest;
        }
        // If the SDK is not ready, this only starts init with the app id and returns null. A
        // request is built on a later call, after init.
        if (!VallaNiaInitManager.getInstance().isInit()) {
            VallaNiaInitManager.getInstance().initSDK(ctx, adId[0], null);
            return finalRequest;
        }
        placementId = adId[1];
        long nowTime = System.currentTimeMillis();
        // The same timestamp is used for the token and the request, so both describe one moment.
        String token = DravivanAds.getBiddingToken(placementId, nowTime);
        final BidRequest newRequest = new BidRequest().setAppId(adId[0])
                .setPlacementId(placementId)
                .setPlatId("" + 163).setAdzTag("" + adPlatConfig.platId)
                .setToken(token)
                .setTimestamp(nowTime)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor is sent unless the custom param is exactly "0". A missing key gives null,
        // which is not "0", so the floor is included. Example: "1" includes the floor price, "0"
        // leaves it out.
        boolean s2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (s2s_return_floor_price) {
            newRequest.setS2s_return_floor_price(s2s_return_floor_price);
            newRequest.setBidFloor(getConfigAdPrice());
            newRequest.setBidFloorCur("USD");
        }
        request = newRequest;
        final BidRequest finalRequest1 = request;
        return finalRequest1;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // Setting requestId here is what allows startRequestAd to proceed.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinner, double losPrice, String winId, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, losPrice, winId, extra);
        // Without a stored bid result there are no notice URLs, so only the base class handles the
        // outcome.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), losPrice, winId);
    }

    private void log(String text) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + text);
    }
}
