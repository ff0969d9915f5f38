/*
 * Runs an interstitial ad from the Amazon ads SDK in two phases. preLoadBid asks the SDK for a bid
 * and reports its price later through notifyBidPrice. startRequestAd then fetches the creative
 * using the bid info kept from that response, and startShowAd displays it. Load, impression, close
 * and click events from the SDK reach the base class through one shared listener, and isLoad
 * tracks whether a fetched ad is ready. Request and show work is posted to the UI thread of the
 * context, which must be an Activity because each entry point casts it.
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

import ad.listeners.InterstitialListener;
import ads.LogUtil;
import ads.mediation.BidSdkManager;
import ads.mediation.InterstitialAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import bidding.BidRequest;

public class AmazonInterstitialAdapter extends InterstitialAdBase {

    public static final int ADPLAT_C2S_ID = 872;//平台id
    /**
     * Set true only by onAdLoaded and cleared at the start of each preLoadBid, so isLoaded
     * reflects the latest fetch.
     */
    private boolean isLoad = false;
    private DTBAdInterstitial adView;
    /**
     * Bid info from the last successful bid response; startRequestAd passes it to fetchAd, so a
     * fetch before any successful bid passes null.
     */
    private String bidInfo;


    public AmazonInterstitialAdapter(Context context, InterstitialAdConfig c2SConfig, AdPlatConfig cfg, InterstitialListener callbackListener) {
        super(context, c2SConfig, cfg, callbackListener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Amazon C2S Inter ";
        LogUtil.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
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
    public BidRequest preLoadBid() {
        // Clearing first means a new bid round does not report the previous ad as ready.
        isLoad=false;
        log(" preLoadBid");
        if(this.ctx ==null|| ((Activity)this.ctx).isFinishing()){
            return null;
        }
        String adId  = adPlatConfig.adIdVals;
        // adIdVals needs at least two comma-separated values: the first goes to SDK initialization
        // and the second names the ad slot, so for "a,b" the slot is "b", and a single value
        // yields no bid.
        String[] adIds = adId.split(",");
        if(adIds.length<2){
            return null;
        }
        String unitId=adIds[1];


        BidSdkManager.getInstance().initSDK(ctx,adIds[0],null);
        // If initialization has not completed yet, no bid is made this round.
        if (!BidSdkManager.getInstance().isInit()) {
            return null;
        }

        DTBAdRequest adLoader = new DTBAdRequest(this.ctx,
                new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));

        DTBAdSize mInterstitialAdSize = new DTBAdSize.DTBInterstitialAdSize(unitId);
        adLoader.setSizes(mInterstitialAdSize);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");

                // Failure is reported as a price of zero.
                notifyBidPrice(0);

            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                String priceStr = SDKUtilities.getPricePoint(dtbAdResponse);

                // The price point is converted by BidSdkManager and then divided by 1000, so a
                // converted value of 2500 reports a price of 2.5.
                double price = BidSdkManager.getPrice(priceStr)/1000.0;

                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                String creativeId = dtbAdResponse.getCrid();
                log(" creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyBidPrice(price);

            }
        });

        // The returned request is empty; the actual price arrives later through the callbacks
        // above.
        return new BidRequest();
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");

    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");

        if(this.ctx ==null|| ((Activity)this.ctx).isFinishing()){
            return false;
        }

        ((Activity)this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each request builds a new interstitial bound to the shared listener, replacing
                // any earlier one.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);

            }
        });

        return true ;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(this.ctx ==null|| ((Activity)this.ctx).isFinishing()){
            return ;
        }
        ((Activity)this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.show();
                }
            }
        });

    }

    /**
     * This field initializer runs at construction, so the listener exists before startRequestAd
     * uses it.
     */
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            log(" onAdLoaded ");
            isLoad=true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(View view) {
            log(" onAdFailed ");

            notifyRequestAdFail(-999,"");
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");

            notifyShowAd();
        }

        @Override
        public void onAdClosed(View view) {
            log(" onAdClosed ");
            notifyCloseAd();

        }

        @Override
        public void onAdClicked(View view) {
            // Clicks are reported from onAdLeftApplication below rather than here.
            log(" onAdClicked ");

        }

        @Override
        public void onAdLeftApplication(View view) {
            log(" onAdLeftApplication ");

            notifyClickAd();
        }

        @Override
        public void onAdOpen(View view) {
            log(" onAdOpen ");

        }
    };
}
