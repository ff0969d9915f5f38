/*
 * Runs a Vungle interstitial as a hot splash ad through server-to-server bidding. preLoadBid takes
 * the placement id from adIdVals, starts SDK init and returns null while the SDK is not ready;
 * otherwise it returns a BidRequest that carries the SDK bidding token. onBidResult keeps the bid
 * result and its markup. startRequestAd then loads that markup into a new InterstitialAd whose
 * listener turns load, impression, click, end and failure events into base class notifications.
 * startShowAd plays the ad on the UI thread once canPlayAd reports it ready, and receiveBidResult
 * reports the win or loss with the stored nurl and lurl.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import ads.LogUtil;
import ads.mediation.HotSplashBase;
import ads.mediation.VungleInitManager;
import app.config.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import ad.listeners.HotSplashListener;

public class VungleHotSplashAdapter extends HotSplashBase {

    public static final int ADPLAT_S2S_ID = 790; // ad对应的ID号
    private static final String TAG = "------Vungle S2S HotSplashAdapter ";
    private InterstitialAd mInterstitialAd;
    /**
     * Set by preLoadBid and read by startRequestAd, so preLoadBid must run first for the load to
     * target a placement.
     */
    private String placementId = null;
    /**
     * Bid markup from onBidResult; startRequestAd passes it to load.
     */
    private String adMarkup;
    private BidResult resultBidder;

    /**
     * Only logs; load results that arrive after a timeout are still passed to the listener.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // Only the first two fields are used: the app id, then the placement id. placementId is
        // stored before the init check, so it is set even when this call returns null.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }

        placementId = split[1];

        // The first call only starts initialization and returns null; a later call, once isInit is
        // true, builds the request.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, split[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // The token is taken with the application context, not ctx.
        String signals = VungleAds.getBiddingToken(AppHelper.getApplication().getApplicationContext());

        // Sends 7 as the platform id and this adapter's platId as the adz tag, both as strings,
        // with instl fixed at 1.
        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(split[0])
                .setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(1)
                .setToken(signals)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:" + placementId);
        // Each request builds a new InterstitialAd for placementId and loads the bid markup. True
        // is returned immediately, and the result arrives through mInterstitialAdListener.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        // ctx is cast to Activity without a check, so it must be one.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The readiness check is repeated on the UI thread, so a call made before the ad
                // can play does nothing.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's canPlayAd rather than from a local flag.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; the InterstitialAd and the bid data stay referenced.
        log(" onFinishClearCache");
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double lossPrice, String lossType, Map<String, Object> priceMap) {
        // The base class handles the result first; without a stored bid result nothing more is
        // reported.
        super.receiveBidResult(isWinBid, lossPrice, lossType, priceMap);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(), lossPrice, lossType);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public VungleHotSplashAdapter(ViewGroup adContainer, Context ctx, SplashAdConfig splashAdConfig, AdPlatConfig adPlatConfig, HotSplashListener listener) {
        super(adContainer, ctx, splashAdConfig, adPlatConfig, listener);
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
            // The end of playback is reported as the splash closing.
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            // A play failure is reported as a show error and then a close, so the caller still
            // gets a close.
            log("onAdFailedToPlay:" + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // Falls back to an empty creative id when baseAd is null.
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        // This and the following callback are left empty and report nothing.
        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };
}
