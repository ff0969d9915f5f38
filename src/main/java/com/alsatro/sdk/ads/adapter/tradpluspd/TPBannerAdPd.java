/*
 * Connects a mediation banner request to a BlueXSdk banner load. loadCustomAd takes placementId
 * from serverExtra, initializes DMSdkManager with localExtra, builds an InternalAdConfig tagged
 * "tradpluspd" and starts the load. On success the returned template ad is kept in templateAd and
 * its bid is confirmed at its own price. Its view is wrapped in a TPBannerAdImpl that receives the
 * ad's show, click and close events before it is handed to mLoadAdapterListener. Failures at every
 * stage end in reportLoadFailure, and clean destroys the kept ad.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPBannerAdPd extends TPBannerAdapter {
    /**
     * Prefixed to every log message this adapter writes under the BX_SDK_ADS tag.
     */
    public final String LOG_PREFIX = "TradPlus-Banner-PD->";
    /**
     * Overwritten on each load from serverExtra; it stays as it was when the placementId key is
     * missing.
     */
    public String placementId;
    /**
     * Null until a load succeeds and again after clean; clean destroys the ad it holds.
     */
    public BXTemplateAd templateAd;

    public TPBannerAdPd() {
        super();
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        // Catching Throwable turns any exception from init, config creation or the load call into
        // a load failure with code -6001.
        try {
            Log.i("BX_SDK_ADS", LOG_PREFIX + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            // Only the key's presence is checked, so a key mapped to null passes and the load runs
            // with a null placementId.
            if (serverExtra == null || !serverExtra.containsKey("placementId")) {
                reportError("服务端配置为空,无法获取广告位Id");
                return;
            }
            placementId = serverExtra.get("placementId");
            Log.i("BX_SDK_ADS", LOG_PREFIX + "codeId = " + placementId);
            // Runs on every load, before the config is built and the load is started.
            DMSdkManager.getInstance().initSdk(context, localExtra);
            InternalAdConfig config = InternalAdConfig.create(placementId,"tradpluspd");
            BlueXSdk.getInstance().loadBannerAd(context,config, new BXBannerAdListener() {
                @Override
                public void onSuccess(final BXTemplateAd bxTemplateAd) {
                    // Returning here skips storing the ad, so templateAd keeps its previous value.
                    if (bxTemplateAd == null || mLoadAdapterListener == null) {
                        return;
                    }
                    try {
                        templateAd = bxTemplateAd;
                        // Confirms the bid at the ad's own reported price; no other price is
                        // compared here.
                        templateAd.biddingSuccess(bxTemplateAd.getBidPrice());
                        // The wrapper gets only the template view; its first argument is null.
                        final TPBannerAdImpl bannerAdImpl = new TPBannerAdImpl(null, bxTemplateAd.getTemplateView());
                        // The listener is attached before loadAdapterLoaded runs, so the wrapper
                        // is already wired when mediation receives it.
                        bxTemplateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                            @Override
                            public void onAdShow() {
                                if (bannerAdImpl != null) {
                                    bannerAdImpl.adShown();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                if (bannerAdImpl != null) {
                                    bannerAdImpl.adClicked();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (bannerAdImpl != null) {
                                    bannerAdImpl.adClosed();
                                }
                            }
                        });
                        mLoadAdapterListener.loadAdapterLoaded(bannerAdImpl);
                    } catch (Throwable e) {
                        reportError("广告请求成功后处理出现异常: " + e);
                    }
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    // The SDK's own code and message are passed through unchanged.
                    reportLoadFailure(code, errorMsg);
                }
            });
        } catch (Throwable e) {
            reportError("广告请求异常: " + e);
        }
    }

    @Override
    public void clean() {
        // The second of two calls finds null and does nothing.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    /**
     * Always logs the message. The failure reaches mediation only when mLoadAdapterListener is
     * set, with the code sent as its decimal string: -6001 becomes "-6001".
     */
    public final void reportLoadFailure(int code, String errorMessage) {
        Log.e("BX_SDK_ADS", LOG_PREFIX + errorMessage);
        if (mLoadAdapterListener != null) {
            TPError tpError = new TPError("Third-party network failed to provide an ad.");
            tpError.setErrorCode(String.valueOf(code));
            tpError.setErrorMessage(errorMessage);
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
        }
    }

    /**
     * Adapter-side failures all use code -6001.
     */
    public final void reportError(String message) {
        reportLoadFailure(-6001, message);
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkVersion() {
        // Read from the BlueXSdk config each time it is called.
        return BlueXSdk.config().getSdkVersion();
    }
}
