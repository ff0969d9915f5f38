/*
 * Adapts an AppLovin MAX interstitial to the InterstitialAdBase flow. startRequestAd picks the
 * first unit id and waits for ApplovinManager to initialise, then loadAd creates or reuses the
 * MaxInterstitialAd and attaches its listeners. Load, display, click and close callbacks become
 * the base class notify calls. The loaded callback, after a 200 ms main-thread delay, records the
 * filling network, price and bidding data, and the revenue callback reports each paid impression
 * and queues a fuller revenue record two seconds later. Fields such as ecpm, mVirIds,
 * childPlacementId and extraReportParameter are filled while loading and read back by the getters
 * and by startShowAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;
import java.util.UUID;

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import ad.dau.ShowAdsManager;
import ad.listeners.InterstitialListener;
import ads.mediation.AdReportIds;
import ads.mediation.InterstitialAdBase;
import ads.mediation.MaxAdsManager;
import ads.report.MaxReportManager;
import app.util3.ValueConverter;

/**
 * MaxInterstitials 平台
 */
public class MaxInterstitialAdapter2 extends InterstitialAdBase {
    public static final int ADPLAT_ID = 760;
    /**
     * The single MAX ad object, reused by loadAd while the unit id stays the same and set to null
     * by onFinishClearCache so that the next load builds a new one.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Virtual id info looked up from the filling unit after each load; it is returned by
     * getAdNetworkConfig and passed to the max-price helpers.
     */
    private AdzInfo mVirIds = null;
    /**
     * Extra values for request reports, cleared at the start of each request and filled only when
     * the exchange network fills.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set in the loaded callback only when the price check path is taken, and cleared to empty at
     * each request start.
     */
    private String adNetWorkName = "";
    /**
     * Name of the network that filled the last load, as MAX reported it.
     */
    private String loadNetWorkName = "";
    private String mPid;
    // 在聚合后台和unit分离的情况下用于记录真实的requestID
    private String childPlacementId;
    /**
     * Revenue of the last fill, reset to zero before each load and possibly raised to the floor by
     * isErrorMetaPrice.
     */
    private double ecpm = 0D;
    // 唯一标识，对应上报的mediation_unique_id
    private String mediationUniqueId;

    public MaxInterstitialAdapter2(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialListener userValueGroupListener) {
        super(ctx, adzConfig, adPlatConfig, userValueGroupListener);
    }

    /**
     * Uses the extra-param MAX floor when present, otherwise the configured platform price. Only
     * for the one network name it checks is a lower revenue lifted to that floor, and then it
     * returns true. Example: a floor of 0.002 and a revenue of 0.0005 set ecpm to 0.002 and return
     * true, while any other network leaves ecpm unchanged and returns false.
     */
    private boolean isErrorMetaPrice(String name) {
        double baseFloorPrice = 0;
        if (getPlatExtraParam() == null) {
            baseFloorPrice = adPlatConfig.price;
        } else {
            baseFloorPrice = getPlatExtraParam().getMaxFloorPrice();
        }
        if (ecpm < baseFloorPrice && "Facebook".equalsIgnoreCase(name)) {
            ecpm = baseFloorPrice;
            return true;
        }
        return false;
    }

    private void loadAd(String itmepmId) {
        // A new ad object is built on the first load or when the unit id changes; the old one is
        // destroyed first, and the new one is registered with AmazonManager.
        if (interstitialAd == null || !itmepmId.equals(mPid)) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new MaxInterstitialAd(itmepmId);
            AmazonManager.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, interstitialAd);
        }
        mPid = itmepmId;
        // Per-load state is reset before the listeners are attached, so values from an earlier
        // fill are not reported again.
        ecpm = 0D;
        isTimeOutSuccess = false;
        // Listeners are set again on every load, replacing those from the previous call on a
        // reused ad object.
        interstitialAd.setListener(new MaxAdListener() {
            public void onAdClicked(MaxAd ad) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            public void onAdDisplayFailed(final MaxAd maxAd, MaxError error) {
                log(" onAdDisplayFailed :" + error.getMessage());
                // Marks whether the failed display came from the MAX main networks before the
                // failure is passed to the base class.
                setShowFailMainPlat(NetworkNames.isMaxApplovin(maxAd.getNetworkName()) || NetworkNames.isMaxApplovinExchange(maxAd.getNetworkName()));
                notifyShowAdError(error.getCode(), error.getMessage());
            }

            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            public void onAdLoadFailed(String s, MaxError error) {
                log(" onAdLoadFailed : " + error.getMessage());
                // A failure after timeout, or once the activity is finishing, is dropped, so
                // nothing is reported for a request already timed out or whose screen is closing.
                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                    reportRequestAd();
                    notifyRequestAdFail(error.getCode(), error.getMessage());
                }
            }

            public void onAdLoaded(final MaxAd maxAd) {
                log(" onAdLoaded");
                // 延时200ms后处理加载结果
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Timeout and activity state are checked when the delayed runnable runs,
                        // not when the callback arrives.
                        if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                            String adNetworkName = "";
                            if (maxAd.getNetworkName() != null) {
                                adNetworkName = maxAd.getNetworkName();
                                loadNetWorkName = maxAd.getNetworkName();
                            }
                            log(" Inter Loaded name : " + adNetworkName + " pid " + maxAd.getNetworkPlacement());
                            // The report pid and virtual ids are resolved from the filling
                            // network, its placement, the configured unit and the bidding flag, so
                            // later reports and startShowAd use the child unit.
                            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(adNetworkName,
                                    maxAd.getNetworkPlacement(), adzConfig,
                                    mPid, isBidding());
                            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId,
                                    mPid);
                            ecpm = maxAd.getRevenue();
                            // isErrorMetaPrice runs first and may raise ecpm; the fill-value event
                            // and the network name are recorded only when it returns true or the
                            // revenue is not positive.
                            if (isErrorMetaPrice(adNetworkName) || ecpm <= 0) {
                                reportFilledValueEvent(adNetworkName, childPlacementId, maxAd.getRevenue());
                                adNetWorkName = adNetworkName;
                            }

                            // Decides whether this fill counts for reporting before success is
                            // announced; the max-price bean then derives the winning platform and
                            // the second prices from the revenue and virtual ids.
                            setWFPlatformId(adNetworkName);
                            notifyWFRequestAdSuccessWithTimeOut();
                            MaxPriceBean maxPriceBean = AdsShowManager.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(),
                                    getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds),
                                    maxAd.getRevenue());
                            setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                            setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                            reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);
                        }
                    }
                }, 200);
            }
        });
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                //获取价格
                log("onAdRevenuePaid " + maxAd);
                if (maxAd != null) {
                    final double singleShowPrice = maxAd.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    // Only the non-bidding path stores the price for the user value group.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(singleShowPrice);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
                    String thirdAdPlatform = maxAd.getNetworkName();
                    boolean isMainPlat = NetworkNames.isMaxMainNetWorkName(thirdAdPlatform);
                    // The purchase report is sent only when the price filter for this network
                    // allows it and the revenue is positive.
                    boolean canReportPurchase = AdsShowManager.canReportPurchase(maxAd.getRevenue(),
                            AdsShowManager.getAdzPlatByName(thirdAdPlatform), adzConfig.priceFilterMap);
                    String rePid = AdReportIds.getReportPid(maxAd, adzConfig, isBidding());
                    if (canReportPurchase && maxAd.getRevenue() > 0) {
                        // Revenue is scaled by 1,000,000 before conversion, so a revenue of 0.0015
                        // gives about 1500. Main networks report through reportAdvPrice, and other
                        // networks go through MaxReportManager keyed by the report pid.
                        String cpmStr = ValueConverter.toStringOrNull(maxAd.getRevenue() * 1000000);
                        if (isMainPlat) {
                            reportAdvPrice(cpmStr, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(rePid, cpmStr, mPid);
                        }
                        reportUnionAdvPrice(cpmStr);
                    }
                    // The revenue record is built here from the values known now; reportMaxValue
                    // fills in the rest later.
                    AdRevenueReporter.AdRevenueBean adsRevenueBean = new AdRevenueReporter.AdRevenueBean(maxAd.getRevenue(),
                            adPlatConfig.platId, adzConfig.adzCode, thirdAdPlatform);
                    adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    adsRevenueBean.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode));
                    String creativeId = maxAd.getCreativeId();
                    if (creativeId != null) {
                        adsRevenueBean.setCreativeId(creativeId);
                    }
                    reportMaxValue(adsRevenueBean, isMainPlat, rePid, canReportPurchase);
                }
            }
        });
        //设置自动重试
        setAutoRetry();
        //设置底价
        backFloorPriceToMax(interstitialAd);
        // A fresh id is made on every load and handed to MAX as a local extra parameter, so each
        // request carries its own mediation_unique_id.
        mediationUniqueId = UUID.randomUUID().toString();
        interstitialAd.setLocalExtraParameter("mediation_unique_id", mediationUniqueId);

        // Retry, floor price and unique id must all be set before loadAd; the request time and the
        // union request are recorded right after it is issued.
        interstitialAd.loadAd();
        setRotaRequestTime();
        reportUnionRequest();
    }

    /**
     * 延时2秒上报收益数据
     */
    private void reportMaxValue(AdRevenueReporter.AdRevenueBean adsRevenueBean, boolean isMainPlat, String pid, boolean canReportPurchase) {
        // The runnable reads creativeId, the second prices and the show type when it runs, two
        // seconds after the revenue callback, so values set in that interval are included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // Main-network fills use this adapter's creative id, and other fills take the one
                // MaxReportManager stored for the report pid.
                if (isMainPlat) {
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                } else {
                    String creativeIdSDK = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeIdSdk(creativeIdSDK);
                }
                adsRevenueBean.setShowType(MaxAdsManager.getShowType(adzConfig.reqOpzRule, reLoadTime, isTimeOutSuccess));
                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPurchase);
            }
        }, 2000);
    }

    /**
     * Does nothing until loadAd has created the ad object.
     */
    private void setAutoRetry() {
        if (interstitialAd != null) {
            MaxAdsManager.setInterstitialAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams, interstitialAd, adPlatConfig, adzConfig.adzCode);
        }
    }

    /**
     * Direct AppLovin fills and exchange fills allow data reporting and trigger reportRequestAd;
     * the exchange case first tags the report with getMaxExchangePlatId, sub-platform 3 and the
     * parent platform id. Any other network turns reporting off.
     */
    private void setWFPlatformId(String adNetworkName) {
        if (NetworkNames.isMaxApplovin(adNetworkName)) {
            canReportData = true;
            reportRequestAd();
        } else if (NetworkNames.isMaxApplovinExchange(adNetworkName)) {
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    //backFloorPriceToMax 设置底价到max
    public void backFloorPriceToMax(MaxInterstitialAd interstitialAd) {
        // An extra-param floor takes precedence; otherwise a floor is sent only when the
        // SetMaxIdPrice custom parameter reads "1", with "0" as the default.
        if (getPlatExtraParam() != null) {
            log(" 设置底价 " + getPlatExtraParam().getMaxFloorPrice());
            MaxAdsManager.setIntBackFloorPriceToMax(interstitialAd, getPlatExtraParam().getMaxFloorPrice());
        } else {
            if (TextUtils.equals(ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0"), "1")){
                MaxAdsManager.setIntBackFloorPriceToMax(interstitialAd, getBidOrWfFloorPrice());
            }
        }
    }

    // 是否缓冲请求
    public boolean isCacheRequest() {
        return false;
    }

    // 是否支持用户价值模型上报
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    // 获取渠道类型
    public int getMediationType() {
        return 3;
    }

    public AdzInfo getAdNetworkConfig() {
        // Null until the first fill has been processed.
        return mVirIds;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    public Integer getMaxExchangePlatId() {
        return 805;
    }

    @Override
    public double getSDKPrice() {
        // The last fill's revenue, possibly raised to the floor, and zero before any fill.
        return ecpm;
    }

    // 返回广告是否准备就绪，默认为false
    public boolean isLoaded() {
        // Ready only when an ad object exists and MAX reports that it can be shown.
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    // 清理广告对象
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // The listener is removed before destroy so that no late callback reaches this
            // adapter, and the field is nulled so the next load builds a new ad object.
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    // 请求超时通知
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    // 开始请求广告
    public boolean startRequestAd() {
        // Report extras from a previous fill are cleared before the new request.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated id is used: "a,b" gives "a", and an empty config gives
        // one empty string, which the isEmpty check catches.
        String[] adIdsList = adPlatConfig.adIdVals.split(",");
        if (adIdsList.length < 1) {
            return false;
        }
        final String pid = adIdsList[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            setCreativeId("");
            // Returns false without loading when ApplovinManager refuses init at request time.
            if (!ApplovinManager.getInstance().InitAtRequest()) {
                return false;
            }
            adNetWorkName = "";
            ApplovinManager.getInstance().setMediationProvider("max");
            // If the activity finishes while init is running, no load starts. A failed init is
            // reported as a request failure.
            ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        log("onInitSucceed");
                        loadAd(pid);
                    }
                }

                @Override
                public void onInitFail(Object o) {
                    if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                        notifyRequestAdFail(0, "init fail");
                    }
                }
            });
            // True only means the request was started; the actual load happens later in
            // onInitSucceed.
            return true;
        }
        return false;
    }

    // 开始展示广告
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price, losing price and losing platform are saved under the child placement
        // before the show is posted.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Readiness is checked again on the UI thread, because the ad may have been
                // cleared between the post and the run.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    // 调试日志，当前不输出
    private void log(String msg) {
    }
}
