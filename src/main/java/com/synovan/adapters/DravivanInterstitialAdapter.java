/*
 * Drives an interstitial in the SDK whose load, show, readiness and teardown are all addressed by
 * the placement id in mPid. startRequestAd splits "appKey,pid" and initializes the SDK through
 * VallaNiaInitManager. On init success, loadInter registers mInterstitialAdListener and starts the
 * load. That listener turns SDK callbacks into the base class notifications. startShowAd shows
 * only if the SDK reports the placement ready, and onFinishClearCache destroys the placement and
 * drops the listener.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import ads.LogUtil;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.VallaNiaInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

/**
 * Interstitial adapter for VallaNia. The SDK is keyed by the pid held in mPid, which is set on
 * each request.
 */
public class DravivanInterstitialAdapter extends InterstitialAdBase {
    public static final int ADPLAT_ID = 258;
    private String mPid;

    //日志输出
    private static final String TAG = "------VallaNia Interstitial ";
    /**
     * Limits display-failure reporting to once per load. loadInter resets it, so each new load may
     * report one failure.
     */
    private boolean isReportShowError = false;

    public DravivanInterstitialAdapter(Context ctx, InterstitialAdConfig adzConfig,
                               AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(ctx, adzConfig, adPlatConfig, adListener);
    }

    /**
     * Registered for the current placement in loadInter. Because onFinishClearCache nulls this
     * field, a load after clearing registers null.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess(DravivanIds dravivanIds) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(DravivanIds dravivanIds, ComponentError error) {
            String errorStr = "";
            if (error != null) {
                errorStr = "errcode: "+error.getErrorCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed "+errorStr);
            // A null error is reported with a zero code and the logged text as the message.
            notifyRequestAdFail(error == null ? 0 : error.getErrorCode(), error == null ? errorStr : error.getMessage());
        }

        @Override
        public void onAdClosed(DravivanIds dravivanIds) {
            log("onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed(DravivanIds dravivanIds) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(DravivanIds dravivanIds, ComponentError error) {
            String errorStr = "";
            if (error != null) {
                errorStr = "errcode: "+error.getErrorCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed "+errorStr);
            // Repeated display failures for the same load are only logged. The first one is
            // reported as a show error and is followed by a close notification.
            if (isReportShowError){
                return;
            }
            isReportShowError = true;
            notifyShowAdError(error == null ? 0 : error.getErrorCode(), error == null ? errorStr : error.getMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(DravivanIds dravivanIds) {
            log("onAdClicked ");
            notifyClickAd();
        }
    };

    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK by pid rather than tracked here. mPid stays null until a
        // request has parsed the config.
        return InterstitialAd.isReady(mPid);
    }

    @Override
    public boolean startRequestAd() {
        // This check runs before any logging or parsing, so a finishing activity fails the request
        // silently.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        log("startRequestAd ");
        String[] keys = adPlatConfig.adIdVals.split(",");
        // Fewer than two comma-separated values is a config error; for example "abc" gives one key
        // and the request fails.
        if (keys.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appKey = keys[0];
        // mPid is overwritten before init, so the init callback loads this request's placement.
        mPid = keys[1];
        // This returns true before loading actually starts. The load runs only after the init
        // callback succeeds, and an init failure is reported as a request failure.
        VallaNiaInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                loadInter();
            }

            @Override
            public void onInitFail(Object result) {
                log("onInitFail " + result);
                notifyRequestAdFail(0, "init fail " + result);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so a show with no ready ad does
                // nothing and reports nothing.
                if (isLoaded()) {
                    InterstitialAd.showAd(mPid);
                }
            }
        });
    }

    private void loadInter() {
        // The listener is set before loadAd, so callbacks for this load reach it. The failure flag
        // is cleared for the new load.
        InterstitialAd.setAdListener(mPid, mInterstitialAdListener);
        InterstitialAd.loadAd(mPid);
        isReportShowError = false;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the placement named by the last request's mPid. Readiness and show after this
        // depend on what the SDK returns for that pid.
        InterstitialAd.destroy(mPid);
        mInterstitialAdListener = null;
    }
}
