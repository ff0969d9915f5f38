/*
 * Adapts the IronSource demand-only banner to the mediation banner base class. startRequestAd
 * parses the app key and instance id and requires the SDK to be initialized through
 * IronSourceManager. If it is not, startRequestAd starts init and declines the request. When the
 * SDK is ready, it destroys the banner instance id the manager last recorded, records its own, and
 * then creates and loads the banner view on the UI thread. isDemandOnlyBannerListener turns SDK
 * events into base notifications, and startShowAd attaches the loaded view to the container.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;

public class IronSourceBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 647;
    private static final String INSTANCE_ID = "instance_id";
    private String appKey;
    /**
     * Set by startRequestAd from the configured ids; load() requests this instance.
     */
    private String mInstanceID;
    /**
     * Created in load() and attached by startShowAd; set to null by onFinishClearCache.
     */
    public ISDemandOnlyBannerLayout bannerView;

    public IronSourceBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig config,
                                   AdPlatConfig platConfig,
                                   AdCallback listener) {
        super(viewGroup, context, config, platConfig, listener);
    }

    private void load() {
        // Runs on the UI thread because startRequestAd posts load() there; ctx must be an Activity
        // for the cast.
        bannerView = IronSource.createBannerForDemandOnly((Activity) ctx, ISBannerSize.BANNER);
        bannerView.setBannerDemandOnlyListener(isDemandOnlyBannerListener);
        if (bannerView != null) {
            log("开始加载");
            IronSource.loadISDemandOnlyBanner((Activity) ctx, bannerView, mInstanceID);
        }
    }

    private void log(String msg) {

        String tag = adPlatConfig.platId+"------Ironsource  Banner ";
        LogUtil.LogDByDebug(tag+msg);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals is expected as "appKey,instanceId"; both parts must be non-empty.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        appKey = adIdVals[0];
        mInstanceID = adIdVals[1];
        log("广告开始"+" pid : " + mInstanceID +", appKey : "+appKey);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID) || ctx == null || ((Activity) ctx).isFinishing()) {

            return false;
        }

        // Init is only started here. The request returns false instead of waiting, so this attempt
        // yields no ad and a later request can proceed.
        if (!IronSourceManager.getInstance().isInit()){
            IronSourceManager.getInstance().initSDK(ctx, appKey, null);
           return false;
        }
        // The manager keeps one banner instance id shared across requests, so the previously
        // recorded banner is destroyed before this instance takes its place.
        String bannerInstanceId = IronSourceManager.getInstance().getBannerInstanceId();
        if (bannerInstanceId != null){
            IronSource.destroyISDemandOnlyBanner(bannerInstanceId);
        }
        IronSourceManager.getInstance().setBannerInstanceId(mInstanceID);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });

        // true means loading was scheduled; the result comes through onBannerAdLoaded or
        // onBannerAdLoadFailed.
        return true;
    }

    @Override
    public boolean canShowOrCacheLoad() {

        // This adapter answers false in every case.
        return false;
    }

    @Override
    public void onPause() {
        // Lifecycle calls are forwarded to the SDK, with ctx cast to the Activity.
        IronSource.onPause((Activity) ctx);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity) ctx);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener field is cleared so this adapter no longer holds the anonymous listener.
        if (isDemandOnlyBannerListener != null) {
            isDemandOnlyBannerListener = null;
        }
        if (bannerView != null) {
            // The view is detached from the container before its children and its listener are
            // cleared.
            if (rootView != null) {
                rootView.removeView(bannerView);
            }
            bannerView.removeAllViews();
            bannerView.setBannerDemandOnlyListener(null);
        }
        bannerView = null;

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

                // bannerView is null if no load has started or after onFinishClearCache; in that
                // case nothing is added.
                if (bannerView != null) {
                    addAdView(bannerView);
                }

            }
        });
    }

    public ISDemandOnlyBannerListener isDemandOnlyBannerListener = new ISDemandOnlyBannerListener() {

        @Override
        public void onBannerAdClicked(String instanceId) {
            log("onBannerAdClicked :" + instanceId);
            notifyClickAd();
        }

        @Override
        public void onBannerAdLeftApplication(String instanceId) {
            log("onBannerAdLeftApplication :" + instanceId);
        }

        @Override
        public void onBannerAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            String msg = "onBannerAdLoadFailed:" + instanceId + " error:"
                    + ironSourceError.getErrorMessage() + " ErrorCode："
                    + ironSourceError.getErrorCode();
            log(msg);
            notifyRequestAdFail(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        @Override
        public void onBannerAdLoaded(String instanceId) {
            log("instanceId :" + mInstanceID);
            // Load success is reported with no creative id set, unlike the other adapters.
            notifyRequestAdSuccess();

        }

        @Override
        public void onBannerAdShown(String instanceId) {
            log("onBannerAdShown :" + instanceId);
            // The SDK's shown callback is what counts as the impression.
            notifyShowAd();
        }


    };
}
