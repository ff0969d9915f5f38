/*
 * Loads an InMobi native ad and shows it as a banner inside the host container. startRequestAd
 * parses the app key and placement id, makes sure the SDK is initialised and creates the native ad
 * on the UI thread. nativeAdEventListener then turns SDK events into the base class's request,
 * show, click and close notifications. startShowAd must follow a successful load, since it reads
 * the loaded ad's title and description and calls render, which builds a NativeBannerView and
 * places it in rootView. onPause, onResume and onFinishClearCache pass the host lifecycle on to
 * the same native ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.Map;

import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.InmobiSdkManager;
import ad.nativegame.NativeBannerView;
import app.util3.AppHelper;
import app.util3.ValueConverter;

public class InMobiNativeBannerAdapter2 extends BannerAdBase {

    public final static int ADPLAT_ID = 107;
    public final static int ADPLAT_C2S_ID = 867;// c2s渠道号
    /**
     * Created on the UI thread by each started request and read by startShowAd, the lifecycle
     * overrides and onFinishClearCache, which destroys it and nulls the reference.
     */
    private InMobiNative inMobiNative;
    /**
     * Placement id parsed from the second comma-separated entry of adIdVals and passed to the
     * InMobiNative constructor.
     */
    private Long mPid;
    /**
     * Banner built by render; onFinishClearCache detaches it from its parent.
     */
    private NativeBannerView nativeBannerView;

    public InMobiNativeBannerAdapter2(ViewGroup adContainer, Context ctx, BannerAdConfig adzConfig,
                                      AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(adContainer, ctx, adzConfig, adPlatConfig, adCallback);
    }


    /**
     * Tears down in a fixed order. First it drops the listener, so a request runnable still queued
     * skips loading. Then it detaches the rendered banner from whatever parent holds it, and last
     * it destroys the native ad. Any exception is swallowed, so cleanup never throws to the
     * caller.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            if (nativeAdEventListener != null) {
                nativeAdEventListener = null;
            }
            if (nativeBannerView != null) {
                ViewParent parent = nativeBannerView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(nativeBannerView);
                }
            }
            if (inMobiNative != null) {
                inMobiNative.destroy();
                inMobiNative = null;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Acts only when a native ad has been created; before the first request this is a no-op.
     */
    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String winnerPlatform, Map<String, Object> lossed) {
        super.receiveBidResult(isWin, winnerPrice, winnerPlatform, lossed);
    }

    /**
     * Bridges SDK callbacks to the base class. Load success or failure settles the request, an
     * impression becomes the show event, a click becomes the click event, and dismissal of
     * full-screen content becomes the close event. onAdFetchSuccessful only logs.
     */
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            log(" onAdLoadSucceeded ");
            // The creative id is recorded before the request is settled, so it is already set when
            // success or failure is reported.
            if (adMetaInfo != null) {
                String creativeId = adMetaInfo.getCreativeID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);

            }
            // In bidding mode a positive bid is required, and it is divided by 1000 before being
            // reported as the ecpm, e.g. a bid of 2000 gives 2. A missing or zero bid fails the
            // request with -999 instead.
            if (isBidding()) {
                if (adMetaInfo != null && adMetaInfo.getBid() > 0) {
                    double ccmp = adMetaInfo.getBid() / 1000;
                    log("ecpm:" + ccmp);
                    notifyRequestAdSuccess(ccmp);
                } else {
                    notifyRequestAdFail(-999, "bidding price null");
                }
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus adRequestStatus) {
            super.onAdLoadFailed(inMobiNative, adRequestStatus);
            log("onAdLoadFailed: " + adRequestStatus.getMessage() + " " + adRequestStatus.getStatusCode());
            // The status code enum's ordinal is used as the numeric error code.
            notifyRequestAdFail(adRequestStatus.getStatusCode().ordinal(), adRequestStatus.getMessage());

        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            notifyClickAd();


        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
            log("onAdFetchSuccessful: ");

        }

        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            notifyCloseAd();
        }


    };

    /**
     * Builds the banner from the loaded ad. With a primary view 100dp wide it uses the media
     * layout. Otherwise it falls back to the icon URL, and with neither it fails the request with
     * -999 and returns before rendering.
     */
    private void render(Context context, InMobiNative nativeAd) {
        RelativeLayout nativeAdLayout = new RelativeLayout(context);
        //初始化mediaView
        View mMediaView = nativeAd.getPrimaryViewOfWidth(context, nativeAdLayout, nativeAdLayout,
                AppHelper.dpToPx(context, 100));
        //将mediaView和广告详情绑定到nativeAdLayout
        log("getAdIconUrl " + nativeAd.getAdIconUrl());
        if (mMediaView != null) {
            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(mMediaView)
                    .setTitle(nativeAd.getAdTitle())
                    .setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(AppHelper.dpToPx(context, 100))
                    .setFixType(1)
                    .build(context);
        } else if (!TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(nativeAdLayout)
                    .setTitle(nativeAd.getAdTitle())
                    .setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText())
                    .setMediaUrl(nativeAd.getAdIconUrl())
                    .build(context);
        } else {
            notifyRequestAdFail(-999, " bannerView null");
            return;
        }

        // Rendering reports back through this listener. On success everything in rootView is
        // replaced by the banner, centred; a failure is reported as a request failure with -999.
        nativeBannerView.render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView bannerContainer) {
                if (rootView != null && bannerContainer != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, which switches the centring rule on.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    rootView.removeAllViews();
                    rootView.addView(bannerContainer, layoutParams);
                    // Taps anywhere on the banner are handed to the SDK, which records the click
                    // and opens the landing page.
                    bannerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log(" adContainer onClick ");
                            if (nativeAd != null) {
                                nativeAd.reportAdClickAndOpenLandingPage();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRenderFail(String error) {
                notifyRequestAdFail(-999, error);
            }
        });


    }

    /**
     * adIdVals must hold at least two comma-separated entries, the app key then the placement id,
     * e.g. "key,123" gives pid 123. ctx is cast to Activity, so it must be one. Returns false when
     * parsing fails, the Activity is finishing, or the SDK is not yet initialised; in that last
     * case it starts initialisation first, so a later request can proceed.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String adIdStr = adPlatConfig.adIdVals;

        String adIds[] = adIdStr.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appKey = adIds[0];
        mPid = ValueConverter.toLongOrDefault(adIds[1], 0l);

        log("pid : " + mPid);
        if (TextUtils.isEmpty(appKey) || mPid == null) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!InmobiSdkManager.getInstance().isInit()) {
            InmobiSdkManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ctx == null || nativeAdEventListener == null) {
                    return;
                }
                // The ad is created and loaded on the UI thread; the outcome arrives through
                // nativeAdEventListener.
                inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                inMobiNative.load();

            }
        });

        return true;
    }

    /**
     * Rendering runs on the UI thread and is skipped without any notification when the ad lacks a
     * title or description.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(inMobiNative.getAdTitle()) || TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    return;
                }
                render(ctx, inMobiNative);
            }
        });

    }

    private void log(String msg) {
        // The tag names the C2S variant when bidding, so both modes can be told apart in debug
        // logs.
        String tag = isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " : adPlatConfig.platId + "------Inmobi Native Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }


}
