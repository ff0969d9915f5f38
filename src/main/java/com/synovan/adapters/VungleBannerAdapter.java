/*
 * Adapts the Vungle banner view to the mediation banner base class. startRequestAd parses the app
 * id and placement id. While VungleInitManager reports the SDK as uninitialized, it starts init
 * and declines the request. Otherwise it creates a VungleBannerView that reports to
 * bannerAdListener. startShowAd attaches the view to the container on the UI thread, and
 * onFinishClearCache detaches and finishes it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.mediation.VungleInitManager;
import ad.listeners.AdCallback;

public class VungleBannerAdapter extends BannerAdBase {

    public final static int ADPLAT_ID=111;
    /**
     * The current banner: replaced each time a request starts loading, and null after
     * onFinishClearCache.
     */
    private VungleBannerView adViewAd;
    private String placementId=null;

    public VungleBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig config,
                               AdPlatConfig platConfig,
                               AdCallback listener) {
        super(viewGroup, context, config, platConfig, listener);
    }

    private void log(String msg) {

        String tag = adPlatConfig.platId+"------Vungle Banner ";
        LogUtil.LogDByDebug(tag+msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        log(" rootView:"+rootView);

        // The view is detached from the container, finished, and has its listener removed before
        // the reference is dropped; the null check makes a repeated call do nothing.
        if (adViewAd != null) {
            if (rootView != null) {
                rootView.removeView(adViewAd);
            }
            adViewAd.finishAd();
            adViewAd.setAdListener(null);
            adViewAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity because the cast fails otherwise; a finishing Activity declines
        // the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // adIdVals is expected as "appId,placementId"; fewer than two parts, or either part empty,
        // declines the request.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length<2){
            return false;
        }
        String appid = adIdVals[0];
        placementId = adIdVals[1];
        log("广告开始"+" appId："+appid+" "+"placementId:"+placementId);
        if (TextUtils.isEmpty(appid)||TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // Init is started, but this request returns false; a later request proceeds once the
        // manager reports the SDK as initialized.
        if (!VungleInitManager.getInstance().isInit()){
            VungleInitManager.getInstance().initSDK(ctx,adIdVals[0],null);
            log(" vungle not init");
            return false;
        }

        // A new view is built for each request; the load result arrives through bannerAdListener,
        // so true only means loading began.
        adViewAd = new VungleBannerView(ctx,placementId, VungleAdSize.BANNER);
        adViewAd.setAdListener(bannerAdListener);
        adViewAd.load(null);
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

                // adViewAd is null after onFinishClearCache, in which case nothing is added.
                if (adViewAd != null) {
                    addAdView(adViewAd);
                }

            }
        });
    }

    public BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd,@NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(),vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {

            // A playback failure is reported as a show error, with the SDK's code and message.
            notifyShowAdError(vungleError.getCode(),vungleError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");

            // The impression callback is what counts as the show.
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            log("onAdLeftApplication ");
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // Falls back to an empty creative id if the ad is null despite the annotation.
            String creativeId = (baseAd != null) ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);

            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
            log("onAdStart ");
        }

    };
}
