/*
 * Loads and shows an AdMob rewarded video for one ad unit, which is the first comma-separated
 * entry of adPlatConfig.adIdVals. startRequestAd initializes the SDK through AdmobInitManager and
 * then, on the UI thread, calls RewardedAd.load with mRewardedAdLoadCallback. onAdLoaded stores
 * the ad, records its load time and the mediation adapter class name, decides whether request data
 * is reported here, and attaches paid-event and full-screen callbacks. isLoaded combines the
 * loaded flag with a one-hour expiry counted in seconds since load. startShowAd shows the stored
 * ad, and the callbacks pass start, reward, click, close and show-error events to the base class,
 * with extra reports when a sub placement other than mPid served the ad.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.AdRevenueReporter;
import ads.AdRevenueReporter.AdRevenueBean;
import ads.LogUtil;
import ads.NetworkNames;
import ads.mediation.AbstractVideoAd;
import ads.mediation.AdmobInitManager;
import ads.report.ReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import ad.listeners.VideoAdEventListener;

public class AdmobRewardedVideoAdapter2 extends AbstractVideoAd {
    // 广告平台标识
    public final static int ADPLAT_ID = 108;
    /**
     * Set only in onAdLoaded and cleared by onFinishClearCache; startShowAd does nothing while it
     * is null.
     */
    private RewardedAd mVideoAd = null;
    /**
     * True from onAdLoaded until the ad starts showing, a load fails, or a new request starts.
     */
    private boolean loaded = false;
    /**
     * Expiry window in seconds, which matches mVideoLoadedTime because that is also stored in
     * seconds.
     */
    private static long ONE_HOUR_TIME = 60 * 60; //3600s 一小时
    /**
     * Load time in epoch seconds. 0 disables the expiry check, and onAdLoaded keeps it at 0 when
     * the serving adapter is not the main AdMob class.
     */
    private long mVideoLoadedTime = 0;
    /**
     * Cleared before each load and filled in onAdLoaded from
     * ReportManager.getLoadChildConfig(mPid); getAdNetworkConfig returns it.
     */
    private AdzInfo adNetworkConfig;
    private String mPid;
    private RewardItem item;
    /**
     * Mediation adapter class name from the response info; the callbacks test it to decide whether
     * the ad came from the main AdMob network.
     */
    private String mVideoLoadName = "";
    /**
     * Limits the sub-placement click report to the first click of each request; startRequestAd
     * resets it.
     */
    private boolean isClick = false;
    /**
     * Revenue from the latest accepted paid event, reset to 0 for each request; getSDKPrice
     * exposes it only when needReturnRealPrice allows.
     */
    private double ecpm;
    public AdmobRewardedVideoAdapter2(Context ctx, RewardVideoAdConfig rewardVideoAdConfig,
                                      AdPlatConfig adPlatConfig, VideoAdEventListener adListener) {
        super(ctx, rewardVideoAdConfig, adPlatConfig, adListener);
    }

    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequestWithBundle(ctx, null, adzConfig, mPid);
    }

    /**
     * 广告加载后超过一个小时即视为过期，
     * 所以除了加载状态外还要判断这个广告是否过期
     */
    @Override
    public boolean isLoaded() {
        // Both conditions are needed because loaded is cleared once the ad starts showing, while
        // isReadyShow rejects ads older than ONE_HOUR_TIME.
        return loaded && isReadyShow();
    }

    /**
     * 判断这条广告从缓存池取出来时是否已经过期了
     */
    private boolean isReadyShow() {
        // Seconds, to match ONE_HOUR_TIME. Example: an ad loaded at 1000 gives duration 3601 at
        // 4601, which is more than 3600, so it is expired; at 4600 it is still ready.
        long nowTime = System.currentTimeMillis() / 1000;
        //超过一个小时的适配丢弃
        long duration = nowTime - mVideoLoadedTime;
        LogUtil.LogE("isLoaded time : " + duration);
        // A load time of 0 always counts as ready, whether nothing has loaded yet or a non-main
        // adapter served the ad.
        if (mVideoLoadedTime != 0 && duration > ONE_HOUR_TIME) {
            LogUtil.LogE("isLoaded over time  ");
            return false;
        }
        return true;
    }

    /**
     * Only these two reqOpzRule values let getSDKPrice return the real paid-event ecpm; any other
     * value makes it return 0.
     */
    private boolean needReturnRealPrice() {
        if (adzConfig.reqOpzRule == 777) {
            return true;
        } else if (adzConfig.reqOpzRule == 168) {
            return true;
        }
        return false;
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return adNetworkConfig;
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public String getLoadNetWorkName() {
        return mVideoLoadName;
    }

    @Override
    public double getSDKPrice() {
        if (needReturnRealPrice()) {
            return ecpm;
        }
        return 0;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
        }
        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Only the first comma-separated entry is used as the ad unit id.
        String[] admobId = adPlatConfig.adIdVals.split(",");
        if (admobId.length < 1) {
            return false;
        }
        // Per-request state is reset before the checks below, so even a rejected request leaves
        // the adapter not loaded and with ecpm 0.
        loaded = false;
        isClick = false;
        mPid = admobId[0];
        ecpm = 0;
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in every UI-thread call, so this adapter needs an
        // Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Activity check is repeated because the activity can finish while
                        // init runs or while this runnable waits in the queue.
                        log("loadVideo");
                        //  如下代码是为了不出 java.lang.NullPointerException:
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        // Cleared before loading so that a child config or creative id from an
                        // earlier load is not used while this request is pending.
                        adNetworkConfig = null;
                        ReportManager.getInstance().cleanCreativeId(mPid);
                        // The result arrives in mRewardedAdLoadCallback. The rotation request time
                        // and the union request report are recorded right after the load call, not
                        // after it completes.
                        RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);
                        setRotaRequestTime();
                        reportUnionRequest();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                log("initSDK fail : " + o);
                notifyRequestAdFail(-999, "init fail");
            }
        });

        // true only means the request started; the result comes through mRewardedAdLoadCallback,
        // or through notifyRequestAdFail(-999) if init fails.
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log( "startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoAd != null) {
                    // When the response belongs to a sub placement other than mPid, that placement
                    // gets its own show-timeout and completed reports. The same comparison guards
                    // each sub-placement report in the callbacks.
                    String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
                        ReportManager.getInstance().postShowTimeOut(subAdmobPid, mPid);
                    }
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            // Completion is signalled together with the reward here, not from a
                            // playback-end event.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                            if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
                                ReportManager.getInstance().reportVideoCompleted(subAdmobPid, mPid);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 请求广告回调
     */
    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failed load still reports the request, because canReportData is set true, and the
            // sub-placement request, then passes on the SDK error code and message.
            loaded = false;
            canReportData = true;
            reportRequestAd();
            AdmobManager.getInstance().reportSubAdmobRequest(loadAdError.getResponseInfo(), mPid);
            log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = rewardedAd;
            if (mVideoAd.getResponseInfo() != null) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
                String creativeId = mVideoAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            log(" Loaded name : " + mVideoLoadName);
            adNetworkConfig = ReportManager.getInstance().getLoadChildConfig(mPid);
            // For a non-main adapter, request reporting stays off and mVideoLoadedTime stays 0, so
            // isReadyShow never expires this ad.
            if (!NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                canReportData = false;
                mVideoLoadedTime = 0;
            } else {
                String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                // The request is reported normally when there is no sub placement or it equals
                // mPid; a distinct sub placement suppresses it. In both cases the one-hour expiry
                // clock starts here.
                if (TextUtils.isEmpty(subAdmobPid) || subAdmobPid.equals(mPid)) {
                    canReportData = true;
                    reportRequestAd();
                } else {
                    canReportData = false;
                }
                mVideoLoadedTime = System.currentTimeMillis() / 1000;
            }

            // When normal reporting was suppressed, a request is still reported with the fixed
            // value 0.002, but only if the response contains the main response for mPid.
            if (!canReportData) {
                AdmobManager.MainResponse contain = AdmobManager.getInstance().getContainMainResponse(mVideoAd.getResponseInfo(), mPid);
                if (contain == AdmobManager.MainResponse.RESPONSE) {
                    reportRequestAd(0.002);
                }
            }
            AdmobManager.getInstance().reportSubAdmobRequest(mVideoAd.getResponseInfo(), mPid);
            // 广告加载成功的接口
            notifyRequestAdSuccess();

            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    LogUtil.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    // Micros become currency units, so 2500000 micros gives 2.5.
                    double revenue = adValue.getValueMicros() / 1000000d;
                    AdRevenueBean revenueBean = new AdRevenueBean(revenue, adPlatConfig.platId, adzConfig.adzCode, mVideoLoadName);
                    revenueBean.setPrecisionType(adValue.getPrecisionType());
                    revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                    revenueBean.setSecond_price_max(getMaxSecondPrice());
                    revenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        revenueBean.setCreativeIdPrimary(creativeId);
                        revenueBean.setCreativeIdSdk(creativeId);
                    } else {
                        revenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mPid));
                    }

                    // The bean is built first because canReportAdmobPurchase checks it against
                    // adzConfig.priceFilterMap. A rejected or non-positive value returns early,
                    // leaving ecpm unchanged and reporting nothing.
                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(revenueBean, adzConfig.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) return;
                    ecpm = revenue;
                    // Only non-bidding placements store the revenue as a user value group price.
                    if (!isBidding()) { //进 user value group
                        saveUserValueGroupPrice(revenue);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / 1000000d);
                    // price is the raw micros value as a string, not the converted revenue.
                    String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                    // When the main class served the ad from mPid, reportAdvPrice is used, and a
                    // distinct sub placement is reported against its own id. A mediated network is
                    // reported against the show id mapped from adzId, or the price is saved when
                    // no mapping exists yet.
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (TextUtils.isEmpty(subAdmobPid) || subAdmobPid.equals(mPid)) {
                            reportAdvPrice(price, 1);
                        } else {
                            ReportManager.getInstance().reportPrice(subAdmobPid, price, mPid);
                        }
                    } else {
                        String toReportAdzId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                        if (!TextUtils.isEmpty(toReportAdzId)) {
                            ReportManager.getInstance().reportPrice(toReportAdzId, price, mPid);
                        } else {
                            ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                        }
                    }
                    reportUnionAdvPrice(price);
                }
            });
            item = mVideoAd.getRewardItem();
            // These callbacks are attached here, before any startShowAd, because the ad object
            // exists only after this load.
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    log("onRewardedAdClosed");
                    notifyCloseVideoAd();
                    String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
                        ReportManager.getInstance().reportCloseAd(subAdmobPid, mPid);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    log("onRewardedAdOpened");
                    // loaded is cleared on show so that isLoaded no longer offers the same ad.
                    loaded = false;
                    notifyVideoStarted();
                    String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                    if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
                        ReportManager.getInstance().reportShowAd(subAdmobPid, creativeId, mPid);
                    }
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                    // notifyClickAd runs on every click, but the sub-placement click report is
                    // sent once per request even if onAdClicked fires repeatedly.
                    if (!isClick) {
                        String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
                            ReportManager.getInstance().reportClickAd(subAdmobPid, creativeId, mPid);
                        }
                        isClick = true;
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    log("onRewardedAdFailedToShow:" + adError.getCode());
                    // mainPlat is true only when the main AdMob class served the ad from mPid
                    // itself. The close notification goes out before the show error.
                    boolean mainPlat = false;
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(mPid)) {
                            ReportManager.getInstance().reportShowAdAdError(subAdmobPid, adError.getCode(), adError.getMessage(), mPid);
                        } else {
                            mainPlat = true;
                        }
                    }
                    notifyCloseVideoAd();
                    setShowFailMainPlat(mainPlat);
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    log("onAdImpression");
                }
            });
        }
    };

    private void log(String msg) {
    }

}
