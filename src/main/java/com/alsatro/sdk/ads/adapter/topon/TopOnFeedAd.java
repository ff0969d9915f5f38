/*
 * Native feed adapter for the mediation SDK that serves ads only through client-side bidding.
 * startBiddingRequest reads slot_id and an optional close-click flag, initializes DMSdkManager and
 * builds an InternalAdConfig. loadFeedAd then loads through BlueXSdk and answers the
 * TUBiddingListener. On success it passes a USD price, a BiddingNoticeNative for win/loss
 * callbacks and a TopOnNativeAd wrapper as the cached ad. The loaded ad is kept in nativeAd until
 * destory releases it.
 */
package com.alsatro.sdk.ads.adapter.topon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;
import java.util.UUID;

public class TopOnFeedAd extends CustomNativeAdapter {

    public BXNativeAd nativeAd;
    public String slotId;
    /**
     * Not reset between requests, so a later request without the flag keeps the value set by an
     * earlier one on the same instance.
     */
    public boolean closeNativeViewClick = false;
    public final String logPrefix = "TopOn信息流->";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        //普通广告请求暂不支持
        AdsLogger.info(logPrefix + "发起正常广告请求");
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final TUBiddingListener tuBiddingListener) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起bidding竞价请求,"
                    + "serverExtra ="
                    + (serverExtra == null ? "" : serverExtra.toString())
                    + " ,\nlocalExtra = "
                    + (localExtra != null ? localExtra.toString() : ""));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // A non-String slot_id throws ClassCastException, which the outer catch reports as
                // the generic failure.
                slotId = (String) serverExtra.get("slot_id");
                if (localExtra != null && localExtra.size() > 0) {
                    if (localExtra.containsKey("bx_close_native_view_click")) {
                        // Unboxing a null value throws NullPointerException, and a non-Boolean
                        // value throws ClassCastException. Both reach the outer catch and are
                        // reported as the generic failure.
                        closeNativeViewClick = (boolean) localExtra.get("bx_close_native_view_click");
                    }
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + slotId);
                DMSdkManager.getInstance().initSdk(context, localExtra);
                InternalAdConfig internalAdConfig = InternalAdConfig.create(slotId, "topon");
                // Carries the flag into the ad request; this is the only place the field is used
                // here.
                internalAdConfig.setCloseNativeViewClick(closeNativeViewClick);
                loadFeedAd(context, internalAdConfig, tuBiddingListener);
            } else {
                if (tuBiddingListener != null) {
                    // Covers a null serverExtra as well as a missing slot_id key.
                    TUBiddingResult biddingResult = TUBiddingResult.fail("广告位Id获取失败");
                    tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
                }
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + e);
            if (tuBiddingListener != null) {
                TUBiddingResult biddingResult = TUBiddingResult.fail("广告请求异常");
                tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
            }
        }
        // Returns true on every path; the actual outcome is delivered only through the listener.
        return true;
    }

    /**
     * The listener is marked final so the anonymous callback can reach it after the load finishes
     * asynchronously.
     */
    public final void loadFeedAd(Context context, InternalAdConfig internalAdConfig, final TUBiddingListener tuBiddingListener) {
        BlueXSdk.getInstance().loadFeedNativeAd(context, internalAdConfig, new BXNativeAdListener() {
            @Override
            public void onSuccess(BXNativeAd ad) {
                boolean answered = false;
                try {
                    if (ad != null) {
                        // Stored before the listener check, so destory can release the ad even if
                        // no result was reported.
                        nativeAd = ad;
                        if (tuBiddingListener != null) {
                            // Built before the price is read, so a failure in this constructor
                            // also falls through to the -2 failure path.
                            TopOnNativeAd topOnNativeAd = new TopOnNativeAd(ad, false);
                            double bidPrice = ad.getBidPrice();
                            String requestId = UUID.randomUUID().toString();
                            TUAdConst.CURRENCY currency = TUAdConst.CURRENCY.USD;
                            BiddingNoticeNative biddingNoticeNative = new BiddingNoticeNative(ad);
                            TUBiddingResult biddingResult = TUBiddingResult.success(bidPrice, requestId, biddingNoticeNative, currency);
                            // Set just before handing over the result, so an exception thrown
                            // inside onC2SBiddingResultWithCache does not cause a second, failing
                            // answer.
                            answered = true;
                            tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, topOnNativeAd);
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
                    // Only the error text is forwarded; the numeric code is dropped.
                    TUBiddingResult biddingResult = TUBiddingResult.fail(error);
                    tuBiddingListener.onC2SBiddingResultWithCache(biddingResult, null);
                }
            }
        });
    }

    @Override
    public void destory() {
        // The field is cleared after destroy, so repeated calls do nothing.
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
