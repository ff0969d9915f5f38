/*
 * Connects a BlueX rewarded video ad to AnyThink's custom reward video adapter, and it runs only
 * through client-side bidding. startBiddingRequest reads slot_id from serverExtra, initialises the
 * SDK and loads an ad. When the ad renders, it reports the ad's price in USD to the bidding
 * listener; otherwise it reports a failure. The rendered ad is kept in templateAd, which
 * isAdReady, show and destory all read or clear. Because loadCustomNetworkAd only logs, show has
 * something to play only after a successful bid. During playback, player events go to
 * mImpressionListener, and closing the ad destroys it.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;

import java.util.Map;
import java.util.UUID;

public class TopOnATRewardVideoAd extends CustomRewardVideoAdapter {
    /**
     * Prepended to each log message this adapter writes, so its output can be picked out of the
     * shared BX_SDK_ADS tag.
     */
    public final String logPrefix = "TopOn-AnyThink-激励视频->";

    /**
     * Set from serverExtra's slot_id in startBiddingRequest; null before that, which
     * getNetworkPlacementId turns into an empty string.
     */
    public String slotId;

    /**
     * Holds the ad handed over by onRenderSuccess; destory resets it to null, so a non-null value
     * means a rendered ad that has not been closed or destroyed.
     */
    public BXTemplateAd templateAd;

    @Override
    public String getNetworkPlacementId() {
        String codeId = TextUtils.isEmpty(slotId) ? "" : slotId;
        DebugLogger.logDebug(logPrefix + "getNetworkPlacementId() -> codeId = ", codeId);
        return codeId;
    }


    @Override
    public void destory() {
        if(templateAd != null){
            templateAd.destroy();
            templateAd = null;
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
    public boolean isAdReady() {
        // False before rendering and after a close, because onAdClose destroys the ad through
        // destory.
        return templateAd != null && templateAd.isReady();
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        try {
            Log.i("BX_SDK_ADS",
                    logPrefix + "发起bidding竞价请求," +
                            "serverExtra =" + ((serverExtra == null) ? "" : serverExtra.toString()) +
                            " ,\nlocalExtra = " + ((localExtra == null) ? "" : localExtra.toString()));
            // Without a slot_id no load is attempted and the bid fails immediately with an
            // id-lookup message.
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // A value that is not a String throws ClassCastException here, which the outer
                // catch turns into a failed bid.
                slotId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix + "codeId: " + slotId);

                // The SDK is initialised with localExtra before the load request that depends on
                // it.
                DMSdkManager.getInstance().initSdk(context, localExtra);

                //创建广告配置
                InternalAdConfig adConfig = InternalAdConfig.create(slotId, "anythink");

                //加载广告
                BlueXSdk.getInstance().loadRewardVideoAd(context, adConfig, new BXRewardAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {

                    }

                    @Override
                    public void onLoadFailed(int code, String errorMsg) {
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMsg), null);
                        }
                    }

                    @Override
                    public void onRenderSuccess(BXTemplateAd ad) {
                        // Stays true once the success call has started, so an exception thrown
                        // inside the listener does not also send a failure for the same bid.
                        boolean answered = false;
                        try {
                            if (ad != null) {
                                templateAd = ad;
                                if (biddingListener != null) {
                                    answered = true;
                                    // The success result carries the ad's own bid price, a fresh
                                    // random UUID as its token, a notice template wrapping the ad,
                                    // and USD as the currency.
                                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                                            ad.getBidPrice(),
                                            UUID.randomUUID().toString(),
                                            new ATBiddingNoticeTemplate(ad, logPrefix),
                                            ATAdConst.CURRENCY.USD
                                    ), null);
                                }
                            } else {
                                // A null ad is routed through onLoadFailed so the bidding listener
                                // still receives a failure.
                                onLoadFailed(-1, "广告请求对象为空");
                            }
                        } catch (Throwable e) {
                            if (!answered) {
                                onLoadFailed(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", e));
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(int code, String errorMsg) {
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMsg), null);
                        }
                    }
                });

            } else {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告位Id获取失败"), null);
                }
            }
        } catch (Throwable e) {
            // Catches anything thrown while starting the request, including the slot_id cast, so
            // the caller always gets a result.
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + e);
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告请求异常"), null);
            }
        }
        return true;
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdsLogger.info(logPrefix + "发起正常广告请求");
    }


    /**
     * Each of these getters returns mImpressionListener, so every check and the call that follows
     * it use the same listener.
     */
    private CustomRewardedVideoEventListener getImpressionListener(){
        return mImpressionListener;
    }

    private CustomRewardedVideoEventListener getErrorListener(){
        return mImpressionListener;
    }
    private CustomRewardedVideoEventListener getErrorCheckListener(){
        return mImpressionListener;
    }


    private CustomRewardedVideoEventListener getClickListener(){
        return mImpressionListener;
    }

    private CustomRewardedVideoEventListener getRewardListener(){
        return mImpressionListener;
    }
    private CustomRewardedVideoEventListener getRewardCheckListener(){
        return mImpressionListener;
    }


    private CustomRewardedVideoEventListener getCloseListener(){
        return mImpressionListener;
    }
    private CustomRewardedVideoEventListener getCloseCheckListener(){
        return mImpressionListener;
    }

    private CustomRewardedVideoEventListener getStartListener(){
        return mImpressionListener;
    }
    private CustomRewardedVideoEventListener getStartCheckListener(){
        return mImpressionListener;
    }

    private CustomRewardedVideoEventListener getEndListener(){
        return mImpressionListener;
    }
    private CustomRewardedVideoEventListener getEndCheckListener(){
        return mImpressionListener;
    }

    @Override
    public void show(Activity activity) {
        // Does nothing when no rendered ad is held or the activity is no longer alive.
        if(templateAd != null && PlatformUtils.isActivityAlive(activity)){
            // The listener is attached before showRewardVideoAd so that the first playback events
            // are not missed.
            templateAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onVideoError() {
                    if(getErrorCheckListener() != null){
                        getErrorListener().onRewardedVideoAdPlayFailed("-1", "播放失败");
                    }
                }

                @Override
                public void onAdClick() {
                    if (getImpressionListener() != null) {
                        getClickListener().onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onRewardArrived(boolean verify, Bundle rewardInfo) {
                    // A reward is forwarded only when the SDK marks it verified; rewardInfo is not
                    // read.
                    if(verify && getRewardCheckListener() != null){
                        getRewardListener().onReward();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    if(getStartCheckListener() != null){
                        getStartListener().onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    if (getEndCheckListener() != null) {
                        getEndListener().onRewardedVideoAdPlayEnd();
                    }
                }



                @Override
                public void onAdClose() {
                    // Destroyed and cleared on close so the same ad is not reported ready or shown twice.
                    TopOnATRewardVideoAd.this.destory();
                    if(getCloseCheckListener() != null){
                        getCloseListener().onRewardedVideoAdClosed();
                    }
                }
            });
            templateAd.showRewardVideoAd(activity);
        }
    }



}
