/*
 * Bridges a BlueX feed native ad into TradPlus client-side bidding. getC2SBidding reads the
 * placement id and an optional close-click flag, loads a native ad and reports its bid price as
 * "ecpm". loadCustomAd then wraps the stored ad in a TPNativeAd for TradPlus to render. The
 * nativeAd and ready fields carry state from the bid to the load, and clean destroys the ad and
 * clears both.
 */
package com.alsatro.sdk.ads.adapter.tradplus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.interfaces.BlueXAdInterface;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPFeedAd extends TPNativeAdapter {

    public final String logPrefix;
    public String codeId;
    public BXNativeAd nativeAd;
    public boolean ready;
    public TPBaseAdapter.OnC2STokenListener biddingListener;
    /**
     * Copied from local extras into the ad config at bid time; it stays false when the key is
     * absent.
     */
    public boolean closeNativeViewClick = false;
    public TPFeedAd() {
        logPrefix = "TradPlus信息流->";
    }

    @Override
    public void getC2SBidding(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras, TPBaseAdapter.OnC2STokenListener biddingListener) {
        // Stored before the try so reportError can fail this bid even when parsing throws.
        this.biddingListener = biddingListener;
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverExtras == null ? "" : serverExtras.toString()) + " ,\nlocalExtra = " + (localExtras == null ? "" : localExtras.toString()));
            if (serverExtras != null && serverExtras.containsKey("placementId")) {
                codeId = serverExtras.get("placementId");
                if (localExtras != null && localExtras.containsKey("bx_close_native_view_click")){
                    // The value is cast to Boolean; a null or non-Boolean value throws, and the
                    // outer catch turns that into a -6001 bid failure.
                    closeNativeViewClick = (Boolean) localExtras.get("bx_close_native_view_click");
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
                DMSdkManager.getInstance().initSdk(context, localExtras);
                // The close-click flag must be set on the config before loadFeedNativeAd receives
                // it.
                BXAdConfig adConfig = InternalAdConfig.create(codeId, "tradplus");
                adConfig.setCloseNativeViewClick(closeNativeViewClick);
                BlueXAdInterface sdk = BlueXSdk.getInstance();
                sdk.loadFeedNativeAd(context, adConfig, new BXNativeAdListener() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (TPFeedAd.this.biddingListener != null) {
                            TPFeedAd.this.biddingListener.onC2SBiddingFailed("" + code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BXNativeAd ad) {
                        // The ad is stored even when no listener is present, but ready is set only
                        // when a price was actually reported.
                        nativeAd = ad;
                        if (TPFeedAd.this.biddingListener != null) {
                            double biddingPrice = nativeAd.getBidPrice();

                            Map<String, Object> map = new HashMap<>();
                            // For example, a bid price of 0.8 is sent as {"ecpm": 0.8}; unlike the
                            // banner adapter, the win is reported later, when TPNativeAd is shown.
                            map.put("ecpm", biddingPrice);
                            TPFeedAd.this.biddingListener.onC2SBiddingResult(map);
                            ready = true;
                        }
                    }
                });
            } else {
                reportError("服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            reportError("广告请求异常 : " + e);
        }
    }

    /**
     * Logs the message and, if a bid is pending, fails it with the fixed code "-6001".
     */
    public final void reportError(String msg) {
        Log.e("BX_SDK_ADS", logPrefix + msg);
        if (biddingListener != null) {
            biddingListener.onC2SBiddingFailed("-6001", msg);
        }
    }
    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Returns silently unless a bid succeeded and the ad has not been cleaned.
        if (!ready || nativeAd == null || mLoadAdapterListener == null) {
            return;
        }
        AdsLogger.info(logPrefix + "竞价完成,回调请求成功");
        // The same BXNativeAd object is handed to the wrapper, so destroying it here or in
        // TPNativeAd.clean affects both.
        mLoadAdapterListener.loadAdapterLoaded(new TPNativeAd(context, nativeAd));
    }
    @Override
    public void setLossNotifications(String lossReason, String price1, String price2) {
        super.setLossNotifications(lossReason, price1, price2);
        try {
            if (nativeAd != null) {
                if (!TextUtils.isEmpty(lossReason)) {
                    // The reason is parsed as a double; unparseable text throws and is logged by
                    // the catch.
                    nativeAd.biddingFailed(Double.valueOf(lossReason), 0);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(logPrefix + "竞价失败回调处理异常: ", e);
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
    public void clean() {
        ready = false;
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
