/*
 * Loads one AdMob native ad, turns it into a rendered banner view, and attaches that view when the
 * ad is shown. startRequestAd takes the ad unit id from the config, checks the activity and the
 * SDK initialization, and starts an AdLoader wired to nativeAdLoadedListener and adListener. The
 * load listener rejects ads that lack a headline, call-to-action or image. It then binds the ad's
 * assets into a NativeAdView, builds a NativeBannerView and renders it. A successful render stores
 * the view in cacheBannerView and reports request success, and startShowAd later adds that cached
 * view on the UI thread. The first paid event reports the show and sets the eCPM that getSDKPrice
 * returns.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.LogUtil;
import ads.mediation.AdmobInitManager;
import ads.mediation.BannerAdBase;
import ad.nativegame.NativeBannerView;

/**
 * 功能：admob banner
 */
public class AdmobNativeBannerAdapter extends BannerAdBase {

    // 各广告商标识ID
    public final static int ADPLAT_ID = 110;
    /**
     * Holds the ad that passed the asset checks in onNativeAdLoaded; onFinishClearCache destroys
     * it.
     */
    private NativeAd mNativeAd;
    private NativeBannerView nativeBannerView;
    /**
     * Set only when rendering succeeds; while it is null, startShowAd adds nothing.
     */
    private NativeBannerView cacheBannerView;
    private NativeAdView nativeAdView;
    private String mPid;
    // 记录是否有点击过广告
    private boolean mHasBannerClick = false;
    /**
     * Derived from the paid event's value in micros, e.g. 2,500,000 micros gives 2.5; stays 0
     * until a paid event arrives.
     */
    private double ecpm = 0;
    /**
     * Set by the first paid event so the show is reported only once; this class never sets it back
     * to false.
     */
    private volatile boolean isReportShow = false;

    public AdmobNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);
    }

    @Override
    public double getSDKPrice() {
        // Returns 0 before any paid event, and clamps a negative value to 0.
        return ecpm > 0 ? ecpm : 0;
    }

    private AdRequest getRequest(Context context) {
        // Uses mPid, so startRequestAd must have set it first.
        return AdmobManager.getInstance().getRequest(context, null, mPid);
    }

    /**
     * Releases the SDK's native ad if one was loaded.
     */
    @Override
    public void onFinishClearCache() {
        LogUtil.LogDByDebug(Log.getStackTraceString(new Throwable()));
        log("onFinishClearCache");
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Returns true only when a load was actually started; the outcome arrives later through the
     * two listeners.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Needs at least two comma-separated entries, and only the first is used as the ad unit
        // id. For example, "unitA,x" gives mPid "unitA", while "unitA," splits to one entry
        // because Java drops trailing empty strings, so it returns false.
        String[] idArray = adPlatConfig.adIdVals.split(",");
        log("ids : " + idArray);
        if (idArray.length < 2) {
            return false;
        }
        mPid = idArray[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not ready yet, this starts its initialization and makes no request; a
        // later call after initialization can proceed.
        if (!AdmobInitManager.getInstance().isInit()) {
            //初始化
            AdmobInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        log("start request");

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);

        // Image URLs are not requested, so the SDK supplies drawables, which the main image below
        // depends on. Media is landscape, multiple images are allowed, and video starts muted.
        AdLoader adLoader = builder.forNativeAd(nativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setVideoOptions(videoOptions)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build())
                .build();
        adLoader.loadAd(getRequest(ctx));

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
                if (cacheBannerView != null) {
                    addAdView(cacheBannerView);
                }
            }
        });
    }


    /**
     * Receives each loaded ad and decides whether it becomes a usable banner.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd ad) {
            log("onNativeAdLoaded");
            log("requestNativeAds unifiedNativeAd " + ad);
            log("requestNativeAds unifiedNativeAd.getImages() " + ad.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + ad.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + ad.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + ad.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + ad.getBody());
            // Every missing required asset is reported as a request failure with code -999; images
            // are required because the first one becomes the banner's main drawable.
            if (ad.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (ad.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (ad.getImages() == null || ad.getImages().isEmpty()) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");
            // Stored before the activity check so that onFinishClearCache can still destroy it if
            // the activity is finishing.
            mNativeAd = ad;
            if (ad.getResponseInfo() != null) {
                String creativeId = ad.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            // Reset for each newly loaded ad, so the first click on every ad is reported once.
            mHasBannerClick = false;
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Paid events report the show and price, not the render or onAdImpression.
            mNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    if (isReportShow) {
                        return;
                    }
                    isReportShow = true;
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ecpm is updated before notifyShowAd, so any price read after the
                            // show report reflects this event.
                            ecpm = adValue.getValueMicros() / 1000000d;
                            log(" adValue getValueMicros " + adValue.getValueMicros());
                            notifyShowAd();
                        }
                    });

                }
            });

            // The asset views are registered with the NativeAdView before setNativeAd, so the SDK
            // can attach its tracking to them.
            nativeAdView = new NativeAdView(ctx);
            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);
            TextView headlineView = new TextView(ctx);
            nativeAdView.setHeadlineView(headlineView);
            TextView bodyView = new TextView(ctx);
            nativeAdView.setBodyView(bodyView);
            TextView actionView = new TextView(ctx);
            nativeAdView.setCallToActionView(actionView);
            nativeAdView.setNativeAd(mNativeAd);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            nativeBannerView = new NativeBannerView.NativeBannerBuilder().setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(mNativeAd.getHeadline())
                    .setTitleView(headlineView)
                    .setDesc(!TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : mNativeAd.getHeadline())
                    .setDescView(bodyView)
                    .setCtaText(mNativeAd.getCallToAction())
                    .setActionView(actionView)
                    .setMediaLayoutType(0)
                    .setFixType(2)
                    .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())
                    .build(ctx);

            // Only a successful render caches the view and counts as request success; a render
            // failure reports -999 with the render message.
            nativeBannerView.render(new NativeBannerView.RenderListener() {
                @Override
                public void onRenderSuccess(NativeBannerView adView) {

                    cacheBannerView = adView;
                    notifyRequestAdSuccess();
                }

                @Override
                public void onRenderFail(String msg) {
                    log("render fail");
                    notifyRequestAdFail(-999, msg);
                }
            });
        }
    };

    /**
     * Both onAdClicked and onAdOpened go through mHasBannerClick, so a click that fires both
     * callbacks is reported once per loaded ad.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Forwards the SDK's own error code and message as the request failure.
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    private void log(String msg) {
    }

}
