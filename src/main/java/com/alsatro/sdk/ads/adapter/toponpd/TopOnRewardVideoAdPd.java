/*
 * Connects a TopOn reward-video slot to the BlueX SDK. Loading reads "slot_id" from serverExtra,
 * initializes the SDK through DMSdkManager and asks BlueXSdk for a reward video. The ad is stored
 * in rewardAd and reported as cached only after it renders. show reports a bidding win at the ad's
 * own price, attaches a listener that forwards playback events to the inherited impression
 * listener, and plays the ad. rewardAd is the shared state: it is set on render and cleared on
 * close or destory, so a load must come before show.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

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
import com.alsatro.sdk.debug.DebugLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

public class TopOnRewardVideoAdPd extends CustomRewardVideoAdapter {

    /**
     * Set from serverExtra "slot_id" during loading; it stays null until then.
     */
    public String placementId; //广告位id

    public final String logPrefix = "TopOn激励视频-PD->";


    @Override
    public void destory() {
        // The field is nulled after destroying, so a second call does nothing.
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        // Both null and empty become "", so callers never receive null.
        String adDeliveryCodeId = TextUtils.isEmpty(placementId) ? "" : placementId;
        DebugLogger.logDebug(logPrefix+"getNetworkPlacementId() -> codeId = " ,adDeliveryCodeId);
        return adDeliveryCodeId;
    }

    @Override
    public String getNetworkSDKVersion() {
        // Reports the BlueX SDK version, not a separate adapter version.
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        // True only when onRenderSuccess stored an ad and that ad reports ready; it becomes false
        // again after close or destory.
        return rewardAd!=null && rewardAd.isReady();
    }

    /**
     * Failures reach the load listener as string codes: "-2" when slot_id is missing, "-3" for
     * anything thrown here, and otherwise the SDK's own code, such as 1001 becoming "1001".
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            Log.i("BX_SDK_ADS",logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra==null?"":serverExtra.toString())
                    + " ,\nlocalExtra = " + (localExtra==null?"":localExtra.toString()));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // A non-String value throws ClassCastException and ends in "-3". A present key
                // with a null value leaves placementId null.
                placementId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS",logPrefix + "codeId: " + placementId);
                //初始化SDK
                DMSdkManager.getInstance().initSdk(context,localExtra);
                //构建InternalAdConfig
                InternalAdConfig adConfig = InternalAdConfig.create(placementId, "toponpd");
                //加载SDK广告
                BlueXSdk.getInstance().loadRewardVideoAd(context, adConfig, new BXRewardAdListener() {
                    // Nothing is stored here; readiness is reported from onRenderSuccess instead.
                    @Override
                    public void onLoadSuccess(BXTemplateAd bxAd) {

                    }

                    @Override
                    public void onRenderSuccess(BXTemplateAd bxAd) {
                        // With no load listener attached, the ad is not stored either, so
                        // isAdReady stays false.
                        if(mLoadListener!=null){
                            if(bxAd!=null){
                                rewardAd = bxAd;
                                mLoadListener.onAdCacheLoaded();
                            }else{
                                mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(int code, String msg) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("" + code, msg);
                        }
                    }

                    // A render failure is reported as a load failure with the SDK's code.
                    @Override
                    public void onRenderFail(int code, String msg) {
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
    public void show(Activity activity) {
        // If there is no ad or the activity is not alive, this only logs; no failure callback
        // reaches the impression listener.
        if (rewardAd != null && PlatformUtils.isActivityAlive(activity)) {
            //竞价
            rewardAd.biddingSuccess(rewardAd.getBidPrice());
            // Each call replaces any listener set by an earlier show.
            rewardAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    // The ad is destroyed and cleared before the close is forwarded, so isAdReady
                    // already returns false when the mediation layer reacts.
                    if (rewardAd != null) {
                        rewardAd.destroy();
                    }
                    rewardAd = null;
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onVideoError() {
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayFailed("-1","播放失败");
                    }
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, Bundle extraInfo) {
                    // An invalid reward is dropped without any callback.
                    if(isRewardValid){
                        if(mImpressionListener!=null){
                            mImpressionListener.onReward();
                        }
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }
            });
            // The listener is set before playback, so forwarding is in place when events arrive.
            rewardAd.showRewardVideoAd(activity);
        } else {
            Log.e("BX_SDK_ADS",logPrefix + "广告对象为空或Activity为空,展示失败 " + (rewardAd != null));
        }
    }

    //激励视频广告对象
    public BXTemplateAd rewardAd;

}
