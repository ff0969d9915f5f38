/*
 * Adapts a LevelPlay interstitial placement to the InterstitialAdBase contract. startRequestAd
 * splits the configured "appId,unitId" pair and asks IronSourceManager to initialize. On success,
 * loadIronAds builds the ad with an optional bid floor and starts loading. Load and display
 * results arrive through levelPlayInterstitialAdListener, which writes the network, revenue and
 * report identifiers into shared fields before notifying the base class. startShowAd expects a
 * finished load: it saves bidding prices, registers an impression listener that reports revenue
 * once per show, then shows the ad on the UI thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.report.IronsourceReportManager;
import app.util3.ValueConverter;

public class LevelPlayInterstitialAdapter extends InterstitialAdBase {

    //代码位 表，显示网络的id
    public static final int ADPLAT_ID = 734;//ironsource广告

    /**
     * Created fresh by each loadIronAds call and dropped by onFinishClearCache, so isLoaded is
     * false before a load and after a cache clear.
     */
    private LevelPlayInterstitialAd mInterstitialAd;
    /**
     * Second item of adIdVals; it is both the LevelPlay ad unit and the key used with
     * IronsourceReportManager and IronSourceManager.
     */
    private String unitId;
    /**
     * Stays null until parseAdInfo runs on the first callback that carries ad info.
     */
    private AdzInfo mVirIds = null;
    /**
     * Reset to empty by each load and filled only when the "facebook" price correction in
     * onAdLoaded applies.
     */
    private String adNetWorkName = "";
    private static final String META_NETWORK = "facebook";
    /**
     * Revenue of the last loaded ad, possibly raised to the configured price by isErrorMetaPrice.
     */
    private double ecpm = 0;
    /**
     * Cleared by startShowAd so that only the first impression callback of each show reports
     * revenue.
     */
    private boolean isReportPrice = false;
    private String childPlacementId;
    private String loadNetWorkName = "";

    public LevelPlayInterstitialAdapter(Context context, InterstitialAdConfig adConfig, AdPlatConfig adPlatConfig,
                                        InterstitialListener listener) {
        super(context, adConfig, adPlatConfig, listener);
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    /**
     * Has a side effect: it overwrites ecpm as well as answering. For example, with revenue 0.8,
     * network "Facebook" and configured price 1.2, ecpm becomes 1.2 and the result is true. A
     * revenue of 1.5, or any other network, leaves ecpm alone and returns false.
     */
    private boolean isErrorMetaPrice(String adNetWorkName) {
        if (ecpm < adPlatConfig.price &&
                META_NETWORK.equalsIgnoreCase(adNetWorkName)) {
            ecpm = adPlatConfig.price;//meta 出价低于配置价格时，改用配置价格
            return true;
        }
        return false;
    }

    @Override
    public double getSDKPrice() {
        // Clamps a negative stored revenue to 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public int getMediationType() {
        return 5;
    }

    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady ");

        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * A true result only means SDK initialization was requested. The ad itself loads later from
     * the init callback, and its outcome reaches the base class through the listener.
     */
    @Override public boolean startRequestAd() {
        log(" 广告开始");
        // For "key1,unit9", appId is "key1" and unitId is "unit9". A value without a comma returns
        // false, and any items after the second are ignored.
        String[] appIdUnit = adPlatConfig.adIdVals.split(",");
        if (appIdUnit.length < 2) {
            return false;
        }
        String appId = appIdUnit[0];
        unitId = appIdUnit[1];
        log("appkey : " + appId);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        // The cast requires ctx to be an Activity, both here and in every later callback that
        // repeats this check.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        }
        IronSourceManager.MediationInitCallback initCallback = new IronSourceManager.MediationInitCallback() {
            @Override public void onInitSuccess() {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // If the base class timed out while initialization was running, the load is
                // skipped.
                if (isTimeOut) {
                    return;
                }
                loadIronAds();
            }
        };
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appId, initCallback);
        return true;
    }

    private void loadIronAds() {
        // Clears values left by a previous load so a failed or different load cannot report stale
        // revenue or network names.
        ecpm = 0.0;
        adNetWorkName = "";
        LevelPlayInterstitialAd.Config.Builder builder = new LevelPlayInterstitialAd.Config.Builder();
        double bidFloor = adPlatConfig.price;
        // The configured price is multiplied by 1000 before it becomes the bid floor, so 0.5 gives
        // 500. A price of 0 or less sets no floor.
        if (bidFloor > 0) {
            builder.setBidFloor(bidFloor * 1000);
        }
        LevelPlayInterstitialAd.Config config = builder.build();

        // The listener is attached before loadAd so that no load callback is missed.
        mInterstitialAd = new LevelPlayInterstitialAd(unitId, config);
        mInterstitialAd.setListener(levelPlayInterstitialAdListener);
        setRotaRequestTime();
        reportUnionRequest();
        // Removes any creative id stored for this unit earlier, so a non-main network show cannot
        // report an old id.
        IronsourceReportManager.getInstance().cleanCreativeId(unitId);
        mInterstitialAd.loadAd();
    }

    public LevelPlayInterstitialAdListener levelPlayInterstitialAdListener =
            new LevelPlayInterstitialAdListener() {
                @Override public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    log(" onAdLoaded ");
                    // Callbacks arriving after the base class timed out are dropped, so no success
                    // is reported late.
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    loadNetWorkName = adInfo.getAdNetwork();
                    // parseAdInfo runs first so that childPlacementId is current when
                    // reportFilledValueEvent reads it.
                    parseAdInfo(adInfo);
                    ecpm = adInfo.getRevenue();
                    if (isErrorMetaPrice(adInfo.getAdNetwork())) {
                        log("isErrorMetaPrice ecpm " + ecpm);
                        // Reports the raw SDK revenue, while ecpm already holds the corrected
                        // configured price.
                        reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId,
                                adInfo.getRevenue());
                        adNetWorkName = adInfo.getAdNetwork();
                    }

                    setCreativeId(adInfo.getCreativeId());
                    setWFPlatformId(adInfo.getAdNetwork());

                    // Notifies success through the timeout-aware path of the base class.
                    notifyWFRequestAdSuccessWithTimeOut();
                }

                @Override public void onAdLoadFailed(LevelPlayAdError ironSourceError) {
                    log(" onAdLoadFailed " + ironSourceError.toString());
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    // Records the request before the failure is passed on.
                    reportRequestAd();
                    notifyRequestAdFail(ironSourceError.getErrorCode(),
                            ironSourceError.getErrorMessage());
                }

                @Override public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                    log("onAdInfoChanged");
                    parseAdInfo(adInfo);
                }

                @Override public void onAdClicked(LevelPlayAdInfo adInfo) {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                    log("onAdDisplayed");
                    parseAdInfo(adInfo);
                    notifyShowAd();
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdError ironSourceError,
                                              LevelPlayAdInfo adInfo) {
                    log("onAdDisplayFailed");
                    parseAdInfo(adInfo);
                    // Tells the base class whether the failed show came from a main LevelPlay
                    // network.
                    setShowFailMainPlat(NetworkNames.isLevelPlayMainNetworkName(adInfo.getAdNetwork()));
                    notifyShowAdError(ironSourceError.getErrorCode(),
                            ironSourceError.getErrorMessage());
                }

                @Override public void onAdClosed(LevelPlayAdInfo adInfo) {
                    log("onAdClosed");
                    notifyCloseAd();
                }
            };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Levelplay Inter " + msg);
    }

    /**
     * Derives the child placement id from the network name and instance id, then looks up the
     * virtual ids for it. canReportData is true only when the network is a main LevelPlay network.
     * Each call overwrites these fields with the latest ad info.
     */
    private void parseAdInfo(LevelPlayAdInfo adInfo) {
        log("notifyIronAdLoad adInfo: " + adInfo.toString());

        log("onInterAdLoaded network " + adInfo.getAdNetwork() + " adUnit "
                + adInfo.getAdFormat() + " instanceName " + adInfo.getInstanceName()
                + " instanceId " + adInfo.getInstanceId() + " Revenue "
                + adInfo.getRevenue());
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(),
                adInfo.getInstanceId(), adzConfig, unitId, false);
        mVirIds = BiddingReportManager.getInstance()
                .getIrsVirIdsByUnitid(childPlacementId, unitId);

        if (NetworkNames.isLevelPlayMainNetworkName(adInfo.getAdNetwork())) {
            canReportData = true;
        } else {
            canReportData = false;
        }
    }

    /**
     * For main networks it also reports the request here. For other networks, reporting is left to
     * IronsourceReportManager.
     */
    private void setWFPlatformId(String adNetworkName) {
        if (NetworkNames.isLevelPlayMainNetworkName(adNetworkName)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    /**
     * Does nothing when the Activity is gone. Each call registers a new impression listener for
     * unitId before showing.
     */
    @Override public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Bidding prices are saved before the show so the impression callback can report against
        // them.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        isReportPrice = false;
        IronSourceManager.getInstance()
                .registerImpressionDataListener(unitId, new IronSourceManager.ImpressionDataListener() {
                    @Override public void onImpressionSuccess(LevelPlayImpressionData iData) {
                        // Ignores repeated impressions within the same show.
                        if (isReportPrice) {
                            return;
                        }
                        isReportPrice = true;
                        log("onImpressionSuccess " + iData.toString());
                        AdsManager.getInstance()
                                .ecpmCallBack(adzConfig.adzType, iData.getRevenue());
                        String mediation = iData.getAdNetwork();
                        // Main LevelPlay networks report through the base class, others through
                        // IronsourceReportManager.
                        boolean isMainNetwork = NetworkNames.isLevelPlayMainNetworkName(mediation);
                        //上报广告上报信息
                        if (iData.getRevenue() > 0) {
                            // Revenue is scaled by 1,000,000 before reporting, so 0.002 becomes
                            // 2000. Zero or negative revenue skips price reporting entirely.
                            String price = ValueConverter.toStringOrNull(
                                    iData.getRevenue() * 1000000);
                            if (isMainNetwork) {
                                reportAdvPrice(price, 1);
                            } else {
                                IronsourceReportManager.getInstance().reportPrice(childPlacementId, price, unitId);
                            }
                            reportUnionAdvPrice(price);
                        }
                        // This revenue record is sent on every first impression, including zero
                        // revenue.
                        AdRevenueReporter.AdRevenueBean mAdRevenueBean = new AdRevenueReporter.AdRevenueBean(
                                iData.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, mediation);
                        mAdRevenueBean.setPrecisionTypeStr(iData.getPrecision());
                        mAdRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                        mAdRevenueBean.setSecond_price_max(getMaxSecondPrice());
                        mAdRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                        if (isMainNetwork) {
                            // Main networks use the creative id set at load. Other networks use
                            // the id IronsourceReportManager holds for the unit.
                            mAdRevenueBean.setCreativeIdSdk(creativeId);
                        } else {
                            mAdRevenueBean.setCreativeIdSdk(IronsourceReportManager.getInstance().getCreativeId(unitId));
                        }
                        AdRevenueReporter.getInstance()
                                .reportIrsAppPurchase(mAdRevenueBean);
                    }
                });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override public void run() {
                // Readiness is checked again on the UI thread. If the ad is not ready, nothing is
                // shown and no callback fires.
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }
}
