/*
 * Loads one AdMob native ad, checks that it has the assets this layout needs, and wraps it for
 * later display. startRequestAd must run first: it reads the ad unit id from adIdVals and posts an
 * AdLoader request on the UI thread. The result arrives in nativeAdLoadedListener, which builds a
 * NativeAdView and a NatGameAdContainer and stores them together with mNativeAd. startShowAd then
 * renders that container into rootView. adListener turns SDK load-failure, impression and click
 * callbacks into base-class notifications, and onFinishClearCache destroys the container and the
 * ad on the UI thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import ad.listeners.AdPlatParams;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;
import ads.mediation.AdmobInitManager;
import ads.mediation.BidAdBase;
import ad.nativegame.NatGameAdContainer;
import ads.LogUtil;

public class AdmobNativeAdapter extends BidAdBase {
    //  ADPLAT id
    public static final int ADPLAT_ID = 108;
    /**
     * Null until a loaded ad passes every asset check, so startShowAd renders nothing before then.
     */
    private NatGameAdContainer natGameAdContainer;
    /**
     * First comma-separated entry of adIdVals, set in startRequestAd; used as the AdLoader unit id
     * and passed to getRequest.
     */
    private String mPid;
    private NativeAdView nativeAdView;
    private NativeAd mNativeAd;

    public AdmobNativeAdapter(RelativeLayout nativeView, Context cxt, RefreshAdConfig RefreshAdConfig, AdPlatConfig adPlatConfig, AdPlatParams adPlatParams) {
        super(nativeView, cxt, RefreshAdConfig, adPlatConfig, adPlatParams);
    }

    /**
     * Delegates to AdmobManager with a null second argument and the current mPid, so it is only
     * meaningful after startRequestAd has set mPid.
     */
    private AdRequest getRequest(Context context) {
        AdRequest adRequest = AdmobManager.getInstance().getRequest(context, null, mPid);
        return adRequest;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Admob Native Ad " + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        // Cleanup still runs while the Activity is finishing so the native ad is destroyed.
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
                    mNativeAd.destroy();
                }
            }
        });
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始 ");
        // At least two entries are required, but only the first is read here; "abc,xyz" sets mPid
        // to "abc", while "abc" alone gives length 1 and returns false without a request.
        String[] sTemp = adPlatConfig.adIdVals.split(",");
        if (sTemp.length < 2) {
            return false;
        }
        mPid = sTemp[0];
        log(" pid : " + mPid);
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // When the SDK is not ready, initialization is started and this attempt is abandoned;
        // nothing here queues the request to run once init completes.
        if (!AdmobInitManager.getInstance().isInit()) {
            log(" AdmobInitManager isInit failure ");
            AdmobInitManager.getInstance().initSDK(ctx,"",null);
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" start request ");
                // With setReturnUrlsForImageAssets(false) the SDK supplies drawables, which the
                // icon step in onNativeAdLoaded relies on; video starts muted and landscape media
                // with several images is requested.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
                builder.forNativeAd(nativeAdLoadedListener)
                        .withAdListener(adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(false)
                                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                .setRequestMultipleImages(true)
                                .setVideoOptions(videoOptions)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                .build());
                AdLoader adLoader = builder.build();
                adLoader.loadAd(getRequest(ctx));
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
                // The finishing check is repeated because the Activity can start finishing between
                // posting this Runnable and running it.
                if (natGameAdContainer != null) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    natGameAdContainer.render((Activity) ctx, natGameAdLimitSize, new NatGameAdContainer.RenderListener() {
                        @Override
                        public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder natGameAdBuilder) {
                            log(" onRenderSuccess ");
                        }

                        @Override
                        public void onRenderFailure() {
                            log(" onRenderFailure ");
                        }

                        @Override
                        public void close() {
                            log(" close ");
                            // The close is reported before the cleanup, so the notification goes
                            // out while the ad objects still exist.
                            notifyCloseAd();
                            onFinishClearCache();
                        }
                    }, rootView);
                }
            }
        });
    }

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            // A result arriving after the timeout is destroyed without reporting success or failure.
            if (isTimeOut) {
                log(" onNativeAdLoaded timeout ");
                unifiedNativeAd.destroy();
                return;
            }
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // An ad missing its headline, call to action, media content or at least one image is
            // reported as failed with code -999, and the checks stop at the first missing asset.
            if (TextUtils.isEmpty(unifiedNativeAd.getHeadline())) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            if (TextUtils.isEmpty(unifiedNativeAd.getCallToAction())) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            if (unifiedNativeAd.getMediaContent() == null) {
                log("requestNativeAds getMediaContent() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().isEmpty()) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            log("requestNativeAds success " + unifiedNativeAd.getIcon());
            // The ad is kept before the Activity check, so if the Activity is finishing, mNativeAd
            // is set but no container is built and neither success nor failure is reported.
            mNativeAd = unifiedNativeAd;
            // The response id is recorded as the creative id only when response info is present.
            if(unifiedNativeAd.getResponseInfo()!=null){
                String creativeId=unifiedNativeAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                AdmobNativeAdapter.this.setCreativeId(creativeId);
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Only the media, headline and call-to-action views are registered as assets on the
            // NativeAdView; the icon and body views go to the container alone.
            nativeAdView = new NativeAdView(ctx);
            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_START);
            nativeAdView.setMediaView(mediaView);
            ImageView iconImageView = null;
            // iconImageView stays null without an icon drawable, and descTv stays null for an
            // empty body; the builder receives those nulls as they are.
            if (unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getDrawable() != null) {
                iconImageView = new ImageView(ctx);
                iconImageView.setBackground(unifiedNativeAd.getIcon().getDrawable());
            }
            TextView titleTv = new TextView(ctx);
            titleTv.setText(mNativeAd.getHeadline());
            nativeAdView.setHeadlineView(titleTv);
            TextView descTv = null;
            if (!TextUtils.isEmpty(mNativeAd.getBody())) {
                descTv = new TextView(ctx);
                descTv.setText(mNativeAd.getBody());
            }

            TextView adCallToActionTv = new TextView(ctx);
            adCallToActionTv.setText(mNativeAd.getCallToAction());
            nativeAdView.setCallToActionView(adCallToActionTv);
            // The asset views are registered before setNativeAd so the SDK binds its tracking to
            // them.
            nativeAdView.setNativeAd(mNativeAd);
            natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder()
                    .setNativeAdLayout(nativeAdView)
                    .setImageView(mediaView)
                    .setTitleView(titleTv)
                    .setDescView(descTv)
                    .setIconView(iconImageView)
                    .setActionView(adCallToActionTv)
                    .build();
            // Success is reported only after the container exists, so a startShowAd that follows
            // success has something to render.
            notifyRequestAdSuccess();
        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log("FailedToLoad = " + loadAdError.getCode());
            // The SDK's own error code and message are passed through, unlike the -999 used for
            // missing assets.
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            // The SDK impression, not the call to startShowAd, is what counts as a show.
            notifyShowAd();
        }

        // Only clicking reports a click; opening is logged.
        @Override
        public void onAdOpened() {
            log("Opened");
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }
    };
}
