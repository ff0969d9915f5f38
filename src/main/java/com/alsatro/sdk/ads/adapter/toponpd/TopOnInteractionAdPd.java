/*
 * Connects a ThinkUp custom interstitial slot to the BlueX interaction-ad loader.
 * loadCustomNetworkAd reads slot_id, initialises the SDK and requests an ad. templateAd is stored
 * only once rendering succeeds, and that is also when mLoadListener is told the ad is cached.
 * isAdReady and show both need that stored ad to report ready. show then reports the bid price as
 * won, forwards display, click, close and video events to mImpressListener, and displays the ad on
 * the given Activity. destory drops the listener and the reference, which makes isAdReady false
 * again.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

public class TopOnInteractionAdPd extends CustomInterstitialAdapter {

    /**
     * Prefixed to every log line so this adapter's entries can be told apart from the banner and
     * feed ones.
     */
    public final String logTag = "TopOn插屏-PD->";
    public String placementId;
    public BXTemplateAd templateAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        try {
            Log.i("BX_SDK_ADS", logTag + "发起非竞价请求" +
                    ",serverExtra =" + ((serverExtra == null) ? "" : serverExtra.toString()) +
                    " ,\nlocalExtra = " + ((localExtras == null) ? "" : localExtras.toString()));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // Throws if slot_id is not a String; the catch at the end reports that as "-3".
                placementId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logTag + "codeId = " + placementId);
                // 内部初始化广告sdk
                DMSdkManager.getInstance().initSdk(context, localExtras);
                InternalAdConfig adConfig = InternalAdConfig.create(placementId, "toponpd");
                BlueXSdk.getInstance().loadInteractionAd(context, adConfig, new BXInteractionAdListener() {
                    @Override
                    public void onRenderSuccess(BXTemplateAd ad) {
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
                    public void onLoadFailed(int code, String message) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(code + "", message);
                        }
                    }

                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {
                    }

                    @Override
                    public void onRenderFailed(int code, String message) {
                        // A render failure is reported to the host the same way as a load failure,
                        // with the SDK's own code as text.
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(code + "", message);
                        }
                    }
                });
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
            }
        } catch (Throwable e) {
            // Catches anything thrown while this method runs and reports it as "-3".
            Log.e("BX_SDK_ADS", logTag + "竞价广告请求异常 : " + e);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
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
        // Gives "" before any slot_id has been read, never null.
        String codeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug("TopOn插屏-PD->getNetworkPlacementId() -> codeId = ",
                codeId);
        return codeId;
    }

    @Override
    public boolean isAdReady() {
        // A stored ad is not enough on its own; the SDK must also report it ready, so an ad can be
        // held yet not showable.
        return templateAd != null && templateAd.isReady();
    }

    @Override
    public void show(Activity activity) {
        // Any one failing check aborts the show. The failure is only logged, and no impression
        // callback fires. The appended boolean shows whether an ad object was present.
        if (!PlatformUtils.isActivityAlive(activity) || templateAd == null || !templateAd.isReady()) {
            AdsLogger.error(logTag + "广告对象为空或Activity为空或未准备好,展示失败 " + (templateAd != null));
        } else {
            // The win is reported only when the ad is actually shown, using the ad's own bid
            // price.
            templateAd.biddingSuccess(templateAd.getBidPrice());
            // The listener is installed before showInteractionAd so that the first show event
            // already reaches mImpressListener.
            templateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                @Override
                public void onAdShow() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoStart();
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }

                @Override
                public void onVideoError() {
                    if (mImpressListener != null) {
                        // The SDK's video error carries no details here, so a fixed code "-1" is
                        // sent.
                        mImpressListener.onInterstitialAdVideoError("-1", "视频广告播放失败");
                    }
                }
            });
            templateAd.showInteractionAd(activity);
        }
    }

    /**
     * Clears templateAd and its listener, so isAdReady returns false after destory.
     */
    @Override
    public void destory() {
        if (templateAd != null) {
            templateAd.setInteractionAdListener(null);
            templateAd = null;
        }
    }
}
