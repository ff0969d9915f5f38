/*
 * Loads and shows a VallaNia banner for one placement inside the mediation banner slot.
 * startRequestAd checks the Activity and splits the config into app id and placement id. It then
 * either starts the SDK and makes no request this round, or builds a non-refreshing BannerAd. The
 * listener keeps the ready view and reports success, failure, show, click and show errors to the
 * base class. startShowAd later attaches that view on the UI thread, and onFinishClearCache
 * detaches and destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import ads.mediation.BannerAdBase;
import ads.mediation.VallaNiaInitManager;
import analytics.BuglyFacade;
import ads.LogUtil;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;

/**
 * VallaNia Banner广告
 */
public class VallaNiaBannerAd extends BannerAdBase {
    /**
     * 平台Id
     */
    public static final int ADPLAT_ID = 258;
    /**
     * 日志输出tag
     */
    private static final String TAG = "------VallaNia Banner ";
    /**
     * VallaNia Banner
     */
    private BannerAd mBannerAd;
    /**
     * Banner广告view
     */
    private View bannerView;

    /**
     * Latches after the first show failure, so later failures from this instance are logged but
     * not forwarded.
     */
    private boolean isReportShowError = false;

    public VallaNiaBannerAd(ViewGroup viewGroup, Context context, BannerAdConfig bannerConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerConfig, adPlatConfig, adCallback);
    }

    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity: the cast fails for any other context, and a finishing Activity
        // gets no request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        String appId;
        String placementId;

        // Needs at least two comma-separated parts; String.split drops trailing empty parts, so
        // "a," yields one part and is rejected.
        if (adIdVals.length < 2) {
            log("参数配置错误 ");
            return false;
        } else {
            appId = adIdVals[0];
            placementId = adIdVals[1];
        }

        if (!VallaNiaInitManager.getInstance().isInit()) {
            // Only the app id part is passed to init, and false is returned, so no load runs in
            // this attempt.
            VallaNiaInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        lodeBanner(placementId);

        return true;
    }

    private void lodeBanner(String placementId) {
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();

        mBannerAd = new BannerAd(this.ctx, options);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd();
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(DravivanIds dravivanIds, View view) {
            // Success is reported only with a non-null view, because startShowAd has nothing to
            // attach without it.
            if (view != null) {
                log("onBannerAdReady ");
                bannerView = view;
                notifyRequestAdSuccess();
            }else {
                log("onBannerAdFailed ");
                notifyRequestAdFail(-999, "view is null");
            }
        }

        @Override
        public void onBannerAdShow(DravivanIds dravivanIds) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdFailed(DravivanIds dravivanIds, ComponentError componentError) {
            String error = "";
            if (componentError != null) {
                error = "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onBannerAdFailed " + error);
            // A missing error object is reported with the generic failure code.
            if (componentError == null) {
                notifyRequestAdFail(-999, "componentError is null");
                return;
            }
            notifyRequestAdFail(componentError.getErrorCode(), componentError.getMessage());
        }

        @Override
        public void onBannerAdClicked(DravivanIds dravivanIds) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdClosed(DravivanIds dravivanIds) {
            log("onBannerAdClosed: ");
        }

        @Override
        public void onBannerAdShowFailed(DravivanIds dravivanIds, ComponentError componentError) {
            log("onBannerAdShowFailed: " + componentError.getErrorCode() + ", message: " + componentError.getMessage());
            if (isReportShowError){
                return;
            }
            isReportShowError = true;
            notifyShowAdError(componentError.getErrorCode(), componentError.getMessage());
        }
    };

    /**
     * 输出日志信息
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The view is removed only when root and view exist; the banner object is always released.
        if (rootView != null && bannerView != null) {
            rootView.removeView(bannerView);
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        // Clearing the view makes a later startShowAd do nothing until a new banner is ready.
        bannerView = null;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerView != null){
                        showBannerView(bannerView);
                    }
                }
            });
        }
    }

    private void showBannerView(View banner) {
        try {
            // An Android view can have only one parent, so the banner is detached from any earlier
            // container before it is added again.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which centres the full-width, content-height banner in
            // the slot.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addAdView(banner, layoutParams);
        } catch (Exception e) {
            log("showBannerView Exception " + e.getMessage());
            // Failures while attaching are logged and sent to crash reporting instead of reaching
            // the caller.
            BuglyFacade.postCatchedException(new Throwable("show vallania banner error " + e.toString()));
        }
    }
}
