/*
 * Connects a ThinkUp custom native slot to the BlueX feed loader. loadCustomNetworkAd takes
 * slot_id from serverExtra and an optional bx_close_native_view_click flag from localExtras, then
 * builds an InternalAdConfig and passes it to loadNativeAd. On success the ad is kept in nativeAd,
 * wrapped in TopOnNativeAd for the cache-loaded report, and then marked as won at its own bid
 * price. Unlike the banner and interstitial adapters, the win is reported at load time rather than
 * at display time.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.adapter.topon.TopOnNativeAd;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.thinkup.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

public class TopOnFeedAdPd extends CustomNativeAdapter {

    public final String logTag = "TopOn信息流-PD->";
    public String placementId;
    /**
     * Never reset between loads, so a later request whose localExtras lacks the key reuses the
     * previous value.
     */
    public boolean closeNativeViewClick = false;

    public BXNativeAd nativeAd;

    @Override
    public void destory() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public String getNetworkPlacementId() {
        String codeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        // Returns "" rather than null when no slot_id has been read yet.
        DebugLogger.logDebug("TopOn信息流-PD->getNetworkPlacementId() -> codeId = ",
                codeId);
        return codeId;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        try {
            Log.i("BX_SDK_ADS", logTag + "发起非竞价请求" +
                    ",serverExtra =" + ((serverExtra == null) ? "" : serverExtra.toString()) +
                    " ,\nlocalExtra = " + ((localExtras == null) ? "" : localExtras.toString()));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                placementId = (String) serverExtra.get("slot_id");
                if (localExtras != null && localExtras.size() > 0) {
                    if (localExtras.containsKey("bx_close_native_view_click")) {
                        // The unboxing cast throws if the value is null or not a Boolean; the
                        // outer catch reports either case as "-3".
                        closeNativeViewClick = (boolean) localExtras.get("bx_close_native_view_click");
                    }
                }
                Log.i("BX_SDK_ADS", logTag + "codeId = " + placementId);
                // 内部初始化广告sdk
                DMSdkManager.getInstance().initSdk(context, localExtras);
                InternalAdConfig adConfig = InternalAdConfig.create(placementId, "toponpd");
                // The flag must be on the config before loadNativeAd runs, since the config is
                // handed to the SDK there.
                adConfig.setCloseNativeViewClick(closeNativeViewClick);
                loadNativeAd(context, adConfig);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS", logTag + "竞价广告请求异常 : " + e);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }

    /**
     * Kept apart from loadCustomNetworkAd so a ready-made config can be loaded. It reports only
     * through mLoadListener, so that listener must already be set for results to be seen.
     */
    public final void loadNativeAd(Context context, InternalAdConfig adConfig) {
        BlueXSdk.getInstance().loadFeedNativeAd(context, adConfig, new BXNativeAdListener() {
            @Override
            public void onSuccess(BXNativeAd ad) {
                try {
                    if (mLoadListener != null) {
                        if (ad != null) {
                            nativeAd = ad;
                            // The second TopOnNativeAd argument is false here.
                            mLoadListener.onAdCacheLoaded(new TopOnNativeAd(nativeAd, false));
                            // This runs after the cache-loaded report. If that report throws,
                            // biddingSuccess is skipped and the catch below takes over.
                            ad.biddingSuccess(ad.getBidPrice());
                        } else {
                            mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                        }
                    }
                } catch (Throwable e) {
                    // Routes through this listener's own onFailed, so the host sees code "-5". If
                    // the throw came from biddingSuccess, this error arrives after onAdCacheLoaded
                    // has already been sent.
                    onFailed(-5, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", e));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + code, message);
                }
            }
        });
    }
}
