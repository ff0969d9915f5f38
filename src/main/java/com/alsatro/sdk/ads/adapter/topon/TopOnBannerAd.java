/*
 * Banner adapter for the mediation SDK that serves ads only through client-side bidding.
 * startBiddingRequest reads slot_id, initializes DMSdkManager, loads a banner through BlueXSdk and
 * reports either a priced success or a failure to the TUBiddingListener. The loaded ad is kept in
 * templateAd, which is shared with getBannerView and destory. getBannerView forwards show, click
 * and close events to mImpressionEventListener and returns the ad's view, and destory releases the
 * ad.
 */
package com.alsatro.sdk.ads.adapter.topon;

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
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.thinkup.banner.unitgroup.api.CustomBannerAdapter;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;

import java.util.Map;
import java.util.UUID;

public class TopOnBannerAd extends CustomBannerAdapter {

    /**
     * Set only when a load succeeds with a non-null ad. It is null before that and after destory,
     * and while it is null getBannerView returns null.
     */
    public BXTemplateAd templateAd;
    /**
     * Reported by getNetworkPlacementId; it stays null until a request carries slot_id.
     */
    public String slotId;
    public final String logPrefix = "TopOn-Banner->";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        //普通广告请求暂不支持
        AdsLogger.info(logPrefix + "发起正常广告请求");
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final TUBiddingListener tuBiddingListener) {
        try {
            // A null extras map prints as an empty string instead of "null".
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,"
                    + "serverExtra ="
                    + (serverExtra == null ? "" : serverExtra.toString())
                    + " ,\nlocalExtra = "
                    + (localExtra != null ? localExtra.toString() : ""));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // A slot_id value that is not a String throws ClassCastException here; the outer
                // catch turns that into the generic failure result.
                slotId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + slotId);
                // Initialization runs on every bidding request before the load, with the local
                // extras passed through.
                DMSdkManager.getInstance().initSdk(context, localExtra);
                InternalAdConfig internalAdConfig = InternalAdConfig.create(slotId, "topon");
                BlueXSdk.getInstance().loadBannerAd(context, internalAdConfig, new BXBannerAdListener() {
                    @Override
                    public void onSuccess(BXTemplateAd ad) {
                        // Set just before the listener receives the success result. An exception
                        // thrown inside onC2SBiddingResultWithCache therefore does not trigger a
                        // second, failing answer. An earlier exception, for example from
                        // getBidPrice, is reported through onFailed with code -2.
                        boolean answered = false;
                        try {
                            if (ad != null) {
                                templateAd = ad;
                                // With no listener the ad is still stored, but no result is
                                // reported.
                                if (tuBiddingListener != null) {
                                    double bidPrice = templateAd.getBidPrice();
                                    // A fresh random id is generated for each successful load.
                                    String requestId = UUID.randomUUID().toString();
                                    TUAdConst.CURRENCY currency = TUAdConst.CURRENCY.USD;
                                    BiddingNoticeTemplate biddingNoticeTemplate = new BiddingNoticeTemplate(templateAd, logPrefix);
                                    TUBiddingResult biddingResult = TUBiddingResult.success(bidPrice, requestId, biddingNoticeTemplate, currency);
                                    answered = true;
                                    // No cached ad object is passed, unlike the feed adapter,
                                    // which hands over its TopOnNativeAd wrapper.
                                    tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
                                }
                            } else {
                                // A null ad is reported as failure code -1.
                                onFailed(-1, "广告请求对象为空");
                            }
                        } catch (Throwable t) {
                            if (!answered) {
                                onFailed(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", t));
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        if (tuBiddingListener != null) {
                            // Only the error text reaches the mediation SDK; the numeric code is
                            // dropped.
                            TUBiddingResult biddingResult = TUBiddingResult.fail(error);
                            tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
                        }
                    }
                });
            } else {
                if (tuBiddingListener != null) {
                    TUBiddingResult biddingResult = TUBiddingResult.fail("广告位Id获取失败");
                    tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
                }
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + e);
            // Any throwable during setup, including from the load call itself, is answered with
            // one generic failure.
            if (tuBiddingListener != null) {
                TUBiddingResult biddingResult = TUBiddingResult.fail("广告请求异常");
                tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
            }
        }
        // Returns true on every path, including failures; the actual outcome is delivered only
        // through the listener.
        return true;
    }

    public void destory() {
        // The field is cleared after destroy, so a second call does nothing.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public View getBannerView() {
        if (templateAd != null) {
            // A new listener is installed on each call. mImpressionEventListener is checked when
            // each event fires, so it may still be null at the time the view is fetched.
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
        return null;
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        // A null or empty slotId is reported as "".
        String codeId = TextUtils.isEmpty(slotId) ? "" : slotId;
        DebugLogger.logDebug(logPrefix + "getNetworkPlacementId() -> codeId = ", codeId);
        return codeId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }
}
