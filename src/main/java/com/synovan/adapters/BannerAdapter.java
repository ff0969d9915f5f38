/*
 * Loads an API-based banner. startRequestAd reads an app id and placement id from the platform
 * config and maps the platform id to an api id. It then creates a BannerAdView on the UI thread,
 * and that view reports back through mAdvDelegate. Only the first success or failure per request
 * counts: success stores the view for startShowAd to attach, and failure is reported after a
 * one-second delay. onFinishClearCache destroys the banner and drops the stored view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ads.mediation.BannerAdBase;
import ads.mediation.AdApiIds;
import ads.mediation.ApiOfflineAdsManager;
import api.AdvDelegate;
import app.ad.interstitial.BannerAdView;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.LogUtil;
import ad.listeners.AdCallback;

/**
 * Banner adapter that loads one BannerAdView per request and hands its view to the container when
 * shown; callbacks arrive through mAdvDelegate.
 */
public class BannerAdapter extends BannerAdBase {

    // 广告平台ID
    public final static int ADPLAT_ID = 0;
    /**
     * Replaced in startRequestAd with a prefix built from platId, so log lines name the platform.
     */
    private String TAG = "AdvApi Banner ";
    private BannerAdView banner;
    private View loadView;

    /**
     * Set by the first success or failure callback of the current request; later callbacks are
     * ignored until startRequestAd resets it.
     */
    private boolean isBack;

    public BannerAdapter(ViewGroup adzContainer, Context context, BannerAdConfig adzConfig,
                         AdPlatConfig platConfig, AdCallback callback) {
        super(adzContainer, context, adzConfig, platConfig, callback);
    }

    public AdvDelegate mAdvDelegate = new AdvDelegate() {
        @Override
        public void onRecieveSuccess(View adView, String appid, boolean isOpenDownloadDialog) {
            log(" 请求成功  paramView : " + adView);
            if (isBack) {
                return;
            }
            // The view is kept rather than added here; it reaches the container only when
            // startShowAd runs.
            setCanOnlineInstall(isOpenDownloadDialog);
            setCreativeId(appid);
            isBack = true;
            loadView = adView;
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View adView, String errorMsg) {
            log(" 请求失败 " + errorMsg);
            if (isBack) {
                return;
            }
            isBack = true;

            // The failure is posted one second later through a Handler bound to the Looper of the
            // callback's thread, which that thread must have.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 请求广告失败
                    notifyRequestAdFail(-999, errorMsg);
                }
            };
            handler.postDelayed(runnable, 1000);

        }

        @Override
        public void onDisplayed(View adView) {
        }

        @Override
        public void onClicked(View adView) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View adView) {
            log(" 关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onCompleted(View adView) {
            log(" onCompleted");

        }

        @Override
        public void onSpreadPrepareClosed() {
            log(" SpreadPrepareClosed");
        }

    };


    private void loadAd(int apiid, String pid, String appid) {

        banner = new BannerAdView(ctx, apiid, appid, pid, mAdvDelegate);

        banner.setRotate(false);

        // The close button is shown only when closeBtn equals 1.
        boolean isClose = ((BannerAdConfig) adzConfig).closeBtn == 1;
        LogUtil.LogDByDebug("isClose : " + isClose);
        banner.showClose(isClose);
        banner.load();
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache banner ： " + banner);

        // Destroying the banner and clearing loadView keeps startShowAd from adding a view left
        // over after the cache is cleared.
        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }

        if (loadView != null) {
            loadView = null;
        }
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean startRequestAd() {
        TAG = adPlatConfig.platId + "---Api Banner---";
        log("广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Ids above 10000 are divided by 100, so 52101 becomes 521, which uses the fixed ids
        // "1","1". Platforms 528 and 532 move the first configured id into the pid slot, so "x"
        // gives appid "1" and pid "x".
        int platId = adPlatConfig.platId > 10000 ? adPlatConfig.platId / 100 : adPlatConfig.platId;
        if (521 == platId) {
            adIds = new String[]{"1", "1"};
        }
        if (528 == platId || 532 == platId) {
            adIds = new String[]{"1", adIds[0]};
        }
        String appid = "";
        String pid = "";
        if (adIds.length >= 1) {
            appid = adIds[0];

            if (adIds.length >= 2)
                pid = adIds[1];

            log("appid : " + appid);
            log("pid : " + pid);
            // Both ids must be non-empty; a single value such as "a" leaves pid empty, and the
            // request fails.
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

        } else {
            return false;
        }
        // ctx is cast to Activity, so it must be one.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Only the second entry of the returned array is used as the api id.
        final int[] apiids = AdApiIds.getApiIds(platId);
        log("apiId : " + apiids[1]);
        final int apiid = apiids[1];

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Reset before loading so the callbacks of this new request are accepted.
        isBack = false;

        // For api id 21 the first request only starts offline SDK init and returns false; later
        // requests load once isInit reports true.
        if (apiid == 21) {
            if (!ApiOfflineAdsManager.getInstance().canRequestAds()) {
                return false;
            }

            if (!ApiOfflineAdsManager.getInstance().isInit()) {
                ApiOfflineAdsManager.getInstance().initSDK(ctx, null, null);
                return false;
            }
        }
        final String finalPid = pid;
        final String finalAppid = appid;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("loadAd");
                loadAd(apiid, finalPid, finalAppid);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no view was loaded, nothing is added and no show is notified.
                if (loadView != null) {
                    addAdView(loadView);
                    notifyShowAd();
                }
            }
        });

    }
}
