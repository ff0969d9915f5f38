/*
 * Runs a BidMachine banner in two phases: a client-side bid, then a load and display. preLoadBid
 * sends a 320x50 BannerRequest and reports the auction price through notifyBidPrice from the
 * request listener. receiveBidResult passes the mediation win or loss back to that request.
 * startRequestAd then loads a new BannerView with the stored request and maps its callbacks to
 * base-class notifications, and startShowAd places the view in rootView on the UI thread.
 * onFinishClearCache destroys both the view and the request and clears their references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.mediation.BannerAdBase;
import ads.mediation.BidMachineInitManager;
import ads.LogUtil;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BidmachineBannerAdapter extends BannerAdBase {

    //  C2S call id
    public static final int ADPLAT_C2S_ID = 870;

    private BannerView bannerView;
    /**
     * Saved from a successful auction; its creative id is read when the banner loads.
     */
    private AuctionResult auctionResult;
    private BannerRequest bannerRequest;
    /**
     * Limits show-failure reporting to one per adapter instance; nothing resets it.
     */
    private boolean isReportShowError=false;

    public BidmachineBannerAdapter(ViewGroup container, Context context, BannerAdConfig adPlaceConfig,
                                   AdPlatConfig platConfig, AdCallback adCallback) {
        super(container, context, adPlaceConfig, platConfig, adCallback);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Bidmachine C2S banner " + "-" + msg);
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (bannerRequest != null) {
            bannerRequest.destroy();
            bannerRequest = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        String[] split = adPlatConfig.adIdVals.split(",");
        // String.split drops trailing empty strings, so adIdVals "," yields length 0 and no bid is
        // made.
        if (split.length < 1) {
            return null;
        }

        // The first entry doubles as the SDK init id; this round returns null and places no bid.
        if (!BidMachineInitManager.getInstance().isInit()) {
            String sellId=split [0];
            BidMachineInitManager.getInstance().initSDK(ctx,sellId,null);
            return null;
        }

        // Example: adIdVals "12345,x" gives placement "12345banner".
        String placementId = split[0]+"banner";
        bannerRequest = new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .setPlacementId(placementId)
                .setListener(new BannerRequest.AdRequestListener() {
                    @Override
                    public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull AuctionResult auctionResult) {
                        log("onRequestSuccess");
                        if (auctionResult != null) {
                            BidmachineBannerAdapter.this.auctionResult = auctionResult;
                            // price is reported per thousand impressions
                            double eCpm = BidmachineBannerAdapter.this.auctionResult.getPrice() / 1000d;
                            log(" auction success price " + eCpm);
                            notifyBidPrice(eCpm);
                        } else {
                            // A missing auction result is reported as a zero bid, the same as a
                            // failed request.
                            notifyBidPrice(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError bmError) {
                        log("onRequestFailed " + bmError.toString());
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onRequestExpired(@NonNull BannerRequest bannerRequest) {
                        // Expiry is only logged; bannerRequest and auctionResult stay as they
                        // were.
                        log("onRequestExpired ");
                    }
                })
                .build();

        bannerRequest.request(ctx);
        // The returned BidRequest carries no price; the price reaches the base class
        // asynchronously through notifyBidPrice.
        BidRequest bidRequest = new BidRequest();
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondBid, String bidType, Map<String, Object> newBidExt) {
        // The base class handles the result first; the win or loss is sent to BidMachine only
        // while the request still exists.
        super.receiveBidResult(isWin, secondBid, bidType, newBidExt);
        if (bannerRequest != null) {
            if (isWin) {
                bannerRequest.notifyMediationWin();
            } else {
                bannerRequest.notifyMediationLoss();
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Each call makes a new view; if preLoadBid produced no request, the view is never loaded
        // but true is still returned.
        bannerView = new BannerView(ctx);
        bannerView.setListener(new BannerListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                log(" onAdLoaded ");
                // The creative id stays empty when no auction result was saved.
                String creativeId = "";
                if (auctionResult != null) {
                    creativeId = auctionResult.getCreativeId();
                }
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                log(" onAdLoadFailed " + bmError.toString());
                notifyRequestAdFail(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                log("onAdImpression");
                notifyShowAd();
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdExpired(@NonNull BannerView bannerView) {
                log(" onAdExpired ");
            }

            @Override
            public void onAdShowFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                log("onAdShowFailed " + bmError.toString());
                if(isReportShowError){
                    return;
                }
                isReportShowError=true;
                notifyShowAdError(bmError.getCode(), bmError.getMessage());
            }
        });

        if (bannerRequest != null) {
            bannerView.load(bannerRequest);
        }
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView == null || bannerView == null) {
                    return;
                }
                // Existing children are removed first, so rootView holds only this banner, full
                // width and centered.
                rootView.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rootView.addView(bannerView, layoutParams);
            }
        });
    }
}
