/*
 * Runs a server-to-server bid for a Vungle banner and then loads and shows the winning markup.
 * preLoadBid keeps the placement id, makes sure the SDK is initialized and builds a BidRequest
 * with a Vungle bidding token. onBidResult keeps the markup and price, and receiveBidResult
 * reports the outcome with the win and loss URLs. startRequestAd creates a VungleBannerView for
 * that placement and loads the markup, startShowAd adds the view, and onFinishClearCache removes
 * and ends it. preLoadBid and onBidResult must run before startRequestAd, since they fill
 * placementId and adMarkup.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import java.util.Map;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.config.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;

public class VungleS2SBannerAdapter extends BannerAdBase {

    public final static int ADPLAT_S2S_ID = 790;//S2S
    private VungleBannerView mBannerAd;
    /**
     * Set only in preLoadBid; if startRequestAd runs first, the banner view is created with a null
     * placement.
     */
    private String placementId = null;
    /**
     * Bid payload stored by onBidResult and passed to load in startRequestAd.
     */
    private String adMarkup;
    private BidResult resultBidder;

    public VungleS2SBannerAdapter(ViewGroup rlBanner, Context ctx, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback baseCallback) {
        super(rlBanner, ctx, adzConfig, adPlatConfig, baseCallback);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle S2S Banner " + msg);
    }

    @Override
    public void onBidResult(BidResult rBidder) {
        log( " onBidResult");
        this.resultBidder = rBidder;
        // The result must be non-null, since its payload and price are read right away.
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        log( " rootView:" +rootView);
        // The view is taken out of rootView before finishAd, and its listener is cleared so that
        // no later callbacks reach this adapter.
        if (mBannerAd != null) {
            if (rootView != null) {
                rootView.removeView(mBannerAd);
            }
            mBannerAd.finishAd();
            mBannerAd.setAdListener(null);
            mBannerAd = null;
        }
    }

    @Override public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);

        // Only the field count is checked; for "a,b" the app id is "a" and the placement "b", and
        // empty parts are not rejected.
        String[] sArrays = adPlatConfig.adIdVals.split(",");

        if (sArrays.length < 2) {
            return null;
        }

        placementId = sArrays[1];

        // When the SDK is not ready, this round only starts initialization and returns no bid
        // request.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, sArrays[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // The token is taken with the application context rather than ctx.
        String token = VungleAds.getBiddingToken(AppHelper.getApplication().getApplicationContext());
        return new BidRequest()
                .setAppId(sArrays[0])
                .setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
        .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, String bidId, Map<String, Object> extraInfo) {
        super.receiveBidResult(win, winnerPrice, bidId, extraInfo);
        if (resultBidder == null) {
            return;
        }
        // Win and loss URLs are passed on as received, with no macro replacement.
        notifyDisplayWinner(win, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, bidId);
    }

    @Override
    public boolean startRequestAd() {

        log( " 广告开始");
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // Uses the fixed banner size, and needs ctx to be an Activity that is not finishing.
        mBannerAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);

        mBannerAd.setAdListener(new BannerAdListener() {
            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getCode(), vungleError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay " + vungleError.getErrorMessage());
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                // A play failure is reported both as a show error and as a close.
                notifyCloseAd();
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // Success is reported before the creative id is recorded.
                notifyRequestAdSuccess();
                setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }
        });
        // Loads the bid markup from onBidResult; the outcome arrives through the listener set
        // above, so true here only means the load was started.
        mBannerAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    // Adds the view on the UI thread even before onAdLoaded; it is skipped only
                    // after onFinishClearCache or before any request.
                    addAdView(mBannerAd);
                }
            }
        });
    }
}
