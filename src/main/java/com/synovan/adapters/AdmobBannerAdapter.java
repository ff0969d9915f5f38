/*
 * Wraps a Google Mobile Ads AdView as a banner source for the BannerAdBase mediation flow.
 * startRequestAd takes the first id from the platform config, then builds, sizes and loads an
 * AdView on the UI thread. The shared bannerListener turns load, failure, click and impression
 * callbacks into the base class's notify and report calls. A paid-event listener converts each
 * revenue value from micros, stores it as ecpm for getAdmobSDKPrice and routes price reports by
 * which mediation adapter served the ad. startShowAd adds the view to the layout once mBanner
 * exists, and onFinishClearCache detaches and destroys it. Fields such as mPid,
 * bannerResponseInfo, mBannerLoadName and mRequestBack are written during a request and read by
 * later callbacks.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.NetworkNames;
import ad.listeners.AdCallback;
import app.ads.config.AdPlatConfig;
import app.ads.config.BannerAdConfig;
import ads.mediation.AdmobInitManager;
import ads.mediation.BannerAdBase;
import ads.report.ReportManager;
import app.util3.AppHelper;
import app.util3.ValueConverter;

public class AdmobBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_ID = 108;
    private AdView mBanner = null;
    /**
     * Set by the first click or open callback after a load and cleared in onAdLoaded, so a banner
     * reports at most one click per loaded ad.
     */
    private boolean mHasBannerClick = false;
    /**
     * Cleared before each request; the first of onAdLoaded or onAdFailedToLoad sets it, and any
     * later load or failure callback for that request is ignored.
     */
    private boolean mRequestBack = false;
    /**
     * Last paid-event value in currency units (micros divided by 1,000,000), reset to 0 at the
     * start of each request.
     */
    private double ecpm = 0;
    /**
     * Mediation adapter class name of the loaded response; empty until a load succeeds, and
     * checked through NetworkNames to choose the show and price paths.
     */
    private String mBannerLoadName = "";
    /**
     * First comma-separated entry of adPlatConfig.adIdVals, used as the ad unit id and as the key
     * for ReportManager calls.
     */
    private String mPid;
    /**
     * Response kept from the last accepted load; the sub pid lookups in the click, impression and
     * paid callbacks read it.
     */
    private ResponseInfo bannerResponseInfo;

    public AdmobBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig,
                              AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);
    }

    /**
     * Picks the banner size for a portrait screen of the given pixel width. The width is capped at
     * 1536 px first; with density 3, a 2000 px screen becomes 1536 / 3 = 512 dp, which is
     * multiplied by the configured scale and truncated to an int. A scale of exactly 100 skips the
     * adaptive size and returns the fixed standard banner.
     */
    private AdSize getAdSize(int widthPixels) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The requested width is converted from pixels to dp by dividing by the display density.
        float density = outMetrics.density;
        if (widthPixels > 1536) {
            widthPixels = 1536;
        }
        double scale = AdsShowManager.getAdmobBannerScale();
        if (scale == 100) {
            return AdSize.BANNER;
        } else {
            return AdSize
                    .getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, (int) ((widthPixels / density) * scale));
        }

    }

    /**
     * Builds the load request through AdmobManager with no extras, passing the zone config and the
     * current mPid, so mPid must already be set when this runs.
     */
    private AdRequest getRequest(Context context) {
        HashMap<String, Object> extras = null;
        return AdmobManager.getInstance().getRequestWithBundle(context, extras, adzConfig, mPid);
    }

    /**
     * Returns the last paid value, with zero or negative values reported as 0; for example, a paid
     * event of 1500 micros gives 0.0015.
     */
    @Override
    public double getAdmobSDKPrice() {
        return (ecpm > 0) ? ecpm : 0;
    }

    /**
     * Drops the listener, takes the view out of the root layout, then clears its listener and
     * destroys it. Because mBanner is nulled, onPause, onResume and startShowAd do nothing
     * afterwards.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (bannerListener != null) {
            bannerListener = null;
        }
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }

        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Forwards activity pause and resume to the AdView; both do nothing before a request creates
     * the view or after the cache is cleared.
     */
    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    /**
     * Returns true as soon as the load is posted to the UI thread, not when the ad loads; the
     * result arrives later through bannerListener. ctx must be an Activity, since it is cast for
     * isFinishing and runOnUiThread.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        ecpm = 0;

        // String.split always returns at least one element, so an empty adIdVals gives an empty
        // pid, which the check below rejects.
        String[] admobArr = adPlatConfig.adIdVals.split(",");
        if (admobArr.length >= 1) {
            mPid = admobArr[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // When the SDK is not yet initialized, this starts initialization and fails the
            // attempt; startRequestAd has to be called again after init completes.
            if (!AdmobInitManager.getInstance().isInit()) {
                AdmobInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }
            // Reset before posting so the callbacks of this new request are accepted.
            mRequestBack = false;
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mBanner = new AdView(ctx);

                    mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            if (adValue != null) {
                                log(" onPaidEvent Banner micros : " + adValue.getValueMicros());
                                // Micros to currency units: 250000 micros becomes 0.25. It is
                                // stored before the filter check below, so getAdmobSDKPrice
                                // reflects it even when the event is not reported.
                                AdmobBannerAdapter.this.ecpm = (adValue.getValueMicros() / 1000000.0);

                                AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(
                                        adValue.getValueMicros() / 1000000.0, adPlatConfig.platId, adzConfig.adzCode,
                                        mBannerLoadName);
                                adRevenueBean.setPrecisionType(adValue.getPrecisionType());
                                adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId,
                                        adzConfig.rotaId);
                                adRevenueBean.setSecond_price_max(getMaxSecondPrice());
                                adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                                // When the main adapter served the ad, the response id saved in
                                // onAdLoaded fills both creative ids; otherwise only the SDK
                                // creative id is set, looked up from ReportManager by pid.
                                if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                                    adRevenueBean.setCreativeIdPrimary(creativeId);
                                    adRevenueBean.setCreativeIdSdk(creativeId);
                                } else {
                                    String requestCreativeId = ReportManager.getInstance().getCreativeId(mPid);
                                    adRevenueBean.setCreativeIdSdk(requestCreativeId);
                                }
                                // If the reporter rejects the bean against the zone's price filter
                                // map, the event stops here: no ecpm callback and no price
                                // reports.
                                if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(adRevenueBean,
                                        adzConfig.priceFilterMap)) {
                                    return;
                                }

                                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,
                                        adValue.getValueMicros() / 1000000.0);

                                // The ecpm callback above runs even for a zero value, but price
                                // reporting needs a positive amount. The price string is built
                                // from the raw micros, not the converted value.
                                if (adValue.getValueMicros() <= 0) {
                                    return;
                                }
                                String price = ValueConverter.toStringOrNull((adValue.getValueMicros()));

                                // Main adapter: a sub pid that differs from mPid gets the price
                                // reported under it with mPid as origin; otherwise the price is
                                // reported as this adapter's own. Other adapters: the price goes
                                // to the show id stored for this zone, or is saved for the zone
                                // when none is stored yet.
                                if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(mPid)) {
                                        ReportManager.getInstance().reportPrice(subPid, price, mPid);
                                    } else {
                                        reportAdvPrice(price, 1);
                                    }
                                } else {
                                    String originPid = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                    if (!TextUtils.isEmpty(originPid)) {
                                        ReportManager.getInstance().reportPrice(originPid, price, mPid);
                                    } else {
                                        ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                                    }
                                }
                                // Runs for every positive, unfiltered event, whichever branch
                                // above was taken.
                                reportUnionAdvPrice(price);
                            }
                        }
                    });

                    mBanner.setAdUnitId(mPid);
                    AdSize adSize = null;
                    // Portrait sizes from the full screen width via getAdSize; landscape always
                    // requests an adaptive size for 360 dp, matching the 360 dp width startShowAd
                    // gives the view in landscape.
                    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        int screenWidth = AppHelper.getScreenWidth(ctx);
                        adSize = getAdSize(screenWidth);

                    } else {
                        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);

                    }
                    mBanner.setAdSize(adSize);
                    mBanner.setAdListener(bannerListener);

                    // Called before loadAd, so it runs ahead of any callback of this load that
                    // reads the creative id for mPid.
                    ReportManager.getInstance().cleanCreativeId(mPid);
                    mBanner.loadAd(getRequest(ctx));
                    // The height comes from the requested size, not the served ad, and startShowAd
                    // uses it as the layout height.
                    mBannerHeight = adSize.getHeightInPixels(ctx);
                    setRotaRequestTime();
                    reportUnionRequest();
                }
            });
            return true;
        }
        return false;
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
                if (mBanner != null) {
                    RelativeLayout.LayoutParams layoutParams;
                    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(
                                AppHelper.dpToPx(ctx, 360f), mBannerHeight);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.bottomMargin = AdsShowManager.getAdmobBannerBottomMargin();
                    addAdView(mBanner, layoutParams);
                    // For adapters flagged by NetworkNames the show is notified here when the view
                    // is placed, instead of in onAdImpression, which checks the same flag the
                    // other way round.
                    if (NetworkNames.isNeedStartReportShowBanner(mBannerLoadName)) {
                        notifyShowAd();
                    }
                }
            }
        });
    }

    /**
     * Shared listener for every AdView this adapter creates; it is set up in the instance
     * initializer below, so it exists before any request.
     */
    private AdListener bannerListener;

    {
        bannerListener = new AdListener() {
            @Override
            public void onAdClicked() {
                log("onAdClicked");
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    notifyClickAd();
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!TextUtils.isEmpty(subPid)) {
                        if (!subPid.equals(mPid)) {
                            ReportManager.getInstance().reportClickAd(subPid, creativeId, mPid);
                        }
                    }
                }
            }

            @Override
            public void onAdClosed() {
                log("Closed");
                notifyCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                log(" onAdFailedToLoad LoadAdError " + error.getResponseInfo());
                if (mRequestBack) {
                    return;
                }
                mRequestBack = true;
                canReportData = true;
                reportRequestAd();
                AdmobManager.getInstance().reportSubAdmobRequest(error.getResponseInfo(), mPid);
                log("FailedToLoad = " + error.getCode());
                notifyRequestAdFail(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdImpression() {
                log(" onAdImpression ");
                ResponseInfo responseInfo = mBanner != null ? mBanner.getResponseInfo() : null;
                String adapterClassName = responseInfo == null ? "" : responseInfo.getMediationAdapterClassName();
                if (!NetworkNames.isNeedStartReportShowBanner(adapterClassName)) {
                    notifyShowAd();
                }
                String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                if (!TextUtils.isEmpty(subPid) && !subPid.equals(mPid)) {
                    ReportManager.getInstance().reportShowAd(subPid, creativeId, mPid);
                }

                tryReportApiAdsShow(mBanner);
            }

            @Override
            public void onAdLoaded() {
                log(" onAdLoaded ");
                if (mBanner == null || mRequestBack) {
                    return;
                }
                mRequestBack = true;
                log("Loaded");
                mHasBannerClick = false;
                if (mBanner.getResponseInfo() != null) {
                    bannerResponseInfo = mBanner.getResponseInfo();
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    String responseInfo = mBanner.getResponseInfo().getResponseId();
                    log("creativeId:" + responseInfo);
                    setCreativeId(responseInfo);
                }
                log(" Banner Loaded name : " + mBannerLoadName);
                if (!NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                    canReportData = false;
                } else {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!TextUtils.isEmpty(subPid) && !subPid.equals(mPid)) {
                        canReportData = false;
                    } else {
                        canReportData = true;
                        reportRequestAd();
                    }
                }

                // When the request was not reported directly, the main-response check decides:
                // RESPONSE reports it with the fixed value 0.002, while REQUEST reports nothing
                // here.
                if (!canReportData) {

                    AdmobManager.MainResponse mainResponse =
                            AdmobManager.getInstance().getContainMainResponse(bannerResponseInfo, mPid);
                    if (mainResponse == AdmobManager.MainResponse.REQUEST) {

                    } else if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(0.002);
                    }
                }
                // Sub-unit request reporting and the success notice run on every accepted load,
                // whatever value canReportData ended with.
                AdmobManager.getInstance().reportSubAdmobRequest(bannerResponseInfo, mPid);

                notifyRequestAdSuccess();
            }

            @Override
            public void onAdOpened() {
                log("Opened");
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    notifyClickAd();
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!TextUtils.isEmpty(subPid)) {
                        if (!subPid.equals(mPid)) {
                            ReportManager.getInstance().reportClickAd(subPid, creativeId, mPid);
                        }
                    }
                }
            }
        };
    }


    private int mBannerHeight;


    /**
     * Reports a show only for responses served by the adapter named AdmobManager.API_ADAPTER_NAME,
     * using the token stored under the "parameter" key of the loaded adapter's credentials. A
     * missing view, response, adapter info, credentials, token or pid ends the method without a
     * report.
     */
    private void tryReportApiAdsShow(AdView adView) {
        if (adView == null) {
            return;
        }
        if (adView.getResponseInfo() == null) {
            return;
        }
        ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo == null) {
            return;
        }
        if (!TextUtils.equals(responseInfo.getMediationAdapterClassName(), AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (loadedAdapterResponseInfo == null) {
            return;
        }
        Bundle credentials = loadedAdapterResponseInfo.getCredentials();

        if (credentials == null) {
            return;
        }
        String token = credentials.getString("parameter", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String pid = mPid;
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        ReportManager.getInstance().reportShowAd(token, "", pid);

        log(" 上报api placementId " + token + " pid " + pid);
    }

    // Logging is disabled.
    private void log(String msg) {
    }
}
