/*
 * Shows a Yandex native ad as a banner inside the host-supplied rootView, driven by the mediation
 * base class through startRequestAd, startShowAd and onFinishClearCache. A request reads an app id
 * and a placement id from the platform config and initialises the SDK; on success it loads on the
 * UI thread. The loaded NativeAd is kept in a field, and its presence is what isLoaded reports.
 * Showing builds a NativeBannerView, binds the ad's views into it once rendering succeeds, and
 * swaps it into rootView. The impression callback marks the ad as shown, and onFinishClearCache
 * releases only a shown ad and then reports the close.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import ad.nativegame.NativeBannerView;
import ads.LogUtil;
import ads.mediation.HotSplashAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import ad.listeners.AdListener3;

/**
 * Banner adapter for the mediation layer. SDK results go back through the base class notify
 * methods, and late results are dropped when the inherited isTimeOut flag is set.
 */
@Keep
public class YandexCollaspBannerAdapter extends HotSplashAdBase {
    public final static int ADPLAT_ID = 232;
    private final static String TAG = "------Yandex Collasp Banner "; //log flag
    /**
     * Set only by a successful load that arrives before the timeout, and cleared only by
     * onFinishClearCache; null means nothing is ready to show.
     */
    private NativeAd nativeAd;
    /**
     * Becomes true on an impression and is reset by each new request and by the cache clear.
     */
    private boolean isShowed = false;
    /**
     * The banner built by the most recent show; the impression listener reads its title and
     * description views through the builder.
     */
    private NativeBannerView nativeBannerView;

    public YandexCollaspBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig bannerAdConfig, AdPlatConfig platConfig, AdListener3 adListener) {
        super(rootView, ctx, bannerAdConfig, platConfig, adListener);
    }


    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    /**
     * Does nothing until the ad has had an impression, so a loaded but unshown ad stays cached.
     * When it runs, the event listener is detached before the reference is dropped, and the close
     * is reported last.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (nativeAd != null && isShowed) {
            nativeAd.setNativeAdEventListener(null);
            nativeAd = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isShowed = false;
        // adIdVals holds the app id and the placement id separated by a comma, and any further
        // parts are ignored. For "a,b", appid is a and pid is b. For "a" or "a,", String.split
        // drops the trailing empty string, gives one part, and the request is refused.
        String[] strArr = adPlatConfig.adIdVals.split(",");
        if (strArr.length < 2) {
            return false;
        }
        String appid = strArr[0];
        final String pid = strArr[1];

        log("appId: " + appid);
        log("pid: " + pid);

        // A leading comma, as in ",b", still splits into two parts but yields an empty app id,
        // which this check rejects.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The SDK is initialised before every request. The load runs on the UI thread, and only if
        // ctx is a live Activity. An init failure is reported as a request failure unless the
        // request has already timed out.
        YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object var) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            load(pid);
                        }
                    });
                }
            }

            @Override
            public void onInitFail(Object requestError) {
                log("init fail");
                // The init outcome arrives asynchronously, so a failure after the timeout fired is
                // only logged.
                if (!isTimeOut) {
                    notifyRequestAdFail(-999, "init fail");
                }
            }
        });


        // true only means the request was started; the result is reported later through the load
        // or init listener.
        return true;
    }

    @Override
    public void startShowAd() {
        // The cast assumes ctx is an Activity. A missing context, a finishing Activity or no
        // loaded ad each end in the same show error, and nothing is drawn.
        if (ctx == null || ((Activity) ctx).isFinishing() || !isLoaded()) {
            notifyShowAdError(-999, "ctx is null");
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because onFinishClearCache can clear the ad
                // between posting and running.
                if (nativeAd == null) {
                    return;
                }
                NativeAdView bannerView = new NativeAdView(ctx);
                MediaView mediaView = new MediaView(ctx);
                // The media width is 100 dp converted to pixels for the current display density.
                nativeBannerView = new NativeBannerView.NativeBannerBuilder().
                        setRenderType(1).
                        setNativeAdLayout(bannerView).
                        setMediaView(mediaView).
                        setTitle(""). //Yandex title、desc、cta要交由yandex自己展示
                        setDesc("").
                        setCtaText("").
                        setMediaLayoutType(2).
                        setMediaW(AppHelper.dpToPx(ctx, 100)).
                        setFixType(1).
                        setBannerType(((BannerAdConfig) adzConfig).bannerType).
                        build(ctx);
                // Binding happens inside the success callback, so the views handed to the binder
                // are the ones the builder holds after rendering.
                nativeBannerView.render(new NativeBannerView.RenderListener() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        // The action and icon views are cast to TextView and ImageView because
                        // those binder setters take those types.
                        NativeAdViewBinder binder = new NativeAdViewBinder.Builder(bannerView)
                                .setTitleView(nativeBannerView.builder.getTitleView())
                                .setDomainView(nativeBannerView.builder.getDescView())
                                .setWarningView(nativeBannerView.builder.getWarningText())
                                .setSponsoredView(nativeBannerView.builder.getSponsoredView())
                                .setFeedbackView(nativeBannerView.builder.getFeedbackView())
                                .setCallToActionView((TextView) nativeBannerView.builder.getActionView())
                                .setMediaView(mediaView)
                                .setIconView((ImageView) nativeBannerView.builder.getIconView())
                                .setPriceView(nativeBannerView.builder.getPriceText())
                                .build();

                        // On a failed bind, bindNativeView has already reported the show error, so
                        // the banner is not attached.
                        if (!bindNativeView(binder)) {
                            return;
                        }

                        if (rootView != null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            // Existing children are removed first so the root holds only this
                            // banner, centred; -1 is RelativeLayout.TRUE for the rule.
                            rootView.removeAllViews();
                            // The outer field is qualified because the callback parameter of the
                            // same name shadows it.
                            rootView.addView(YandexCollaspBannerAdapter.this.nativeBannerView, layoutParams);
                        }
                    }

                    // A render failure is reported as a show error.
                    @Override
                    public void onRenderFail(String s) {
                        log("render fail: " + s);
                        notifyShowAdError(-999, "render fail: " + s);
                    }
                });


            }
        });

    }

    private boolean bindNativeView(NativeAdViewBinder binder) {
        try {
            // Binding failures surface as exceptions and are turned into a show error rather than
            // crashing the show runnable; the unbound banner is then not added.
            nativeAd.bindNativeAd(binder);
            return true;
        } catch (Exception e) {
            log("render fail: " + e.getLocalizedMessage());
            notifyShowAdError(-999, "render fail: " + e.getLocalizedMessage());
            return false;
        }
    }


    /**
     * Creates a fresh loader for each request and tells the SDK to load the ad's images itself.
     */
    private void load(String pid) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(ctx);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdFailedToLoad(final @NonNull AdRequestError error) {
                // After a timeout the failure is only logged, so the mediation layer does not get
                // a second result for the same request.
                if (isTimeOut) {
                    log("onAdFailedToLoad: timeout");
                } else {
                    String result = error.getCode() + ", " + error.getDescription();
                    log("onAdFailedToLoad: " + result);
                    notifyRequestAdFail(error.getCode(), error.getDescription());
                }
            }

            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                // A late ad is dropped rather than stored, which leaves isLoaded false.
                if (!isTimeOut) {
                    log("onAdLoaded");
                    YandexCollaspBannerAdapter.this.nativeAd = nativeAd;
                    YandexCollaspBannerAdapter.this.nativeAd.setNativeAdEventListener(new BannerEventListener());
                    notifyRequestAdSuccess();
                } else {
                    log("onAdLoaded: request timeout");
                }

            }
        });

        NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(pid)
                .setShouldLoadImagesAutomatically(true).build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);

    }


    /**
     * Left empty; the load and init listeners check isTimeOut themselves and ignore late results.
     */
    @Override
    public void requestTimeOut() {

    }

    /**
     * Each message is prefixed with the platform id and TAG before it is passed to
     * LogUtil.LogDByDebug.
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * Attached to the ad in onAdLoaded and detached in onFinishClearCache. Clicks and impressions
     * are forwarded, while the leave and return events are only logged.
     */
    private class BannerEventListener implements NativeAdEventListener {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            log("onReturnedToApplication");
        }

        @Override
        public void onImpression(@Nullable ImpressionData data) {
            log("onImpression");
            notifyShowAd();
            // Marks the ad as shown, which is the condition onFinishClearCache waits for before
            // releasing it.
            isShowed = true;


            // keep the texts Yandex rendered into the banner's title and description
            if(nativeBannerView != null) {

                // Title and description are checked separately, so a missing title view still lets
                // the description be copied.
                if ( nativeBannerView.builder.getTitleView() != null) {
                    String title = nativeBannerView.builder.getTitleView().getText().toString();
                    nativeBannerView.builder.setTitle(title);
                }

                if ( nativeBannerView.builder.getDescView() != null) {
                    String desc = nativeBannerView.builder.getDescView().getText().toString();
                    nativeBannerView.builder.setDesc(desc);
                }


            }
        }

    }
}
