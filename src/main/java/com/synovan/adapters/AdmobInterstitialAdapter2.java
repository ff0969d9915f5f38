/*
 * Adapts a Google Mobile Ads interstitial to the mediation base class. startRequestAd takes the
 * first comma-separated placement id, initializes the SDK, then loads on the UI thread, and
 * mInterAdLoadListener receives the result. On load, the listener records the serving adapter
 * class and response id, sets canReportData to decide who reports the request, and attaches
 * paid-event and full-screen callbacks. Those callbacks turn revenue, show, click, close and
 * show-error events into notify calls and ReportManager reports. Per-request state
 * (interstialLoaded, isShow, isClick, ecpm) is reset by startRequestAd and read by isLoaded,
 * getSDKPrice and the dedupe checks, so a request must precede startShowAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdRevenueReporter;
import ads.LogUtil;
import ads.NetworkNames;
import ad.listeners.InterstitialListener;
import ads.mediation.AdmobInitManager;
import ads.mediation.InterstitialAdBase;
import ads.report.ReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;

public class AdmobInterstitialAdapter2 extends InterstitialAdBase {
    public static final int ADPLAT_ID = 108;//admob

    /**
     * Set by the first onAdLoaded call of a request; it also blocks a repeated load callback and
     * gates isLoaded.
     */
    private boolean interstialLoaded = false;

    private String mPid;
    private InterstitialAd mInterstitialAd;
    private AdzInfo adNetworkConfig;

    /**
     * isShow and isClick let show and click reporting happen at most once per request;
     * startRequestAd clears them.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    // 每小时的秒数
    private static long ONE_HOUR_TIME = 60 * 60;
    /**
     * Load time in epoch seconds, or 0 when a non-Admob adapter class served the ad, which exempts
     * it from the one-hour expiry in isReadyShow.
     */
    private long mInterLoadedTime = 0;

    /**
     * Revenue from the last accepted paid event in whole currency units (micros divided by
     * 1,000,000), exposed through getSDKPrice.
     */
    private double ecpm;
    /**
     * Mediation adapter class name from the response info; empty until a load succeeds.
     */
    private String mIntersLoadName = "";

    public AdmobInterstitialAdapter2(Context ctx, InterstitialAdConfig config, AdPlatConfig platConfig, InterstitialListener listener) {
        super(ctx, config, platConfig, listener);
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return adNetworkConfig;
    }

    @Override
    public String getLoadNetWorkName() {
        return mIntersLoadName;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    /**
     * Expires an Admob-served ad one hour after load: loaded at 1000 s and checked at 4700 s gives
     * 3700 > 3600, so false. A zero load time skips the check and always returns true.
     */
    private boolean isReadyShow() {
        long now = System.currentTimeMillis() / 1000;
        long interAdTime = now - mInterLoadedTime;
        LogUtil.LogE("showInterstitial time : " + interAdTime);
        if (mInterLoadedTime != 0 && interAdTime > ONE_HOUR_TIME) {
            LogUtil.LogE("showInterstitial over time  ");
            return false;
        } else {
            return true;
        }
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");

        interstialLoaded = false;
        isShow = false;
        isClick = false;

        // Only the first entry of adIdVals is used as the placement id. A value of "," splits to
        // an empty array, so the request is refused; an empty string yields one empty entry, which
        // the isEmpty check below catches.
        String[] strings = adPlatConfig.adIdVals.split(",");
        if (strings.length < 1) {
            return false;
        }
        mPid = strings[0];
        ecpm = 0;
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // Returns true as soon as init is requested; the load outcome arrives later through
        // mInterAdLoadListener, or through notifyRequestAdFail(-999) if init fails.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                // ctx is cast to Activity here and in startShowAd, so this adapter needs an
                // Activity context; a finishing Activity skips the load without any failure
                // notification.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the previous child config and the stored creative id for mPid, so
                        // that onAdLoaded reads values belonging to this load.
                        adNetworkConfig = null;
                        ReportManager.getInstance().cleanCreativeId(mPid);
                        InterstitialAd.load(ctx, mPid, getRequest(),
                                mInterAdLoadListener);
                        setRotaRequestTime();
                        reportUnionRequest();
                    }
                });

            }

            @Override
            public void onInitFail(Object data) {
                log("initSDK fail : " + data);
                notifyRequestAdFail(-999, "init fail");
            }
        });

        return true;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout only logs and calls the inherited finish; this method notifies no failure.
        finish();
    }

    @Override
    public boolean isLoaded() {
        // Ready only after a successful load that is still inside the one-hour window.
        return interstialLoaded && isReadyShow();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show is skipped silently if no ad is held, for example after onFinishClearCache
                // or a failed load.
                if (mInterstitialAd != null) {
                    // An ad served under a placement id other than mPid gets a postShowTimeOut
                    // report against that id before it is shown.
                    String platPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                    if (!TextUtils.isEmpty(platPid) && !platPid.equals(mPid)) {
                        ReportManager.getInstance().postShowTimeOut(platPid, mPid);
                    }
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Drops the loaded flag and the ad and listener references, so isLoaded turns false and
        // startShowAd does nothing.
        interstialLoaded = false;
        if (mInterAdLoadListener != null) {
            mInterAdLoadListener = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public double getSDKPrice() {
        // The real price is returned only when reqOpzRule is 777 or 168, otherwise 0; ecpm stays 0
        // until a positive, accepted paid event arrives.
        return needReturnRealPrice() ? ecpm : 0;
    }

    private boolean needReturnRealPrice() {
        int ploy = adzConfig.reqOpzRule;
        return ploy == 777 || ploy == 168;
    }

    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequestWithBundle(ctx, null, adzConfig, mPid);
    }

    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Ignores a second load callback for the same request, so reporting and
            // notifyRequestAdSuccess run once.
            if (interstialLoaded) {
                return;
            }
            interstialLoaded = true;
            log(" Loaded");

            mInterstitialAd = interstitialAd;

            if (mInterstitialAd.getResponseInfo() != null) {
                mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                String creativeId = mInterstitialAd.getResponseInfo().getResponseId();
                log(" creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            log("  Loaded name : " + mIntersLoadName);

            adNetworkConfig = ReportManager.getInstance().getLoadChildConfig(mPid);
            // Three cases decide reporting. A non-Admob adapter class leaves the report to
            // aggregation and sets no expiry time. An Admob class serving a different placement id
            // also turns direct reporting off. Otherwise this adapter reports the request itself,
            // and in both Admob cases the load time is recorded.
            if (!NetworkNames.isAdmobMainClassName(mIntersLoadName)) {//四方
                //聚合上报
                canReportData = false;
                mInterLoadedTime = 0;
            } else {
                String platPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                if (!TextUtils.isEmpty(platPid) && !platPid.equals(mPid)) {
                    //admob旗下sdk加载广告，admob不上报
                    canReportData = false;
                } else {
                    //admob自己加载广告
                    canReportData = true;
                    reportRequestAd();
                }
                mInterLoadedTime = System.currentTimeMillis() / 1000;
            }

            //admob 转发上报
            if (!canReportData) {
                // When direct reporting is off, a forwarded request is still reported with the
                // fixed value 0.002 if the response contains the main response for mPid.
                AdmobManager.MainResponse mainResponse = AdmobManager.getInstance().getContainMainResponse(mInterstitialAd.getResponseInfo(), mPid);
                if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                    reportRequestAd(0.002);
                }
            }

            AdmobManager.getInstance().reportSubAdmobRequest(mInterstitialAd.getResponseInfo(), mPid);
            //插屏加载结束回调
            notifyRequestAdSuccess();

            // The paid and full-screen callbacks are attached to each newly loaded ad, after
            // success has been notified.
            mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    LogUtil.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    // Converts micros to currency units: 2,500,000 micros gives 2.5.
                    double micros = adValue.getValueMicros() / 1000000d;
                    AdRevenueReporter.AdRevenueBean revenueBean = new AdRevenueReporter.AdRevenueBean(micros, adPlatConfig.platId, adzConfig.adzCode, mIntersLoadName);
                    revenueBean.setPrecisionType(adValue.getPrecisionType());
                    revenueBean.setSecond_price_max(getMaxSecondPrice());
                    revenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                    revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mIntersLoadName)) {
                        revenueBean.setCreativeIdPrimary(creativeId);
                        revenueBean.setCreativeIdSdk(creativeId);
                    } else {
                        revenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mPid));
                    }
                    // The revenue bean is built first so that the price filter can judge it; a
                    // rejected or non-positive value leaves ecpm and every price report untouched.
                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(revenueBean, adzConfig.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }

                    ecpm = micros;
                    // Non-bidding requests also save the price into the user value group.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(micros);
                    }

                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / 1000000d);
                    // Price reports carry the raw micros value as a string, not the converted
                    // amount.
                    String priceToReport = ValueConverter.toStringOrNull(adValue.getValueMicros());

                    // Routes the price by source. An Admob main class under its own placement goes
                    // through reportAdvPrice; under another placement it is reported to that id.
                    // Other adapter classes report to the show id recorded for this adz, or save
                    // the price for the adz when no show id exists yet.
                    if (NetworkNames.isAdmobMainClassName(mIntersLoadName)){//admob
                        String platPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                        if (!TextUtils.isEmpty(platPid) && !platPid.equals(mPid)) {
                            //admob旗下sdk的收益上报
                            ReportManager.getInstance().reportPrice(platPid, priceToReport, mPid);
                        } else {
                            reportAdvPrice(priceToReport, 1);
                        }
                    }else {
                        String showPid = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                        if (!TextUtils.isEmpty(showPid)) {
                            ReportManager.getInstance().reportPrice(showPid, priceToReport, mPid);
                        } else {
                            ReportManager.getInstance().saveShowPrice(adzConfig.adzId, priceToReport);
                        }
                    }
                    // The union price report runs for every accepted paid event, whichever branch
                    // was taken.
                    reportUnionAdvPrice(priceToReport);

                }
            });

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    log(" onAdClicked");
                    notifyClickAd();

                    // notifyClickAd runs on every click, but the sub-placement click report runs
                    // only on the first.
                    if (!isClick) {
                        String platId = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                        if (!TextUtils.isEmpty(platId) && !platId.equals(mPid)) {
                            ReportManager.getInstance().reportClickAd(platId, creativeId, mPid);
                        }
                        isClick = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log(" Closed");
                    notifyCloseAd();
                    // Each dismissal also sends a close report to a differing placement id.
                    String platPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                    if (!TextUtils.isEmpty(platPid) && !platPid.equals(mPid)) {
                        ReportManager.getInstance().reportCloseAd(platPid, mPid);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log(" onAdFailedToShowFullScreenContent");
                    // Starts true for an Admob main class and is cleared when the error belongs to
                    // a different placement id, which gets its own error report;
                    // setShowFailMainPlat receives the result before the error is notified.
                    boolean isShowMainPlatError = NetworkNames.isAdmobMainClassName(mIntersLoadName);
                    if (isShowMainPlatError){
                        String platPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                        if (!TextUtils.isEmpty(platPid) && !platPid.equals(mPid)) {
                            isShowMainPlatError = false;//admob聚合sdk
                            ReportManager.getInstance().reportShowAdAdError(platPid, adError.getCode(),adError.getMessage(), mPid);
                        }
                    }
                    setShowFailMainPlat(isShowMainPlatError);
                    notifyShowAdError(adError.getCode(),adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log(" onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    log(" Opened");
                    // Only the first showed callback per request notifies and reports the show.
                    if (!isShow) {
                        notifyShowAd();
                        String platPid = AdmobInitManager.getInstance().getSubAdmobPid(mInterstitialAd.getResponseInfo());
                        if (!TextUtils.isEmpty(platPid) && !platPid.equals(mPid)) {
                            ReportManager.getInstance().reportShowAd(platPid, creativeId, mPid);
                        }
                        isShow = true;
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failed load is always reported by this adapter itself, whereas on the success path
            // forwarding can turn direct reporting off.
            interstialLoaded = false;
            canReportData = true;
            reportRequestAd();//admob主动上报

            AdmobManager.getInstance().reportSubAdmobRequest(loadAdError.getResponseInfo(), mPid);

            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }
    };




    /**
     * The body is empty, so every log call in this class has no effect.
     */
    private void log(String msg) {
    }

}
