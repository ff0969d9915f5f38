/*
 * Serves a Vungle native ad as a banner through server-side bidding. preLoadBid reads the app and
 * placement ids, makes sure the SDK is initialised and builds a bid request with a bidding token;
 * onBidResult then stores the returned markup and price. startRequestAd loads the native ad with
 * that markup, and the listener relays load, impression, click and failure events. startShowAd
 * renders title, body and call-to-action into a native banner view on the UI thread. The call
 * order preLoadBid, onBidResult, startRequestAd matters, since placementId and adMarkup are set
 * only by the first two.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import ad.listeners.AdCallback;

public class VungleNativeBannerAdapter2 extends BannerAdBase {
    public final static int ADPLAT_S2S_ID = 195;
    private static final String TAG = "------Vungle S2S Native Banner ";

    private NativeAd mNativeAd;
    private FrameLayout mBannerLayout;
    /**
     * Set by onBidResult. receiveBidResult skips the win/loss notice while resultBidder is null,
     * and startRequestAd loads with whatever adMarkup holds.
     */
    private BidResult resultBidder;
    private String adMarkup;
    private String placementId = null;

    public VungleNativeBannerAdapter2(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, final AdPlatConfig adPlatConfig, final AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);
    }

    private void log(String text) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + text);
    }

    /**
     * 回调广告请求结果
     */
    public NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            // Late load failures are dropped once the request has timed out or the activity is
            // gone, so no failure is reported in either case.
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing())
                return;
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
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
        public void onAdLoaded(@NonNull BaseAd ad) {
            log("onAdLoaded ");
            // The ad is annotated non-null, but the creative id still falls back to an empty
            // string.
            setCreativeId(ad != null ? ad.getCreativeId() : "");

            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }

    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener and native ad are released, and the banner layout is removed from the root
        // view, so nothing from this ad stays attached after cleanup.
        if (null != mNativeAdListener)
            mNativeAdListener = null;
        if (null != rootView)
            rootView.removeView(mBannerLayout);
        if (null != mNativeAd) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // Same "appId,placementId" format as the Pangle adapter, and fewer than two fields means
        // no bid. When the SDK isn't initialised yet, init is started and null is returned, so
        // this round has no Vungle bid.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2)
            return null;
        placementId = ids[1];
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, ids[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // The bid request carries the app and placement ids, a fixed platform value of 7, this
        // config's plat id as adz tag, instl 0, the SDK's bidding token and the adz code and type.
        String biddingToken = VungleAds.getBiddingToken(app.config.AppHelper.getApplication());
        return new BidRequest().setAppId(ids[0])
                .setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(biddingToken)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        resultBidder = result;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(result.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, String type, Map<String, Object> networkSecondPrice) {
        // The base class handles the result first. The win/loss URLs from the bid are notified
        // only if a bid result arrived.
        super.receiveBidResult(isWin, winPrice, type, networkSecondPrice);
        if (null == resultBidder)
            return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), winPrice, type);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (null == ctx || ((Activity) ctx).isFinishing())
            return false;
        // A new NativeAd is created for each request, using the placement from preLoadBid and the
        // markup from onBidResult.
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (null == ctx || ((Activity) ctx).isFinishing())
            return;
        // 添加广告到当前布局中
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A loaded ad counts as ready only with a non-empty title; otherwise showing is
                // skipped without any notice.
                boolean isReady = mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle());
                if (!isReady) {
                    return;
                }
                renderBannerView();
            }
        });
    }

    /**
     * Builds the banner from the text assets plus a 100x56dp media view inside mBannerLayout. A
     * render failure is reported as a request failure with code -999. On success, the whole layout
     * is registered as the click area before the view is added.
     */
    private void renderBannerView() {
        MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(AppHelper.dpToPx(ctx, 56))
                .setMediaW(AppHelper.dpToPx(ctx, 100));
        NativeBannerView nativeBannerView = builder.build(ctx);
        nativeBannerView.render(new NativeBannerView.RenderListener() {

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                notifyRequestAdFail(-999, msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess ");
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mBannerLayout);
                mNativeAd.registerViewForInteraction(
                        mBannerLayout,
                        mediaView,
                        null,
                        clickableViews
                );
                addAdView(nativeBannerView);
            }
        });
    }
}
