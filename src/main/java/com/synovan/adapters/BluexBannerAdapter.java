/*
 * Loads a BlueX template banner and places its view into the banner root, in either plain or
 * bidding mode (isBidding). startRequestAd needs the SDK to be initialized first. If it is not,
 * the method only starts init and returns false, so a later call must make the actual request. On
 * success, bannerAdListener keeps the ready BXTemplateAd, attaches the show/click/close listener
 * and reports success. In bidding mode it reports the SDK price divided by 1000, and
 * receiveBidResult hands the outcome back to the SDK multiplied by 1000. startShowAd adds the
 * template view on the UI thread, and a close removes it and destroys the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;

import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.LogUtil;
import ads.mediation.BannerAdBase;
import ads.mediation.BluexInitManager;

import java.util.Map;

public class BluexBannerAdapter extends BannerAdBase {

    public static final int ADPLAT_C2S_ID = 401;
    public static final int ADPLAT_ID = 402;

    /**
     * Set only in onSuccess, and only for an ad that is ready. onFinishClearCache clears it.
     */
    private BXTemplateAd bxTemplateAd;

    public BluexBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adConfig, AdPlatConfig adPlatConfig, AdCallback adListener) {
        super(rootView, ctx, adConfig, adPlatConfig, adListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Bluex C2S Banner " : adPlatConfig.platId + "------Bluex Banner ") + msg);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (bxTemplateAd != null) {
            bxTemplateAd.destroy();
            bxTemplateAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String failBurl, Map<String, Object> tag) {
        // The base class is updated first. The SDK is told only in bidding mode and only while an
        // ad is still held. For example, a second price of 2.5 is passed as 2500, mirroring the
        // division by 1000 on load.
        super.receiveBidResult(isWin, secondPrice, failBurl, tag);
        if (isBidding()) {
            if (bxTemplateAd != null) {
                if (isWin) {
                    bxTemplateAd.biddingSuccess(secondPrice * 1000);
                } else {
                    bxTemplateAd.biddingFailed(secondPrice * 1000, 102);
                }
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // Guards the "," case, where trailing empty strings are removed and the array is empty.
        // For "", the split yields [""], which the isEmpty check rejects.
        if (adIdVals.length > 0) {
            String pid = adIdVals[0];
            log("pid : " + pid);
            if (!TextUtils.isEmpty(pid) && ctx != null && !((Activity) ctx).isFinishing()) {
                if (!BluexInitManager.getInstance().isInit()) {
                    // This attempt returns false after starting init with an empty key and no
                    // listener. A later call proceeds once isInit reports true.
                    BluexInitManager.getInstance().initSDK(ctx, "", null);
                    return false;
                }

                log("start request");
                // The first id is the SDK code id for the banner load.
                BXAdConfig adConfig = new BXAdConfig().setCodeId(pid);
                BlueXSdk.getInstance().loadBannerAd(ctx, adConfig, bannerAdListener);
                return true;
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness and the view are checked again on the UI thread, since the ad may
                    // have been closed and cleared in between.
                    if (bxTemplateAd != null && bxTemplateAd.isReady() && bxTemplateAd.getTemplateView() != null) {
                        addAdView(bxTemplateAd.getTemplateView());
                    }
                }
            });
        }
    }

    private BXBannerAdListener bannerAdListener = new BXBannerAdListener() {
        @Override
        public void onSuccess(BXTemplateAd bxTemplateAd) {
            log("onSuccess");
            // A missing or unready ad fails the request with "adView null" and leaves any
            // previously stored ad in the field.
            if (bxTemplateAd != null && bxTemplateAd.isReady()) {
                BluexBannerAdapter.this.bxTemplateAd = bxTemplateAd;
                // The listener is attached before success is reported, so show and click events
                // after addAdView are forwarded.
                BluexBannerAdapter.this.bxTemplateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                    @Override
                    public void onAdShow() {
                        log("onAdShow");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdClick() {
                        log("onAdClick");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClose() {
                        log("onAdClose");
                        // On close, the views are removed and the ad is destroyed on the UI
                        // thread, so a later startShowAd finds nothing to add.
                        if (ctx != null && !((Activity) ctx).isFinishing()) {
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rootView.removeAllViews();
                                    onFinishClearCache();
                                }
                            });
                        }

                    }
                });
                // In bidding mode, a positive SDK price is divided by 1000 before it is reported:
                // for example, 2500 becomes 2.5. A price of zero or less fails the request
                // instead.
                if (isBidding()) {
                    double bidPrice = BluexBannerAdapter.this.bxTemplateAd.getBidPrice();
                    log("bidPrice : " + bidPrice);
                    if (bidPrice > 0) {
                        notifyRequestAdSuccess(bidPrice / 1000);
                    } else {
                        notifyRequestAdFail(-999, "bidding price null");
                    }
                } else {
                    notifyRequestAdSuccess();
                }
            } else {
                notifyRequestAdFail(-999, "adView null");
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            log("onFailed : " + errorCode + " msg " + errorMsg);

            // The SDK's error code and message are passed on unchanged.
            notifyRequestAdFail(errorCode, errorMsg);
        }
    };

}
