/*
 * Loads a TradPlus native ad and shows it as a banner built from the ad's title, subtitle,
 * call-to-action and media. startRequestAd checks the two comma-separated ids, starts SDK init if
 * needed, and loads through a TPNative whose listener reports success, failure, impression and
 * click to the base class; in bidding mode, success carries the ad's price. startShowAd later
 * renders the loaded ad on the UI thread through renderBannerView, which builds a
 * NativeBannerView, binds its views as click areas and adds the result with addAdView. ecpm is
 * shared between the load callback and getSDKPrice, and onFinishClearCache destroys the TPNative
 * and detaches the banner layout.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.TradPlusInitManager;
import ad.nativegame.NativeBannerView;

public class TradPlusNativeBannerAdapter extends BannerAdBase {
    //平台id
    public final static int ADPLAT_ID = 885;
    //c2s竞价平台id
    public final static int ADPLAT_C2S_ID = 891;
    /**
     * Replaced in each request that gets past the checks; renderBannerView and onFinishClearCache
     * act on the latest one.
     */
    private TPNative tpNative;
    /**
     * Container the SDK fills in showAd, kept so onFinishClearCache can empty it and detach it
     * from its parent.
     */
    private RelativeLayout bannerLayout;
    /**
     * Price derived in onAdLoaded and read by getSDKPrice; reset to 0 at the start of each load.
     */
    private double ecpm = 0.0d;
    private static final String TRADPLUS_ADX = "Adx";

    public TradPlusNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlat, AdCallback adListener) {
        super(viewGroup, context, adzConfig, adPlat, adListener);
    }

    private void log(String msg) {
        // The log prefix tells bidding and non-bidding instances apart.
        boolean isc2sbid = isBidding();
        String platId = adPlatConfig.platId + "------Tradplus C2S NativeBanner ";
        if(!isc2sbid) {
            platId = adPlatConfig.platId + "------Tradplus NativeBanner ";
        }
        LogUtil.LogDByDebug(platId + msg);
    }

    //渲染广告
    private void renderBannerView() {
        log(" renderBannerView");

        // Each missing piece in this chain (TPNative, custom ad, base ad, ad view) ends rendering
        // silently, with no error callback.
        if (tpNative == null) {
            return;
        }

        TPCustomNativeAd tpCustomNativeAd = tpNative.getNativeAd();

        log("tpNative getNativeAd " + tpCustomNativeAd);

        if (tpCustomNativeAd == null) {
            return;
        }

        TPBaseAd tpBaseAd = tpCustomNativeAd.getNativeAd();

        log("tpCustomNativeAd getNativeAd " + tpBaseAd);

        if (tpBaseAd == null) {
            return;
        }

        // The ad type is only logged; it does not change the layout.
        int adType = tpBaseAd.getNativeAdType();
        log("tpBaseAd getNativeAdType " + adType);

        TPNativeAdView tpNativeAdView = tpCustomNativeAd.getNativeAdView();

        log("tpCustomNativeAd getNativeAdView " + tpNativeAdView);

        if (tpNativeAdView == null) {
            return;
        }

        log("getTitle " + tpNativeAdView.getTitle());
        log("getSubTitle " + tpNativeAdView.getSubTitle());
        log("getCallToAction " + tpNativeAdView.getCallToAction());
        log("getMediaView " + tpNativeAdView.getMediaView());
        log("getMainImage " + tpNativeAdView.getMainImage());
        log("getMainImageUrl " + tpNativeAdView.getMainImageUrl());
        log("getAdChoiceUrl " + tpNativeAdView.getAdChoiceUrl());
        log("getAdChoiceImage " + tpNativeAdView.getAdChoiceImage());
        log("getAdChoiceView " + tpNativeAdView.getAdChoiceView());
        log("getAspectRatio " + tpNativeAdView.getAspectRatio());

        // Render type, media layout type, fix type and ratio are fixed values handed to the
        // builder, which decides how they shape the banner.
        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);

        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(1)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaView(tpNativeAdView.getMediaView())
                .setTitle(tpNativeAdView.getTitle())
                .setDesc(tpNativeAdView.getSubTitle())
                .setCtaText(tpNativeAdView.getCallToAction())
                .setMediaLayoutType(3)
                .setFixType(1)
                .setRatio(1.9138756f);

        // Of the two render outcomes, only a failure is reported, as a show error with code -999.
        builder.build(ctx).render(new NativeBannerView.RenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess");

                // A new layout is made on each successful render and overwrites the previous
                // field.
                bannerLayout = new RelativeLayout(ctx);

                // showAd calls createAdLayoutView to get the rendered banner; the title,
                // description and CTA views, plus the media view, are registered there as click
                // areas.
                tpCustomNativeAd.showAd(bannerLayout, new TPNativeAdRender() {

                    @Override
                    public ViewGroup createAdLayoutView() {
                        log("createAdLayoutView");

                        //设置媒体层额外增加的点击区域，其他未设置的区域不支持跳转
                        getClickViews().add(tpNativeAdView.getMediaView());

                        //设置标题并设置标题点击区域
                        setTitleView(nativeBannerView.getTitleView(), true);

                        //设置子标题并设置子标题点击区域
                        setSubTitleView(nativeBannerView.getDescView(), true);

                        //设置广告点击按钮CTA文案并设置点击点击区域
                        setCallToActionView(nativeBannerView.getCallToActionView(), true);

                        return nativeBannerView;
                    }
                }, "");

                log("addAdView");

                // bannerLayout is added only after showAd has filled it.
                addAdView(bannerLayout);
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail " + msg);
                notifyShowAdError(-999, msg);
            }
        });
    }

    @Override
    public double getSDKPrice() {
        // A zero or negative price, for example before any ad has loaded, is reported as 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (tpNative != null) {
            tpNative.onDestroy();
        }

        // Children are cleared, and the layout is removed from whatever parent addAdView gave it,
        // so the old banner leaves the screen.
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();

            if (bannerLayout.getParent() != null) {
                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // split drops trailing empty strings, so "key," gives one part and fails here; "key,pid"
        // gives app key "key" and placement id "pid".
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }

        String appkey = adIds[0];
        String pid = adIds[1];
        log("appkey : " + appkey);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }

        //如果sdk未初始化，则初始化sdk
        if (!TradPlusInitManager.getInstance().isInit()) {
            // Init is only started; this request returns false, and a later request loads once
            // init is done.
            TradPlusInitManager.getInstance().initSDK(ctx, appkey, null);
            return false;
        }

        log("start load");

        // Reset before loading so getSDKPrice reports 0 until the new ad arrives.
        ecpm = 0.0d;

        // ctx must be an Activity for this cast.
        tpNative = new TPNative((Activity) this.ctx, pid);
        tpNative.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {

                // A load with no ad info counts as a failure with an empty message.
                if(tpAdInfo == null) {
                    notifyRequestAdFail(-999, "");
                    return;
                }

                log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId +
                        " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);

                // The ecpm from the ad info is converted with 0.0 passed as the default and then
                // divided by 1000; for example, an ecpm of "1500" becomes 1.5.
                double tempPrice = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0);
                ecpm = tempPrice / 1000.0d;

                boolean isc2sbid = isBidding();
                // In bidding mode, a price of 0 or less fails the request, so a loaded ad with no
                // usable price is never offered at a price.
                if (isc2sbid) { //c2s竞价广告，返回广告配置时带上返回的ecpm
                    if (ecpm > 0) {
                        notifyRequestAdSuccess(ecpm);
                    } else {
                        notifyRequestAdFail(-999, "");
                    }
                } else { //普通广告直接返回
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                // The SDK's error code and message are logged and passed on unchanged.
                String msg = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();

                log(msg);

                notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                log(" onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                log(" onAdVideoStart ");
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                log(" onAdVideoEnd ");
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                log(" onAdClosed ");
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                log(" onAdShowFailed " + tpAdError.getErrorMsg());
                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }
        });

        // Loading is asynchronous; true only means the request was started.
        tpNative.loadAd();

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rendering happens at show time rather than load time, so the banner view is
                // built only when the ad is shown.
                renderBannerView();
            }
        });
    }
}
