/*
 * Loads and shows a LevelPlay interstitial for client-side bidding, passing the filling network's
 * revenue along with the load success. startRequestAd reads appkey and unit id from adIdVals and
 * initializes the SDK through IronSourceManager. It then either reuses a loaded ad parked in
 * IronSourceAdRegistry or builds a new LevelPlayInterstitialAd. Load results flow through
 * levelPlayInterstitialAdListener into notifyIronAdLoad, which turns the revenue into a success
 * price or a failure; parseAdInfo keeps childPlacementId, mVirIds and the reporting flags in step
 * with the network that filled. On a bidding timeout, requestC2STimeOut parks the in-flight ad for
 * a later request, and startShowAd reports revenue once per show before showing the ad on the UI
 * thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import ads.mediation.InterstitialAdBase;
import ads.mediation.IronSourceAdRegistry;
import ads.mediation.LevelPlayAdCache;
import ads.report.IronsourceReportManager;
import app.util3.ValueConverter;

public class LevelPlayC2SInterstitialAdapter extends InterstitialAdBase {

    private static final String META_NETWORK = "facebook";

    /**
     * Set only when loadIronAds builds a fresh instance; requestC2STimeOut parks an instance only
     * when this is set.
     */
    private boolean isStartLoad;

    private LevelPlayInterstitialAd mInterstitialAd;//广告实例
    public static final int ADPLAT_C2S_ID = 235;

    /**
     * Sub-platform config for the filling network, found by parseAdInfo; when it is null, bidding
     * reports are off for non-main networks.
     */
    private AdzInfo mVirIds = null;

    /**
     * Extra report fields for a sub-platform fill; cleared on each request and on a main-network
     * fill, and filled from mVirIds otherwise.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * Set only in the under-floor path of notifyIronAdLoad and returned by getAdNetworkName.
     */
    private String adNetWorkName = "";
    private String unitId;
    /**
     * Reset on every show so the impression listener reports revenue once per show, even if it
     * fires more than once.
     */
    private boolean isReportPrice = false;
    private String childPlacementId;

    private String loadNetWorkName = "";

    public LevelPlayC2SInterstitialAdapter(Context context, InterstitialAdConfig adzConfig, AdPlatConfig pc, InterstitialListener adsListener) {
        super(context, adzConfig, pc, adsListener);

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        extraReportParameter.clear();
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appkey = adIds[0];
        this.unitId = adIds[1];
        log("appkey : " + appkey);
        log("unitId : " + unitId);

        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (ctx == null || (((Activity) ctx).isFinishing())) {
            return false;
        }

        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        }

        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appkey, new IronSourceManager.MediationInitCallback() {
            @Override
            public void onInitSuccess() {
                // The init callback may arrive after the bidding round has timed out; nothing is
                // loaded then.
                if (ctx == null || (((Activity) ctx).isFinishing()) || isTimeOut) {
                    return;
                }
                // The key joins unit id and adz key, the same as in requestC2STimeOut and
                // isRequestingC2SInstanceAds, so a parked ad is found only for the same unit and
                // placement.
                String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
                LevelPlayAdCache ironsourceAds;
                ironsourceAds = IronSourceAdRegistry.getIronSourceAds(key);
                if (ironsourceAds == null) {
                    loadIronAds();
                } else {
                    // Only a parked ad that has finished loading is reused. It is removed from the
                    // registry so no other request takes it, keeps its original request start time
                    // and gets this adapter's listener. Its load result is then replayed 500 ms
                    // later on the main thread.
                    if (ironsourceAds.isLoadAds()) {
                        if (ironsourceAds.getInterstitialAd() != null) {
                            //存在缓存单例ironsourceAds 直接使用
                            log("存在缓存单例ironsourceAds 直接使用");
                            setStartRotaRequestTime(ironsourceAds.getStartRotaRequestTime());
                            IronSourceAdRegistry.removeIronSourceAds(key);

                            mInterstitialAd = ironsourceAds.getInterstitialAd();
                            mInterstitialAd.setListener(levelPlayInterstitialAdListener);
                            LevelPlayAdInfo adInfo = ironsourceAds.getAdInfo();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyIronAdLoad(adInfo);
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
        return true;
    }

    private void loadIronAds() {
        isStartLoad = true;
        LevelPlayInterstitialAd.Config.Builder configBuilder = new LevelPlayInterstitialAd.Config.Builder();
        // A positive floor is passed multiplied by 1000, e.g. floorPrice 0.8 gives a bid floor of
        // 800; zero or less sets no floor.
        if (floorPrice > 0) {
            configBuilder.setBidFloor(floorPrice * 1000);
        }
        LevelPlayInterstitialAd.Config config = configBuilder.build();
        mInterstitialAd = new LevelPlayInterstitialAd(unitId, config);

        mInterstitialAd.setListener(levelPlayInterstitialAdListener);

        // Request time and bid-request reports are recorded, and the creative id stored for the
        // unit is cleared, before the new load starts.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        IronsourceReportManager.getInstance().cleanCreativeId(unitId);
        mInterstitialAd.loadAd();
    }

    /**
     * True when the filling network is "facebook" (case ignored) and its revenue is below the
     * floor, e.g. revenue 1.2 with floor 1.5.
     */
    private boolean isErrorMetaPrice(String metaNetworkName, double revenueECPM) {
        return revenueECPM < floorPrice && META_NETWORK.equalsIgnoreCase(metaNetworkName);
    }

    public LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {

// The Ad is available to be shown (either new Ad is loaded or cached Ad)

        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {

            log(" onAdLoaded ");
            // A load without ad info cannot be priced, so it is reported as a failure.
            if (adInfo == null) {
                notifyRequestAdFail(-999, "");
                return;
            }
            setCreativeId(adInfo.getCreativeId());
            notifyIronAdLoad(adInfo);

        }

        public void onAdLoadFailed(LevelPlayAdError ironSourceError) {

            log(" onAdLoadFailed " + ironSourceError.toString());
            notifyRequestAdFail(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
            log("onAdInfoChanged " + adInfo.getAdNetwork());
            parseAdInfo(adInfo);
        }

        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
            parseAdInfo(adInfo);
            notifyShowAd();
        }

        // Records whether the network that failed to show is a main LevelPlay network before the
        // error is forwarded.
        public void onAdDisplayFailed(LevelPlayAdError ironSourceError, LevelPlayAdInfo adInfo) {
            log("onAdDisplayFailed");
            parseAdInfo(adInfo);

            String metaNetName = adInfo.getAdNetwork();
            setShowFailMainPlat(NetworkNames.isLevelPlayMainNetworkName(metaNetName));
            notifyShowAdError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        public void onAdClicked(LevelPlayAdInfo adInfo) {
            log("onAdClicked");
            notifyClickAd();
        }

        public void onAdClosed(LevelPlayAdInfo adInfo) {
            log("onAdClosed");
            notifyCloseAd();
        }
    };

    /**
     * Records the load network and runs parseAdInfo first, so childPlacementId is ready for the
     * report below. A facebook fill under the floor succeeds at the floor price, and its real
     * revenue goes to reportFilledValueEvent. Otherwise a positive revenue is the success price
     * and zero or less is a failure. With floor 1.5, facebook at 1.2 succeeds at 1.5, while
     * another network at 1.2 succeeds at 1.2.
     */
    private void notifyIronAdLoad(LevelPlayAdInfo adInfo) {
        double revenueECPM;
        loadNetWorkName = adInfo.getAdNetwork();
        parseAdInfo(adInfo);
        revenueECPM = adInfo.getRevenue();
        if (isErrorMetaPrice(adInfo.getAdNetwork(), revenueECPM)) {
            double floorEcpm = floorPrice;
            log("isErrorMetaPrice ecpm " + floorEcpm);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(floorEcpm);
            reportUnionBidRequestSuccess(floorEcpm);
            return;
        }

        if (revenueECPM > 0) {
            notifyRequestAdSuccess(revenueECPM);
            reportUnionBidRequestSuccess(revenueECPM);
        } else {
            notifyRequestAdFail(-999, "");
        }
    }

    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady ");
        // Ready only while an instance is held and the SDK says it can be shown;
        // onFinishClearCache may drop the instance.
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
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
    public int getMediationType() {
        return 5;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || (((Activity) ctx).isFinishing())) {
            return;
        }

        IronsourceReportManager.getInstance().saveBiddingPrice(this.childPlacementId, this.getAdPrice(), getLosePrice(), getLosePlat());
        isReportPrice = false;
        // The listener is registered on each show for this unit id.
        IronSourceManager.getInstance().registerImpressionDataListener(unitId,
                new IronSourceManager.ImpressionDataListener() {
                    @Override
                    public void onImpressionSuccess(LevelPlayImpressionData data) {
                        if (isReportPrice) return;
                        isReportPrice = true;
                        log("onImpressionSuccess " + data.toString());
                        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, data.getRevenue());

                        String irsname = data.getAdNetwork();
                        boolean isIronMainName = NetworkNames.isLevelPlayMainNetworkName(irsname);
                        // Revenue is sent in micros, e.g. 0.0025 becomes 2500. Main networks
                        // report through reportAdvPrice and others through the child placement.
                        // Zero revenue skips the price reports, but the revenue bean is still
                        // built.
                        if (data.getRevenue() > 0) {
                            String currentPriceMicros = ValueConverter.toStringOrNull(data.getRevenue() * 1000000);
                            if (isIronMainName) {
                                reportAdvPrice(currentPriceMicros, 1);
                            } else {
                                IronsourceReportManager.getInstance().reportPrice(childPlacementId, currentPriceMicros, unitId);
                            }
                            reportUnionAdvPrice(currentPriceMicros);
                        }
                        AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(data.getRevenue(),
                                adPlatConfig.platId, adzConfig.adzCode, irsname);
                        bean.setPrecisionTypeStr(data.getPrecision());
                        bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                        bean.setSecond_price_max(getMaxSecondPrice());
                        bean.setSecond_price_backup(getMaxSecondPriceBackUp());
                        // Main-network impressions use the creative id stored by onAdLoaded; other
                        // networks use the id IronsourceReportManager holds for the unit.
                        if (isIronMainName)
                            bean.setCreativeIdSdk(creativeId);
                        else
                            bean.setCreativeIdSdk(IronsourceReportManager.getInstance().getCreativeId(unitId));
                        AdRevenueReporter.getInstance().reportIrsAppPurchase(bean);
                    }
                });

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });


    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * 释放资源
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        // A timed-out instance is kept, because requestC2STimeOut may have parked it in the
        // registry for reuse.
        if (mInterstitialAd != null && !isTimeOut) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        // Parks the in-flight ad with its request start time, so a later startRequestAd for the
        // same key can reuse it instead of loading again.
        if (isStartLoad && mInterstitialAd != null) {
            String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
            LevelPlayAdCache ironsourceAds = new LevelPlayAdCache(key, mInterstitialAd);
            ironsourceAds.setStartRotaRequestTime(getStartRotaRequestTime());
            IronSourceAdRegistry.putIronSourceAds(key, ironsourceAds);
        }
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        // True while a parked ad for this key is still loading; false when none is parked or it
        // has loaded.
        LevelPlayAdCache ironsourceAds = IronSourceAdRegistry.getIronSourceAds(unitId + "_" + getPlatAdzCodeAdzTypeKey());
        if (ironsourceAds == null) {
            return false;
        }
        return !ironsourceAds.isLoadAds();
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    private void parseAdInfo(LevelPlayAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        log("notifyIronAdLoad adInfo: " + adInfo.toString());
        log("onInterAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdFormat()
                + " instanceName " + adInfo.getInstanceName()
                + " instanceId " + adInfo.getInstanceId()
                + " Revenue " + adInfo.getRevenue()
        );
        // childPlacementId is resolved first because mVirIds is looked up by it, and
        // setBidPlatformId then reads mVirIds.
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(), adzConfig, unitId, true);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
        setBidPlatformId(adInfo.getAdNetwork());
    }

    /**
     * Main networks report data and bidding directly, with no extra fields. Any other network
     * reports no data, and reports bidding only when its config has bidding 1. In that case it
     * also fills extraReportParameter with platformId, adzPlat, virId, a sub-plat marker of 5 and
     * the parent plat id.
     */
    private void setBidPlatformId(String ironsourceAdNetwork) {
        if (NetworkNames.isLevelPlayMainNetworkName(ironsourceAdNetwork)) {
            canReportData = true;
            canReportBidding = true;
            extraReportParameter.clear();
            return;
        }
        canReportData = false;
        if (mVirIds == null) {
            canReportBidding = false;
        } else {
            if (mVirIds.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 5);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void log(String msg) {
        String pre = adPlatConfig.platId + "------Levelplay C2S Inter ";
        LogUtil.LogDByDebug(pre + msg);
    }

}
