/*
 * Connects a BidMachine interstitial to the interstitial mediation base through client-side
 * bidding. preLoadBid first makes sure the SDK is started, then sends an InterstitialRequest whose
 * auction callback reports a price and keeps the AuctionResult. receiveBidResult passes the
 * mediation outcome back to that request as a win or a loss. startRequestAd loads a new
 * InterstitialAd from the same request, and its listener forwards load, impression, click, close
 * and show-error events, reading the creative id from the stored auction result.
 * onFinishClearCache destroys both the ad and the request.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.AdContentType;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

import ads.LogUtil;
import bidding.BidRequest;
import ads.mediation.BidMachineInitManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

public class BidMachineInterstitialAdapter extends InterstitialAdBase {

    public static final int ADPLAT_C2S_ID = 870;// 平台id

    /**
     * Created in startRequestAd and shown in startShowAd; isLoaded also requires that the SDK says
     * it can show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built in preLoadBid and reused by receiveBidResult and startRequestAd, so those two depend
     * on a bid having been sent.
     */
    private InterstitialRequest interstitialRequest;
    /**
     * Kept from the auction so that onAdLoaded can read the creative id later.
     */
    private AuctionResult auctionResult;

    public BidMachineInterstitialAdapter(Context ctx, InterstitialAdConfig config, AdPlatConfig adPlatConfig, ad.listeners.InterstitialListener listener) {
        super(ctx, config, adPlatConfig, listener);
    }

    private void log(String log) {
        LogUtil.LogDByDebug( adPlatConfig.platId + "------Bidmachine C2S Inter " + "-" + log);
    }

    /**
     * Lets only the first show failure through for the life of this adapter; later failures are
     * only logged.
     */
    private boolean isReportShowError = false;

    @Override
    public boolean isLoaded(){
        return interstitialAd != null && interstitialAd.canShow();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The ad is destroyed before the request it was loaded from, and both are set to null so
        // the null checks elsewhere skip them.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (interstitialRequest != null) {
            interstitialRequest.destroy();
            interstitialRequest = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) return null;

        String[] pids = adPlatConfig.adIdVals.split(",");
        if(pids.length < 1) return null;

        // When the SDK has not started, this call only starts it and returns null; a bid is made
        // on a later call once init is done.
        if (!BidMachineInitManager.getInstance().isInit()) {
            BidMachineInitManager.getInstance().initSDK(ctx, pids[0], null);
            return null;
        }

        // The placement id is the first configured value plus "inter", e.g. "123" becomes
        // "123inter".
        String pid=pids[0]+"inter";

        interstitialRequest = new InterstitialRequest.Builder()
                .setAdContentType(AdContentType.All)
                .setPlacementId(pid)
                .setListener(new InterstitialRequest.AdRequestListener() {
                    @Override
                    public void onRequestExpired(@NonNull InterstitialRequest request) {
                        log("onRequestExpired ");
                    }

                    @Override
                    public void onRequestFailed(@NonNull InterstitialRequest request, @NonNull BMError bmError) {
                        log("onRequestFailed " + bmError.toString());
                        // A failed auction is reported as a price of zero.
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onRequestSuccess(@NonNull InterstitialRequest request, @NonNull AuctionResult auctionResult) {
                        log("onRequestSuccess");
                        // A success without a result is also reported as zero; otherwise the price
                        // is divided by 1000, so 1500 becomes 1.5.
                        if(auctionResult != null){
                            BidMachineInterstitialAdapter.this.auctionResult = auctionResult;
                            double price = 0; // auction price
                            price = BidMachineInterstitialAdapter.this.auctionResult.getPrice() / 1000d;
                            log( " auction success price " +  price);
                            notifyBidPrice(price);
                        }else {
                            notifyBidPrice(0);
                        }
                    }
                })
                .build();

        // The request runs asynchronously; the empty BidRequest returned below carries no price,
        // which comes through notifyBidPrice instead.
        interstitialRequest.request(ctx);

        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean joinBid, double winPrice, String secondPrice, Map<String, Object> extraData) {
        // The base class always gets the result first; the SDK is told only when a request exists.
        super.receiveBidResult(joinBid, winPrice, secondPrice, extraData);
        if(interstitialRequest == null) return;
        // joinBid true tells the request it won mediation, and false tells it it lost.
        if (joinBid) {
            interstitialRequest.notifyMediationWin();
        } else {
            interstitialRequest.notifyMediationLoss();
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if(ctx == null || ((Activity) ctx).isFinishing()) return false;
        interstitialAd = new InterstitialAd(ctx);

        interstitialAd.setListener(new InterstitialListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                log(" onAdLoaded ");
                String creativeId="";
                // Without an auction result, an empty creative id is recorded.
                if(auctionResult != null){
                    creativeId = auctionResult.getCreativeId();
                }
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdLoadFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
                log(" onAdFailed " + bmError.toString());
                notifyRequestAdFail(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
                log(" onImpressionFired ");
                notifyShowAd();
            }

            @Override
            public void onAdExpired(@NonNull InterstitialAd interstitialAd) {
                log("onAdExpired");
            }

            @Override
            public void onAdShowFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
                log(" onAdShowFailed " + bmError.toString());
                if(isReportShowError) return;
                isReportShowError = true;
                // The SDK's error code and message are passed on as they are.
                notifyShowAdError(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdClosed(@NonNull InterstitialAd interstitialAd, boolean b) {
                log(" onAdClosed ");
                notifyCloseAd();
            }
        });

        // The load uses the request from preLoadBid; with no request, no load starts, yet true is
        // still returned.
        if (interstitialRequest != null) {
            interstitialAd.load(interstitialRequest);
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean isPreLoadBid() {
        // Always true, marking this adapter as one that bids through preLoadBid.
        return true;
    }
}
