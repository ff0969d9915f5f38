/*
 * Runs an Amazon interstitial in two phases that share state through fields. preLoadBid either
 * starts the SDK or sends a bid request for the slot, and that request's callback stores bidInfo
 * and reports a price. startRequestAd then builds a DTBAdInterstitial on the UI thread and fetches
 * it with that bid info, and startShowAd shows it. SDK listener events become base-class notify
 * calls.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.alsatro.sdk.debug.DebugLogger;

import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import adframework.core.config.VideoAdConfig;
import adframework.core.listener.VideoAdListener;

public class AmazonInterstitialAdapter extends VideoAdapter {
    public static final int ADPLAT_C2S_ID = 872;
    /**
     * Bid info from the latest successful bid response; it stays null until one arrives, and
     * startRequestAd passes it as is to fetchAd.
     */
    private String bidInfo;
    /**
     * Created by startRequestAd and cleared by onFinishClearCache; every read and write of it in
     * this class runs inside runOnUiThread.
     */
    private DTBAdInterstitial adView = null;
    /**
     * Set true only by onAdLoaded, and cleared at the start of each preLoadBid.
     */
    private boolean isLoad = false;
    /**
     * Clicks are reported from onAdLeftApplication, while onAdClicked and onAdOpen only log.
     */
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdClicked(View view) {
            AmazonInterstitialAdapter.this.log(" onAdClicked ");
        }

        @Override
        public void onAdClosed(View view) {
            AmazonInterstitialAdapter.this.log(" onAdClosed ");
            AmazonInterstitialAdapter.this.notifyCloseVideoAd();
        }

        @Override
        public void onAdFailed(View view) {
            AmazonInterstitialAdapter.this.log(" onAdFailed ");
            AmazonInterstitialAdapter.this.notifyRequestAdFail("");
        }

        @Override
        public void onAdLeftApplication(View view) {
            AmazonInterstitialAdapter.this.log(" onAdLeftApplication ");
            AmazonInterstitialAdapter.this.notifyClickAd();
        }

        @Override
        public void onAdLoaded(View view) {
            AmazonInterstitialAdapter.this.log(" onAdLoaded ");
            AmazonInterstitialAdapter.this.isLoad = true;
            AmazonInterstitialAdapter.this.notifyRequestAdSuccess();
        }

        @Override
        public void onAdOpen(View view) {
            AmazonInterstitialAdapter.this.log(" onAdOpen ");
        }

        @Override
        public void onImpressionFired(View view) {
            AmazonInterstitialAdapter.this.log(" onImpressionFired ");
            AmazonInterstitialAdapter.this.notifyVideoStarted();
        }

        @Override
        public void onVideoCompleted(View view) {
            AmazonInterstitialAdapter.this.log(" onVideoCompleted");
            AmazonInterstitialAdapter.this.notifyVideoCompleted();
            // A completed video both reports completion and grants the reward, with an empty
            // string argument.
            AmazonInterstitialAdapter.this.notifyVideoRewarded("");
        }
    };

    public AmazonInterstitialAdapter(Context context, VideoAdConfig videoAdConfig, AdPlatConfig adPlatConfig, VideoAdListener videoAdListener) {
        super(context, videoAdConfig, adPlatConfig, videoAdListener);
    }

    private void log(String str) {
        DebugLogger.LogDByDebug(this.adPlatConfig.platId + "------Amazon C2S video " + "-" + str);
    }

    @Override
    public boolean isLoaded() {
        return this.isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (AmazonInterstitialAdapter.this.adView != null) {
                    AmazonInterstitialAdapter.this.adView = null;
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
    protected BidResult preLoadBid() {
        this.isLoad = false;
        log(" preLoadBid");
        Context context = this.ctx;
        // A missing context or finishing activity ends the bid with null; ctx is cast to Activity
        // here and in the other entry points, so it must be an Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }
        // adIdVals holds the app id and the slot id, comma separated
        String[] split = this.adPlatConfig.adIdVals.split(",");
        // For example "a,b" gives app id a and slot b, while "a" alone gives one element and ends
        // the bid with null.
        if (split.length < 2) {
            return null;
        }
        String str = split[1];
        // While the SDK is not initialized, this call only starts initialization with the app id
        // and returns null, so no bid is sent until a later preLoadBid.
        if (!AmazonSdkManager.getInstance().isInit()) {
            AmazonSdkManager.getInstance().initSDK(this.ctx, split[0], null);
            return null;
        }
        DTBAdRequest dTBAdRequest = new DTBAdRequest();
        dTBAdRequest.setSizes(new DTBAdSize.DTBInterstitialAdSize(str));
        dTBAdRequest.loadAd(new DTBAdCallback() {
            @Override // com.amazon.device.ads.DTBAdCallback
            public void onFailure(@NonNull AdError adError) {
                AmazonInterstitialAdapter.this.log(" onFailure");
                // A failed request is reported as a price of 0.0 rather than as an error.
                AmazonInterstitialAdapter.this.notifyBidPrice(0.0d);
            }

            @Override // com.amazon.device.ads.DTBAdCallback
            public void onSuccess(@NonNull DTBAdResponse dTBAdResponse) {
                AmazonInterstitialAdapter.this.log(" onSuccess");
                // The SDK price point is mapped by AmazonSdkManager.getPrice and divided by 1000,
                // so a mapped value of 1500 yields a price of 1.5.
                double price = AmazonSdkManager.getPrice(SDKUtilities.getPricePoint(dTBAdResponse)) / 1000.0d;
                AmazonInterstitialAdapter.this.bidInfo = SDKUtilities.getBidInfo(dTBAdResponse);
                AmazonInterstitialAdapter.this.notifyBidPrice(price);
            }
        });
        // The empty BidResult only marks that a request was sent; the price arrives later through
        // notifyBidPrice in the callback, while null returns mean no request went out.
        return new BidResult();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        Context context = this.ctx;
        if (context == null || ((Activity) context).isFinishing()) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The interstitial is built with the shared listener and fetched with the stored
                // bid info, so isLoad becomes true only through that listener's onAdLoaded.
                AmazonInterstitialAdapter.this.adView = new DTBAdInterstitial(AmazonInterstitialAdapter.this.ctx, AmazonInterstitialAdapter.this.listener);
                AmazonInterstitialAdapter.this.adView.fetchAd(AmazonInterstitialAdapter.this.bidInfo);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        Context context = this.ctx;
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Showing is skipped when no interstitial has been built or onFinishClearCache has
                // already dropped it.
                if (AmazonInterstitialAdapter.this.adView != null) {
                    AmazonInterstitialAdapter.this.adView.show();
                }
            }
        });
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }
}
