/*
 * Adapts TradPlus reward video to client-side bidding. startRequestAd reads "appKey,pid" and
 * initialises the SDK. It then either reuses a loaded TPReward from TradplusAdsRegistry under the
 * key pid_ plus the plat/adz key, or starts a new load. When a load times out, requestC2STimeOut
 * parks the pending TPReward in that registry under the same key, so a later request can pick it
 * up. notifyAdLoad, used by both fresh and cached loads, works out the bid price from ecpm, the
 * child price and the floor. It also marks the ad as main-network or sub-platform, which controls
 * reporting. The shared listener forwards SDK events, and impressions report revenue.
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
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import ad.listeners.VideoAdEventListener;
import ads.mediation.AbstractVideoAd;
import ads.mediation.TradPlusInitManager;
import ads.mediation.TradplusAdCache;
import ads.mediation.TradplusAdsRegistry;
import ads.report.TradplusReportManager;
import app.util3.ValueConverter;

import java.util.HashMap;

/**
 * TradPlus C2S reward video adapter
 */
public class TradPlusC2SRewardVideoAdapter extends AbstractVideoAd {

    public final static int ADPLAT_C2S_ID = 284;

    private final static String TAG = "------Tradplus C2S Video ";
    private TPReward tpReward;
    private String childPlacementId;
    private String mPid;
    private AdzInfo mVirIds;

    /**
     * True once loadAd has issued a load; requestC2STimeOut parks an instance only when this is
     * set.
     */
    private boolean isStartLoad;
    private boolean isCacheInstance;
    /**
     * Set only by getFloorPrice; it stays empty unless a load was raised to the floor.
     */
    private String adNetWorkName="";
    /**
     * Source name of the last loaded ad, also used by setBidPlatformId.
     */
    private String loadNetWorkName = "";

    /**
     * Called only when the price is at or below floorPrice. For network ids "2" or "1" it reports
     * the filled value and returns floorPrice, and other ids keep their own price. Example: floor
     * 0.8 and price 0.5 give 0.8 for id "2", but 0.5 for id "5".
     */
    private double getFloorPrice(String adNetWorkId, double price) {

        if ("2".equalsIgnoreCase(adNetWorkId) || "1".equalsIgnoreCase(adNetWorkId)) {
            reportFilledValueEvent(adNetWorkId,childPlacementId,price);
            adNetWorkName = adNetWorkId;
            return floorPrice;
        }
        return price;
    }

    /**C2s price*/
    private double getChildPrice(TPAdInfo tpAdInfo) {
        //Sub-platform price only for network id 2, otherwise 0
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            // The child price is looked up by the child placement id this ad maps to, together
            // with the parent pid.
            String childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(childPlacementId, mPid);
        }
        return 0;
    }

    /**Extra parameters for reporting*/
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();


    public TradPlusC2SRewardVideoAdapter(Context ctx, RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig, VideoAdEventListener videoAdsListener) {
        super(ctx, adzConfig, adPlatConfig, videoAdsListener);
    }


    @Override
    public boolean startRequestAd() {

        // Cleared on every request so sub-platform parameters from an earlier load do not leak
        // into this request's reports.
        extraReportParameter.clear();

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Expected format is "appKey,pid"; with fewer fields the request fails at once.
        String[] adIdStrs = adPlatConfig.adIdVals.split(",");
        if (adIdStrs.length < 2) {
            return false;
        }
        String appKey = adIdStrs[0];
        String pid = adIdStrs[1];
        log("appkey : " + appKey);
        log("pid : " + pid);
        // Stored before the empty check, because loadAd and all cache keys read mPid.
        this.mPid = pid;

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        TradPlusInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {

                // Init can finish after the request has timed out or the Activity has closed; such
                // late callbacks are ignored.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                // The same key is built in requestC2STimeOut and isRequestingC2SInstanceAds, so
                // all three find the same parked instance.
                String tradPlusAdsKey = pid + "_" + getPlatAdzCodeAdzTypeKey();

                TradplusAdCache tradplusAdCache = TradplusAdsRegistry.getTradplusAds(tradPlusAdsKey);
                // With no cache entry a fresh load starts. A loaded entry with a TPReward is
                // reused. An entry still loading is left in place and nothing starts.
                if (tradplusAdCache == null) {
                    loadAd();
                } else {
                    if (tradplusAdCache.isLoadAds() && tradplusAdCache.getTpReward() != null) {
                        useCachedMaterial(tradPlusAdsKey, tradplusAdCache);
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                // Init failure uses code -999 with the init result's text as the message.
                notifyRequestAdFail(-999, String.valueOf(o));
            }
        });
        return true;
    }

    private void loadAd(){
        log("start load");
        isStartLoad = true;
        tpReward = new TPReward(ctx, mPid);
        // The listener, start time and both bid-request reports are set up before loadAd, so every
        // result of the load is caught and reported.
        tpReward.setAdListener(tpAdListener);
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        tpReward.loadAd();
    }

    @Override
    public int getMediationType() {
        return 6;
    }

    @Override
    public boolean isLoaded() {
        return tpReward != null && tpReward.isReady();
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds ");
        String[] adIdStrs = adPlatConfig.adIdVals.split(",");
        if (adIdStrs.length < 2) {
            return false;
        }
        String pid = adIdStrs[1];
        log("pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        String tradPlusAdsKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
        TradplusAdCache tradplusAdCache = TradplusAdsRegistry.getTradplusAds(tradPlusAdsKey);
        if (tradplusAdCache == null) {
            return false;
        }
        return !tradplusAdCache.isLoadAds();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad +" tpReward "+tpReward);
        // Parks only a load that was really started, keeping its original start time so later
        // timing reports cover the whole wait.
        if (isStartLoad && tpReward != null) {
            String tradPlusAdsKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            TradplusAdCache tradplusAdCache = new TradplusAdCache(tradPlusAdsKey, tpReward);
            tradplusAdCache.setStartRotaRequestTime(getStartRotaRequestTime());
            TradplusAdsRegistry.putTradplusAds(tradPlusAdsKey, tradplusAdCache);
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpReward != null) {
            tpReward.onDestroy();
            // Clearing the field makes isLoaded and startShowAd treat the adapter as empty.
            tpReward = null;
        }
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Saves this bid's win and lose prices under the child placement before showing.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(),getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, since readiness can change before the Runnable
                // runs.
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx, "");
                }
            }
        });
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        // Filled by notifyAdLoad; it stays null until a load completes or when no virtual ids
        // match.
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
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void useCachedMaterial(String key, TradplusAdCache tradplusAdCache) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        // Removed first so a parked instance is used by only one request.
        TradplusAdsRegistry.removeTradplusAds(key);
        // Keeps the start time of the first request, so timing covers the whole load.
        setStartRotaRequestTime(tradplusAdCache.getStartRotaRequestTime());
        tpReward = tradplusAdCache.getTpReward();
        // Callbacks from the reused instance now reach this adapter.
        tpReward.setAdListener(tpAdListener);
        notifyAdLoad(tradplusAdCache.getAdInfo());
    }

    private void setBidPlatformId(String bidPlatformId) {

        // Main-network sources only turn data reporting on. Other sources turn it off, report bids
        // only when the virtual ids say bidding == 1, and add their ids to the extra report
        // parameters. Without virtual ids, bidding reports are off and no parameters are added.
        if (NetworkNames.isTradPlusMainNetworkNames(bidPlatformId)) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            if (mVirIds.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }

            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 6);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }

    }

    private void notifyAdLoad(TPAdInfo tpAdInfo) {

        // A load without ad info counts as a failure with code -999 and an empty message.
        if(tpAdInfo == null){
            notifyRequestAdFail(-999, "");
        } else {
            log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
            childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            mVirIds = BiddingReportManager.getInstance().getTpVirIdsByUnionId(childPlacementId,mPid);
            // Takes the larger of ecpm and child price, divided by 1000; an unparseable ecpm
            // counts as 0. Example: ecpm "1500" and child price 0 give 1.5.
            double prcieBidding = Math.max(ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0),getChildPrice(tpAdInfo))/1000d;
            // At or below the floor, getFloorPrice may raise the price to the floor.
            if(prcieBidding <= floorPrice){
                prcieBidding = getFloorPrice(tpAdInfo.adNetworkId, prcieBidding);
            }
            loadNetWorkName = tpAdInfo.adSourceName;
            // Reporting flags and parameters are set before the success notices so those reports
            // use them.
            setBidPlatformId(loadNetWorkName);
            // Notify load success
            notifyRequestAdSuccess(prcieBidding);
            reportUnionBidRequestSuccess(prcieBidding);
        }
    }


    public RewardAdListener tpAdListener = new RewardAdListener() {

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log(" onAdLoaded ");
            notifyAdLoad(tpAdInfo);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            String error = " onAdLoadFailed " + "请求失败" + " code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
            log(error);
            notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log(" onAdImpression");
            notifyVideoStarted();
            // Uses the impression's own ecpm divided by 1000, falling back to getAdPrice when it
            // is not positive.
            double tradPlusAdPrice = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0) / 1000;
            reportAdRevenue(tpAdInfo, tradPlusAdPrice > 0?tradPlusAdPrice:getAdPrice());
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            log(" onAdVideoError");
            // The failing source is marked as main network or not before the show error is sent.
            setShowFailMainPlat(NetworkNames.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
            notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            log(" onAdRewarded");
            // Reward is sent before completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }
    };

    /**
     * 日志输出
     *
     * @param msg 日志信息
     */
    private void log(String msg) {
        // Prefixes every message with the platform id and tag so logs from several adapters can be
        // told apart.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public void reportAdRevenue(TPAdInfo tpAdInfo, double tradPlusAdPrice) {
        // Nothing is reported without ad info or a positive price; NaN also fails the check.
        if (tpAdInfo == null || !(tradPlusAdPrice > 0)) {
            return;
        }
        String adSourceName = tpAdInfo.adSourceName;
        AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(tradPlusAdPrice, adPlatConfig.platId, adzConfig.adzCode, adSourceName);
        adRevenueBean.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
        adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        adRevenueBean.setSecond_price_max(getMaxSecondPrice());
        adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
        AdRevenueReporter.getInstance().reportTradplusAppPurchase(adRevenueBean);

        //Tradplus ecpm
        String price = ValueConverter.toStringOrNull(tradPlusAdPrice * 1000000);
        // Main-network prices go to reportAdvPrice with type 1. A source named "Max" has no child
        // report. Any other source is reported under its child placement id. The union report is
        // always sent.
        if (NetworkNames.isTradPlusMainNetworkNames(adSourceName)) {
            reportAdvPrice(price, 1);
        }
        else if (!TextUtils.equals(adSourceName, "Max")) {
            String childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            TradplusReportManager.getInstance().reportPrice(childPlacementId, price,mPid);
        }
        //Report data
        reportUnionAdvPrice(price);

    }

}
