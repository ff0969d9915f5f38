/*
 * Connects a TopOn splash slot to the BlueX SDK. Loading reads "slot_id" from serverExtra and
 * optional width and height from localExtra, then builds a config with that template size and asks
 * BlueXSdk for a splash ad. Unlike the reward adapter, the ad is kept as soon as loading succeeds.
 * The same load-time listener later forwards show, click and close events to the impression
 * listener, while show only reports the bid win and renders into the container. splashAd is
 * cleared only by destory.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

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
import com.alsatro.sdk.debug.DebugLogger;
import com.thinkup.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;

public class TopOnSplashAdPd extends CustomSplashAdapter {

    public String placementId; //广告位id
    /**
     * Stays 0 unless localExtra supplies "bx_splash_width"; the same applies to height with
     * "bx_splash_height".
     */
    public int width = 0 ;
    public int height = 0;

    public final String logPrefix = "TopOn开屏-PD->";


    @Override
    public void destory() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        String adDeliveryCodeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug(logPrefix+"getNetworkPlacementId() -> codeId = " ,adDeliveryCodeId);
        return adDeliveryCodeId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        // True once onLoadSuccess stored an ad and that ad reports ready.
        return splashAd!=null && splashAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            Log.i("BX_SDK_ADS",logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra==null?"":serverExtra.toString())
                    + " ,\nlocalExtra = " + (localExtra==null?"":localExtra.toString()));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                placementId = (String) serverExtra.get("slot_id");
                // Missing size keys leave the earlier values in place, because the fields are not
                // reset between loads on the same instance.
                if(localExtra != null && localExtra.size() > 0) {
                    if(localExtra.containsKey("bx_splash_width")) {
                        // The value must be an Integer; a Long, a String or null throws, and the
                        // load ends in "-3".
                        width = (int) localExtra.get("bx_splash_width");
                    }
                    if(localExtra.containsKey("bx_splash_height")) {
                        height = (int)localExtra.get("bx_splash_height");
                    }
                }
                Log.i("BX_SDK_ADS",logPrefix + "codeId = " + placementId);
                //初始化SDK
                DMSdkManager.getInstance().initSdk(context,localExtra);
                //构建InternalAdConfig
                BXAdConfig adConfig = InternalAdConfig.create(placementId, "toponpd");
                // The size, for example 1080 by 1920 or 0 by 0 when none is given, is set before
                // the load request.
                adConfig.setTemplateViewSize(width,height);
                //加载SDK广告
                BlueXSdk.getInstance().loadSplashAd(context, adConfig, new BXSplashAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd bxAd) {
                        // With no load listener attached, the ad is not kept.
                        if(mLoadListener!=null){
                            if(bxAd!=null){
                                splashAd = bxAd;
                                mLoadListener.onAdCacheLoaded();
                            }else{
                                mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                            }
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if(mImpressionListener!=null){
                            mImpressionListener.onSplashAdClicked();
                        }
                    }

                    // The close type is ignored; every close is reported as a dismiss.
                    @Override
                    public void onAdClose(int type) {
                        if(mImpressionListener!=null){
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if(mImpressionListener!=null){
                            mImpressionListener.onSplashAdShow();
                        }
                    }

                    // Errors go to the load listener whatever phase they come from.
                    @Override
                    public void onError(int code, String msg) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("" + code, msg);
                        }
                    }
                });
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS",logPrefix + "竞价广告请求异常 : "+e);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Only the container is checked here; the activity is not. A failure only logs.
        if (splashAd != null && container != null) {
            //竞价
            splashAd.biddingSuccess(splashAd.getBidPrice());
            //开屏广告对象展示
            splashAd.showSplashAd(container);
        } else {
            Log.e("BX_SDK_ADS",logPrefix + "广告对象为空或容器为空,展示失败 " + (splashAd != null));
        }
    }

    //开屏广告对象，广告请求完成才有值。
    public BXTemplateAd splashAd;

}
