/*
 * Shows a Vungle native ad inside the game's native ad container. startRequestAd takes the app id
 * and placement id from the config and, if the SDK is not initialized yet, starts initialization
 * and fails; otherwise it creates and loads a NativeAd on the UI thread. Load results and later
 * impression, click and play-error events come through mNativeAdListener. startShowAd builds
 * title, body, button and media views into a NatGameAdContainer and, once that renders, registers
 * them with the ad for interaction; closing clears the container and unregisters the views.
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
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import ads.LogUtil;
import ads.mediation.BidAdBase;
import ads.mediation.VungleInitManager;
import ad.nativegame.NatGameAdContainer;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import ad.listeners.AdPlatParams;

public class VungleNativeAdapter extends BidAdBase {
    public final static int ADPLAT_ID = 196;
    private static final String TAG = "------Vungle Native Ad ";

    /**
     * Set in startRequestAd and read by loadAd, so loadAd must run after it.
     */
    private String placementId;
    private NativeAd mNativeAd;
    private NatGameAdContainer natGameAdContainer;
    public VungleNativeAdapter(RelativeLayout rootLayout, Context context, RefreshAdConfig refreshAdConfig, AdPlatConfig adPlatConfig, AdPlatParams adPlatParams) {
        super(rootLayout, context, refreshAdConfig, adPlatConfig, adPlatParams);
    }


    private void loadAd() {
        // Each call creates a new NativeAd that replaces any earlier one in mNativeAd.
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(null);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    @Override
    public boolean startRequestAd() {

        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // Fewer than two comma-separated values fails at once; "app1,pl2" gives appId app1 and
        // placementId pl2.
        if (adIdVals.length < 2) {
            return false;
        }
        String appId = adIdVals[0];
        placementId = adIdVals[1];
        log("广告开始 appId：" + appId + " placementId:" + placementId);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // When the SDK is not initialized yet, this request starts initialization and fails; a
            // later request can then load.
            if (!VungleInitManager.getInstance().isInit()) {
                VungleInitManager.getInstance().initSDK(ctx, adIdVals[0], null);
                log(" vungle not init");
                return false;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The load runs on the UI thread; the true returned below only means it was
                    // started.
                    loadAd();
                }
            });
            return true;
        } else {
            log("ID 填写异常");
            return false;
        }

    }


    private void renderNatGameAdView(final NatGameAdContainer.NatGameAdLimitSize natGameAdLimitSize) {
        // Nothing is shown unless an ad has been created and the Activity is still alive.
        if (mNativeAd == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        final FrameLayout nativeAdLayout = new FrameLayout(ctx);
        final MediaView mediaView = new MediaView(ctx);
        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(mNativeAd.getAdTitle());
        TextView tvDesc = null;
        // The description view is created only when body text exists; otherwise null is passed to
        // the builder.
        if (!TextUtils.isEmpty(mNativeAd.getAdBodyText())) {
            tvDesc = new TextView(ctx);
            tvDesc.setText(mNativeAd.getAdBodyText());
        }
        TextView tvBtn = new TextView(ctx);
        tvBtn.setText(mNativeAd.getAdCallToActionText());
        natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder()
                .setNativeAdLayout(nativeAdLayout)
                .setCloseButtonLocation(9)
                .setImageView(mediaView)
                .setTitleView(tvTitle)
                .setDescView(tvDesc)
                .setActionView(tvBtn)
                .build();
        // Renders into rootView within the given size limits; close, success and failure come back
        // through this listener.
        natGameAdContainer.render((Activity) ctx, natGameAdLimitSize, new NatGameAdContainer.RenderListener() {
            @Override
            public void close() {
                // On close, the container and views are cleared before the close is reported.
                onFinishClearCache();
                notifyCloseAd();
            }

            @Override
            public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder ngAdBuilder) {
                log(" onRenderSuccess ");
                // Interaction is registered only after rendering succeeds, with the builder's
                // click view as the clickable target and a null third argument.
                mNativeAd.registerViewForInteraction(
                        nativeAdLayout,
                        (MediaView) mediaView,
                        null,
                        ngAdBuilder.getClickView());
            }

            @Override
            public void onRenderFailure() {
                // A render failure is only logged; no show error is reported.
                log(" onRenderFailure ");
            }
        }, rootView);
    }

    @Override
    public void startShowAd(final NatGameAdContainer.NatGameAdLimitSize natGameAdLimitSize) {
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
        // A load that finishes after the request timed out is ignored; the failure callbacks below
        // have no such check.
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            //广告加载成功
            if (isTimeOut) return;
            log(" onAdLoaded ");
            // The creative id is stored before success is reported.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
            //广告开始时回调
            log(" onAdStart ");
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            //广告展示时回调
            log(" onAdImpression ");
            // The impression callback, not startShowAd, is what reports the ad as shown.
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            //当广告播放结束时回调
            log(" onAdEnd ");
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            //广告被点击时回调
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            //当用户离开应用程序时回调
            log(" onAdLeftApplication ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            //广告加载失败调用
            log(" onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            //广告播放时错误调用
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());

        }
    };


    @Override
    public void onFinishClearCache() {
        //销毁广告
        log("onFinishClearCache");
        // Cleanup also runs when the Activity is finishing, so the container and views are still
        // released.
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both are null-checked because cleanup can run before anything has been loaded or
                // shown.
                if (natGameAdContainer != null) {
                    natGameAdContainer.destory();
                }
                if (mNativeAd != null) {
                    mNativeAd.unregisterView();
                }
            }
        });
    }
}
