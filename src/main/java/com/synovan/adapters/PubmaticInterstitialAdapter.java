/*
 * Wraps a PubMatic OpenWrap interstitial as a single-phase ad request for the mediation layer.
 * startRequestAd validates the comma-separated ad id config and asks the init manager to
 * initialize the SDK. Only in the success callback does it create a POBInterstitial on the UI
 * thread and load it with the shared listener. That listener turns SDK load, show, click and close
 * callbacks into the base class notify methods, while isLoaded, startShowAd and onFinishClearCache
 * act on the same interstitial field.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import ads.LogUtil;
import ads.mediation.PubmaticInitManager;
import ads.mediation.InterstitialAdBase;
import ad.listeners.InterstitialListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class PubmaticInterstitialAdapter extends InterstitialAdBase {


    // Interstitial ID
    public static final int ADPLAT_ID = 116;
    private POBInterstitial interstitial;


    public PubmaticInterstitialAdapter(Context context, InterstitialAdConfig adConfig, AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(context, adConfig, adPlatConfig, adListener);

    }

    private void log(String msg){
        String logMsg = adPlatConfig.platId + "------Pubmatic Interstitial " + msg;
        LogUtil.LogDByDebug(logMsg);
    }
    @Override
    public boolean isLoaded() {

        // False until an init succeeds and the interstitial is created; after that the SDK's
        // readiness decides.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(ctx != null){

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the ad is destroyed here; the listener field is left in place.
                    if(interstitial != null){
                        interstitial.destroy();
                    }
                }
            });

        }
    }
    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Expects appid, profile id and ad unit id separated by commas; e.g. "app1,1234,unitA"
        // splits into three fields, while "app1,1234" fails the request at once.
        String[] adidsVals = adPlatConfig.adIdVals.split(",");
        if (adidsVals.length < 3) {
            return false;
        }
        final String appid = adidsVals[0];
        final String mPid = adidsVals[1];
        final String unitId = adidsVals[2];
        log(" appid : " + appid);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx must be an Activity for the casts here and in the callbacks.
        if (ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
            return false;
        }
        boolean isNum = PubmaticInitManager.isNumeric(mPid);
        if (!isNum) {
            return false;
        }

        // initSDK is called on every request. The ad is created only in the success callback, so a
        // failed init leaves interstitial null and is reported as a request failure.
        PubmaticInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mPid has already passed the emptiness and isNumeric checks, so it
                        // becomes the integer profile id.
                        int profileid = 0;
                        if (!TextUtils.isEmpty(mPid)) {
                            profileid = Integer.parseInt(mPid);
                        }
                        log(" profileid : " + profileid);
                        // Each successful init callback creates a new interstitial that replaces
                        // any earlier one.
                        interstitial = new POBInterstitial(ctx, appid, profileid, unitId);
                        interstitial.setListener(listener);
                        interstitial.loadAd();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                log(" onInitFail " + o);
                notifyRequestAdFail(-999, "init fail");
            }
        });




        // true only means init and loading were started; the outcome arrives later through the
        // listener or onInitFail.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx != null && !((Activity)ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing is skipped without notification if the ad is absent or not ready.
                    if (interstitial != null && interstitial.isReady()) {
                        interstitial.show();
                    }
                }
            });

        }

    }

    /**
     * Timeouts are handled by the isTimeOut checks in the listener, not in this method.
     */
    @Override
    public void requestTimeOut() {

    }

    /**
     * Translates interstitial callbacks into base class notifications; load results are dropped
     * once isTimeOut is set or the Activity is finishing.
     */
    private POBInterstitial.POBInterstitialListener listener = new POBInterstitial.POBInterstitialListener() {
        @Override
        public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
            if(!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onAdReceived");
                    notifyRequestAdSuccess();
                }
            }
        }

        @Override
        public void onAdExpired(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdExpired ");
        }

        @Override
        public void onAppLeaving(@NonNull POBInterstitial pobInterstitial) {
            log(" onAppLeaving ");
        }

        @Override
        public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdOpened ");
            // onAdOpened, not onAdImpression, is what marks the ad as shown.
            notifyShowAd();
        }


        @Override
        public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdImpression ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError error) {
            if(!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    if (error != null) {
                        String logMsg = " onAdFailedToLoad 请求失败 ";
                        String msg = " msg:" + error.getErrorMessage() + " code:" + error.getErrorCode();
                        log(logMsg + msg);
                        notifyRequestAdFail(error.getErrorCode(),error.getErrorMessage());
                    }

                }
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError error) {
            // Show failures are reported whatever the timeout flag or the Activity state.
            if (error != null) {
                String logMsg = " onAdFailedToShow 请求失败 ";
                String msg = " msg:" + error.getErrorMessage() + " code:" + error.getErrorCode();
                log(logMsg + msg);
                notifyShowAdError(error.getErrorCode(),error.getErrorMessage());
            }
        }
    };
}
