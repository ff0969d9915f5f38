/*
 * Adapts the BlueX SDK's splash ad to the TopOn mediation adapter, and loads ads only through
 * client-side bidding. startBiddingRequest reads the slot id from the server extras and an
 * optional template size from the local extras, then initialises DMSdkManager. It loads a splash
 * ad whose load callback stores the ad in splashAd and reports its bid price to the bidding
 * listener. The same load listener later forwards show, click and close events to the inherited
 * impression listener, so those events are connected before show is called. show only places the
 * stored ad in the given container, and destory releases it.
 */
package com.alsatro.sdk.ads.adapter.topon;

import android.app.Activity;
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
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;
import java.util.UUID;

/**
 * TopOn渠道开屏广告
 */
public class TopOnSplashAd extends CustomSplashAdapter {
    public String placementId;
    public BXTemplateAd splashAd;
    public final String logPrefix = "TopOn开屏->";
    /**
     * Template size sent with the load; it stays 0 unless the local extras supply it, and it keeps
     * values from an earlier request when a later one leaves them out.
     */
    public int width = 0;
    public int height = 0;

    @Override
    public void show(Activity activity, ViewGroup container) {
        // A missing container or ad only logs an error; the impression listener is not told that
        // the show failed.
        if (container == null || splashAd == null) {
            Log.e("BX_SDK_ADS", logPrefix + "广告对象为空或容器为空,展示失败 " + (splashAd != null));
            return;
        }
        splashAd.showSplashAd(container);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtra, TUBiddingListener tuBiddingListener) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,serverExtra =" + (serverExtras == null ? "" : serverExtras.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            if (serverExtras != null && serverExtras.containsKey("slot_id")) {
                placementId = (String) serverExtras.get("slot_id");
                // Width and height are read only from a non-empty local extras map, and each key
                // is optional.
                if (localExtra != null && localExtra.size() > 0) {
                    if (localExtra.containsKey("bx_splash_width")) {
                        // Unboxing cast: a value that is not an Integer throws ClassCastException,
                        // which the outer catch turns into a fail result.
                        width = (int) localExtra.get("bx_splash_width");
                    }
                    if (localExtra.containsKey("bx_splash_height")) {
                        height = (int) localExtra.get("bx_splash_height");
                    }
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + placementId);
                DMSdkManager.getInstance().initSdk(context, localExtra);
                BXAdConfig config = InternalAdConfig.create(placementId, "topon");
                // The size must be set on the config before loadSplashAd reads it; for example,
                // extras of 1080 and 1920 give setTemplateViewSize(1080, 1920), and no extras give
                // (0, 0).
                config.setTemplateViewSize(width, height);
                BlueXSdk.getInstance().loadSplashAd(context, config, new BXSplashAdListener() {

                    // One flag per listener instance, so each bid request has its own guard.
                    private boolean biddingResultSent = false;

                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {
                        try {
                            if (ad != null) {
                                splashAd = ad;
                                if (tuBiddingListener != null) {
                                    double bidPrice = ad.getBidPrice();
                                    String requestId = UUID.randomUUID().toString();
                                    BiddingNoticeTemplate biddingNoticeRewardVideo = new BiddingNoticeTemplate(ad, logPrefix);
                                    // Set before the listener call, so if that call throws, the
                                    // catch below reaches onError's early return instead of
                                    // sending a second result.
                                    biddingResultSent = true;
                                    tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(bidPrice, requestId, biddingNoticeRewardVideo, TUAdConst.CURRENCY.USD), null);
                                }
                            } else {
                                // A null ad goes through onError, which still reports a fail
                                // result because nothing has been sent yet.
                                onError(-1, "广告请求对象为空");
                            }
                        } catch (Throwable e) {
                            // This can run after a success was already sent, and the flag then
                            // suppresses it.
                            onError(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", e));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Also reached after a successful bid if the SDK reports an error later;
                        // no second result is sent then.
                        if (biddingResultSent) {
                            return;
                        }
                        if (tuBiddingListener != null) {
                            tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdShow();
                        }
                    }

                    @Override
                    public void onAdClose(int code) {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdClicked();
                        }
                    }
                });
            } else if (tuBiddingListener != null) {
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告位Id获取失败"), null);
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + e);
            if (tuBiddingListener != null) {
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告请求异常"), null);
            }
        }
        // Returns true on every path, including after a fail result, so the outcome reaches TopOn
        // only through the listener.
        return true;
    }

    @Override
    public void destory() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        // Null and empty ids both become an empty string, so callers never get null.
        String codeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug(logPrefix + "getNetworkPlacementId() -> codeId = ", codeId);
        return codeId;
    }

    @Override
    public boolean isAdReady() {
        // Ready only while a loaded ad is still held and the ad itself reports ready.
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    // 仅记录日志,广告通过竞价请求加载
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        AdsLogger.info(logPrefix + "发起正常广告请求");
    }
}
