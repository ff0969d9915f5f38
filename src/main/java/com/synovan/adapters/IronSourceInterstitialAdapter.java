/*
 * Loads and shows an IronSource demand-only interstitial as an InterstitialAdBase. startRequestAd
 * takes an app ID and an instance ID from the config and declines when IronSourceManager is in
 * mediation mode. After SDK init it asks the manager to load that instance with the shared
 * listener. isLoaded and startShowAd ask the SDK for readiness of mInstanceID instead of tracking
 * it locally, and the listener maps ready, load-failure, open, click, close and show-failure
 * events onto the base notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import ads.LogUtil;
import ad.listeners.InterstitialListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ads.mediation.InterstitialAdBase;

public class IronSourceInterstitialAdapter extends InterstitialAdBase {

    public static final int ADPLAT_ID = 647;//AdPlatConfig平台id号

    /**
     * Set from the second config value on each request; isLoaded and startShowAd query the SDK
     * with it, so they refer to the most recent request.
     */
    private String mInstanceID;

    public IronSourceInterstitialAdapter(Context context, InterstitialAdConfig interstitialAdId, AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(context, interstitialAdId, adPlatConfig, adListener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Ironsource interstitial ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // check 平台广告已经请求成功，并缓存成功
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceID);
    }

    //清除资源
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        //广告超时结果回调 可重载使用
        log("requestTimeOut");
        finish();
    }

    //启动请求
    @Override
    public boolean startRequestAd() {
        // 配置广告id
        String mediationParameters = adPlatConfig.adIdVals;
        // Expects "appId,instanceId", as in "app,inst"; fewer than two values, or either part
        // empty, refuses the request.
        String[] ids = mediationParameters.split(",");
        if (ids == null || ids.length < 2) {
            return false;
        }
        String mAppID = ids[0];
        mInstanceID = ids[1];
        log("广告开始 pid : " + mInstanceID);
        if (TextUtils.isEmpty(mAppID) || TextUtils.isEmpty(mInstanceID)) {
            return false;
        }

        // check 参数合法性
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        // While the manager is in mediation mode, this adapter returns false and makes no request.
        if(IronSourceManager.getInstance().isMediationMode()){
            return false;
        }
        IronSourceManager.getInstance().initSDK(ctx, mAppID, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告开始请求");
                IronSourceManager.getInstance().loadInterstitial(mInstanceID,listener);
            }

            @Override
            public void onInitFail(Object o) {
                log("init fail:" + o);
                // An init failure is reported with code 0, with the init result added to the
                // message.
                notifyRequestAdFail(0, "init fail:" + o);
            }
        });



        return true;
    }

    @Override
    public void startShowAd() {
        //显示广告
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread right before showing; an exception
                // from the show call is only logged, so no show error or close is notified for it.
                if (IronSource.isISDemandOnlyInterstitialReady(mInstanceID)) {
                    try {
                        IronSource.showISDemandOnlyInterstitial(mInstanceID);
                    }catch (Exception e){
                        log("show error:"+e.toString());
                    }
                }
            }
        });
    }

    /**
     * Public so IronSourceManager can call it back for this adapter's instance; the instanceId
     * arguments are used only in logs.
     */
    public IronSourceManager.InterstitialListener listener = new IronSourceManager.InterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            log("onInterstitialAdReady:" + instanceId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            log("onInterstitialAdLoadFailed:" + instanceId + " error:" + ironSourceError.getErrorMessage());
            // Forwards the SDK's own error code and message as the load failure.
            notifyRequestAdFail(ironSourceError.getErrorCode(),ironSourceError.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            log("onInterstitialAdOpened:" + instanceId);
            notifyShowAd();
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            // A show failure reports the error and then a close, so the caller's interstitial flow
            // ends as it would after a dismissal.
            log("onInterstitialAdShowFailed:" + instanceId + " error:" + ironSourceError.getErrorMessage());
            notifyShowAdError(ironSourceError.getErrorCode(),ironSourceError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            log("onInterstitialAdClicked:" + instanceId);
            notifyClickAd();
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            log("onInterstitialAdClosed:" + instanceId);
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToShow(int i, String s) {

        }

        @Override
        public void onAdFailedToLoad(int i, String s) {

        }
    };
}
