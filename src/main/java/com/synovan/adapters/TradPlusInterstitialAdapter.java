/*
 * Wraps a TradPlus interstitial as an InterstitialAdBase so the shared mediation flow can load,
 * price and show it. startRequestAd reads an app key and a placement id from adPlatConfig.adIdVals
 * and initialises TradPlus. It then builds a fresh TPInterstitial whose listener turns TradPlus
 * events into the base class's notify calls. On load, it works out a per-impression price, may
 * replace it with a floor, and keeps the child placement and network name that the getters return.
 * Showing saves bidding prices first, and each impression reports revenue.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import ads.AdRevenueReporter;
import ads.AdRevenueReporter.AdRevenueBean;
import ads.LogUtil;
import ads.NetworkNames;
import ads.mediation.InterstitialAdBase;
import ads.mediation.TradPlusInitManager;
import ads.report.TradplusReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import ad.listeners.InterstitialListener;
import app.util3.ValueConverter;

/**
 *  tradplus 插屏
 */
public class TradPlusInterstitialAdapter extends InterstitialAdBase {
    private static final String TAG = "------Tradplus Inter ";
    public static final int ADPLAT_ID = 744;//平台id
    private TPInterstitial tpInterstitial;
    /**
     * Per-impression price of the loaded ad: the larger of the TradPlus eCPM and the child price,
     * divided by 1000 and maybe replaced by a floor. It is reset to 0 on each new load.
     */
    private double ecpm = 0;//记录分数
    private String mPid;
    /**
     * Child config looked up for the loaded placement; it is null until a load succeeds and is
     * cleared at the start of each load.
     */
    private AdzInfo adNetworkConfig;
    /**
     * Set only by getFloorPrice, to the child network id whose price was replaced by the floor;
     * reset to empty on each load.
     */
    private String adNetWorkName = "";
    private String loadNetWorkName = "";
    private String childPlacementId;//当前加载placementid

    //构造函数
    public TradPlusInterstitialAdapter(Context ctx, InterstitialAdConfig config
            , AdPlatConfig adPlatConfig, InterstitialListener adListener) {
        super(ctx, config, adPlatConfig, adListener);
    }

    @Override
    public boolean isLoaded() {
        if (tpInterstitial != null && tpInterstitial.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
    }

    /**
     * Reports revenue for one impression, where value is a per-impression price; nothing is
     * reported when adInfo is null or value is not above zero.
     */
    public void reportAdRevenue(TPAdInfo adInfo, double value) {
        if (null != adInfo && value > 0) {
            String networkName = adInfo.adSourceName;
            AdRevenueBean revenueBean = new AdRevenueBean(value, adPlatConfig.platId, adzConfig.adzCode,
                    networkName);
            revenueBean.setPrecisionTypeStr(adInfo.ecpmPrecision);
            revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            revenueBean.setSecond_price_max(getMaxSecondPrice());
            revenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
            AdRevenueReporter.getInstance().reportTradplusAppPurchase(revenueBean);

            //计算分数 微单位
            value = value * 1000000;
            // For example, a value of 0.0025 reaches this point as 2500.0 and is passed on in
            // string form to the price reports below.
            String springFestivalPrice = ValueConverter.toStringOrNull(value);

            // Main TradPlus networks get a direct price report. Other networks except Max get a
            // report keyed by their child placement and mPid. Max gets neither, and every case
            // still reaches reportUnionAdvPrice.
            if (NetworkNames.isTradPlusMainNetworkNames(networkName)) {
                reportAdvPrice(springFestivalPrice, 1);
            } else if (!TextUtils.equals(networkName, "Max")) {
                String placementId = TradPlusInitManager.getInstance()
                        .getTpPlacementId(adInfo, adzConfig.adzType);
                TradplusReportManager.getInstance()
                        .reportPrice(placementId, springFestivalPrice, mPid);
            }

            reportUnionAdvPrice(springFestivalPrice);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // adIdVals must hold the app key and then the placement id; fewer than two items refuse
        // the request at once with false.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appKey = adIds[0];
        String pid = adIds[1];

        log("appkey : " + appKey);
        log("pid : " + pid);

        mPid = pid;

        // ctx is cast to Activity here and throughout, so it must be an Activity; a finishing
        // Activity refuses the request.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)
                || null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }

        TradPlusInitManager.getInstance().initSDK(ctx, appKey,
                new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        log("start load");
                        // Clears the previous load's results so the getters do not return stale
                        // values if this load fails.
                        adNetworkConfig = null;
                        ecpm = 0;
                        adNetWorkName = "";

                        // A new TPInterstitial is built on every successful init, and its listener
                        // is attached before loadAd is called below.
                        tpInterstitial = new TPInterstitial((Activity) ctx, pid);
                        tpInterstitial.setAdListener(new InterstitialAdListener() {

                            @Override
                            public void onAdLoaded(TPAdInfo tpAdInfo) {
                                if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                                    return;
                                }

                                if (tpAdInfo == null) {
                                    notifyRequestAdFail(-999, "");
                                    return;
                                }

                                log(" onAdLoaded " +
                                        "adSourceName " + tpAdInfo.adSourceName +
                                        " adSourceId " + tpAdInfo.adSourceId +
                                        " ecpm " + tpAdInfo.ecpm +
                                        " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);

                                // Takes the larger of the TradPlus eCPM (0 when it cannot be
                                // parsed) and the child price, then divides by 1000; for example,
                                // an eCPM of 2.5 with no child price gives 0.0025.
                                double rePrice =
                                        Math.max(ValueConverter
                                                        .toDoubleOrDefault(tpAdInfo.ecpm,0),
                                                getChildPrice(tpAdInfo));
                                ecpm = rePrice / 1000;

                                childPlacementId = TradPlusInitManager.getInstance()
                                        .getTpPlacementId(tpAdInfo, adzConfig.adzType);
                                loadNetWorkName = tpAdInfo.adSourceName;
                                adNetworkConfig =
                                        TradplusReportManager.getInstance().getChildConfig(mPid,
                                                childPlacementId);

                                setWFPlatformId(tpAdInfo.adSourceName);
                                // Only prices at or below the configured platform price go to
                                // getFloorPrice, and that method changes them only for child
                                // network ids 1 and 2.
                                if (ecpm <= adPlatConfig.price) {
                                    ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                                }

                                notifyRequestAdSuccess();
                            }

                            @Override
                            public void onAdFailed(TPAdError tpAdError) {
                                // Failures use the same timeout and finishing guards as loads, and
                                // the request is reported before the failure is notified.
                                if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                String msgResult = " onAdLoadFailed 请求失败 code:"
                                        + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                                log(msgResult);
                                reportRequestAd();
                                notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                            }

                            @Override
                            public void onAdImpression(TPAdInfo tpAdInfo) {
                                log("onAdImpression");
                                notifyShowAd();

                                // Turns the eCPM into a per-impression value; when it is zero,
                                // negative or NaN, the negated comparison falls back to the base
                                // class's getAdPrice.
                                double value = ValueConverter
                                        .toDoubleOrDefault(tpAdInfo.ecpm,0)/1000.0;
                                if (!(value > 0)){
                                    value = getAdPrice();
                                }
                                reportAdRevenue(tpAdInfo,value);
                            }

                            @Override
                            public void onAdVideoStart(TPAdInfo tpAdInfo) {

                            }

                            @Override
                            public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                            }

                            @Override
                            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                                log("onAdVideoError");
                                setShowFailMainPlat(NetworkNames.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
                                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                            }

                            @Override
                            public void onAdClicked(TPAdInfo tpAdInfo) {
                                log("onAdClicked");
                                notifyClickAd();
                            }

                            @Override
                            public void onAdClosed(TPAdInfo tpAdInfo) {
                                log("onAdClosed");
                                notifyCloseAd();
                            }
                        });
                        reportUnionRequest();
                        setRotaRequestTime();
                        tpInterstitial.loadAd();
                    }

                    @Override
                    public void onInitFail(Object msg) {
                        log(" onInitFail " + msg);
                        // Init failure is reported as a request failure with code -999 and an
                        // empty message, the same code used for a null load info.
                        notifyRequestAdFail(-999, "");
                    }
                });
        // Returns true once init has been requested. The load result arrives through the
        // listener, and a failed init is reported as a request failure.
        return true;
    }

    //获取渠道价格
    private double getChildPrice(TPAdInfo tpAdInfo) {
        // Only child network id 2 has a looked-up price; any other id gives 0, which leaves the
        // TradPlus eCPM to decide the price in onAdLoaded.
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String tpPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(
                    tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return 0;
    }

    /**
     * For child ids 1 and 2, it reports the original price and returns the floor. For example,
     * with a platform price of 0.005, a non-bidding request and a rePrice of 0.003 from id 1, it
     * reports 0.003 and returns 0.005. Any other id keeps rePrice.
     */
    private double getFloorPrice(String childPlatform, double rePrice) {
        //底价
        double wfCurrentLimitPrice =
                isBidding() ? floorPrice : adPlatConfig.price;
        if ("2".equalsIgnoreCase(childPlatform)
                || "1".equalsIgnoreCase(childPlatform)) {
            reportFilledValueEvent(childPlatform, childPlacementId, rePrice);
            rePrice = wfCurrentLimitPrice;
            adNetWorkName = childPlatform;
        }
        return rePrice;
    }

    /**
     * canReportData is true only for main TradPlus networks, and only for them is the request
     * reported at load time.
     */
    private void setWFPlatformId(String networkName) {
        if (NetworkNames.isTradPlusMainNetworkNames(networkName)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Shows nothing if the Activity is gone. Otherwise it saves this placement's bidding
        // price, losing price and losing platform before the show.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId,
                getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Readiness is checked again on the UI thread, because onFinishClearCache may have
                // cleared the ad before the runnable runs.
                if (tpInterstitial != null && tpInterstitial.isReady()) {
                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity) ctx, "");
                }
            }
        });
    }

    /**
     * 是否缓存请求
     */
    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public int getMediationType() {
        return 6;
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return adNetworkConfig;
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
    public double getSDKPrice() {
        // Zero, negative and NaN prices all come back as 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }
}
