/*
 * Loads and shows a Yandex app-open ad as a hot splash for the mediation base class.
 * startRequestAd checks the ad ids and the activity, then asks the shared YandexInitManager to
 * start the SDK. When that succeeds, loadSplash runs on the UI thread and stores the loaded
 * AppOpenAd, which isLoaded reports and startShowAd displays. Load results that arrive after the
 * base class's isTimeOut is set, or once the activity is finishing, are dropped. Show, click and
 * close events reach the base class through adEventListener, and isShow limits each display to one
 * show report.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import ads.mediation.HotSplashBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import app.config.AppHelper;
import ads.LogUtil;
import ad.listeners.HotSplashListener;

@Keep
public class YandexHotSplashAdapter extends HotSplashBase {
    public static final int ADPLAT_ID = 844;
    /**
     * Set once the current display has been reported, and cleared by startShowAd before each show.
     */
    private boolean isShow;
    private static final String TAG = "------Yandex HotSplash ";
    /**
     * Holds the loaded ad. Null means nothing is ready to show, and onFinishClearCache sets it
     * back to null.
     */
    private AppOpenAd appOpenAd;

    public YandexHotSplashAdapter(ViewGroup viewGroup, Context context, SplashAdConfig splashAdConfig, AdPlatConfig adPlatConfig, HotSplashListener hotSplashListener) {
        super(viewGroup, context, splashAdConfig, adPlatConfig, hotSplashListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return appOpenAd != null;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener is detached first so a released ad can no longer call the notify methods.
        // After this, isLoaded returns false.
        if (appOpenAd != null) {
            appOpenAd.setAdEventListener(null);
            appOpenAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is "appId,pid"
        String adIdVals = adPlatConfig.adIdVals;
        // For "a,b" this gives appId "a" and pid "b". For "a," split drops the trailing empty
        // string, so the array has one element and the method returns false.
        String[] strings = adIdVals.split(",");
        if (strings.length < 2) {
            return false;
        }
        String appId = strings[0];
        String pid = strings[1];

        log("appId: " + appId);
        log("pid: " + pid);

        // Catches a blank part that split keeps, as in ",b", where appId is empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and in every callback, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Returning true only means the request was started. The outcome arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail, an init failure included.
        YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                // The activity may have finished while the SDK was initializing, so it is checked
                // again before loading.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadSplash(pid);
                    }
                });
            }

            @Override
            public void onInitFail(Object result) {
                log("sdk init fail");
                // After a timeout the base class has already given up on this request, so no
                // second failure is sent.
                if (!isTimeOut) {
                    notifyRequestAdFail(-999, "init fail");
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (appOpenAd == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before each show so that whichever of onAdShown or onAdImpression comes
                // first reports this display.
                isShow = false;
                // Read into a local and checked again, since onFinishClearCache may null the field
                // between posting this runnable and running it.
                AppOpenAd ad = appOpenAd;
                if (ad == null) {
                    return;
                }
                ad.show((Activity) ctx);
            }
        });
    }

    private void loadSplash(String pid) {
        log("loadSplash: ");
        // The loader is built on the application context. The activity is only used by show.
        AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(AppHelper.getApplication());
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(pid).build();
        appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                // A result that comes after a timeout, or once the activity is finishing, is
                // neither stored nor reported.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    log("onAdLoaded timeout");
                    return;
                }
                log("load success");
                // The ad is stored and its listener attached before success is reported, so a
                // caller reacting to success finds isLoaded true and events connected.
                YandexHotSplashAdapter.this.appOpenAd = appOpenAd;
                YandexHotSplashAdapter.this.appOpenAd.setAdEventListener(adEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    log("onAdFailedToLoad timeout");
                    return;
                }
                String desc = adRequestError.getCode() + ", " + adRequestError.getDescription();
                log("load error: " + desc);
                notifyRequestAdFail(adRequestError.getCode(), adRequestError.getDescription());
            }
        });
        appOpenAdLoader.loadAd(adRequestConfiguration);
    }

    // Shown and impression both report the show, only the first one notifies
    private final AppOpenAdEventListener adEventListener = new AppOpenAdEventListener() {
        public void onAdFailedToShow(@NonNull final AdError adError) {
            log("ad show fail: " + adError.getDescription());
            // A show failure uses the fixed code -999, the same code the init failure uses.
            notifyShowAdError(-999, adError.getDescription());
        }

        public void onAdShown() {
            log("ad show");
            if (isShow) {
                return;
            }
            isShow = true;
            notifyShowAd();
        }

        public void onAdDismissed() {
            log("ad dismissed");
            notifyCloseAd();
        }

        public void onAdClicked() {
            log("ad clicked");
            notifyClickAd();
        }

        public void onAdImpression(@Nullable final ImpressionData impressionData) {
            log("ad impression");
            if (isShow) {
                return;
            }
            isShow = true;
            notifyShowAd();
        }
    };
}
