/*
 * Adapts a Vungle interstitial to the mediation's interstitial base class with bidding done on a
 * server. preLoadBid reads the app and placement ids and starts SDK init if needed, skipping that
 * round. Otherwise it builds a BidRequest with a bidding token taken from the application context.
 * onBidResult stores the returned BidResult and keeps its payload as adMarkup. startRequestAd
 * builds an InterstitialAd for the stored placementId and loads that markup, and startShowAd plays
 * it on the UI thread. A load therefore needs preLoadBid and onBidResult to have run first.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import app.config.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.InterstitialListener;

public class VungleS2sInterstitialAdapter extends InterstitialAdBase {

    public final static int ADPLAT_S2S_ID = 790;

    /**
     * Assigned in preLoadBid and used by startRequestAd to build the ad.
     */
    private String placementId = null;
    /**
     * The server payload from onBidResult, which startRequestAd loads.
     */
    private String adMarkup;
    private InterstitialAd mInterstitialAd;

    public VungleS2sInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig adapPlatConfig, InterstitialListener listener) {
        super(context, adzConfig, adapPlatConfig, listener);
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle S2S Interstitial ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    private BidResult resultBidder;

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is kept as the markup to load later; the price goes to the mediation at
        // once.
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; the ad and the markup are kept.
        log(" onFinishClearCache");
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] strings = adPlatConfig.adIdVals.split(",");
        if (strings.length < 2) {
            return null;
        }
        // Stored before the init check, so it is set even on a round that returns null for init.
        placementId = strings[1];
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, strings[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // The token is taken with the application context, not ctx, so an activity that is
        // finishing does not block the bid.
        Context mContext = AppHelper.getApplication().getApplicationContext();
        String token = VungleAds.getBiddingToken(mContext);

        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(strings[0])
                .setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor is sent unless the custom parameter is exactly "0"; an absent parameter still
        // sends it.
        boolean is_return_floor = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (is_return_floor) {
            bidRequest.setS2s_return_floor_price(is_return_floor);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double price, String secondPrice, Map<String, Object> extraMap) {
        super.receiveBidResult(isWinBidder, price, secondPrice, extraMap);
        if (resultBidder == null) {
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        // Unlike the Moloco adapter, this one passes the nurl on without any macro substitution.
        notifyDisplayWinner(isWinBidder, nurl, lurl, price, secondPrice);
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始 ");
        // A new ad with a default AdConfig is built on each request; the outcome arrives through
        // mInterstitialAdListener.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);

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
                // isLoaded also guarantees mInterstitialAd is non-null before play.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        // A timeout is only logged; any pending load is left running.
        log(" requestTimeOut");
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            // The end of the ad is reported as the close of the interstitial.
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay " + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            // A play failure reports the error and then a close, so the caller also sees the ad as
            // ended.
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            // The impression is what counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            String creativeId = "";
            if (baseAd != null) {
                creativeId = baseAd.getCreativeId();
            }
            // The creative id is set before the success notice, so listeners can read it at once.
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };
}
