/*
 * Adapts a BidMachine rewarded ad to the mediation's video-ad base class with a bid made on the
 * client. preLoadBid starts an auction through a RewardedRequest and returns at once; the price
 * reaches the mediation later, through notifyBidPrice in the request listener. receiveBidResult
 * passes the mediation outcome back to that request as a win or a loss. startRequestAd then loads
 * a RewardedAd from the same stored request, and startShowAd shows it on the UI thread. The
 * request, the ad and the auction result are fields shared by these calls, so nothing loads unless
 * preLoadBid has built a request first.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

import java.util.Map;

import ads.LogUtil;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BidMachineInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import bidding.BidRequest;
import ad.listeners.VideoAdEventListener;

public class BidmachineC2sRewardedVideoAdapter extends AbstractVideoAd {

    /**
     * Public platform id constant; this class never reads it.
     */
    public final static int ADPLAT_C2S_ID = 870;

    private RewardedRequest rewardedRequest;
    private RewardedAd rewardedAd;
    /**
     * Stored by onRequestSuccess and read by onAdLoaded for the creative id. onFinishClearCache
     * does not clear it, so it keeps the last successful auction.
     */
    private AuctionResult auctionResult;
    /**
     * Set on the first show failure and never reset in this class, so each adapter instance
     * reports at most one show error.
     */
    private boolean isReportShowError = false;

    public BidmachineC2sRewardedVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adapPlatConfig, VideoAdEventListener listener) {
        super(ctx, adzConfig, adapPlatConfig, listener);
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Bidmachine C2S Video ";
        LogUtil.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && rewardedAd.canShow();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        if (rewardedRequest != null) {
            rewardedRequest.destroy();
            rewardedRequest = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // ctx is used as an Activity. A finishing activity gets no bid this round.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        String[] strings = adPlatConfig.adIdVals.split(",");
        // Only a value made entirely of commas reaches this branch: "," splits to an empty array,
        // while "abc,def" gives strings[0] = "abc".
        if (strings.length < 1) {
            return null;
        }
        // When the SDK is not yet initialised, initialisation starts and this round is skipped
        // with null; a later call can bid once init has finished.
        if (!BidMachineInitManager.getInstance().isInit()) {
            BidMachineInitManager.getInstance().initSDK(ctx, strings[0], null);
            return null;
        }
        // Rewarded placements use the configured id with a "video" suffix
        String placementID = strings[0] + "video";
        // The request is built and sent now, but its listener fires later, so the bid price
        // arrives after this method has returned.
        rewardedRequest = new RewardedRequest.Builder()
                .setPlacementId(placementID)
                .setListener(new RewardedRequest.AdRequestListener() {
                    @Override
                    public void onRequestSuccess(@NonNull RewardedRequest rewardedRequest, @NonNull AuctionResult auctionResult) {
                        log("onRequestSuccess");
                        if (auctionResult != null) {
                            BidmachineC2sRewardedVideoAdapter.this.auctionResult = auctionResult;
                            // The auction price is scaled down by 1000 before it is reported; for
                            // example, 2000 is reported as 2.
                            double price = BidmachineC2sRewardedVideoAdapter.this.auctionResult.getPrice() / 1000;
                            log(" auction success price " + price);
                            notifyBidPrice(price);
                        } else {
                            // A missing result is reported as price 0, so the mediation still gets
                            // an answer from this bidder.
                            notifyBidPrice(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(@NonNull RewardedRequest rewardedRequest, @NonNull BMError bmError) {
                        log("onRequestFailed " + bmError.toString());
                        // A failed auction also reports price 0.
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onRequestExpired(@NonNull RewardedRequest rewardedRequest) {
                        // Expiry is only logged; no price update is sent.
                        log("onRequestExpired ");
                    }
                }).build();

        rewardedRequest.request(ctx);
        // Unlike the null returns above, a non-null, empty BidRequest marks that an auction has
        // started.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double price, String secondPrice, Map<String, Object> extraMap) {
        super.receiveBidResult(isWinBidder, price, secondPrice, extraMap);
        // The request may be null if it was never built or if onFinishClearCache destroyed it;
        // then only the base class is told.
        if (rewardedRequest != null) {
            if (isWinBidder) {
                rewardedRequest.notifyMediationWin();
            } else {
                rewardedRequest.notifyMediationLoss();
            }
        }
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // A new ad is created on each call, and its listener maps SDK events onto the base class's
        // notify methods.
        rewardedAd = new RewardedAd(ctx);
        rewardedAd.setListener(new RewardedListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                log(" onAdLoaded ");
                String creativeId = "";
                if (auctionResult != null) {
                    creativeId = auctionResult.getCreativeId();
                }
                log("creativeId:" + creativeId);
                // The creative id is set before the success notice, so it is already available
                // when listeners react.
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdLoadFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
                log(" onAdFailed " + bmError.toString());
                notifyRequestAdFail(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdImpression(@NonNull RewardedAd rewardedAd) {
                log(" onImpressionFired ");
                // The impression callback is what signals that the video has started.
                notifyVideoStarted();
            }

            @Override
            public void onAdClicked(@NonNull RewardedAd rewardedAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdExpired(@NonNull RewardedAd rewardedAd) {
                log(" onAdExpired ");
            }

            @Override
            public void onAdShowFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
                log(" onAdShowFailed " + bmError.toString());
                if (isReportShowError) {
                    return;
                }
                isReportShowError = true;
                notifyShowAdError(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdRewarded(@NonNull RewardedAd rewardedAd) {
                log(" onAdRewarded ");
                // The reward event reports completion first, then the reward.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            @Override
            public void onAdClosed(@NonNull RewardedAd rewardedAd, boolean finished) {
                log(" onAdClosed ");
                notifyCloseVideoAd();
            }
        });

        // The load uses the auctioned request from preLoadBid. With no request, nothing loads, but
        // the method still returns true.
        if(rewardedRequest!=null) {
            rewardedAd.load(rewardedRequest);
        }
        return true;
    }

    @Override
    public boolean isPreLoadBid() {
        // Makes the base class run preLoadBid before requesting the ad.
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
                // Checked inside the runnable because onFinishClearCache may null the ad before
                // the UI thread runs this.
                if (rewardedAd != null) {
                    rewardedAd.show();
                }
            }
        });
    }
}
