/*
 * Loads one Bigo banner for the mediation base class and turns SDK events into the base class's
 * load, show, click and bid notifications. startRequestAd reads "appid,pid" from the platform
 * config. If the SDK is not yet initialized, it starts init and declines the request; otherwise it
 * loads with loadListener. On load, the ad is stored in mBannerAd, its interaction events are
 * wired, and success is reported with a scaled price when bidding or with no price otherwise.
 * startShowAd attaches the ad view on the UI thread, receiveBidResult passes the auction outcome
 * back to the SDK bid, and onFinishClearCache destroys the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Map;

import ads.LogUtil;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.BigoInitManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBannerAdapter extends BannerAdBase {

    public static final int ADPLAT_ID = 154;
    public static final int ADPLAT_C2S_ID = 224;

    /**
     * Set only by a load whose ad has a non-null view. It is read by showBannerView and
     * receiveBidResult and nulled in onFinishClearCache.
     */
    private BannerAd mBannerAd;

    public BigoBannerAdapter(ViewGroup viewgroup, Context context, BannerAdConfig adzConfig,
                             AdPlatConfig platConfig, AdCallback adCallback) {
        super(viewgroup, context, adzConfig, platConfig, adCallback);
    }

    private void log(String log) {
        if (isBidding()) {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Bigo C2S Banner " + log);
        } else {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Bigo Banner " + log);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        String appid = "";
        String pid = "";
        // Only the first two comma-separated values are used, as app id and slot id. A value with
        // no comma gives one element and fails the request at once.
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length >= 2) {
            appid = idVals[0];
            pid = idVals[1];
        } else {
            return false;
        }

        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || pid == null) {
            return false;
        }

        // ctx is cast to Activity here and in startShowAd, so the adapter relies on being built
        // with an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Before the SDK is initialized, init is started with no listener and this request returns
        // false. Only a later request, made after init completes, actually loads.
        if (!BigoInitManager.getInstance().isInit()) {
            BigoInitManager.getInstance().initSDK(ctx, appid, null);
            return false;
        }

        log("start request");
        BannerAdRequest request = new BannerAdRequest.Builder()
                .withSlotId(pid)
                .withAdSizes(AdSize.BANNER)
                .build();

        BannerAdLoader adLoader = new BannerAdLoader.Builder()
                .withAdLoadListener(loadListener)
                .build();

        adLoader.loadAd(request);

        log("return true");
        return true;
    }

    /**
     * onFinishClearCache sets this field to null, so a startRequestAd after clearing passes null
     * to withAdLoadListener.
     */
    public AdLoadListener<BannerAd> loadListener = new AdLoadListener<BannerAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            notifyRequestAdFail(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdLoaded(@NonNull BannerAd bannerAd) {
            // A loaded ad with no view cannot be shown, so it becomes a request failure with code
            // -999 and is not stored.
            if (bannerAd == null || bannerAd.adView() == null) {
                notifyRequestAdFail(-999, "adView null");
                return;
            }
            mBannerAd = bannerAd;
            String creativeId = bannerAd.getCreativeId(); //广告素材的创意 ID
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);

            // Interaction callbacks are attached before success is reported. Open and close are
            // only logged; error, impression and click reach the base class.
            mBannerAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                }
            });

            // When bidding, a positive SDK price is required and is divided by 1000, so a price of
            // 2.5 is reported as 0.0025. A missing or zero price fails the request even though an
            // ad loaded.
            if (isBidding()) {
                if (mBannerAd.getBid() != null && mBannerAd.getBid().getPrice() > 0) {
                    double ecpm = mBannerAd.getBid().getPrice();
                    ecpm = ecpm / 1000.0;
                    notifyRequestAdSuccess(ecpm);
                } else {
                    notifyRequestAdFail(-999, "bidding price null");
                }
            } else {
                notifyRequestAdSuccess();
            }
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Nothing is shown when the activity is finishing; only the view attach is posted to the
        // UI thread.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBannerView();
                }
            });
        }
    }

    private void showBannerView() {
        if (mBannerAd == null || mBannerAd.adView() == null) {
            return;
        }

        View view = mBannerAd.adView();
        // The ad view is detached from any earlier parent first, because Android refuses to add a
        // view that still has a parent. This lets the same ad view be attached again.
        ViewGroup adViewGroup = (ViewGroup) view.getParent();
        if (adViewGroup != null) {
            adViewGroup.removeView(view);
        }
        addAdView(view);
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String winnerPlatform,
                                 Map<String, Object> extra) {
        // The base class always hears the result; only bidding requests report back to the SDK
        // bid.
        super.receiveBidResult(isWin, winnerPrice, winnerPlatform, extra);
        if (!isBidding()) {
            return;
        }
        if (mBannerAd != null && mBannerAd.getBid() != null) {
            AdBid adBid = mBannerAd.getBid();
            if (isWin) {
                adBid.notifyWin(0, "");
            } else {
                // The winner's price is multiplied by 1000, the reverse of the load scaling, so
                // 0.0025 becomes 2.5. The loss is sent with reason code 101, and a win sends 0 and
                // an empty string.
                double ecpm = winnerPrice * 1000.0;
                adBid.notifyLoss(ecpm, "", 101);
            }
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (loadListener != null) {
            loadListener = null;
        }
        // Once the ad is destroyed and the reference nulled, showBannerView and receiveBidResult
        // do nothing.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }
}
