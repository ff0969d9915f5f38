/*
 * Adapts BlueX splash ads to TradPlus client-side bidding. getC2SBidding reads the placementId and
 * the optional splash size, loads a splash ad, and on load success reports its price as "ecpm" and
 * sets adReady. loadCustomAd then reports the win to the ad and signals TradPlus that the adapter
 * is loaded. showAd puts the ad into TradPlus's container. Later show, click and close events come
 * through the same listener that handled the load.
 */
package com.alsatro.sdk.ads.adapter.tradplus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPSplashAd extends TPSplashAdapter {
    public final String logPrefix = "TradPlus开屏->";
    public BXTemplateAd templateAd;
    public TPBaseAdapter.OnC2STokenListener biddingListener;
    public boolean adReady;
    public String placementId;
    /**
     * These stay 0 unless localExtra supplies them, and values from an earlier call on this
     * instance remain when the keys are absent.
     */
    public int splashWidth = 0, splashHeight = 0;

    /**
     * Every failure sent through this method uses the fixed code "-6001", whatever caused it.
     */
    public final void reportError(String errorMessage) {
        Log.e("BX_SDK_ADS", logPrefix + errorMessage);
        if (biddingListener != null) {
            biddingListener.onC2SBiddingFailed("-6001", errorMessage);
        }
    }

    @Override
    public void clean() {
        // Unlike a close event, clean destroys the ad and drops it, so isReady returns false
        // afterwards.
        adReady = false;
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return templateAd != null && templateAd.isReady();
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra,
                             Map<String, String> serverExtra) {
        // adReady and templateAd are set in the same step of the load callback, so a true flag
        // means a stored ad.
        if (adReady && mLoadAdapterListener != null) {
            AdsLogger.info(logPrefix + "竞价完成,回调请求成功");
            // The win is reported to BlueX once TradPlus has decided the auction in its favour.
            templateAd.biddingSuccess(templateAd.getBidPrice());
            mLoadAdapterListener.loadAdapterLoaded(null);
        }
    }

    @Override
    public void showAd() {
        // If there is no ad or no container, nothing is shown and no callback is fired.
        BXTemplateAd ad = templateAd;
        if (ad != null) {
            ViewGroup container = mAdContainerView;
            if (container != null) {
                ad.showSplashAd(container);
            }
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra,
                              TPBaseAdapter.OnC2STokenListener listener) {
        try {
            biddingListener = listener;
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra ="
                    + (serverExtra == null ? "" : serverExtra.toString())
                    + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            if (serverExtra == null || !serverExtra.containsKey("placementId")) {
                reportError("服务端配置为空,无法获取广告位Id");
                return;
            }
            placementId = serverExtra.get("placementId");
            // Each value is cast to Integer; any other type throws ClassCastException, which the
            // outer catch turns into a bidding failure.
            if (localExtra != null && localExtra.size() > 0) {
                if (localExtra.containsKey("bx_splash_width")) {
                    splashWidth = (Integer) localExtra.get("bx_splash_width");
                }
                if (localExtra.containsKey("bx_splash_height")) {
                    splashHeight = (Integer) localExtra.get("bx_splash_height");
                }
            }
            Log.i("BX_SDK_ADS", logPrefix + "codeId = " + placementId);
            DMSdkManager.getInstance().initSdk(context, localExtra);
            // The size read above goes into the config, so a 1080 by 1920 container requests a
            // 1080x1920 template.
            BXAdConfig config = InternalAdConfig.create(placementId, "tradplus");
            // 传入开屏视图宽高
            config.setTemplateViewSize(splashWidth, splashHeight);
            BlueXSdk.getInstance().loadSplashAd(context, config, new BXSplashAdListener() {
                @Override
                public void onLoadSuccess(BXTemplateAd bxTemplateAd) {
                    // A null ad is ignored, and TradPlus gets neither a result nor a failure.
                    if (bxTemplateAd == null) {
                        return;
                    }
                    // The ad is kept only when a listener is present to receive its price.
                    if (getBiddingListener() != null) {
                        templateAd = bxTemplateAd;
                        double price = bxTemplateAd.getBidPrice();
                        Map<String, Object> biddingResult = new HashMap<>();
                        biddingResult.put("ecpm", price);
                        getBiddingListener().onC2SBiddingResult(biddingResult);
                        adReady = true;
                    }
                }

                // Reads the outer field at each call, so a listener stored by a later
                // getC2SBidding on this instance is the one notified.
                private TPBaseAdapter.OnC2STokenListener getBiddingListener() {
                    return biddingListener;
                }

                @Override
                public void onError(int code, String msg) {
                    if (getBiddingListener() != null) {
                        getBiddingListener().onC2SBiddingFailed(code + "", msg);
                    }
                }

                @Override
                public void onAdShow() {
                    if (mShowListener != null) {
                        mShowListener.onAdShown();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mShowListener != null) {
                        mShowListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClose(int i) {
                    // Closing only clears adReady; the ad stays stored until clean runs.
                    adReady = false;
                    if (mShowListener != null) {
                        mShowListener.onAdClosed();
                    }
                }
            });
        } catch (Throwable th) {
            // Any throwable from reading extras, initialisation or the load call ends the round as
            // a bidding failure.
            reportError("广告请求异常 : " + th);
        }
    }

    @Override
    public void setLossNotifications(String winPrice, String lossPrice, String demandTag) {
        super.setLossNotifications(winPrice, lossPrice, demandTag);
        try {
            // For example, a winPrice of "0.9" calls biddingFailed(0.9, 0); a non-numeric price is
            // caught and logged.
            if (templateAd != null && !TextUtils.isEmpty(winPrice)) {
                templateAd.biddingFailed(Double.valueOf(winPrice), 0);
            }
        } catch (Throwable th) {
            ErrorLogger.logError("TradPlus开屏->竞价失败回调处理异常: ", th);
        }
    }
}
