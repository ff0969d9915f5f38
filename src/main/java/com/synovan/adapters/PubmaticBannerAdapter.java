/*
 * Loads and shows a Pubmatic 320x50 banner through BannerAdBase. startRequestAd reads the app id,
 * profile id and unit id from the platform config and makes sure the SDK is initialized. It then
 * builds a POBBannerView on the UI thread with the shared listener attached and loads it. The
 * listener turns SDK events into the base class's notify calls: a received ad reports success, a
 * failure passes on its code and message, and a click is forwarded. startShowAd later puts the
 * view into the container, and onFinishClearCache detaches and destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.PubmaticInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ad.listeners.AdCallback;

@Keep
public class PubmaticBannerAdapter extends BannerAdBase {
    public final static int ADPLAT_ID = 116;

    private POBBannerView bannerView;

    public PubmaticBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, adCallback);
    }

    private void log(String msg) {
        String basemsg = adPlatConfig.platId + "------" + "Pubmatic Banner ";
        LogUtil.LogDByDebug(basemsg+msg);
    }

    @Override
    public void onFinishClearCache() {
        if (listener != null) {
            listener = null;
        }
        // The view is removed from the container before it is destroyed and nulled, because the
        // removal still needs the reference.
        if (rootView != null && bannerView != null) {
            rootView.removeView(bannerView);
        }
        if (bannerView != null) {
            bannerView.setListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals needs at least three comma-separated parts: app id, profile id, unit id. For
        // "abc,1234,unit" this gives appid "abc", mPid "1234" and unitId "unit". String.split
        // drops trailing empty parts, so "abc,1234," yields only two parts and the request is
        // refused. Only appid and mPid are checked for emptiness.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return false;
        }
        String appid = split[0];
        String mPid = split[1];
        String unitId = split[2];
        log(" unitId : " + unitId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // The context is cast to Activity here and for runOnUiThread, so it must be an Activity; a
        // finishing one fails the request at once.
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }
        if (!PubmaticInitManager.isNumeric(mPid)) {
            return false;
        }
        // If the SDK is not initialized yet, initialization is started and this request reports
        // failure without waiting; a later call can proceed once isInit is true.
        if (!PubmaticInitManager.getInstance().isInit()) {
            PubmaticInitManager.getInstance().initSDK(this.ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int profileID = 0;
                if (!TextUtils.isEmpty(mPid)) {
                    profileID = Integer.parseInt(mPid);
                }

                bannerView = new POBBannerView(ctx);
                //Init the POBBannerView
                bannerView.init(appid, profileID, unitId, POBAdSize.BANNER_SIZE_320x50);
                bannerView.setListener(listener);
                bannerView.pauseAutoRefresh();
                bannerView.loadAd();
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    addAdView(bannerView);
                    notifyShowAd();
                }
            }
        });
    }

    private POBBannerView.POBBannerViewListener listener = new POBBannerView.POBBannerViewListener() {
        @Override
        public void onAdClicked(@NonNull POBBannerView pobBannerView) {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull POBBannerView pobBannerView) {
            log(" onAdClosed ");
        }

        @Override
        public void onAdFailed(@NonNull POBBannerView pobBannerView, @NonNull POBError pobError) {
            if (pobError != null) {
                log(" onAdFailed 请求失败" + " " + " msg:" + pobError.getErrorMessage() + " code:" + pobError.getErrorCode());
                notifyRequestAdFail(pobError.getErrorCode(), pobError.getErrorMessage());
            }
        }

        @Override
        public void onAdImpression(@NonNull POBBannerView pobBannerView) {
            log(" onAdImpression");
        }

        @Override
        public void onAdOpened(@NonNull POBBannerView pobBannerView) {
            log(" onAdOpened ");
        }

        @Override
        public void onAdReceived(@NonNull POBBannerView pobBannerView) {
            // Once onFinishClearCache has nulled the view, a late receive callback is dropped and
            // no success is reported.
            if (bannerView == null) {
                return;
            }
            log("onAdReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAppLeaving(@NonNull POBBannerView pobBannerView) {
            log(" onAppLeaving ");
        }
    };

}
