/*
 * Wraps an AdVanta SDK banner as a BannerAdBase. startRequestAd checks the configured ID and the
 * host Activity. Once the init manager reports success, it creates the banner with the shared
 * listener and loads it with the first ID. The listener turns SDK load, show, click and failure
 * events into the base class notify calls and records creative IDs. startShowAd later adds the
 * banner to the container on the UI thread, and onFinishClearCache destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renralin.advanta.ad.banner.AdVantaBannerAd;
import com.renralin.advanta.listener.AdVantaAdListener;

import ads.LogUtil;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.listener.AdListenerRegistry;
import ads.mediation.AdVantaInitManager;
import ads.mediation.BannerAdBase;

public class AdVantaBannerAdapter extends BannerAdBase {

    public static final int ADPLAT_ID = 998;//AdPlatConfig平台id号

    /**
     * Created only inside the init-success callback and set back to null by onFinishClearCache;
     * getSDKPrice and startShowAd both check it for null, since it is null before any load and
     * after cleanup.
     */
    private AdVantaBannerAd banner;

    public AdVantaBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);
    }

    /**
     * Shared by every banner this adapter creates; load and show failures are forwarded with the
     * fixed code -999 together with the SDK's message.
     */
    public AdVantaAdListener listener = new AdVantaAdListener() {
        @Override
        public void onAdLoadSuccess() {
            // 广告加载成功
            log(" onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailure(String s) {
            // 广告加载失败
            log(" onAdLoadFailure error " + s);
            notifyRequestAdFail(-999,s);
        }

        @Override
        public void onAdShow() {
            // 广告展示
            log(" onAdShow ");
            notifyShowAd();
        }

        @Override
        public void onAdShowFailure(String s) {
            // 广告展示失败
            log(" onAdShowFailure error " + s);
            notifyShowAdError(-999,s);
        }

        @Override
        public void onAdClick() {
            // 广告点击
            log(" onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onAdClose() {
            // 广告关闭
            log(" onAdClose ");

        }

        @Override
        public void onAdCompleted() {
            // Registers this same listener object with the shared registry once the SDK signals
            // completion.
            AdListenerRegistry.registerListener(this);
        }

        @Override
        public void onAdCreativeId(String creativeId,String advantaAdId) {
            // 当前广告创意ID
            setCreativeId(creativeId);
            setAdvantaAdId(advantaAdId);
        }

        @Override
        public void onFailAdvantaCreativeId(String creativeId) {
            // 失败的广告创意ID
            log(" onFailAdvantaCreativeId failAdvantaCreativeId " + creativeId);
            setFailAdvantaCreativeId(creativeId);
        }
    };

    /**
     * Returns the SDK's price only when a banner exists and its price is positive; for example, a
     * price of 0 or a cleared banner falls back to adPlatConfig.price.
     */
    @Override
    public double getSDKPrice() {
        // 获取广告价格
        if (banner != null && banner.getAdPrice() > 0) {
            return banner.getAdPrice();
        }
        return adPlatConfig.price;
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------AdVanta Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    //清除资源
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache banner ： " + banner);
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    //启动请求
    @Override
    public boolean startRequestAd() {
        // 配置广告id
        String applovinid = adPlatConfig.adIdVals;
        // Only the first comma-separated value is used as the ad ID: "a,b" loads "a", while an
        // empty value or one starting with a comma gives an empty first entry and the request is
        // refused.
        String[] ids = applovinid.split(",");
        log(" 广告开始 adIdVals " + applovinid);
        if (ids == null || ids.length < 1 || TextUtils.isEmpty(ids[0])) {
            //处理广告id非法问题
            return false;
        }
        // check 参数合法性
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            // Refuses when the context is missing or its Activity is finishing; ctx is cast to
            // Activity, so the adapter needs an Activity context.
            return false;
        }
        if(!AdVantaInitManager.getInstance().isInit()){
            log(" AdVantaInitManager isInit false ");
            return false;
        }
        // The banner is created and loaded asynchronously inside the success callback, so
        // returning true only means the request was started, not that an ad arrived.
        AdVantaInitManager.getInstance().initSDK(ctx, ids[0], new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log(" load ");
                // Built from the zone code and type in adzConfig and the shared listener, so all
                // results come back through the listener above.
                banner = new AdVantaBannerAd(ctx,adzConfig.adzCode,adzConfig.adzType,listener);
                banner.load(ids[0]);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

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
                // Runs on the UI thread because addAdView changes the view tree; the null check
                // here covers a banner that was never created or was destroyed before the Runnable
                // ran.
                if (banner != null) {
                    addAdView(banner);
                }
            }
        });
    }


}
