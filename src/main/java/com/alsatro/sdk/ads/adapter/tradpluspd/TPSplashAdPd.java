/*
 * Connects the TradPlus splash adapter contract to BlueX splash ads. loadCustomAd reads the
 * placement id from serverExtra and an optional size from localExtra, initialises DMSdkManager,
 * then asks BlueXSdk for a splash ad. The listener keeps the loaded BXTemplateAd in templateAd and
 * reports success. Load errors and missing config reach TradPlus as a TPError through
 * notifyLoadFailed. Show, click and close callbacks are forwarded to the inherited show listener.
 * isReady and showAd depend on templateAd having been set by a finished load, and clean destroys
 * it.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPSplashAdPd extends TPSplashAdapter {
    public BXTemplateAd templateAd;
    public String placementId;
    public final String logPrefix = "TradPlus开屏-PD->";
    /**
     * Both stay zero unless localExtra supplies bx_splash_width or bx_splash_height, and the
     * values pass unchanged to setTemplateViewSize.
     */
    public int splashWidth = 0;
    public int splashHeight = 0;

    @Override
    public void clean() {
        if (templateAd != null) {
            templateAd.destroy();
            // Clearing the reference makes isReady return false and turns showAd into a no-op
            // after cleanup.
            templateAd = null;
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
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra != null ? serverExtra.toString() : "") + " ,\nlocalExtra = " + (localExtra != null ? localExtra.toString() : ""));
            if (serverExtra != null && serverExtra.containsKey("placementId")) {
                this.placementId = serverExtra.get("placementId");

                if (localExtra != null && localExtra.size() > 0) {
                    if (localExtra.containsKey("bx_splash_width")) {
                        // The stored value must be an Integer for this cast. Any other type throws
                        // ClassCastException, which the outer catch reports as a load error with
                        // code -6001.
                        this.splashWidth = (int) localExtra.get("bx_splash_width");
                    }
                    if (localExtra.containsKey("bx_splash_height")) {
                        this.splashHeight = (int) localExtra.get("bx_splash_height");
                    }
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + this.placementId);

                DMSdkManager.getInstance().initSdk(context,localExtra);
                BXAdConfig config = InternalAdConfig.create(this.placementId, "tradpluspd");
                config.setTemplateViewSize(this.splashWidth, this.splashHeight);
                BlueXSdk.getInstance().loadSplashAd(context, config, new BXSplashAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        notifyLoadFailed(code, msg);
                    }

                    @Override
                    public void onLoadSuccess(BXTemplateAd templateAd) {
                        // If TradPlus has no load listener, the ad is neither stored nor reported,
                        // so isReady stays false.
                        if (templateAd != null && mLoadAdapterListener != null) {
                            TPSplashAdPd.this.templateAd = templateAd;
                            // Marks the bid as won at the ad's own price before TradPlus is told
                            // that the load succeeded.
                            templateAd.biddingSuccess(templateAd.getBidPrice());
                            mLoadAdapterListener.loadAdapterLoaded(null);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (mShowListener != null) mShowListener.onAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        if (mShowListener != null) mShowListener.onAdShown();
                    }

                    @Override
                    public void onAdClose(int action) {
                        if (mShowListener != null) mShowListener.onAdClosed();
                    }
                });
            } else {
                // Without a placementId no request is made, and TradPlus receives code -6001.
                reportLoadError("服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            reportLoadError("广告请求异常 : " + e);
        }
    }

    @Override
    public boolean isReady() {
        return templateAd != null && templateAd.isReady();
    }

    public final void notifyLoadFailed(int code, String message) {
        Log.e("BX_SDK_ADS", logPrefix + message);
        if (mLoadAdapterListener != null) {
            // The fixed text is the TPError description, and the BlueX code (as a string) and the
            // message carry the details.
            TPError tpError = new TPError("Third-party network failed to provide an ad.");
            tpError.setErrorCode(String.valueOf(code));
            tpError.setErrorMessage(message);
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
        }
    }

    public final void reportLoadError(String message) {
        notifyLoadFailed(-6001, message);
    }

    @Override
    public void showAd() {
        // Does nothing if no ad has loaded or if TradPlus has not supplied a container view.
        if (templateAd != null && mAdContainerView != null) {
            templateAd.showSplashAd(mAdContainerView);
        }
    }
}
