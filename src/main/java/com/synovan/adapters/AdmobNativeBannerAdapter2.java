/*
 * Requests one Google native ad and renders it as a banner through NativeBannerView, on top of
 * HotSplashAdBase. startRequestAd builds a two-part unit ID from the config. After the init
 * manager succeeds, it starts an AdLoader wired to two listeners: nativeAdLoadedListener checks
 * the ad, binds it to a NativeAdView and renders the banner, while adListener reports clicks,
 * impressions and load errors. isTimeOut, set by requestTimeOut, makes later callbacks drop their
 * results. isloaded becomes true only after a successful render, startShowAd then adds the
 * rendered view, and onFinishClearCache destroys the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.LogUtil;
import ad.listeners.AdListener3;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.mediation.AdmobInitManager;
import ads.mediation.HotSplashAdBase;
import ad.nativegame.NativeBannerView;

public class AdmobNativeBannerAdapter2 extends HotSplashAdBase {

    public static final int ADPLAT_ID = 144;//AdPlatConfig平台id号

    /**
     * Unit ID built from the first two config values; the AdLoader and getRequest both use it.
     */
    private String mPid;
    private NativeAd mNativeAd;
    /**
     * Set once a click is reported, so onAdClicked and onAdOpened together notify at most one
     * click per accepted ad; it is reset whenever a new ad is accepted.
     */
    private boolean mHasBannerClick = false;
    private boolean isloaded = false;
    private boolean isShowed = false;
    /**
     * Holds the registered asset views; nativeBannerView wraps it, and startShowAd adds
     * nativeBannerView to the container.
     */
    private NativeAdView nativeAdView;
    private NativeBannerView nativeBannerView;

    public AdmobNativeBannerAdapter2(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdListener3 adListener3) {
        super(viewGroup, context, adzConfig, adPlatConfig, adListener3);
    }

    private AdRequest getRequest(Context context) {
        // Request building is delegated to AdmobManager, which receives the unit ID.
        AdRequest adRequest = AdmobManager.getInstance().getRequest(context, null, mPid);
        return adRequest;
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------A4g Native Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    /**
     * Reports only the flag set after a successful render, so an ad that loaded but failed
     * rendering counts as not loaded.
     */
    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    //清除资源
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Ads that were never shown are destroyed but not closed here.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    //暂停
    @Override
    public void onPause() {
    }

    //恢复
    @Override
    public void onResume() {
    }

    @Override
    public int getCostomSkipOutTime() {
        return 10000;
    }

    @Override
    public void requestTimeOut() {
        //广告超时结果回调 可重载使用
        log("requestTimeOut");
        // The init-fail, load and load-error callbacks check this flag, so results that arrive
        // after the timeout are discarded instead of reported.
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    //启动请求
    @Override
    public boolean startRequestAd() {
        // Resetting both flags means isLoaded is false and no close is reported for an earlier ad
        // until this request renders and gets an impression.
        isloaded = false;
        isShowed = false;
        log("广告开始");
        // 配置广告id
        String mediationParameters = adPlatConfig.adIdVals;
        //处理广告id非法问题
        String[] ids = mediationParameters.split(",");
        log("ids : " + ids);
        // For example, "app,unit" gives mPid "app,unit" and "app,unit,extra" drops the third part,
        // while a single value with no comma fails here.
        if (ids == null || ids.length < 2) {
            return false;
        }
        mPid = ids[0] + "," + ids[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // check 参数合法性
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            // ctx is cast to Activity, so a non-Activity context cannot pass this check.
            return false;
        }


        log("start request");
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Image assets come back as drawables rather than URLs, which the banner needs
                // because it reads getDrawable from the first image; although multiple images are
                // requested, only the first is used.
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .setReturnUrlsForImageAssets(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setRequestMultipleImages(true).build();
                AdLoader.Builder builder = new AdLoader.Builder(ctx,
                        mPid);
                AdLoader adLoader = builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener).withNativeAdOptions(adOptions).build();
                adLoader.loadAd(getRequest(ctx));
            }

            @Override
            public void onInitFail(Object o) {
                // Skips the failure report if the timeout has already ended the request.
                if (!isTimeOut) {
                    notifyRequestAdFail(-999, "onInitFail");
                }
            }
        });


        return true;
    }

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            // A late ad is destroyed without any notification, because the request already ended
            // through the timeout or the Activity is going away.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                unifiedNativeAd.destroy();
                return;
            }

            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // The four checks below reject an ad that has no headline, no call-to-action or no
            // image, or that carries video; each one destroys the ad and reports a load failure.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
                log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                unifiedNativeAd.destroy();
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }


            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            log("requestNativeAds success");

            // The previous ad is destroyed before it is replaced, so only one NativeAd is held at
            // a time.
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
            mNativeAd = unifiedNativeAd;
            mHasBannerClick = false;

            // The media view and the three text views are registered on the NativeAdView before
            // setNativeAd, so the SDK binds the ad to those views.
            nativeAdView = new NativeAdView(ctx);

            MediaView mediaView = new MediaView(ctx);
            MediaContent mediaContent = mNativeAd.getMediaContent();
            mediaView.setMediaContent(mediaContent);

            nativeAdView.setMediaView(mediaView);
            TextView headLineView = new TextView(ctx);
            nativeAdView.setHeadlineView(headLineView);
            TextView descView = new TextView(ctx);
            nativeAdView.setBodyView(descView);
            TextView ctaView = new TextView(ctx);
            nativeAdView.setCallToActionView(ctaView);
            nativeAdView.setNativeAd(mNativeAd);


            // Once the request has timed out or the Activity is finishing, no render starts; the
            // accepted ad stays in mNativeAd until onFinishClearCache destroys it.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // The body falls back to the headline when it is empty, and getImages().get(0) always
            // has an element because empty image lists were rejected above.
            nativeBannerView = new NativeBannerView.NativeBannerBuilder().setRenderType(1)
                    .setNativeAdLayout(nativeAdView).setMediaView(mediaView).setTitle(mNativeAd.getHeadline())
                    .setTitleView(headLineView).setDesc(TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getHeadline() : mNativeAd.getBody())
                    .setDescView(descView).setCtaText(mNativeAd.getCallToAction()).setActionView(ctaView).setMediaLayoutType(0)
                    .setFixType(2).setMainDrawable(mNativeAd.getImages().get(0).getDrawable()).setBannerType(((BannerAdConfig) adzConfig).bannerType)
                    .build(ctx);
            // Load success is reported only after rendering succeeds, and isloaded is set at the
            // same point; a render failure reports the renderer's message as a load failure.
            nativeBannerView.render(new NativeBannerView.RenderListener() {
                @Override
                public void onRenderFail(String msg) {
                    log("render fail");
                    notifyRequestAdFail(-999, msg);
                }

                @Override
                public void onRenderSuccess(NativeBannerView nativeBannerView) {
                    notifyRequestAdSuccess();
                    isloaded = true;
                }
            });

        }
    };

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
            log("onAdClicked");
            //点击广告
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }

        }

        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            log("onAdClosed");


        }

        // Drops load errors after a timeout or while the Activity is finishing; otherwise it
        // forwards the SDK's own error code and message.
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Code to be executed when an ad request fails.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("FailedToLoad = " + adError.getCode());
            //请求广告失败
            notifyRequestAdFail(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            //展示广告
            notifyShowAd();
            // isShowed gates notifyCloseAd in onFinishClearCache, so it happens only after an
            // impression.
            isShowed = true;
        }

        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            log("onAdLoaded");

        }

        // Uses the same one-time guard as onAdClicked, so an overlay opening after a click is not
        // counted as a second click.
        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            log("Opened");
            //点击广告
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }

        }
    };


    /**
     * Adds the banner at full width and content height, centered; it relies on nativeBannerView
     * from the load listener, so it belongs after isLoaded returns true.
     */
    @Override
    public void startShowAd() {
        //显示广告
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addAdView(nativeBannerView, layoutParams);
    }


}
