/*
 * Loads a Yandex native ad and renders it inside the mediation layer's NatGameAdContainer.
 * startRequestAd checks the appId,pid config and the Yandex init state, then load requests the ad
 * on the UI thread and keeps the returned NativeAd with an event listener attached. Once isLoaded
 * is true, startShowAd builds plain views from the ad's assets, lets the container lay them out in
 * rootView, and binds the same views to the ad when rendering succeeds. nativeAd and
 * natGameAdContainer are shared between these steps and released together by onFinishClearCache,
 * and ctx must be an Activity.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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

import ads.LogUtil;
import ads.mediation.BidAdBase;
import ad.listeners.AdPlatParams;
import ad.nativegame.NatGameAdContainer;
import app.ads.config.AdPlatConfig;
import app.ads.config.RefreshAdConfig;

@Keep
public class YandexNatGameAdAdapter extends BidAdBase {
    public static final int ADPLAT_ID = 232;

    private static final String TAG = "------Yandex Native Ad ";
    /**
     * Built on each render and destroyed in onFinishClearCache.
     */
    private NatGameAdContainer natGameAdContainer;
    /**
     * Set only by a load that finishes before timeout while the activity is alive; isLoaded
     * depends on it being non-null.
     */
    private NativeAd nativeAd;

    public YandexNatGameAdAdapter(RelativeLayout rootView, Context ctx, RefreshAdConfig config, AdPlatConfig adPlatConfig , AdPlatParams adCallBack) {
        super(rootView, ctx, config, adPlatConfig, adCallBack);
    }

    /**
     * Releases the ad before telling the base class it closed. The release goes through
     * runOnUiThread, which runs it at once only when already on the UI thread; otherwise it is
     * posted and may run after notifyCloseAd.
     */
    private void closeAd() {
        onFinishClearCache();
        notifyCloseAd();
    }

    private void load(String mPid) {


        // A new loader is made for each request. Its listener drops results once the base class
        // marks the request timed out or the activity is finishing, so late callbacks report
        // neither success nor failure.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(ctx);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {

                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("onAdLoaded");

                // Events from this ad are routed to NativeEventListener before success is
                // reported, so impression and click callbacks reach the base class.
                YandexNatGameAdAdapter.this.nativeAd = nativeAd;
                YandexNatGameAdAdapter.this.nativeAd.setNativeAdEventListener(new NativeEventListener());
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                String errText = adRequestError.getCode() + ", " + adRequestError.getDescription();
                log("onAdFailedToLoad: " + errText);
                // The SDK's own code and description are forwarded as the failure reason.
                notifyRequestAdFail(adRequestError.getCode(), adRequestError.getDescription());
            }
        });

        // Images are loaded by the SDK as part of the request.
        final NativeAdRequestConfiguration nativeAdRequestConfiguration =
                new NativeAdRequestConfiguration.Builder(mPid)
                        .setShouldLoadImagesAutomatically(true)
                        .build();

        nativeAdLoader.loadAd(nativeAdRequestConfiguration);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private void renderNatGameAd(NatGameAdContainer.NatGameAdLimitSize natGameAdLimitSize) {

        // Needs nativeAd to be set, which startShowAd ensures by checking isLoaded first. Each
        // asset gets a fresh view, and the same view objects go to the container and later to the
        // binder.
        final NativeAdView nativeAdView = new NativeAdView(ctx);
        final TextView tvWarning = new TextView(ctx);
        tvWarning.setText(nativeAd.getAdAssets().getWarning());

        final TextView tvTitle = new TextView(ctx);
        tvTitle.setText(nativeAd.getAdAssets().getTitle());

        final TextView tvDomain = new TextView(ctx);
        tvDomain.setText(nativeAd.getAdAssets().getDomain());

        final TextView tvPrice = new TextView(ctx);
        tvPrice.setText(nativeAd.getAdAssets().getPrice());

        // Used as the feedback view; no image is set on it here.
        final ImageView favicon = new ImageView(ctx);

        final TextView sponsored = new TextView(ctx);
        sponsored.setText(nativeAd.getAdAssets().getSponsored());

        final TextView callToAction = new TextView(ctx);
        MediaView media = new MediaView(ctx);

        // With no icon asset the icon view is null, and that null is passed to both the container
        // and the binder.
        final ImageView icon = nativeAd.getAdAssets().getIcon() == null ? null : new ImageView(ctx);

        natGameAdContainer = new NatGameAdContainer.NatGameAdBuilder()
                .setNativeAdLayout(nativeAdView)
                .setImageView(media).setTitleView(tvTitle).setDescView(tvWarning).setDomainText(tvDomain).setIconView(icon)
                .setSponsoredView(sponsored).setFeedbackView(favicon).setPriceText(tvPrice).setActionView(callToAction)
                .build();

        // Asset values are logged for debugging only.
        log(" nativeAd getDomain "+nativeAd.getAdAssets().getDomain());
        log(" nativeAd getBody "+nativeAd.getAdAssets().getBody());
        log(" nativeAd getPrice "+nativeAd.getAdAssets().getPrice());
        log(" nativeAd getTitle "+nativeAd.getAdAssets().getTitle());
        log(" nativeAd getFavicon "+nativeAd.getAdAssets().getFavicon());
        log(" nativeAd getSponsored "+nativeAd.getAdAssets().getSponsored());
        log(" nativeAd getWarning "+nativeAd.getAdAssets().getWarning());
        log(" nativeAd getIcon "+nativeAd.getAdAssets().getIcon());


        // The container lays out the views inside rootView within the given size limit and reports
        // back through this listener.
        natGameAdContainer.render((Activity)ctx, natGameAdLimitSize, new NatGameAdContainer.RenderListener() {
            @Override
            public void close() {
                log(" closeNativeAd ");
                closeAd();
            }

            @Override
            public void onRenderFailure() {
                log(" error ");
                // A render failure is reported as a show error with code -999, and nativeAd is
                // kept.
                notifyShowAdError(-999, "render fail: ");
            }


            @Override
            public void onRenderSuccess(NatGameAdContainer.NatGameAdBuilder builder) {

                // Binding happens only after the container has placed the views, and it ties the
                // ad to those placed views.
                final NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                        .setTitleView(tvTitle)
                        .setDomainView(tvDomain)
                        .setWarningView(tvWarning)
                        .setSponsoredView(sponsored)
                        .setFeedbackView(favicon)
                        .setCallToActionView(callToAction)
                        .setMediaView(media)
                        .setIconView(icon)
                        .setPriceView(tvPrice)
                        .build();


                // A bind exception becomes a show error carrying the exception message instead of
                // leaving the render callback.
                try {
                    nativeAd.bindNativeAd(nativeAdViewBinder);
                }catch (Exception e){
                    log("render fail: "+e.getLocalizedMessage());
                    notifyShowAdError(-999, "render fail: " + e.getLocalizedMessage());
                }
                log("render success");
            }
        },rootView);
    }

    /**
     * Attached in onAdLoaded and detached in onFinishClearCache. Impressions mark the ad shown and
     * clicks are forwarded, while leaving and returning to the app are only logged.
     */
    private class NativeEventListener implements NativeAdEventListener {
        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
           log(" onImpression ");
           notifyShowAd();
        }

        @Override
        public void onAdClicked() {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            log(" onLeftApplication ");

        }

        @Override
        public void onReturnedToApplication() {
            log(" onReturnedToApplication ");
        }
    }


    @Override
    public boolean isLoaded() {
        // Requires both the base class state and a held NativeAd, so this is false once
        // onFinishClearCache has nulled nativeAd.
        return super.isLoaded() && nativeAd != null;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // With a null ctx, nothing is released here. Otherwise the release runs on the UI thread,
        // where the container was created, also while the activity is finishing.
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions during release are caught and dropped. The listener is detached
                // before nativeAd is nulled, so the old ad sends no further events to this
                // adapter.
                try {
                    if (natGameAdContainer != null) {
                        natGameAdContainer.destory();
                    }
                    if (nativeAd != null) {
                        nativeAd.setNativeAdEventListener(null);
                        nativeAd = null;
                    }

                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is expected as appId,pid with both parts non-empty. a,b passes, a, splits to
        // one element and fails here, and ,b fails the empty check below.
        String[] sArr = adPlatConfig.adIdVals.split(",");
        if (sArr.length < 2) {
            return false;
        }

        String appId = sArr[0];
        String pid = sArr[1];
        log("appId: " + appId + " pid: " + pid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When Yandex is not initialized yet, init is started with no listener and this request
        // fails at once; a later request can go ahead once init has finished.
        if (!YandexInitManager.getInstance().isInit()) {
            log(" YandexInitManager isInit failure ");
            YandexInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load(pid);
            }
        });

        // True only means the load was scheduled; the outcome arrives through the load listener.
        return true;
    }

    @Override
    public void startShowAd(NatGameAdContainer.NatGameAdLimitSize natGameAdLimitSize) {

        // A missing or finishing activity and a missing ad are all caught by this check and
        // reported with the same message.
        if (ctx == null || ((Activity) ctx).isFinishing() || !isLoaded()) {
            notifyShowAdError(-999, "ctx is null");
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderNatGameAd(natGameAdLimitSize);
            }
        });
    }


}
