/*
 * Wraps an Amazon interstitial as a rewarded-video ad for the mediation layer, with a bid taken
 * before the ad is fetched. preLoadBid starts the SDK and sends a bid request, then reports the
 * price through notifyBidPrice and keeps the returned bid info in bidInfo. startRequestAd then
 * builds a DTBAdInterstitial on the UI thread and fetches it with that bid info, and startShowAd
 * shows it. The shared listener turns SDK events into the base class's load, click, start,
 * complete, reward and close notifications, so the calls must come in the order preLoadBid,
 * startRequestAd, startShowAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;

import ads.LogUtil;
import bidding.BidRequest;
import ads.mediation.AbstractVideoAd;
import ads.mediation.BidSdkManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;

public class AmazonInterstitialAdapter2 extends AbstractVideoAd {
    /**
     * Reset at the start of preLoadBid and set only in the listener's onAdLoaded; isLoaded returns
     * it as it stands.
     */
    private boolean isLoad = false;
    public static final int ADPLAT_C2S_ID = 872;

    private DTBAdInterstitial adView;

    /**
     * Set by the bid success callback and read by startRequestAd, so the fetch depends on a bid
     * having already arrived.
     */
    private String bidInfo;

    public AmazonInterstitialAdapter2(Context context, RewardVideoAdConfig adsConfig , AdPlatConfig platConfig, VideoAdEventListener listener) {
        super(context, adsConfig, platConfig, listener);
    }

    private void log(String log) {
        LogUtil.LogDByDebug( adPlatConfig.platId + "------Amazon C2S video " + "-" + log);
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }

    @Override
    public BidRequest preLoadBid() {
        // Cleared before any early return, so a failed or skipped bid never leaves an earlier load
        // reported as ready.
        isLoad = false;
        log(" preLoadBid");
        // ctx is cast to Activity here and in the other methods, so a non-Activity context throws
        // ClassCastException.
        if (ctx == null || ((Activity) ctx).isFinishing()) return null;
        // adIdVals holds two comma-separated values, e.g. "a,b": "a" starts the SDK and "b" is the
        // interstitial slot; with fewer than two values no bid is made.
        String[] pids = adPlatConfig.adIdVals.split(",");
        if(pids.length < 2) return null;
        String pid =pids[1];
        BidSdkManager.getInstance().initSDK(ctx, pids[0], null);
        // If the manager does not report itself started right after initSDK, this round returns
        // null without requesting a bid.
        if (!BidSdkManager.getInstance().isInit()) {
            return null;
        }
        DTBAdRequest adLoader = new DTBAdRequest(ctx, new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(pid));
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // A failed bid is reported as a price of zero, not as an error.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                // The converted price point is divided by 1000, so a converted value of 2500 is
                // reported as 2.5.
                double price = BidSdkManager.getPrice(SDKUtilities.getPricePoint(dtbAdResponse)) / 1000d;
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);

                String creativeId = dtbAdResponse.getCrid();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyBidPrice(price);
            }
        });
        // Returns at once with an empty BidRequest; the actual price arrives later through
        // notifyBidPrice in one of the callbacks above.
        return new BidRequest();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if(ctx == null || ((Activity) ctx).isFinishing()) return false;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is built with the shared listener below, so its events reach the base
                // class, and it is fetched with the stored bidInfo rather than a new request.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no fetch has run yet or the cache was cleared.
                if(adView != null){
                    adView.show();
                }
            }
        });
    }

    /**
     * onAdLeftApplication is what counts as a click, because onAdClicked only logs; an impression
     * counts as the video starting.
     */
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener(){

        @Override
        public void onAdClicked(View view) {
            log(" onAdClicked ");
        }

        @Override
        public void onAdClosed(View view) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdFailed(View view) {
            log(" onAdFailed ");
            // The callback carries no error details, so a fixed code of -999 and an empty message
            // are reported.
            notifyRequestAdFail(-999,"");
        }

        @Override
        public void onAdLeftApplication(View view) {
            log(" onAdLeftApplication ");
            notifyClickAd();
        }

        @Override
        public void onAdLoaded(View view) {
            log(" onAdLoaded ");
            // Set before the success notification so that isLoaded is already true for anything
            // the notification triggers.
            isLoad = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdOpen(View view) {
            log(" onAdOpen ");
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");
            notifyVideoStarted();
        }

        @Override
        public void onVideoCompleted(View view) {
            log(" onVideoCompleted");
            notifyVideoCompleted();
            // Each completion also grants the reward, with an empty string as its argument.
            notifyVideoRewarded("");
        }
    };

    @Override
    public boolean isPreLoadBid() {
        // Always true, marking this adapter as one that bids through preLoadBid before
        // startRequestAd.
        return true;
    }
}
