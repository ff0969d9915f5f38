/*
 * Connects a BlueX splash ad to AnyThink's custom splash adapter, and it runs only through
 * client-side bidding. startBiddingRequest reads slot_id from serverExtra and an optional view
 * size from localExtra, initialises the SDK and loads a splash ad at that size. It reports the
 * loaded ad's price in USD, or a failure, to the bidding listener. The loaded ad in templateAd is
 * used by isAdReady, show and destory, and show places it into the container that AnyThink passes
 * in. Show, click and close events from the load listener go to mImpressionListener.
 */
package com.alsatro.sdk.ads.adapter.anythink;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.config.InternalAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.log.ExceptionText;

import java.util.Map;
import java.util.UUID;

public class TopOnATSplashAd extends CustomSplashAdapter {
    public final String logPrefix = "TopOn-AnyThink-开屏->";

    public String slotId;

    public BXTemplateAd templateAd;

    /**
     * Both stay 0 when localExtra lacks the size keys; they are not reset between requests, so a
     * value from an earlier bid carries over.
     */
    public int width = 0;
    public int height = 0;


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
        // True only after onLoadSuccess has stored an ad, and only while that ad reports itself
        // ready.
        return templateAd != null && templateAd.isReady();
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        try {
            Log.i("BX_SDK_ADS",
                    logPrefix + "发起bidding竞价请求," +
                            "serverExtra =" + ((serverExtra == null) ? "" : serverExtra.toString()) +
                            " ,\nlocalExtra = " + ((localExtra == null) ? "" : localExtra.toString()));

            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                slotId = (String) serverExtra.get("slot_id");

                // The size keys are looked up only when localExtra is non-null and non-empty.
                if(localExtra != null && localExtra.size() > 0){
                    if(localExtra.containsKey("bx_splash_width")){
                        // The cast unboxes an Integer; a value of any other type throws, the outer
                        // catch handles it, and the bid fails with the generic request-error
                        // message.
                        width = (int) localExtra.get("bx_splash_width");
                    }
                    if(localExtra.containsKey("bx_splash_height")){
                        height = (int) localExtra.get("bx_splash_height");
                    }
                }

                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + slotId);

                DMSdkManager.getInstance().initSdk(context, localExtra);

                //创建广告配置
                BXAdConfig adConfig = InternalAdConfig.create(slotId, "anythink");
                // The size is applied before loading; for example, bx_splash_width 1080 with no
                // height key gives a size of 1080 by 0.
                adConfig.setTemplateViewSize(width, height);

                //加载广告
                BlueXSdk.getInstance().loadSplashAd(context, adConfig, new BXSplashAdListener() {

                    // Belongs to this single load request, so each bidding request tracks its own
                    // answer.
                    private boolean biddingResultSent = false;

                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {
                        try{
                            if (ad != null) {
                                templateAd = ad;

                                if (biddingListener != null) {
                                    biddingResultSent = true;
                                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                                            ad.getBidPrice(),
                                            UUID.randomUUID().toString(),
                                            new ATBiddingNoticeTemplate(ad, logPrefix),
                                            ATAdConst.CURRENCY.USD
                                    ), null);
                                }
                            } else {
                                // A null ad goes through onError, so the bidding listener still
                                // receives a failure.
                                onError(-1, "广告请求对象为空");
                            }
                        }catch (Throwable e){
                            // If the success result was already sent before the exception, onError
                            // returns early because biddingResultSent is true.
                            onError(-2, ExceptionText.formatMessage("广告请求成功后TopOn处理出现异常: ", e));
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // Also reached after a successful bid if the SDK reports an error later;
                        // no second result is sent then.
                        if (biddingResultSent) {
                            return;
                        }
                        if (biddingListener != null) {
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(errorMsg), null);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // Both getters return mImpressionListener, so the null check covers the
                        // listener that is then called.
                        if(getImpressionListener() != null){
                            getShowListener().onSplashAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if(getClickCheckListener() != null){
                            getClickListener().onSplashAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose(int mode) {
                        if(getCloseCheckListener() != null){
                            getCloseListener().onSplashAdDismiss();
                        }
                    }

                });

            } else {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告位Id获取失败"), null);
                }
            }
        } catch (Throwable e) {
            // Catches failures from the slot_id or size casts, SDK initialisation, or the load
            // call, and turns each into a failed bid.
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
     * Each of these getters returns mImpressionListener, so check and call always use the same
     * listener.
     */
    private CustomSplashEventListener getImpressionListener(){
        return mImpressionListener;
    }



    private CustomSplashEventListener getShowListener(){
        return mImpressionListener;
    }

    private CustomSplashEventListener getClickCheckListener(){
        return mImpressionListener;
    }

    private CustomSplashEventListener getClickListener(){
        return mImpressionListener;
    }
    private CustomSplashEventListener getCloseCheckListener(){
        return mImpressionListener;
    }

    private CustomSplashEventListener getCloseListener(){
        return mImpressionListener;
    }



    @Override
    public void show(Activity activity, ViewGroup container) {
        // Needs both a loaded ad and a container; otherwise the log line's boolean shows whether
        // an ad was held.
        if(templateAd != null && container != null){
            templateAd.showSplashAd(container);
        }else{
            AdsLogger.error(logPrefix + "广告渲染成功,但是未准备好,展示失败 " + (templateAd != null));
        }
    }



}
