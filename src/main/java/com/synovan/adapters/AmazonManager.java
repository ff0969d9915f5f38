/*
 * Holds one shared instance whose public methods each set up Amazon bidding for one ad object.
 * Each method checks and splits the id list and asks BidSdkManager to initialise with the first
 * id. Only the init success callback uses the slot id. The AdMob path writes request bundles into
 * the caller's builder. The three MAX paths send an APS bid request and store the response or
 * error, plus the slot id, as local extra parameters on the given MAX ad. No method returns a
 * result, so callers see the outcome only through the objects they passed in.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.admob_adapter.APSAdMobCustomVideoEvent;
import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;

import ads.LogUtil;
import ads.mediation.BidSdkManager;
import app.ads.config.AdzBaseConfig;

/**
 * Gets Amazon APS bids and attaches them to AdMob requests or to MAX ad objects. Every public
 * method reads adzConfig.amazonIds as a comma list: the first item is the id passed to
 * BidSdkManager.initSDK, and the second is the APS slot id.
 */
public class AmazonManager {

    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * get one.
     */
    private static AmazonManager instance;
    private static final String TAG = "AmazonManager  ";

    private AmazonManager() {

    }

    public static AmazonManager getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AmazonManager.class) {
                if (instance == null) {
                    instance = new AmazonManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * Adds APS extras to an AdMob request builder for the ad type in adzConfig.adzType. The
     * builder is changed inside the init callback, so the extras only reach a request built after
     * initialisation has succeeded.
     */
    public void addAmazonBundle(Context mContext, AdzBaseConfig adzConfig, AdRequest.Builder builder, String admobUnionId) {
        if (TextUtils.isEmpty(adzConfig.amazonIds)) {
            return;
        }
        // String.split drops trailing empty items, so "a,b" gives two ids, while "a," gives one
        // and returns below; ",b" passes with an empty first id.
        String[] ids = adzConfig.amazonIds.split(",");
        if (ids.length < 2) {
            return;
        }
        BidSdkManager.getInstance().initSDK(mContext, ids[0], new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Type 0 is treated as a banner with a fixed 320 by 50 slot size; types other than
                // 0, 1 and 4 add nothing.
                if (adzConfig.adzType == 0) {
                    log(" addAmazonBundle amazonIds: " + ids[1]);
                    Bundle bundleBan = DTBAdUtil.createAdMobBannerRequestBundle(ids[1], 320, 50);
                    // The AdMob unit id goes into the same bundle, which is registered both for
                    // the type-specific event class and for the shared APSAdMobCustomEvent.
                    bundleBan.putString("admobUnionId", admobUnionId);
                    builder.addCustomEventExtrasBundle(
                                    APSAdMobCustomBannerEvent.class, bundleBan)
                            .addNetworkExtrasBundle(APSAdMobCustomEvent.class, bundleBan);
                } else if (adzConfig.adzType == 1) {
                    log(" addAmazonBundle amazonIds: " + ids[1]);
                    Bundle bundleInter = DTBAdUtil.createAdMobInterstitialRequestBundle(ids[1]);
                    bundleInter.putString("admobUnionId", admobUnionId);
                    builder.addCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class,
                                    bundleInter)
                            .addNetworkExtrasBundle(APSAdMobCustomEvent.class, bundleInter);
                } else if (adzConfig.adzType == 4) {
                    log(" addAmazonBundle amazonIds: " + ids[1]);
                    // Type 4 reuses the interstitial bundle but registers it under the video event
                    // class, with addNetworkExtrasBundle for both entries instead of the custom
                    // event extras used above.
                    Bundle bundleInter = DTBAdUtil.createAdMobInterstitialRequestBundle(ids[1]);
                    bundleInter.putString("admobUnionId", admobUnionId);
                    builder.addNetworkExtrasBundle(APSAdMobCustomVideoEvent.class, bundleInter)
                            .addNetworkExtrasBundle(APSAdMobCustomEvent.class, bundleInter);
                }
            }

            @Override
            public void onInitFail(Object msg) {

            }
        });
    }

    /**
     * Requests an APS banner bid for a MAX banner view and stores the outcome on the view as local
     * extra parameters, which only happens once the APS callback runs.
     */
    public void addMaxAmazonBanner(Context mContext, AdzBaseConfig adzConfig, MaxAdView bannerAdView) {
        if (TextUtils.isEmpty(adzConfig.amazonIds)) {
            return;
        }
        String[] ids = adzConfig.amazonIds.split(",");
        if (ids.length < 2) {
            return;
        }
        BidSdkManager.getInstance().initSDK(mContext, ids[0], new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The bid size comes from MAX's standard banner format, not from the view, so the
                // APS slot is asked for that size however the view is laid out.
                AppLovinSdkUtils.Size rawSize = MaxAdFormat.BANNER.getSize();
                log(" Banner passAmazonExtraParameterIntoBanner rawSize: " + rawSize.toString());
                DTBAdSize size = new DTBAdSize(rawSize.getWidth(), rawSize.getHeight(), ids[1]);
                // DTBAdNetworkInfo with ApsAdNetwork.MAX marks the request as made for MAX
                // mediation; the interstitial and video methods do the same.
                DTBAdRequest dtbAdLoader = new DTBAdRequest(mContext, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                dtbAdLoader.setSizes(size);
                dtbAdLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        if (adError != null) {
                            log(" Banner passAmazonExtraParameterIntoBanner onFailure: " + adError.getMessage());
                            bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        // The slot id is stored on failure as well as on success, so the MAX side
                        // gets it together with either amazon_ad_error or amazon_ad_response.
                        bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", ids[1]);
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        log(" Banner passAmazonExtraParameterIntoBanner onSuccess: ");
                        if (dtbAdResponse != null) {
                            bannerAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        }
                        bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", ids[1]);
                    }
                });
            }

            @Override
            public void onInitFail(Object msg) {

            }
        });
    }

    /**
     * Same flow as the banner method, but it asks for an interstitial slot and stores results on
     * the interstitial under the amazon_ad_inter_slotid key.
     */
    public void addMaxAmazonInterstitial(Context mContext, AdzBaseConfig adzConfig, MaxInterstitialAd interstitialAd) {
        if (TextUtils.isEmpty(adzConfig.amazonIds)) {
            return;
        }
        String[] ids = adzConfig.amazonIds.split(",");
        if (ids.length < 2) {
            return;
        }
        BidSdkManager.getInstance().initSDK(mContext, ids[0], new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                DTBAdRequest dtbAdLoader = new DTBAdRequest(mContext, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                dtbAdLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(ids[1]));
                dtbAdLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        if (adError != null) {
                            log(" Inter passAmazonExtraParameterIntoInter onFailure: " + adError.getMessage());
                            interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", ids[1]);
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        log(" Inter passAmazonExtraParameterIntoInter onSuccess: ");
                        if (dtbAdResponse != null) {
                            interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        }
                        interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", ids[1]);
                    }
                });
            }

            @Override
            public void onInitFail(Object msg) {

            }
        });
    }

    /**
     * Same flow for a MAX rewarded ad: the bid uses a video size of 320 by 480, and the slot id is
     * stored under amazon_ad_video_slotid.
     */
    public void addMaxAmazonVideo(Context mContext, AdzBaseConfig adzConfig, MaxRewardedAd rewardedAd) {
        if (TextUtils.isEmpty(adzConfig.amazonIds)) {
            return;
        }
        String[] ids = adzConfig.amazonIds.split(",");
        if (ids.length < 2) {
            return;
        }
        BidSdkManager.getInstance().initSDK(mContext, ids[0], new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                DTBAdRequest dtbAdLoader = new DTBAdRequest(mContext, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
                dtbAdLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, ids[1]));
                dtbAdLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        if (adError != null) {
                            log(" Video passAmazonExtraParameterIntoVideo onFailure: " + adError.getMessage());
                            rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", ids[1]);
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        log(" Video passAmazonExtraParameterIntoVideo onSuccess: ");
                        if (dtbAdResponse != null) {
                            rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        }
                        rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", ids[1]);
                    }
                });
            }

            // As in the other methods, an init failure sets no extras, so the rewarded ad loads
            // without Amazon data.
            @Override
            public void onInitFail(Object msg) {

            }
        });
    }
}
