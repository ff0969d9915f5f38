/*
 * Wraps a PAG interstitial ad behind BaseAdsPlatform, without bidding. startRequestAd reads the
 * app id and placement id from adPlatConfig.adIdVals, initialises the SDK through
 * PangleInitManager and, after init succeeds, loads through loadListener. loadListener stores the
 * ad and reports success, or reports failure with the SDK's code. startShowAd then attaches
 * interactionListener and shows the ad on the UI thread, where click, show and close are
 * forwarded. requestTimeOut calls finish, and the load callbacks ignore any result that arrives
 * after isTimeOut is set.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.mediation.BaseAdsPlatform;
import ads.LogUtil;

@Keep
public class TTAdFSVideoAdapter extends BaseAdsPlatform {
    public static final boolean IS_VIDEO_INTERS = true;
    public static final int ADPLAT_ID = 649;
    public static final int ADPLAT_ID2 = 673;
    /**
     * Shared across instances, but each log call first rewrites it from that instance's platId.
     */
    private static String TAG = ADPLAT_ID + "------TTAd Full Screen Video Inters ";

    // 插屏广告
    private PAGInterstitialAd mTTFullVideoAd;
    private boolean isloaded = false;

    public TTAdFSVideoAdapter(Context context, InterstitialAdConfig adsConfig, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(context, adsConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mTTFullVideoAd != null && mTTFullVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        // Only the flag is cleared; mTTFullVideoAd is kept, so isLoaded() depends on the SDK's
        // readiness alone.
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;

        String idVals = adPlatConfig.adIdVals;
        // Only the first two comma-separated parts are used; "a," splits into one part, because
        // trailing empty strings are dropped, and is refused.
        String[] split = idVals.split(",");
        log("ids.length : " + split.length);
        if (split.length < 2) {
            return false;
        }

        String appid = split[0];
        String pid = split[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // A leading comma such as ",b" leaves an empty app id and is refused here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        } else {
            // The load is issued only after init succeeds; init failure is reported as a request
            // failure.
            PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(), loadListener);
                }

                @Override
                public void onInitFail(Object o) {
                    // The init failure is passed on with the fixed code -999, and the SDK's object
                    // is only logged.
                    log(" init failed : " + o);
                    notifyRequestAdFail(-999, " init failed");
                }
            });

        }
        return true;
    }

    public PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            // Results that arrive after the timeout are dropped, so no failure is reported twice.
            if (isTimeOut) {
                return;
            }
            // ctx must be an Activity for this cast; callbacks that arrive while it is finishing
            // produce no report.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            final String msg = "paramInt : " + code + " paramString : " + message;
            log(" " + "请求失败 msg : " + msg);
            notifyRequestAdFail(code, message);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ttFullVideoAd) {
            if (isTimeOut) {
                return; // 请求超时，不处理广告回调
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ttFullVideoAd == null) {
                final String msg = " ad is null request failed";
                log(msg);
                notifyRequestAdFail(-999, " request failed");
                return;
            }
            log(" " + "==onAdLoaded==  ");
            mTTFullVideoAd = ttFullVideoAd;

            // Success is reported without a price, unlike the bidding variant.
            notifyRequestAdSuccess();
            isloaded = true;
        }

    };

    @Override
    public void startShowAd() {
        log(" " + "==startShowAd==");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTTFullVideoAd != null){
                    mTTFullVideoAd.setAdInteractionListener(interactionListener);
                    mTTFullVideoAd.show((Activity) ctx);
                }
            }
        });
    }

    public PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" " + "onAdClicked 点击广告");

            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" " + "onAdDismissed 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onAdShowed() {
            log(" " + "onAdShowed 展示广告");
            notifyShowAd();
        }
    };
}
