/*
 * Requests an AppLovin MAX native ad and renders it as a banner-style view for BannerAdBase.
 * startRequestAd validates the id and SDK state, builds a MaxNativeAdLoader with creative-id and
 * native-ad listeners, optionally passes a floor price, and loads. A loaded ad's revenue becomes
 * ecpm and the ad is kept in loadedNativeAd; renderBannerView then builds a NativeBannerView
 * layout, binds a MaxNativeAdView to it and reports success along with price data. startShowAd
 * adds the rendered view only when both the ad and the view exist, and onFinishClearCache removes
 * the view and destroys the loader. extraReportParameter is reset per request and handed to the
 * base class for reporting.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.jh.bean.MaxPriceBean;

import ads.AdsShowManager;
import ads.NetworkNames;
import ads.mediation.BannerAdBase;
import ads.mediation.MaxAdsManager;
import ad.nativegame.NativeBannerView;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;

import java.util.HashMap;

/**
 原生自渲染
 */
public class MaxNativeAdapter extends BannerAdBase {
    public static final int ADPLAT_C2S_ID = 145;
    /**
     * Revenue of the most recently loaded ad; reset to 0 at each request and exposed through
     * getSDKPrice.
     */
    private double ecpm = 0.0;
    private String mPid;
    private MaxAd loadedNativeAd;//原生
    private MaxNativeAdView maxNativeAdView;//原生
    private MaxNativeAdLoader nativeAdLoader; //原生

    public MaxNativeAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, adCallback);
    }

    @Override
    public boolean startRequestAd() {
        // Cleared so exchange-specific keys from an earlier fill are not reported for a request
        // filled by another network.
        extraReportParameter.clear();
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 1) {
            return false;
        }
        mPid = arr[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }

        if (!ApplovinManager.getInstance().isInit()) {
            // The mediation provider is set before initialization starts; this request still
            // returns false, so loading happens on a later call.
            ApplovinManager.getInstance().setMediationProvider("max");
            ApplovinManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        //初始化数据
        ecpm = 0.0;
        // A new loader is created per request, so listeners and floor price apply only to this
        // load.
        nativeAdLoader = new MaxNativeAdLoader(mPid);

        //监听广告创意ID
        nativeAdLoader.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });

        //设置原生MaxNativeAdListener
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {


            @Override
            public void onNativeAdExpired(MaxAd ad) {
                log(" onNativeAdExpired ");
            }
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                log(" onNativeAdClicked ");
                notifyClickAd();
            }
            @Override
            public void onNativeAdLoadFailed(final String s, final MaxError maxError) {
                log(" onNativeAdLoadFailed error" + maxError.getMessage());
                notifyRequestAdFail(maxError.getCode(), maxError.getMessage());
            }

            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                log("onNativeAdLoaded" + " MaxNativeAdView " + maxNativeAdView + " MaxAd " + maxAd);
                // A null ad is treated as a failure with the custom code -999 instead of a
                // success.
                if (maxAd == null) {
                    notifyRequestAdFail(-999, ""); //自定义错误码
                    return;
                }
                String revenuePrecision = maxAd.getRevenuePrecision();
                ecpm = maxAd.getRevenue();
                String networkName = maxAd.getNetworkName();

                log("Max auction success price " + ecpm + " network " + networkName
                        + " getRevenuePrecision " + revenuePrecision);


                // Stored before rendering because renderBannerView reads the ad's native content
                // from this field.
                loadedNativeAd = maxAd;

                // The network name is passed in; it only changes the report parameters when it is
                // the AppLovin exchange.
                setBidPlatformId(networkName);

                renderBannerView(ecpm,maxAd);
            }

        });

        if (nativeAdLoader != null) {
            backFloorPriceToMax(nativeAdLoader);
            nativeAdLoader.loadAd();
        }
        return true;
    }

    //原生支持渲染方式
    private void renderBannerView(double ecpm, MaxAd maxAd) {
        // The media aspect ratio of this ad is passed to the builder so the media area matches the
        // creative.
        MaxNativeAd nativeAd = loadedNativeAd.getNativeAd();
        FrameLayout nativeAdLayout = new FrameLayout(ctx); // 原生广告容器
        new NativeBannerView.NativeBannerBuilder()
                .setRenderType(2)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaLayoutType(3)
                .setFixType(2)
                .setRatio(nativeAd.getMediaContentAspectRatio())
                .build(ctx).render(new NativeBannerView.RenderListener() {
                    @Override
                    public void onRenderFail(String errMsg) {
                        log("onRenderFail ");
                        notifyRequestAdFail(-999, errMsg);
                    }
                    @Override
                    public void onRenderSuccess(NativeBannerView bannerView) {
                        log("onRenderSuccess ");
                        // The view is assigned before the checks below, so after a failed check
                        // the field holds a view that was never rendered with the ad.
                        MaxNativeAdView adView = createNativeAdView(bannerView);
                        maxNativeAdView = adView;
                        // onFinishClearCache nulls loadedNativeAd, so a render that completes
                        // after cleanup reports failure instead of binding a destroyed ad.
                        if (nativeAdLoader == null || loadedNativeAd == null || rootView == null) {
                            notifyRequestAdFail(-999, "");
                            return;
                        }
                        nativeAdLoader.render(adView, loadedNativeAd);
                        // Success carries the ecpm captured when the ad loaded, before the price
                        // data below is computed.
                        notifyRequestAdSuccess(ecpm);

                        // Price data is derived from the loaded ad and its revenue, then used to
                        // record the winning platform, the second price and the bid-request
                        // report.
                        MaxPriceBean maxPriceBean = AdsShowManager.getInstance().getMaxPriceBean(maxAd, adzConfig,isBidding(),
                                getMaxPricePlatId(null),getMaxPriceAdzPlat(null),maxAd.getRevenue());
                        setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());//最高价格平台
                        setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                        reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),maxAd.getNetworkPlacement(), mPid);
                    }
                });

    }
    //原生创建AdView
    private MaxNativeAdView createNativeAdView(NativeBannerView nativeBannerView) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.
                Builder(nativeBannerView)
                .setMediaContentViewGroupId(nativeBannerView.getMediaViewResId())
                .setTitleTextViewId(nativeBannerView.getTitleResId())
                .setBodyTextViewId(nativeBannerView.getDescResId())
                .setIconImageViewId(nativeBannerView.getIconViewResId())
                .setOptionsContentViewGroupId(nativeBannerView.getAdchoiceViewResId())
                .setCallToActionButtonId(nativeBannerView.getActionResId())
                .build();
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, ctx);
        return maxNativeAdView;
    }
    private void setBidPlatformId(String adapterClassName) {
        // For an exchange fill the report uses platform id 146 from getMaxExchangePlatId, marks it
        // as a sub-platform with 3, and keeps this adapter's platId as the parent.
        if (NetworkNames.isMaxApplovinExchange(adapterClassName)) {//检测bidding时原始媒体id问题
            extraReportParameter.put("platformId", getMaxExchangePlatId());//媒体数据上报id
            extraReportParameter.put("isSubPlat", 3);   // 属于子类平台
            extraReportParameter.put("pPlatId", adPlatConfig.platId); //当前平台id
        }
    }
    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Both the loaded ad and its rendered view are required; before rendering succeeds, the
        // call only logs.
        if (loadedNativeAd != null && maxNativeAdView != null) {
            notifyShowAd();
            //直接将原生广告组件，添加到容器上
            addAdView(maxNativeAdView);
        }
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // A null view means nothing was rendered, so there is no view to remove.
        // The view reference is cleared only when a root view exists; with a null rootView the
        // view stays referenced.
        if (maxNativeAdView != null && rootView != null) {
            // Nulling the view makes later startShowAd calls skip showing.
            rootView.removeView(maxNativeAdView);
            maxNativeAdView = null;
        }

        //销毁原生广告
        if (nativeAdLoader != null && loadedNativeAd != null) {
            // The loaded ad is destroyed before the loader itself, and both happen only when an ad
            // was loaded.
            nativeAdLoader.destroy(loadedNativeAd);
            nativeAdLoader.destroy();
            loadedNativeAd = null;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 146;
    }
    @Override
    public double getSDKPrice() {
        // Any value that is not positive, including NaN, reports as 0.0; for example, a revenue of
        // -1 gives 0.0.
        if(!(ecpm > 0.0)){
            return 0.0;
        }
        return ecpm ;
    }

    private void log(String msg) {
    }

    /**
     * Written in startRequestAd and the load callback, and returned as the same map instance by
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>(); //必须，广告上报时专属数据


    /**
     * 设置最高价给到max （支持max bidding开关）
     */
    public void backFloorPriceToMax(MaxNativeAdLoader nativeAdLoader) {
        //获取对应的广告配置
        boolean flowBiddingFlag = TextUtils.equals(ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0"), "1");
        // The custom parameter "SetMaxIdPrice" must equal "1"; a missing value defaults to "0", so
        // no floor price is sent.
        if (!flowBiddingFlag) { // 流量分组 bidding开关,默认关闭
            return;
        }
        //平台内部处理
        MaxAdsManager.setNativeBackFloorPriceToMax(nativeAdLoader, getBidOrWfFloorPrice());
    }

}
