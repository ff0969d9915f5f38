/*
 * Wraps an AppLovin MAX interstitial as an InterstitialAdBase adapter. startRequestAd takes the
 * first ID from adIdVals, initializes the SDK, then either adopts a load left in MaxAdsCache by a
 * timed-out request or starts a fresh load. Load, display, click and close events from the MAX
 * listeners go to the base class notify methods, and a successful load is processed 500 ms later
 * to fill the placement, virtual IDs, price and extraReportParameter. Revenue callbacks report the
 * price in micros and a revenue bean that is completed 2 s later. requestC2STimeOut hands a
 * started load to the cache so a later request with the same key can pick it up.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ads.mediation.AdReportIds;
import ads.mediation.InterstitialAdBase;
import ads.mediation.MaxAdsCache;
import ads.mediation.MaxAdsManager;
import ads.mediation.TimeoutAdLoader;
import ads.report.MaxReportManager;
import ad.dau.ShowAdsManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;
import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.bean.MaxPriceBean;

import ad.listeners.InterstitialListener;

import java.util.HashMap;
import java.util.UUID;

public class MaxInterstitialAdapter3 extends InterstitialAdBase {
    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    public static final int ADPLAT_C2S_ID = 859;

    private String childPlacementId;
    private String mPid;
    private AdzInfo mVirIds = null;
    /**
     * Filled by setBidPlatformId inside notifyAdLoad's delayed main-thread task and cleared at the
     * start of each startRequestAd.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Price of the last loaded ad as returned by getRevenue; zeroed on each new load and possibly
     * raised to floorPrice by isErrorMetaPrice.
     */
    private double ecpm = 0.0;
    private String adNetWorkName = "";
    /**
     * Set whenever the loaded ad reports a non-null network name, while adNetWorkName is only set
     * on the filled-value path in notifyAdLoad.
     */
    private String loadNetWorkName = "";//当前加载渠道

    public MaxInterstitialAdapter3(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener adViewListener) {
        super(ctx, adzConfig, adPlatConfig, adViewListener);
    }

    /**
     * When the price is below floorPrice and the network name matches the checked name
     * (case-insensitive), ecpm is raised to floorPrice as a side effect and true is returned; for
     * example ecpm 0.5 with floorPrice 1.2 becomes 1.2. Any other network, or a price at or above
     * the floor, leaves ecpm unchanged.
     */
    private boolean isErrorMetaPrice(String networkName) {
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    /**
     * Discards its message, so the log calls across the adapter produce no output.
     */
    private void log(String msg) {
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 871;
    }

    /**
     * 第三方广告商渠道名称
     */
    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    private MaxInterstitialAd interstitialAd;
    private String mediationUniqueId;

    /**
     * Builds a new MAX interstitial for mPid, replacing any instance held before; listeners,
     * auto-retry and the floor price are attached before loadAd so they apply to this load.
     */
    private void loadAd() {
        // requestC2STimeOut caches the ad only once this is true.
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid);
        AmazonManager.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, interstitialAd);
        // Clears the previous price so an old value is not carried into this load's callbacks.
        ecpm = 0;
        interstitialAd.setListener(maxAdListener);
        // Records the creative ID and forwards it to maxCreativeIdListener, which
        // requestC2STimeOut sets to the cache entry when the ID was not yet known at timeout.
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        interstitialAd.setRevenueListener(maxAdRevenueListener);
        setAutoRetry();
        backFloorPriceToMax(interstitialAd);

        // A new random ID per load is passed to MAX as a local extra parameter under
        // mediation_unique_id.
        mediationUniqueId = UUID.randomUUID().toString();
        interstitialAd.setLocalExtraParameter("mediation_unique_id", mediationUniqueId);
        interstitialAd.loadAd();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    /**
     * 回传应用程序填充请求
     */
    private void notifyAdLoad(MaxAd maxAd) {
        // A null ad reports nothing, neither success nor failure.
        if (maxAd == null) {
            return;
        }
        // Processing runs on the main looper 500 ms after the load callback, so the success
        // notification is delayed by that amount and runs on the main thread whatever thread
        // delivered the load.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String networkName = "";
                if (maxAd.getNetworkName() != null) {
                    networkName = maxAd.getNetworkName();
                    loadNetWorkName = maxAd.getNetworkName();
                }
                log(" Inter Loaded name : " + networkName + " pid " + maxAd.getNetworkPlacement());

                // The child placement is resolved from the serving network and its placement, and
                // virtual IDs are looked up from it; setBidPlatformId and the price bean below
                // depend on mVirIds.
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(), adzConfig, mPid, isBidding());
                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                ecpm = maxAd.getRevenue();
                // isErrorMetaPrice runs first and may raise ecpm; the filled-value event and
                // adNetWorkName are recorded only then or when the price is zero or negative, and
                // the event carries the raw revenue. Example: revenue 0 from any network records
                // the event; revenue 2.0 above the floor skips it.
                if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                    // 数据填充回调
                    reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                    adNetWorkName = networkName;
                }
                setBidPlatformId(networkName);
                // Success is reported with ecpm, which may be the adjusted floor price rather than
                // the raw revenue.
                notifyRequestAdSuccess(ecpm);

                reportUnionBidRequestSuccess(ecpm);

                // The price bean is built from the raw revenue and the virtual IDs; its winning
                // platform and second prices are stored on the base class and then reported.
                MaxPriceBean maxPriceBean =
                        AdsShowManager.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), maxAd.getRevenue());
                setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());

                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);
            }
        }, 500);
    }

    /**
     * 设置max渠道
     */
    private void setBidPlatformId(String networkName) {
        // Three cases: the main MAX network only sets canReportData; the exchange network adds its
        // platform ID 871 and the parent platId; any other network clears canReportData, and with
        // no virtual IDs it also clears canReportBidding and adds no fields.
        if (NetworkNames.isMaxApplovin(networkName)) {
            canReportData = true;
        } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            // Bidding reports are allowed only when the virtual ID config has bidding equal to 1.
            canReportBidding = mVirIds.bidding == 1;
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    @Override
    public boolean startRequestAd() {
        // Report fields from the previous request are dropped before a new one starts.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated entry is used; split drops trailing empty strings, so
        // ",," gives length 0 and returns false, while "" gives one empty entry caught by the
        // isEmpty check, and "a,b" gives mPid "a".
        String[] pidArr = adPlatConfig.adIdVals.split(",");
        if (pidArr.length < 1) {
            return false;
        }
        mPid = pidArr[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // The context is treated as an Activity; if it is finishing, false is returned and no
        // callback follows.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!ApplovinManager.getInstance().InitAtRequest()) {
                return false;
            }
            ApplovinManager.getInstance().setMediationProvider("max");
            ApplovinManager.getInstance().initSDK(this.ctx, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitFail(Object o) {
                    log("onInitFail");
                    notifyRequestAdFail(0, "init fail");
                }

                @Override
                public void onInitSucceed(Object o) {
                    log("onInitSucceed");
                    // Init may finish after the activity is closing or after the request timed
                    // out; in both cases nothing is loaded and no result is notified.
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    if (isTimeOut) {
                        return;
                    }
                    // Same key form that requestC2STimeOut stores under, so a load left behind by
                    // a timed-out request can be adopted here.
                    String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                    TimeoutAdLoader timeoutAdLoader = MaxAdsCache.getMaxAds(cacheKey);
                    // No entry starts a fresh load; a finished entry holding an ad is removed and
                    // adopted; an entry still loading leaves this request with no load and no
                    // notification from this method.
                    if (timeoutAdLoader == null) {
                        loadAd();// 不存在缓存，进行请求
                    } else if (timeoutAdLoader.isLoadAds() && timeoutAdLoader.getInterstitialAd() != null) {
                        log("存在缓存，直接使用");
                        MaxAdsCache.removeMaxAds(cacheKey);
                        // The adopted ad keeps the original request start time, and this adapter's
                        // listeners replace the earlier ones so later show, click and revenue
                        // events reach this instance.
                        setStartRotaRequestTime(timeoutAdLoader.getStartRotaRequestTime());
                        interstitialAd = timeoutAdLoader.getInterstitialAd();
                        interstitialAd.setListener(maxAdListener);
                        interstitialAd.setRevenueListener(maxAdRevenueListener);
                        // The creative ID comes from the entry if already known, otherwise a
                        // review listener on the entry sets it once generated.
                        if (!TextUtils.isEmpty(timeoutAdLoader.getCreativeId())) {
                            setCreativeId(timeoutAdLoader.getCreativeId());
                        } else {
                            timeoutAdLoader.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            });
                        }
                        // Cached ad info goes through the same delayed success path as a fresh
                        // load.
                        notifyAdLoad(timeoutAdLoader.getAdInfo());
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // When isTimeOut is set the ad is left untouched, as it may be the one stored in
        // MaxAdsCache by requestC2STimeOut; otherwise its listener is detached and the reference
        // dropped.
        if (interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // 保存竞价价格
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialAd != null) {
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd((Activity) ctx);
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    public MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                double revenue = ad.getRevenue();
                // 单个广告的联盟收益回调
                log("onAdRevenuePaid  singleShowPrice：" + revenue);
                // Every paid impression forwards its revenue for the ad type, regardless of the
                // filters below.
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());

                String networkName = ad.getNetworkName();
                // Main-network revenue is reported through reportAdvPrice, other networks through
                // MaxReportManager keyed by the report placement.
                boolean isMainPlatRevenue = NetworkNames.isMaxMainNetWorkName(networkName) ?
                        true : false;

                boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                String reportPid = AdReportIds.getReportPid(ad, adzConfig, isBidding());
                // Prices are reported only when the filter allows it and revenue is positive.
                if (canReportPurchase && ad.getRevenue() > 0) {
                    // Price is sent in micros: revenue 0.0025 becomes 2500.0 before string
                    // conversion.
                    String price = ValueConverter.toStringOrNull(ad.getRevenue() * 1000000);
                    if (isMainPlatRevenue) {
                        reportAdvPrice(price, 1);
                    } else {
                        MaxReportManager.getInstance().reportPrice(reportPid, price, mPid);
                    }
                    reportUnionAdvPrice(price);
                }

                // The bean is built from this callback, then completed and sent by reportMaxValue
                // 2 s later.
                AdRevenueReporter.AdRevenueBean
                        adsRevenueBean = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
                adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());

                String currentShowAdsCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode);
                adsRevenueBean.setJhAdzCode(currentShowAdsCode);
                String creativeId = ad.getCreativeId();
                if (creativeId != null) {
                    adsRevenueBean.setCreativeId(creativeId);
                }
                reportMaxValue(adsRevenueBean, isMainPlatRevenue, reportPid, canReportPurchase);
            }
        }
    };

    private void reportMaxValue(AdRevenueReporter.AdRevenueBean adsRevenueBean, boolean isMaxMainNetWorkName, String reportPid, boolean canReportPurchase) {
        // Runs 2 s later on the main thread, so the creative ID, second prices and rota fields are
        // read at that time rather than at the revenue callback.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the adapter's inherited creativeId field, not the value from the revenue
                // callback.
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // For the main network the adapter's creative ID is also used as the SDK one; for
                // other networks it is looked up by report placement.
                if (isMaxMainNetWorkName) {
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(reportPid);
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                }

                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPurchase);
            }
        }, 2000);
    }

    public MaxAdListener maxAdListener = new MaxAdListener() {
        /**
         * 广告被点击
         *
         * @param ad The the ad for which the callback has been fired.
         */
        @Override
        public void onAdClicked(MaxAd ad) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        /**
         * 全屏广告关闭
         *
         * @param ad The the ad for which the callback has been fired.
         */
        @Override
        public void onAdHidden(MaxAd ad) {
            log(" onAdHidden ");
            notifyCloseAd();
        }

        /**
         * 广告展示
         *
         * @param ad The the ad for which the callback has been fired.
         */
        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(" onAdDisplayed ");
            notifyShowAd();
        }

        /**
         * 全屏广告展示失败
         *
         * @param ad    The ad that failed to display.
         * @param error An error object containing information about the error.
         */
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(" onAdDisplayFailed :" + error.getMessage());
            // Records whether the failure came from the main or exchange network before notifying
            // the error.
            setShowFailMainPlat(NetworkNames.isMaxApplovin(ad.getNetworkName()) ||
                    NetworkNames.isMaxApplovinExchange(ad.getNetworkName()));
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        /**
         * Called when {@link MaxInterstitialAd#loadAd()} fails.
         * The reason for failure is passed via the {@link MaxError} object.
         *
         * @param adUnitId The adUnitId associated with the MaxInterstitialAd instance for which the ad load failed.
         * @param error    An error object containing information about the error.
         */
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(" onAdLoadFailed : " + error.getMessage());
            // Load failures reach the base class at once, unlike success, which is delayed 500 ms.
            notifyRequestAdFail(error.getCode(), error.getMessage());
        }

        /**
         * Called when {@link MaxInterstitialAd#loadAd()} was successful.
         *
         * @param ad The the ad for which the callback has been fired.
         */
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded ");
            notifyAdLoad(ad);
        }
    };

    private MaxAdReviewListener maxCreativeIdListener;

    private boolean isStartLoad;

    private void setAutoRetry() {
        // Applies the ad zone's retry rules to the current ad; does nothing before loadAd creates
        // it.
        if (interstitialAd != null) {
            MaxAdsManager.setInterstitialAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams, interstitialAd, adPlatConfig, adzConfig.adzCode);
        }
    }

    /**
     * 将ecpm底价设置回 max 中
     *
     * @param mInterstitialAd
     */
    public void backFloorPriceToMax(MaxInterstitialAd mInterstitialAd) {
        // The floor is pushed to MAX only when SetMaxIdPrice is 1; a missing value defaults to 0,
        // so nothing is set.
        String isSetMaxIdPrice = ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(isSetMaxIdPrice, "1")) {
            MaxAdsManager.setIntBackFloorPriceToMax(mInterstitialAd, getBidOrWfFloorPrice());
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        // Only a started load is cached; the entry keeps the ad, its start time and the creative
        // ID, or becomes maxCreativeIdListener so the review listener from loadAd forwards the ID
        // once generated.
        if (isStartLoad && interstitialAd != null) {
            String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader(cacheKey, interstitialAd);
            timeoutAdLoader.setStartRotaRequestTime(getStartRotaRequestTime());
            if (!TextUtils.isEmpty(creativeId)) {
                timeoutAdLoader.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = timeoutAdLoader;
            }
            MaxAdsCache.putMaxAds(cacheKey, timeoutAdLoader);
        }
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // Uses the same key rules as startRequestAd without setting mPid; an entry still loading
        // gives true, a finished entry or none gives false.
        String[] pidArr = adPlatConfig.adIdVals.split(",");
        if (pidArr.length < 1) {
            return false;
        }
        String pid = pidArr[0];
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        String cacheKey = pid + "_" + getPlatAdzCodeAdzTypeKey();
        TimeoutAdLoader timeoutAdLoader = MaxAdsCache.getMaxAds(cacheKey);
        if (timeoutAdLoader == null) {
            return false;
        } else {
            return !timeoutAdLoader.isLoadAds();
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }
}
