/*
 * Loads and shows a FiveAd SDK interstitial for the mediation layer. startRequestAd reads an app
 * id and a placement id from adIdVals and starts SDK init through the shared LineInitManager. When
 * init succeeds, loadInter builds a FiveAdInterstitial and loads it asynchronously. A successful
 * load sets mSuccessLoaded and attaches the event listener before reporting success, and load
 * results that arrive after a timeout or while the Activity is finishing are dropped. startShowAd
 * shows the ad on the UI thread, the event listener turns click, impression, close and view-error
 * events into base class notifications, and onFinishClearCache drops the ad, the listener and the
 * loaded flag.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdLoadListener;

import ads.LogUtil;
import ads.mediation.InterstitialAdBase;
import ads.mediation.LineInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;

public class LineInterstitialAdapter extends InterstitialAdBase {

    public static final int ADPLAT_ID = 141; // ad对应的ID号
    /**
     * A new instance is created by each loadInter call and replaces the earlier one;
     * onFinishClearCache sets it to null.
     */
    public FiveAdInterstitial mFiveAdInterstitial; //Line Interstitial
    /**
     * Only onFiveAdLoad sets this to true. It is reset to false at each request start, on load
     * error and on cache clear, so together with the instance it tells isLoaded whether the latest
     * load finished.
     */
    private boolean mSuccessLoaded; //记录Line interstitial是否加载好
    /**
     * Kept in a field because loadInter runs later, from the init callback, and reads the
     * placement id from here.
     */
    private String mPid; // 平台的广告id
    // 日志相关
    private static final String TAG = "------Line Interstitial ";

    public LineInterstitialAdapter(Context ctx, InterstitialAdConfig config, AdPlatConfig adPlatConfig, InterstitialListener listener) {
        super(ctx, config, adPlatConfig, listener);
    }

    /**
     * After this runs isLoaded returns false, because both the flag and the instance are cleared.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        fiveAdInterstitialEventListener = null;
        mFiveAdInterstitial = null; //清空参数
    }

    @Override
    public boolean isLoaded() {
        // Both checks are needed: the instance exists as soon as loadInter runs, long before
        // loading finishes.
        return mFiveAdInterstitial != null && mSuccessLoaded;
    }

    @Override
    public void requestTimeOut() {
        // Only finish() is called here; the load callbacks separately check isTimeOut so that late
        // results are ignored.
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity because it is cast without a check; a finishing Activity makes
        // the request fail at once.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");
        // 检查app id、pid .
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appId = split[0];
        mPid = split[1]; //用于加载广告
        // 打印请求广告参数
        log("appid : " + appId);
        log(" pid : " + mPid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // Cleared before the asynchronous init because an instance from an earlier load may still
        // be set, and a stale true flag would make isLoaded report ready while this request is
        // still in flight.
        mSuccessLoaded = false;
        // Loading starts only from onInitSucceed; true is returned as soon as init is requested,
        // before any result is known.
        LineInitManager.getInstance().initSDK(this.ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                loadInter();
            }

            // Init failure is reported as a request failure.
            @Override
            public void onInitFail(Object data) {
                notifyRequestAdFail(0, "init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    // 展示广告
                    mFiveAdInterstitial.showAd();
                }
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadInter() {
        log("loadInter");
        // The callbacks below read the mFiveAdInterstitial field, not their fiveAdInterface
        // argument.
        mFiveAdInterstitial = new FiveAdInterstitial((Activity)ctx, mPid);
        mFiveAdInterstitial.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // After a timeout a late load result is ignored, so the base class gets neither
                // success nor failure for it.
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // The flag is set and the event listener attached before notifyRequestAdSuccess,
                // so a show started from that notification finds isLoaded true and its events are
                // routed.
                mSuccessLoaded=true;
                log("onFiveAdLoad");
                mFiveAdInterstitial.setEventListener(fiveAdInterstitialEventListener);
                //ad加载完成
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface,
                                          @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // The SDK error code's numeric value and its name are passed on to the request
                // failure.
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                //ad请求失败
                notifyRequestAdFail(fiveAdErrorCode.value, fiveAdErrorCode.toString());
            }
        });
        // 加载广告
        mFiveAdInterstitial.loadAdAsync();
    }

    // 广告的监听
    private FiveAdInterstitialEventListener fiveAdInterstitialEventListener = new FiveAdInterstitialEventListener() {
        @Override
        public void onClick(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onClick(fiveAdInterstitial);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onFullScreenClose(fiveAdInterstitial);
            log("onClose");
            // A full-screen close is what reports the ad as closed.
            notifyCloseAd();
        }

        @Override
        public void onImpression(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onImpression(fiveAdInterstitial);
            log("onImpression");
            // The ad counts as shown at impression time, not when the full screen opens.
            notifyShowAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdInterstitial fiveAdInterstitial,
                                @NonNull FiveAdErrorCode fiveAdErrorCode) {
            // A view error is reported as a show failure and then as a close, so the caller still
            // gets a close for an ad that never displayed.
            log("onViewError: " + fiveAdErrorCode);
            //ad展示失败
            notifyShowAdError(fiveAdErrorCode.value, fiveAdErrorCode.toString());
            notifyCloseAd(); //关闭ad
        }

        // This and the remaining callbacks only delegate to the interface's default methods and
        // report nothing.
        @Override
        public void onFullScreenOpen(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onFullScreenOpen(fiveAdInterstitial);
        }

        @Override
        public void onPause(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onPause(fiveAdInterstitial);
        }

        @Override
        public void onPlay(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onPlay(fiveAdInterstitial);
        }

        @Override
        public void onViewThrough(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onViewThrough(fiveAdInterstitial);
        }
    };

    /**
     * 打印日志
     */
    private void log(String msg) {
        // Every message is prefixed with platId and TAG, so entries read like "<platId>------Line
        // Interstitial  requestTimeOut".
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
