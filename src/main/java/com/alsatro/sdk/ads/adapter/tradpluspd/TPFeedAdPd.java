/*
 * Connects a mediation native feed request to a BlueXSdk feed ad load. loadCustomAd reads
 * placementId from serverExtra and an optional bx_close_native_view_click flag from localExtra. It
 * then initializes DMSdkManager, writes the flag into the config, and calls loadFeedNativeAd. On
 * success the BXNativeAd is kept for clean and wrapped in a TPNativeAd that is passed to
 * mLoadAdapterListener. Failures go through reportLoadFailure.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.adapter.tradplus.TPNativeAd;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPFeedAdPd extends TPNativeAdapter {
    public final String LOG_PREFIX = "TradPlus信息流-PD->";

    public String placementId;
    public BXNativeAd nativeAd;
    /**
     * Set only when localExtra carries the key, so a value from an earlier load on the same
     * instance carries over to later loads that omit it.
     */
    public boolean closeNativeViewClick = false;

    public TPFeedAdPd() {
        super();
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        try {
            Log.i("BX_SDK_ADS", LOG_PREFIX + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            if (serverExtra == null || !serverExtra.containsKey("placementId")) {
                reportError("服务端配置为空,无法获取广告位Id");
                return;
            }
            placementId = serverExtra.get("placementId");
            // A non-Boolean value fails the cast and a null value fails unboxing; both exceptions
            // fall to the catch and are reported with code -6001.
            if (localExtra != null && localExtra.containsKey("bx_close_native_view_click")) {
                closeNativeViewClick = (Boolean) localExtra.get("bx_close_native_view_click");
            }
            Log.i("BX_SDK_ADS", LOG_PREFIX + "codeId = " + placementId);
            // Runs on every load, before the config is built.
            DMSdkManager.getInstance().initSdk(context, localExtra);
            BXAdConfig config = InternalAdConfig.create(placementId,"tradpluspd");
            // The flag is written into the config before the load starts, so it is part of this
            // request.
            config.setCloseNativeViewClick(closeNativeViewClick);
            BlueXSdk.getInstance().loadFeedNativeAd(context,config, new BXNativeAdListener() {
                @Override
                public void onSuccess(BXNativeAd ad) {
                    // Returning here skips storing the ad, so nativeAd keeps its previous value.
                    if (ad == null || mLoadAdapterListener == null) {
                        return;
                    }
                    nativeAd = ad;
                    // Uses the context passed to loadCustomAd, which is final so that this
                    // callback can capture it.
                    TPNativeAd tpNativeAd = new TPNativeAd(context, ad);
                    mLoadAdapterListener.loadAdapterLoaded(tpNativeAd);
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    // The SDK's code and message are passed through unchanged.
                    reportLoadFailure(code, errorMsg);
                }
            });
        } catch (Throwable e) {
            reportError("广告请求异常 : " + e);
        }
    }

    @Override
    public void clean() {
        // The second of two calls finds null and does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Always logs the message. The failure reaches mediation only when mLoadAdapterListener is
     * set, with the code as a decimal string.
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
     * Adapter-side failures use code -6001.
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
