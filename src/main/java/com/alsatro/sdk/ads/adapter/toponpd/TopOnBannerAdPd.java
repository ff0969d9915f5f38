/*
 * Connects a ThinkUp custom banner slot to the BlueX SDK banner loader. loadCustomNetworkAd reads
 * slot_id from serverExtra, initialises the SDK through DMSdkManager and requests a banner. A
 * successful result is kept in templateAd and reported to mLoadListener as cached. getBannerView
 * can only return a view after that: it reports the ad's own bid price as won, forwards show,
 * click and close to mImpressionEventListener, and hands back the template view. destory releases
 * templateAd, after which getBannerView returns null.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.debug.DebugLogger;
import com.thinkup.banner.unitgroup.api.CustomBannerAdapter;

import java.util.Map;

public class TopOnBannerAdPd extends CustomBannerAdapter {

    /**
     * Set only when serverExtra carries slot_id, so it stays null until a load with that key has
     * run.
     */
    public String placementId;
    public final String logTag = "TopOn-Banner-PD->";
    public BXTemplateAd templateAd;

    @Override
    public void destory() {
        // The null check makes repeated destory calls harmless: the second one finds templateAd
        // already null.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public View getBannerView() {
        if (templateAd != null) {
            // The win is reported each time the host asks for the view, using the price the ad
            // itself carries. The listener below is also replaced on each call.
            templateAd.biddingSuccess(templateAd.getBidPrice());
            templateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                @Override
                public void onAdShow() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClose();
                    }
                }
            });
            return templateAd.getTemplateView();
        }
        // Reached when no load has succeeded yet or after destory has cleared the ad.
        return null;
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
        // A null or empty placementId becomes "", so this never returns null, even before any
        // load.
        String codeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug("TopOn-Banner-PD->getNetworkPlacementId() -> codeId = ", codeId);
        return codeId;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        try {
            Log.i("BX_SDK_ADS", logTag + "发起非竞价请求" +
                    ",serverExtra =" + ((serverExtra == null) ? "" : serverExtra.toString()) +
                    " ,\nlocalExtra = " + ((localExtras == null) ? "" : localExtras.toString()));
            // A null serverExtra or one without slot_id fails fast with code "-2" without touching
            // the SDK.
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // The cast throws if slot_id is not a String; the catch below turns that into code
                // "-3".
                placementId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logTag + "codeId = " + placementId);
                // 内部初始化广告sdk
                DMSdkManager.getInstance().initSdk(context, localExtras);
                InternalAdConfig adConfig = InternalAdConfig.create(placementId, "toponpd");
                BlueXSdk.getInstance().loadBannerAd(context, adConfig, new BXBannerAdListener() {

                    @Override
                    public void onSuccess(BXTemplateAd ad) {
                        // With no load listener the result is dropped entirely, and templateAd is
                        // not stored either.
                        if (mLoadListener != null) {
                            if (ad != null) {
                                templateAd = ad;
                                mLoadListener.onAdCacheLoaded();
                            } else {
                                mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (mLoadListener != null) {
                            // The numeric code is passed on as text, for example 1001 becomes
                            // "1001".
                            mLoadListener.onAdLoadError("" + code, message);
                        }
                    }
                });
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
            }
        } catch (Throwable e) {
            // Any Throwable raised while this method runs, such as the cast or SDK initialisation,
            // is logged and reported as code "-3" instead of propagating to the caller.
            Log.e("BX_SDK_ADS", logTag + "竞价广告请求异常 : " + e);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }
}
