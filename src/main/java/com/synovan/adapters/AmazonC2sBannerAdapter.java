/*
 * Runs a client-side bid and then a 320x50 banner through the Amazon DTB SDK for the mediation
 * base class. preLoadBid reads an app key and slot from adPlatConfig.adIdVals and initializes the
 * shared BidSdkManager. It then requests a bid whose price and bid info arrive asynchronously.
 * startRequestAd builds a DTBAdView that fetches the ad with that stored bidInfo, and startShowAd
 * places the view in rootView. The shared listener maps SDK events onto the base class's notify
 * calls, and ctx is cast to Activity throughout, so it must be one.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.BidSdkManager;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import bidding.BidRequest;

/*
banner的Amazon c2s
 */

public class AmazonC2sBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_C2S_ID = 872;

    /**
     * The banner view created by startRequestAd. It is shown by startShowAd, paused and resumed
     * with the host, and destroyed and nulled by onFinishClearCache.
     */
    private com.amazon.device.ads.DTBAdView adView;
    /**
     * Bid info from the last successful bid in preLoadBid, later passed to fetchAd. A failed bid
     * leaves it unchanged, and it is null before any success.
     */
    private String bidInfo;

    public AmazonC2sBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig config, AdPlatConfig adPlatConfig, AdCallback adCallBack) {
        super(rootView, ctx, config, adPlatConfig, adCallBack);
    }

    /**
     * Passed to each DTBAdView this adapter creates. Load results drive request success or
     * failure, an impression marks the ad shown, and click and close are forwarded; leaving the
     * app and opening are only logged.
     */
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            log(" onAdLoaded ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(View view) {
            log(" onAdFailed ");
            // The callback carries no SDK detail, so a fixed code -999 and an empty message are
            // reported.
            notifyRequestAdFail(-999, "");
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(View view) {
            log(" onAdClicked ");
            notifyClickAd();
        }


        @Override
        public void onAdClosed(View view) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication(View view) {
            log(" onAdLeftApplication ");
        }

        @Override
        public void onAdOpen(View view) {
            log(" onAdOpen ");
        }

    };

    private void log(String msg) {
        // Prefixes the platform id so log lines from different adapter instances can be told
        // apart.
        String text = adPlatConfig.platId + "------Amazon C2S banner " + "-" + msg;
        LogUtil.LogDByDebug(text);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Guarded so repeated clears, or a clear before any request, do nothing; after this,
        // startShowAd finds no view and returns.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPause() {
        log(" onPause");
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        log(" onResume");
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Returning null means no bid was started; the cast assumes ctx is an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // adIdVals is expected as appKey,slot, so k1,s1 gives key k1 and slot s1, while a value
        // with no comma yields one element and no bid.
        String[] sArr = adPlatConfig.adIdVals.split(",");
        if (sArr.length < 2)
            return null;

        String appKey = sArr[0];

        String appSlot = sArr[1];
        // Init is requested on every call. The bid goes ahead only if the manager reports init
        // right after this call; otherwise null is returned and nothing is requested.
        BidSdkManager.getInstance().initSDK(ctx, appKey, null);

        if (!BidSdkManager.getInstance().isInit()) {
            return null;
        }


        // The request is tagged as custom mediation and sized 320x50 for the configured slot,
        // matching the size startShowAd lays out.
        DTBAdRequest loader = new DTBAdRequest(ctx, new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));

        loader.setSizes(new DTBAdSize(320,50,appSlot));

        // The result comes later through this callback, and both branches end in notifyBidPrice,
        // with 0 on failure.
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {

                log(" onFailure");
                notifyBidPrice(0d);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {

                log(" onSuccess");

                String p = com.amazon.device.ads.SDKUtilities.getPricePoint(dtbAdResponse);
                // The SDK price point is converted by BidSdkManager.getPrice and divided by 1000,
                // so a converted value of 1500 becomes a bid of 1.5.
                double price = BidSdkManager.getPrice(p) / 1000d;
                // Stored for the later fetchAd in startRequestAd; the creative id is handed to the
                // base class before the price is reported.
                bidInfo = com.amazon.device.ads.SDKUtilities.getBidInfo(dtbAdResponse);

                String creativeId = dtbAdResponse.getCrid();
                log("creativeId:"+creativeId);

                AmazonC2sBannerAdapter.this.setCreativeId(creativeId);

                notifyBidPrice(price);
            }
        });

        // An empty BidRequest is returned at once; the real price reaches the base class only
        // through notifyBidPrice above.
        return new BidRequest();
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public boolean startRequestAd() {

        log(" startRequestAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Built on the UI thread because it is a View. fetchAd uses the bidInfo from the
                // last successful bid, so preLoadBid must have succeeded first.
                adView = new DTBAdView(ctx, listener);

                adView.fetchAd(bidInfo);


            }
        });

        // True only means the fetch was scheduled; load success or failure arrives through the
        // listener.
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

                // Nothing is shown if the view was cleared or never built.
                if (rootView == null || adView == null) {
                    return;
                }

                // Clears whatever rootView held before adding the banner.
                rootView.removeAllViews();

                // 320x50 dp is converted to pixels and centered in a RelativeLayout parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppHelper.dpToPx(ctx, 320), AppHelper.dpToPx(ctx, 50));
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rootView.addView(adView, params);


            }
        });
    }


}
