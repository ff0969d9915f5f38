/*
 * Loads and shows TradPlus rewarded video through the mediation layer, and reports prices and
 * revenue for the network that filled. startRequestAd reads the app key and placement id and
 * initializes the SDK. On success it resets per-load state, builds a fresh TPReward with its
 * listener and starts the load. onAdLoaded computes the per-load price and child placement that
 * getSDKPrice, getAdNetworkConfig and startShowAd later read, and onAdImpression reports revenue
 * through reportAdRevenue. Load results that arrive after a timeout or while the Activity is
 * finishing are dropped.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import ads.AdRevenueReporter;
import ads.LogUtil;
import ads.NetworkNames;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.TradPlusInitManager;
import ads.report.TradplusReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;

public class TradPlusRewardAdapter extends AbstractVideoAd {
    public final static int ADPLAT_ID = 744;
    private static final String TAG = "------Tradplus Video ";

    private String childPlacementId;

    private String mPid;

    // constructor
    public TradPlusRewardAdapter(Context context, RewardVideoAdConfig videoConfig, AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        super(context, videoConfig, adPlatConfig, listener);
    }

    /**
     * Per-load price in the unit of adPlatConfig.price, set in onAdLoaded and reset to 0 when SDK
     * init succeeds; adNetWorkName stays empty unless getFloorPrice replaces the price.
     */
    private double ecpm = 0.0;
    private String adNetWorkName = "";
    private String loadNetWorkName = "";
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (tpReward != null) {
            tpReward.onDestroy();
            tpReward = null;
        }
    }

    @Override
    public double getSDKPrice() {
        // A zero or negative price is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean isLoaded() {
        return tpReward != null && tpReward.isReady();
    }
    private TPReward tpReward;
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] spId = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold at least the app key and the placement id, in that order; extra
        // entries are ignored.
        if (spId.length < 2) { // 参数个数不正确
            return false;
        }

        String appKey = spId[0];
        String pid = spId[1];
        log("appkey : "+appKey);
        log("pid : "+pid);
        mPid = pid;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        //appkey
        TradPlusInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start load");
                // Clears the previous load's network config, price and replaced-network name
                // before a new TPReward is created for this load.
                adNetworkConfig = null;
                ecpm = 0;
                adNetWorkName= "";
                tpReward = new TPReward((Activity) ctx, pid);
                tpReward.setAdListener(new RewardAdListener() {
                    @Override
                    public void onAdLoaded(TPAdInfo tpAdInfo) {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        if(tpAdInfo==null){
                            notifyRequestAdFail(-999, "");
                            return;
                        }
                        log(" onAdLoaded adSourceName "+ tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork "+tpAdInfo.isBiddingNetwork);

                        // The SDK ecpm is per thousand impressions, so the larger of it and the
                        // child price is divided by 1000. For ecpm "2500" and no child price, this
                        // gives 2.5.
                        ecpm = Math.max(ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0), getChildPrice(tpAdInfo)) / 1000;
                        childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                        adNetworkConfig = TradplusReportManager.getInstance().getChildConfig(mPid, childPlacementId);
                        setWFPlatformId(tpAdInfo.adSourceName);
                        loadNetWorkName = tpAdInfo.adSourceName;
                        // A price at or below the configured price may be replaced by the floor.
                        // For example, 2.5 against a configured 3.0 from network "2", without
                        // bidding, becomes 3.0.
                        if(ecpm <= adPlatConfig.price){
                            ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                        }

                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdFailed(TPAdError tpAdError) {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        String errorDetail = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                        log(errorDetail);
                        reportRequestAd();
                        // The failure is also counted as a request for reporting before it is
                        // passed on.
                        notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                    }

                    @Override
                    public void onAdClicked(TPAdInfo tpAdInfo) {
                        log(" onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdImpression(TPAdInfo tpAdInfo) {
                        log(" onAdImpression");
                        notifyVideoStarted();
                        // Revenue uses this impression's ecpm per thousand, falling back to
                        // getAdPrice when that ecpm is missing or not positive.
                        double sdkPrice = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0) / 1000;
                        double revenue = sdkPrice > 0 ? sdkPrice : getAdPrice();
                        reportAdRevenue(tpAdInfo, revenue);
                    }

                    @Override
                    public void onAdClosed(TPAdInfo tpAdInfo) {
                        log(" onAdClosed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdVideoStart(TPAdInfo tpAdInfo) {
                        log(" onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                        log(" onAdVideoEnd");
                    }

                    @Override
                    public void onAdReward(TPAdInfo tpAdInfo) {
                        log(" onAdRewarded");
                        // The reward callback drives both the rewarded and the completed
                        // notifications; onAdVideoEnd only logs.
                        notifyVideoRewarded("");
                        notifyVideoCompleted();
                    }

                    @Override
                    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                        log(" onAdVideoError");
                        setShowFailMainPlat(NetworkNames.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
                        notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                    }
                });

                reportUnionRequest();
                setRotaRequestTime();
                tpReward.loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                log(" onInitFail " + o);
                if (isTimeOut) {
                    return;
                }
                notifyRequestAdFail(-999, "");
            }
        });
        return true;
    }

    private double getChildPrice(TPAdInfo tpAdInfo) {
        // Only network id "2" has a child price, looked up by its child placement and mPid. Any
        // other network gives 0, which leaves the SDK ecpm to decide the max.
        if("2".equalsIgnoreCase(tpAdInfo.adNetworkId)){
            String childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(childPlacementId, mPid);
        }
        return 0;
    }

    private double getFloorPrice(String adNetwoprkId, double ecpm) {
        // For network ids "1" and "2", the filled value is reported, the id is recorded as network
        // name, and the price is replaced by the floor: the bidding floor when bidding, otherwise
        // the configured price. Other networks keep their ecpm.
        double floorPrice = isBidding() ? this.floorPrice : adPlatConfig.price;
        if("2".equalsIgnoreCase(adNetwoprkId)
                || "1".equalsIgnoreCase(adNetwoprkId)){
            reportFilledValueEvent(adNetwoprkId, childPlacementId, ecpm);
            adNetWorkName = adNetwoprkId;
            return floorPrice;
        }
        return ecpm;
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

    private void setWFPlatformId(String tp_plat_id) {
        // Only main networks turn data reporting on and count a request here; other networks turn
        // reporting off for this load.
        if (NetworkNames.isTradPlusMainNetworkNames(tp_plat_id)) {
            this.canReportData = true;
            reportRequestAd();
        } else {
            this.canReportData = false;
        }
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The winning price, losing price and losing platform are saved for the child placement
        // before the show is posted.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        //显示广告
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx, "");
                }
            }
        });
    }

    private AdzInfo adNetworkConfig;

    public void reportAdRevenue(TPAdInfo adInfo, double price) {
        // Nothing is reported without ad info or a positive price.
        if (adInfo != null && price > 0) {
            String network_name = adInfo.adSourceName;
            AdRevenueReporter.AdRevenueBean revenueBean = new AdRevenueReporter.AdRevenueBean(price, adPlatConfig.platId, adzConfig.adzCode, network_name);
            revenueBean.setPrecisionTypeStr(adInfo.ecpmPrecision);
            revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            revenueBean.setSecond_price_max(getMaxSecondPrice());
            revenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
            AdRevenueReporter.getInstance().reportTradplusAppPurchase(revenueBean);
            // Prices are reported scaled by one million, so a revenue of 0.0025 gives 2500.
            String priceStr = ValueConverter.toStringOrNull(price * 1000000);
            // Main networks report the price directly. Other networks, except Max, report it
            // against their child placement, and in every case the union price is reported as
            // well.
            if (NetworkNames.isTradPlusMainNetworkNames(network_name)) {
                reportAdvPrice(priceStr, 1);
            } else {
                if(!TextUtils.equals(network_name, "Max")){
                    String childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
                    TradplusReportManager.getInstance().reportPrice(childPlacementId, priceStr, mPid);
                }
            }

            reportUnionAdvPrice(priceStr);
        }
    }
}
