/*
 * Loads and shows a Bigo splash ad for the hot-start splash slot, in both a plain mode and a
 * client-side bidding mode chosen by isBidding(). startRequestAd parses the app id and slot id
 * from config, initializes the Bigo SDK and only then calls load. The loader callback stores the
 * SplashAd in splashAd, attaches adListener and reports success, with a price in bidding mode.
 * startShowAd, receiveBidResult and onFinishClearCache all work on that stored ad, so they do
 * nothing useful before a load has succeeded.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Map;

import ad.listeners.HotSplashListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.SplashAdConfig;
import ads.LogUtil;
import ads.mediation.BigoInitManager;
import ads.mediation.HotSplashBase;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class BigoHotSplashAdapter extends HotSplashBase {

    public static final int ADPLAT_ID = 154;

    public static final int ADPLAT_C2S_ID = 224;

    /**
     * Set only by a successful load that arrived before timeout; cleared and destroyed in
     * onFinishClearCache.
     */
    private SplashAd splashAd;

    public BigoHotSplashAdapter(ViewGroup container, Context context, SplashAdConfig adzConfig, AdPlatConfig adPlatConfig, HotSplashListener listener) {
        super(container, context, adzConfig, adPlatConfig, listener);
    }

    private void load(String pid) {
        SplashAdRequest request = new SplashAdRequest.
                Builder().
                withSlotId(pid).
                build();

        new SplashAdLoader
                .Builder()
                .withAdLoadListener(new AdLoadListener<SplashAd>() {
                    @Override
                    public void onError(@NonNull AdError adError) {
                        log("onError code: " + adError.getCode() + ", message: " + adError.getMessage());
                        // A late error after timeout or after the activity closed is dropped, so
                        // the base class never gets a second, stale result.
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        notifyRequestAdFail(adError.getCode(),adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull SplashAd splashAd) {
                        // The ad is discarded in the same cases as an error, so nothing is stored
                        // for a request that has already ended.
                        if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                            return;
                        }
                        BigoHotSplashAdapter.this.splashAd = splashAd;
                        // The listener must be attached before show() so impression, close and
                        // click events reach the base class.
                        BigoHotSplashAdapter.this.splashAd.setAdInteractionListener(adListener);

                        if (isBidding()) {
                            if (BigoHotSplashAdapter.this.splashAd.getBid() != null && BigoHotSplashAdapter.this.splashAd.getBid().getPrice() > 0) {
                                // The bid price is divided by 1000 to give a per-impression value,
                                // e.g. 2500 becomes 2.5; a missing or zero price fails the bid
                                // instead.
                                double price = BigoHotSplashAdapter.this.splashAd.getBid().getPrice() / 1000.0;
                                log("onAdLoaded ecpm: " + price + "(单次美元)");
                                notifyRequestAdSuccess(price);
                            } else {
                                notifyRequestAdFail(-999, "bidding price null");
                            }
                        } else {
                            log("onAdLoaded");
                            notifyRequestAdSuccess();
                        }
                    }
                })
                .build()
                .loadAd(request);
    }

    private void log(String msg) {
        if (isBidding()) {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Bigo C2S HotSplash " + msg);
        } else {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Bigo HotSplash " + msg);
        }
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded, so startShowAd skips it.
        return splashAd != null && !splashAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {
        if (adListener != null) {
            // After this, a splash that is still on screen no longer forwards its events.
            adListener = null;
        }
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean win, double price, String lossKey, Map<String, Object> auctionNurl) {
        super.receiveBidResult(win, price, lossKey, auctionNurl);
        // Outcomes are reported back to Bigo only in bidding mode and only for a loaded ad that
        // carries a bid.
        if(isBidding() && splashAd != null && splashAd.getBid() != null) {
            AdBid bid = splashAd.getBid();
            log("竞价回传 win: " + win + ", winnerPrice: " + price);
            if(win){
                bid.notifyWin(0.0, "");
            } else {
                // The winner's per-impression price is scaled back by 1000 to the bid's own scale,
                // e.g. 0.004 becomes 4.0.
                bid.notifyLoss(price * 1000.0, "", 101);
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd 广告开始");
        // adIdVals must be "appId,slotId"; "abc" or "abc," yields fewer than two parts and the
        // request is refused.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        String appId = adIdVals[0];
        String pid = adIdVals[1];

        log("appId: " + appId);
        log("pid: " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The load starts only after SDK init succeeds. A failure is reported as a request
        // failure.
        BigoInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                load(pid);
            }

            @Override
            public void onInitFail(Object o) {
                log("sdk init fail!");
                notifyRequestAdFail(-999, "init fail");
            }
        });

        // True only means the request started; the outcome arrives later through the notify calls.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread because the ad may have expired or been cleared after
                // the post.
                if (isLoaded()) {
                    splashAd.show();
                }
            }
        });
    }


    private SplashAdInteractionListener adListener = new SplashAdInteractionListener() {
        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdError(@NonNull AdError adError) {
            log("onAdError code: " + adError.getCode() + ", message: " + adError.getMessage());
            notifyShowAdError(adError.getCode(), adError.getMessage());
        }

        // Skip, finish and open are only logged; the base class learns of the end through
        // onAdClosed.
        @Override
        public void onAdSkipped() {
            log("onAdSkipped");
        }

        @Override
        public void onAdFinished() {
            log("onAdFinished");
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
        }

    };

}
