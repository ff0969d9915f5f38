/*
 * Requests a Vungle native ad and shows it as a banner built through NativeBannerView.
 * startRequestAd checks the Activity and ids, starts SDK initialization when needed, and otherwise
 * calls loadAd, whose listener reports success only for ads with a title. startShowAd then builds
 * the banner layout on the UI thread, registers it with the ad for clicks and adds it to the
 * banner container. onFinishClearCache removes that layout and unregisters the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.VungleInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import ad.listeners.AdCallback;

public class VungleNativeBannerAdapter extends BannerAdBase {
    private final static String TAG = "------Vungle Native Banner ";
    public static final int ADPLAT_ID = 196;//平台id
    /**
     * Set by startRequestAd and read by loadAd, so it always holds the id of the latest request.
     */
    private String placementId;//广告id

    private NativeAd mNativeAd;
    /**
     * Created in renderBannerView; it is both the registered click view and the view that
     * onFinishClearCache removes from rootView.
     */
    private FrameLayout mBannerLayout;

    public VungleNativeBannerAdapter(ViewGroup rlBanner, Context ctx, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback baseCallback) {
        super(rlBanner, ctx, adzConfig, adPlatConfig, baseCallback);
    }

    /**
     * Creates a new NativeAd for each request and sets the listener before loading, so no load
     * callback is missed; load gets a null argument.
     */
    private void loadAd() {
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(null);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener field is cleared here, so a later loadAd on this adapter would register a
        // null listener.
        mNativeAdListener = null;
        if (rootView != null) {
            rootView.removeView(mBannerLayout);
        }
        if (mNativeAd != null) {
            // Unregisters the views that renderBannerView registered before the reference is
            // dropped.
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so this adapter expects to run with an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // adIdVals holds "appId,placementId"; for example "x,y" gives app id "x" and placement
        // "y", while a single value fails at once.
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        if (adIdArr.length < 2) {
            return false;
        }

        String appId = adIdArr[0];
        placementId = adIdArr[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // When the SDK is not ready, this request only starts initialization and returns false; a
        // later request can load once isInit reports true.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, adIdArr[0], null);
            log(" vungle not init");
            return false;
        }
        loadAd();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same non-empty title check as onAdLoaded, so the banner is only built
                // for ads that reported success.
                if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                    renderBannerView();
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override

        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override

        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // Play failures are reported as show errors with the SDK code and message; no close is
            // reported here.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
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
            // Success is reported only when a title exists; a load without a title is reported as
            // a request failure.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "native ad title is empty");
            }
        }

        @Override

        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override

        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }
    };

    /**
     * Builds a layout with a 100 by 56 dp media area, render type 1 and media layout type 1,
     * filled with the title, body and call-to-action text of the loaded ad.
     */
    private void renderBannerView() {
        final MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        NativeBannerView.NativeBannerBuilder nativeBannerBuilder = new NativeBannerView.NativeBannerBuilder();
        nativeBannerBuilder.setRenderType(1);
        nativeBannerBuilder.setNativeAdLayout(mBannerLayout);
        nativeBannerBuilder.setMediaView(mediaView);
        nativeBannerBuilder.setTitle(mNativeAd.getAdTitle());
        nativeBannerBuilder.setDesc(mNativeAd.getAdBodyText());
        nativeBannerBuilder.setCtaText(mNativeAd.getAdCallToActionText());
        nativeBannerBuilder.setMediaLayoutType(1);
        nativeBannerBuilder.setMediaH(AppHelper.dpToPx(ctx, 56));
        nativeBannerBuilder.setMediaW(AppHelper.dpToPx(ctx, 100));
        nativeBannerBuilder.build(ctx).render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                // A render failure is reported as a request failure with code -999 and the
                // renderer's message.
                notifyRequestAdFail(-999, msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess ");
                List<View> clickViews = new ArrayList<>();
                // The whole banner layout is the only click view, so a tap anywhere on it counts
                // as an ad click.
                clickViews.add(mBannerLayout);
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, clickViews);
                // The rendered view is added only after the ad has been registered for
                // interaction.
                addAdView(nativeBannerView);
            }
        });

    }
}
