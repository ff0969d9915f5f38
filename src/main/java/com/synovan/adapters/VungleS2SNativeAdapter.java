/*
 * Loads a Vungle native ad from a server-side bid and draws it inside a game-style native
 * container. preLoadBid reads the app id and placement id from config and, once the SDK is
 * initialized, returns a BidRequest carrying the Vungle bidding token. onBidResult stores the ad
 * markup and price, startRequestAd loads the NativeAd with that markup, and startShowAd builds the
 * views and registers them with the ad. SDK and view work is posted to the activity's UI thread,
 * and the shared listener sends load, impression, click and play-error events to the base class.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Map;

import app.config.AppHelper;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdPlatParams;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.VungleInitManager;
import ad.nativegame.NatGameAdContainer;
import app.util3.ValueConverter;

public class VungleS2SNativeAdapter extends BidAdBase {

    public static final int ADPLAT_S2S_ID = 195;
    private static final String TAG = "------Vungle S2S Native Ad ";
    /**
     * Last bid result; receiveBidResult uses its win and loss urls.
     */
    private BidResult resultBidder;
    /**
     * Bid payload passed to NativeAd.load; null until onBidResult runs.
     */
    private String adMarkup;
    private NativeAd mNativeAd;
    /**
     * Filled by preLoadBid from the second config value and read by startRequestAd.
     */
    private String placementId = null;
    /**
     * Created by renderNatGameAdView and destroyed in onFinishClearCache.
     */
    private NatGameAdContainer natGameAdContainer;

    public VungleS2SNativeAdapter(RelativeLayout parent, Context ctx, RefreshAdConfig adzConfig, AdPlatConfig adPlatConfig, AdPlatParams data) {
        super(parent, ctx, adzConfig, adPlatConfig, data);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The teardown needs the activity's UI thread, so without a context nothing is released.
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (natGameAdContainer != null) {
                    natGameAdContainer.destory();
                }
                if (mNativeAd != null) {
                    mNativeAd.unregisterView();
                }
            }
        });
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid" + ":" + adPlatConfig.adIdVals);
        // adIdVals is "appId,placementId"; fewer than two parts gives no bid.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return null;
        }
        // placementId is saved before the context check, so it is updated even when this call
        // returns null.
        placementId = adIdVals[1];
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        if(!VungleInitManager.getInstance().isInit()) {
            // Init is only started and null returned, so the first call for an uninitialized SDK
            // never bids.
            VungleInitManager.getInstance().initSDK(ctx, adIdVals[0], null);
            log(" vungle s2s not init");
            return null;
        } else {
            Context applicationContext = AppHelper.getApplication().getApplicationContext();
            String biddingToken = VungleAds.getBiddingToken(applicationContext);

            // The platform id is fixed at 7 while the adz tag carries the configured platId.
            return new BidRequest().setAppId(adIdVals[0]).setPlacementId(placementId)
                    .setPlatId(ValueConverter.toStringOrNull(7))
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0).setToken(biddingToken).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        }
    }

    @Override
    public void receiveBidResult(boolean isWinnder, double price, String erroReason, Map<String, Object> downInfo) {
        super.receiveBidResult(isWinnder, price, erroReason, downInfo);
        // Without a stored bid result there are no urls, so only the base class handles the
        // outcome.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinnder, resultBidder.getNurl(), resultBidder.getLurl(), price, erroReason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is created and loaded on the UI thread with the markup from onBidResult;
                // a load with no bid result passes null markup.
                mNativeAd = new NativeAd(ctx, placementId);
                mNativeAd.setAdListener(mNativeAdListener);
                mNativeAd.load(adMarkup);
            }
        });
        return true;
    }

    @Override
    public void startShowAd(NatGameAdContainer.NatGameAdLimitSize natGameAdLimitSize) {
        log(" startShowAd natGameAdLimitSize " + natGameAdLimitSize);
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderNatGameAdView(natGameAdLimitSize);
            }
        });
    }

    public NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onAdLoaded(@NonNull BaseAd ad) {
            // Results after timeout or activity close are ignored so the base class gets no stale
            // outcome.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            String creativeId = "";
            // The creative id falls back to an empty string if no ad object is given.
            if (ad != null) {
                creativeId = ad.getCreativeId();
            }
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd ad, @NonNull VungleError adError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdStart(@NonNull BaseAd ad) {
        }

        @Override
        public void onAdImpression(@NonNull BaseAd ad) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd ad) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd ad) {
        }

        @Override
        public void onAdEnd(@NonNull BaseAd ad) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd ad, @NonNull VungleError adError) {
            // Unlike the load callbacks, a play failure is reported with no timeout or activity
            // check.
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
        }
    };

    private void renderNatGameAdView(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        if (mNativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        FrameLayout nativeAdLayout = new FrameLayout(ctx);
        MediaView mediaView = new MediaView(ctx);

        TextView mTitleView = new TextView(ctx);
        mTitleView.setText(mNativeAd.getAdTitle());
        TextView mDescView = null;
        // The description view is built only when the ad has body text, otherwise null goes to the
        // builder.
        if (!TextUtils.isEmpty(mNativeAd.getAdBodyText())) {
            mDescView = new TextView(ctx);
            mDescView.setText(mNativeAd.getAdBodyText());
        }

        TextView mCallToActionView = new TextView(ctx);
        mCallToActionView.setText(mNativeAd.getAdCallToActionText());

        natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder().setNativeAdLayout(nativeAdLayout)
                .setImageView(mediaView)
                .setCloseButtonLocation(RelativeLayout.ALIGN_PARENT_LEFT)
                .setTitleView(mTitleView)
                .setDescView(mDescView)
                .setActionView(mCallToActionView)
                .build();
        natGameAdContainer.render((Activity) ctx, limitSize, new NatGameAdContainer.RenderListener() {
                    @Override
                    public void onRenderFailure() {
                        log(" onRenderFailure ");
                    }

                    @Override
                    public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder builder) {
                        // Interaction is registered only after rendering succeeds, using the
                        // container's chosen click view.
                        mNativeAd.registerViewForInteraction(nativeAdLayout, mediaView, null, builder.getClickView());
                    }

                    @Override
                    public void close() {
                        // Closing tears down the container and ad views first, then tells the base
                        // class the ad closed.
                        onFinishClearCache();
                        notifyCloseAd();
                    }
                }, rootView
        );
    }

}
