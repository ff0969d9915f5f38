/*
 * Runs a Pubmatic 320x50 banner as a client-side bidder in two stages. preLoadBid checks the
 * comma-separated ids and makes sure the SDK is initialized. It then builds the view on the UI
 * thread with only the bid event listener attached, starts loadAd, and returns an empty BidRequest
 * at once. The bid listener reports the price through notifyBidPrice, or 0 when the bid fails.
 * startRequestAd then attaches the ad listener and calls proceedToLoadAd on that same view, so it
 * relies on preLoadBid having created it. startShowAd adds the view, and onFinishClearCache
 * detaches and destroys it.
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
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.PubmaticInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import bidding.BidRequest;
import ad.listeners.AdCallback;

@Keep
public class PubmaticC2SBannerAdapter extends BannerAdBase {

    public final static int ADPLAT_C2S_ID = 298;

    private POBBannerView bannerView;

    public PubmaticC2SBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bannerAdConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, bannerAdConfig, adPlatConfig, adCallback);
    }

    private void log(String msg) {
        String basemsg = adPlatConfig.platId + "------" + "Pubmatic C2S Banner ";
        LogUtil.LogDByDebug(basemsg+msg);
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        // Both listener fields are nulled before the view is cleared. Because
        // bannerView.setListener(null) runs afterwards, the view no longer references the ad
        // listener either.
        if (listener != null) {
            listener = null;
        }

        if (pobBidEventListener != null) {
            pobBidEventListener = null;
        }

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
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Parsing matches the plain banner adapter: "abc,1234,unit" gives app id "abc", profile id
        // "1234" and unit id "unit". A null return means no bid was started, which happens for too
        // few parts, an empty app or profile id, a missing or finishing Activity, or a non-numeric
        // profile id. It also happens when the SDK is not initialized yet; in that case
        // initialization is started first.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return null;
        }
        String appid = split[0];
        String mPid = split[1];
        String unitId = split[2];
        log(" unitId : " + unitId);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            return null;
        }
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return null;
        }
        if (!PubmaticInitManager.isNumeric(mPid)) {
            return null;
        }
        if (!PubmaticInitManager.getInstance().isInit()) {
            PubmaticInitManager.getInstance().initSDK(this.ctx, adPlatConfig.adIdVals, null);
            return null;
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
                bannerView.setBidEventListener(pobBidEventListener);
                // Automatic refresh is paused before loading, so the view does not fetch new ads
                // on its own after this one.
                bannerView.pauseAutoRefresh();
                bannerView.loadAd();
            }
        });
        // The empty BidRequest is returned before the UI-thread work has run; the bid result comes
        // later through pobBidEventListener.
        return new BidRequest();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("proceedToLoadAd");
                // bannerView is null if preLoadBid returned early or cleanup already ran; then no
                // load is continued here.
                if (bannerView != null) {
                    bannerView.setListener(listener);
                    bannerView.proceedToLoadAd();
                }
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

    private POBBidEventListener pobBidEventListener = new POBBidEventListener() {
        @Override
        public void onBidFailed(@NonNull POBBidEvent pobBidEvent, @NonNull POBError pobError) {
            String basemsg = "onBidFailed ";
            log(basemsg + pobError.getErrorCode() + " msg " + pobError.getErrorMessage());
            // A failed bid is reported as price 0, and proceedOnError with OTHER is called on the
            // view, the same path a zero-price bid takes below.
            notifyBidPrice(0);
            if (bannerView != null) {
                bannerView.proceedOnError(POBBidEvent.BidEventError.OTHER, "");
            }
        }

        @Override
        public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
            log("onBidReceived bid " + pobBid);
            // A missing bid or a price of zero or less is treated like a failed bid: 0 is reported
            // and proceedOnError is called.
            if (pobBid == null || pobBid.getPrice() <= 0) {
                notifyBidPrice(0);
                if (bannerView != null) {
                    bannerView.proceedOnError(POBBidEvent.BidEventError.OTHER, "");
                }
                return;
            }

            // Valid prices are divided by 1000 before reporting, so a bid price of 2.5 is reported
            // as 0.0025.
            double price = pobBid.getPrice() / 1000.0;
            notifyBidPrice(price);
        }
    };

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
            // Failures that arrive after the base class's isTimeOut flag is set, or once the
            // Activity is gone, are dropped and never reach notifyRequestAdFail.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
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
            // Once onFinishClearCache has nulled the view, a late receive callback is ignored.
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
