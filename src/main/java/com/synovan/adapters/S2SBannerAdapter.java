/*
 * Loads and shows one banner through a server-to-server bid. preLoadBid builds a BidRequest
 * carrying an SDK bidding token, onBidResult keeps the returned bid and its id, and startRequestAd
 * loads the banner with that id. The listener caches the delivered view, startShowAd attaches it
 * on the UI thread, receiveBidResult forwards win or loss URLs, and onFinishClearCache releases
 * the view and SDK object.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.core.DravivanAds;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Map;

import ads.LogUtil;
import analytics.BuglyFacade;
import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.VallaNiaInitManager;

public class S2SBannerAdapter extends BannerAdBase {

    private static final String TAG = "------VallaNia S2S Banner ";

    public static final int ADPLAT_S2S_ID = 256;

    private String placementId;
    private String requestId;
    private BidResult resultBidder;
    private BannerAd mBannerAd;
    private View cacheView = null;
    /**
     * Never reset, so at most one show failure is notified for the life of this adapter.
     */
    private boolean isReportShowError = false;

    public S2SBannerAdapter(ViewGroup container, Context ctx, BannerAdConfig adzConfig,
                            AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(container, ctx, adzConfig, adPlatConfig, adCallback);
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        // Kept for receiveBidResult's win and loss URLs; requestId is the bid id that
        // startRequestAd requires and loadAd consumes.
        resultBidder = result;
        requestId = result.getBidId();
        notifyBidPrice(result.getPrice());
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String adIdVals = adPlatConfig.adIdVals;
        // Expects "appId,placementId"; fewer than two parts means no bid request.
        String[] values = adIdVals.split(",");
        if (values.length < 2) {
            return null;
        }

        // If the SDK is not yet initialised, init is started without a listener and this round
        // gets no bid; a later call after init can bid.
        if (!VallaNiaInitManager.getInstance().isInit()){
            VallaNiaInitManager.getInstance().initSDK(ctx, values[0], null);
            return null;
        }

        String appId = values[0];
        placementId = values[1];
        // One timestamp feeds both the token and the request so the two match.
        long timeStamp = System.currentTimeMillis();
        String token = DravivanAds.getBiddingToken(placementId, timeStamp);
        return new BidRequest()
                .setAppId(appId)
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + adPlatConfig.platId)
                .setToken(token)
                .setTimestamp(timeStamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double highestLossPrice,
                                 String lossReason, Map<String, Object> platExt) {
        super.receiveBidResult(isWinner, highestLossPrice, lossReason, platExt);
        // Without a stored bid result only the base handling runs.
        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWinner,resultBidder.getNurl(),resultBidder.getLurl(),highestLossPrice,lossReason);
    }

    @Override
    public boolean startRequestAd() {
        // A load is refused until onBidResult has supplied a non-empty bid id.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);

        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only a view cached by onBannerAdReady; before that, or after clearing,
                // nothing happens.
                if (cacheView != null) {
                    showBannerView(cacheView);
                }
            }
        });
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The ad is released whenever it exists; the cached view is removed from the root view
        // only when both are present.
        if (rootView != null && cacheView != null) {
            rootView.removeView(cacheView);
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        // Reset so a later startShowAd shows nothing.
        cacheView = null;
    }


    private void lodeBanner(String placementId) {
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx, options);
        mBannerAd.setAdListener(mBannerAdListener);
        // Loading with the bid id ties the delivered ad to the won bid.
        mBannerAd.loadAd(requestId);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(DravivanIds dravivanIds, View view) {
            // A ready callback without a view is reported as a failure with code -999.
            if (view != null) {
                cacheView = view;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail(-999, "view is null");
            }
        }

        @Override
        public void onBannerAdFailed(DravivanIds dravivanIds, ComponentError componentError) {
            String errMsg = "";
            if (componentError != null) {
                errMsg = "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onBannerAdFailed " + errMsg);
            // With no error object the code falls back to -999 and the message to an empty string.
            notifyRequestAdFail(componentError != null ? componentError.getErrorCode() : -999,
                    componentError != null ? componentError.getMessage() : errMsg);
        }


        @Override
        public void onBannerAdClicked(DravivanIds dravivanIds) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdShow(DravivanIds dravivanIds) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdShowFailed(DravivanIds dravivanIds, ComponentError componentError) {
            log("onBannerAdShowFailed ");
            if (!isReportShowError) {
                isReportShowError = true;
                notifyShowAdError(componentError.getErrorCode(), componentError.getMessage());
            }
        }

        @Override
        public void onBannerAdClosed(DravivanIds dravivanIds) {

        }
    };

    private void showBannerView(View view) {
        try {
            // A view can have only one parent, so it is detached first; adding it while still
            // attached would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, enabling centring in the parent.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addAdView(view, layoutParams);
        } catch (Exception e) {
            // Failures are logged and posted to crash reporting instead of propagating.
            log("showBannerView Exception " + e.getMessage());
            BuglyFacade.postCatchedException(new Throwable("show vallania banner error " + e.toString()));
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
