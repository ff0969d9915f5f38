/*
 * Adapts the BlueX SDK's reward video ad to the TopOn mediation adapter, and loads ads only
 * through client-side bidding. startBiddingRequest reads the slot id from the server extras and
 * initialises DMSdkManager with the local extras. It then loads an ad whose render callback stores
 * the ad in rewardAd and reports its bid price to the bidding listener, and each failure path
 * reports a fail result instead. show connects the stored ad's playback callbacks to the inherited
 * impression listener and plays the ad; close and destory release it and clear the field.
 */
package com.alsatro.sdk.ads.adapter.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;
import java.util.UUID;

/**
 * TopOn渠道激励视频广告
 */
public class TopOnRewardVideoAd extends CustomRewardVideoAdapter {
    /**
     * Slot id taken from the server extras' "slot_id" entry during bidding; it stays null until a
     * bid request carries one.
     */
    public String placementId;
    /**
     * Ad handed over by a successful render and shared by show, isAdReady and destory; it is set
     * back to null once the ad is closed or destroyed.
     */
    public BXTemplateAd rewardAd;
    public final String logPrefix = "TopOn激励视频->";

    @Override
    public void show(Activity activity) {
        // Needs both an ad from a completed bid and a live activity; otherwise only an error is
        // logged, and the impression listener gets no failure callback.
        if (rewardAd != null && PlatformUtils.isActivityAlive(activity)) {
            // The listener is attached at show time, not at load, so each callback forwards to
            // whatever impression listener the mediation layer has set by then.
            rewardAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClose() {
                    // The ad is destroyed on close, so isAdReady turns false at once and this
                    // adapter cannot show again until another bid renders a new ad.
                    if (rewardAd != null) {
                        rewardAd.destroy();
                    }
                    rewardAd = null;
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onVideoError() {
                    if (mImpressionListener != null) {
                        // The callback carries no error details, so playback errors are reported
                        // with a fixed code and message.
                        mImpressionListener.onRewardedVideoAdPlayFailed("-1", "播放失败");
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, Bundle extraInfo) {
                    // A reward flagged invalid is dropped; only a valid one produces onReward.
                    if (isRewardValid) {
                        if (mImpressionListener != null) {
                            mImpressionListener.onReward();
                        }
                    }
                }
            });
            rewardAd.showRewardVideoAd(activity);
        } else {
            Log.e("BX_SDK_ADS", logPrefix+"广告对象为空或Activity为空,展示失败 " + (rewardAd != null));
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtra, TUBiddingListener tuBiddingListener) {
        try {
            Log.i("BX_SDK_ADS", logPrefix+"发起bidding竞价请求,serverExtra =" + (serviceExtras == null ? "" : serviceExtras.toString()) +" ,\nlocalExtra = "+ (localExtra == null ? "" : localExtra.toString()));
            // Without a "slot_id" key no load is attempted, and the listener gets a fail result
            // straight away.
            if (serviceExtras != null && serviceExtras.containsKey("slot_id")) {
                // A value that is not a String throws ClassCastException here, and the outer catch
                // turns it into a fail result.
                placementId = (String) serviceExtras.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix+ "codeId: " + placementId);
                // The SDK is initialised before every load, using the local extras exactly as
                // passed, which may be null.
                DMSdkManager.getInstance().initSdk(context, localExtra);
                InternalAdConfig config = InternalAdConfig.create(placementId, "topon");
                BlueXSdk.getInstance().loadRewardVideoAd(context,config, new BXRewardAdListener() {
                    @Override
                    public void onRenderSuccess(BXTemplateAd ad) {
                        // Marks that the success result is about to be delivered, so an exception
                        // thrown by the listener call itself does not also send a fail result.
                        boolean answered = false;
                        try {
                            if (ad != null) {
                                rewardAd = ad;
                                // With a null listener the ad is still stored, but no result is
                                // reported.
                                if (tuBiddingListener != null) {
                                    double bidPrice = ad.getBidPrice();
                                    // A fresh random request id is made for each bid, so two
                                    // renders on the same adapter report two different ids.
                                    String requestId = UUID.randomUUID().toString();
                                    BiddingNoticeTemplate biddingNoticeRewardVideo = new BiddingNoticeTemplate(ad, logPrefix);
                                    answered = true;
                                    // Reports the ad's own bid price in USD together with the
                                    // notice object; the second argument is always null here.
                                    tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(bidPrice, requestId, biddingNoticeRewardVideo, TUAdConst.CURRENCY.USD), null);
                                }
                            } else {
                                // A null ad is routed through onLoadFailed, so it reaches the
                                // listener as an ordinary fail result.
                                onLoadFailed(-1, "广告请求对象为空");
                            }
                        }catch (Throwable e){
                            if (!answered) {
                                // Errors raised before the success result, for example from
                                // getBidPrice, become a fail result with code -2 and the exception
                                // text.
                                onLoadFailed(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ",e));
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        if (tuBiddingListener != null) {
                            tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                        }
                    }

                    @Override
                    public void onRenderFail(int code, String message) {
                        if (tuBiddingListener != null) {
                            tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                        }
                    }

                    // A loaded but not yet rendered ad is ignored; the bid is answered only from
                    // onRenderSuccess.
                    @Override
                    public void onLoadSuccess(BXTemplateAd bxTemplateAd) {

                    }
                });
            } else if (tuBiddingListener != null) {
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告位Id获取失败"), null);
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS", logPrefix+"竞价广告请求异常 : " + e);
            if (tuBiddingListener != null) {
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告请求异常"), null);
            }
        }
        // Returns true on every path, including after a fail result, so the outcome is conveyed
        // only through the listener.
        return true;
    }

    @Override
    public void destory() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        // Null and empty ids both become an empty string, so callers never get null.
        String codeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug(logPrefix+"getNetworkPlacementId() -> codeId = ", codeId);
        return codeId;
    }

    @Override
    public boolean isAdReady() {
        // Ready only while a rendered ad is still held and the ad itself reports ready.
        return rewardAd != null && rewardAd.isReady();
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
