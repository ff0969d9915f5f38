/*
 * Requests a Unity Ads banner and inserts it into the host ViewGroup. startRequestAd reads a game
 * id and a placement id from the config. If the SDK is not initialised yet, it starts init and
 * declines; otherwise it creates and loads a 320x50 BannerView whose listener relays load,
 * failure, click and show events. The loaded view waits in loadAdView until startShowAd adds it on
 * the UI thread, and onFinishClearCache destroys the banner and drops the references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import ads.LogUtil;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.UnityInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;

public class UnityBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 642;
    private String placementId = null;

    /**
     * Set only from onBannerLoaded, so it is non-null only after a successful load. mBannerView
     * holds the view as created.
     */
    private BannerView loadAdView;

    private BannerView mBannerView;

    public UnityBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig config2,
                                AdPlatConfig ADPlatConfig, AdCallback RootAdsListener) {
        super(viewGroup, context, config2, ADPlatConfig, RootAdsListener);
    }

    @Override
    public boolean startRequestAd() {
        // 广告相关id获取
        String adIdVals = adPlatConfig.adIdVals;
        // Needs at least two values: "gameA,placementB" gives game id gameA and placement id
        // placementB, and any extra values are ignored.
        String[] values = adIdVals.split(",");
        if (values.length < 2) {
            return false;
        }
        String gameId = values[0];
        placementId = values[1];

        // Init is only started here and the request is declined, so the first request before init
        // always fails and a later one can load.
        if (!UnityInitManager.getInstance().isInit()) {
            UnityInitManager.getInstance().initSDK(ctx, gameId, null);
            return false;
        }

        log("广告开始请求 placementId:" + placementId);
        mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
        mBannerView.setListener(mUnityBannerListener);
        mBannerView.load();
        return true;
    }

    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            if (bannerView == null) {
                return;
            }
            log("onUnityBannerLoaded 请求成功:");
            loadAdView = bannerView;
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            log("onUnityBannerUnloaded :");
            // The SDK error enum's ordinal is used as the numeric failure code.
            notifyRequestAdFail(bannerErrorInfo.errorCode.ordinal() ,bannerErrorInfo.errorMessage);
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            log("onUnityBannerClick :");
            notifyClickAd();
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            log("onBannerLeftApplication :");
        }

        @Override
        public void onBannerShown(BannerView bannerView) {
            log( "onBannerShown :");
            notifyShowAd();
        }
    };

    @Override
    public void startShowAd() { // 开始展示广告
        log( " startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before a successful load this is null, so nothing is added and no show is
                // reported.
                if (loadAdView != null) {
                    addAdView(loadAdView);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        if (mUnityBannerListener != null) {
            mUnityBannerListener = null;
        }

        // Destroyed through mBannerView, which is the same view onBannerLoaded stored in
        // loadAdView.
        if (mBannerView != null) {
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }

        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    private void log(String text) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Unity Banner " + text);
    }
}
