/*
 * Builds a banner out of a Google Mobile Ads native ad. startRequestAd joins the first two
 * configured id fields into a unit id, starts the SDK if needed, and loads one native ad with
 * landscape media and AdChoices at the top left. The loaded-ad listener rejects ads that lack a
 * headline, call to action or image, or that carry video. It binds an accepted ad to a
 * NativeAdView with plain TextViews and a MediaView, then passes these to NativeBannerView for
 * rendering. A successful render stores the view in cacheBannerView, which startShowAd later adds
 * to the container on the UI thread. adListener reports load failures, impressions and at most one
 * click per loaded ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.LogUtil;
import ads.mediation.AdmobInitManager;
import ads.mediation.BannerAdBase;
import ad.nativegame.NativeBannerView;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;

/**
 * 封装a4g原生广告样式的admob banner aoa
 */
public class NativeBannerAdapter extends BannerAdBase {
    // a4g原生广告样式的admob banner aoa
    public final static int ADPLAT_ID = 144;

    /**
     * The currently bound native ad; it is destroyed when a different ad replaces it and in
     * onFinishClearCache.
     */
    private NativeAd mNativeAd;
    /**
     * Wrapper view bound to mNativeAd; it is destroyed before the next accepted ad is bound.
     */
    private NativeAdView nativeAdView;

    private NativeBannerView nativeBannerView;
    /**
     * Set only by onRenderSuccess; it is the only view startShowAd will add.
     */
    private NativeBannerView cacheBannerView;
    /**
     * Built in startRequestAd from the first two config fields joined by a comma; it serves both
     * as the AdLoader unit id and as an argument to getRequest.
     */
    private String mPid;

    public NativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adCallback);
    }

    private AdRequest getRequest(Context context) {
        // The request comes from AdmobManager and is built with the current mPid, so
        // startRequestAd must set mPid before loading.
        AdRequest adRequest = AdmobManager.getInstance().getRequest(context, null, mPid);
        return adRequest;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Drops both listener references and the cached view; the native ad is destroyed, but the
        // field still refers to it.
        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (cacheBannerView != null) {
            cacheBannerView = null;
        }
    }

    /**
     * Reset to false each time an ad is accepted, so onAdClicked and onAdOpened together report at
     * most one click per ad.
     */
    private boolean mHasBannerClick = false;//是否 点击
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // For adIdVals "a,b,c" the unit id becomes "a,b"; with fewer than two fields no request is
        // made.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 2) {
            return false;
        }
        this.mPid = ids[0] + "," + ids[1];
        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not initialized, initialization starts and the method returns false
        // without loading; only the initialized path returns true.
        if (!AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().initSDK(ctx, "", null);
        } else {
            log("start request");

            // Video playback starts muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)//设置是否静音开播
                    .build();

            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);

            // Accepted ads arrive through nativeAdLoadedListener, and load failures, impressions
            // and clicks arrive through adListener.
            builder.forNativeAd(nativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                            .setRequestMultipleImages(true) //表示Support非视频场景加载多张Image，当前默认值为false，即默认只加载一张图片
                            .setVideoOptions(videoOptions) //是否支持视图开播，SDK开播策略，是否静音开播
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT) // 设置a4g对应的图标广告放置位置。默认为NativeAdOptions.ADCHOICES_TOP_RIGHT
                            .build());


            AdLoader adLoader = builder.build();
            // The load is asynchronous; the true returned here means only that a request was sent.
            adLoader.loadAd(getRequest(ctx));
            return true;
        }
        return false;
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
                // Nothing is shown until a render has succeeded, because only onRenderSuccess
                // fills cacheBannerView.
                if (cacheBannerView != null)
                    addAdView(cacheBannerView);
            }
        });
    }


    /**
     * Validates each loaded ad, binds it to views and renders the banner; every rejection destroys
     * the ad and reports code -999.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());

            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // A headline is required because it fills the title and is the fallback description.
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
            // Any ad with video content is rejected, so only image-based ads reach rendering.
            if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
                log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                unifiedNativeAd.destroy();
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            // At least one image is required, because the drawable of the first image becomes the
            // banner's main drawable.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");
            // The previous wrapper and ad are released before the new one is bound; the identity
            // check keeps the same ad from being destroyed if it is delivered again.
            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }
            if (mNativeAd != null && mNativeAd != unifiedNativeAd) {
                mNativeAd.destroy();
            }
            mNativeAd = unifiedNativeAd;

            // The response id is recorded as the creative id only when response info is present.
            if (unifiedNativeAd.getResponseInfo() != null) {
                String creativeId = unifiedNativeAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            mHasBannerClick = false;

            // Views are built only while the Activity is alive; otherwise the ad is kept, but
            // neither success nor failure is reported.
            if (ctx != null && !((Activity) ctx).isFinishing()) {


                nativeAdView = new NativeAdView(ctx);
                MediaView mediaView = new MediaView(ctx);
                mediaView.setMediaContent(mNativeAd.getMediaContent());
                nativeAdView.setMediaView(mediaView);

                // Plain TextViews are registered as the headline, body and call-to-action views
                // before setNativeAd binds the ad to them.
                TextView nativeAdTitle = new TextView(ctx);
                nativeAdView.setHeadlineView(nativeAdTitle);

                TextView nativeAdBody = new TextView(ctx);
                nativeAdView.setBodyView(nativeAdBody);

                TextView nativeAdBtn = new TextView(ctx);
                nativeAdView.setCallToActionView(nativeAdBtn);

                nativeAdView.setNativeAd(mNativeAd);

                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // The description falls back to the headline when the body is empty, so this
                    // builder always receives non-empty text.
                    nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                            .setRenderType(1)//选择生成banner的类型
                            .setNativeAdLayout(nativeAdView) //必填,传递SDK返回的原生广告view
                            .setMediaView(mediaView) //必填，用于监听广告展示、点击相关事件
                            .setTitle(mNativeAd.getHeadline()) //必填，广告标题
                            .setTitleView(nativeAdTitle) //必填
                            .setDesc(!TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : mNativeAd.getHeadline()) //必填
                            .setDescView(nativeAdBody) //必填
                            .setCtaText(mNativeAd.getCallToAction()) //必填
                            .setActionView(nativeAdBtn) //必填
                            .setMediaLayoutType(0)// 选择媒体位置的布局方式，默认左，fix样式选择上下，选择上下时需要设置封面布局getMainLayoutId
                            .setFixType(2)//设置fix样式选择插屏或者开屏 目前只有aoa
                            .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())//有视频时传递第一帧作为封面图
                            .build(ctx);
                    // The render result decides the outcome of the request: a failure reports -999
                    // with the render message, and a success caches the view and reports success.
                    nativeBannerView.render(new NativeBannerView.RenderListener() {
                        @Override
                        public void onRenderFail(String s) {
                            log("render fail");
                            notifyRequestAdFail(-999, s);
                        }

                        @Override
                        public void onRenderSuccess(NativeBannerView nativeBannerView) {
                            cacheBannerView = nativeBannerView;
                            notifyRequestAdSuccess();
                        }
                    });
                }
            }
        }
    };

    /**
     * Failure, impression and click notices come from here, while load success is reported only
     * after rendering.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            // The first of a click or an open counts as the one click for this ad; later ones are
            // ignored until the next ad is accepted.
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
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            log("FailedToLoad = " + adError.getCode());
            notifyRequestAdFail(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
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
        // Each log line is prefixed with the platform id from the config.
        String log = adPlatConfig.platId + "------A4g Native Banner ";
        LogUtil.LogDByDebug(log + msg);
    }
}
