/*
 * Runs one interstitial slot through a mediation SDK in a client-side bidding round, with a cache
 * that outlives the adapter. startRequestAd splits adIdVals into an app id and a placement id,
 * starts SDK init, and on success either reuses an instance parked in TradplusAdsRegistry under
 * "pid_adzKey" or starts a fresh load. When the round times out mid-load, requestC2STimeOut parks
 * the in-flight instance under that same key so a later request can pick it up. One listener turns
 * SDK callbacks into base-class notifications, derives a per-impression price from the
 * per-thousand ecpm, and reports revenue on impression.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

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
import ads.mediation.TradPlusInitManager;
import ads.mediation.TradplusAdCache;
import ads.mediation.TradplusAdsRegistry;
import ads.report.TradplusReportManager;
import app.util3.ValueConverter;

public class C2SInterstitialAdapter extends InterstitialAdBase {

    private static final String TAG = "------Tradplus C2S Inter ";

    public static final int ADPLAT_C2S_ID = 284;

    private TPInterstitial tpInterstitial;
    private String mPid;
    private boolean isCacheInstance;
    private boolean isStartLoad;
    private String childPlacementId;

    private AdzInfo mVirIds;

    private String adNetWorkName = "";
    private String loadNetWorkName = "";

    /**
     * Cleared at the start of every request and filled only by setBidPlatformId for non-main
     * networks, so it is empty whenever the winning source is a main network.
     */
    private volatile HashMap<String,Object> extraReportParameter = new HashMap<>();   //上报数据用到的额外字段

    public C2SInterstitialAdapter(Context ctx, InterstitialAdConfig adzConfig, AdPlatConfig adPlatConfig,
                                InterstitialListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override public int getMediationType() {
        return 6;
    }

    @Override public boolean startRequestAd() {
        // Cleared first so fields from a previous request's winning network are not reported for
        // this one.
        extraReportParameter.clear();
        // ctx is cast to Activity here and elsewhere, so the adapter only works when built with an
        // Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String adIdVals = adPlatConfig.adIdVals;
        // Expects "appId,pid", e.g. "abc,123" gives appId "abc" and pid "123"; String.split drops
        // trailing empty parts, so "abc," yields one element and fails here.
        String[] values = adIdVals.split(",");
        if (values.length < 2) {
            return false;
        }
        String appId = values[0];
        String pid = values[1];
        log("appkey : " + appId);
        log("pid : " + pid);
        // Stored before the emptiness check; loadAd, requestC2STimeOut and
        // isRequestingC2SInstanceAds all build their keys or instances from mPid.
        mPid = pid;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Returning true only means init was started; the load outcome arrives later through the
        // notify callbacks.
        TradPlusInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override public void onInitSucceed(Object o) {
                // If the base class already marked this round as timed out, neither a load nor
                // cache reuse happens.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) return;
                log("onInitSucceed");
                // Same key format as requestC2STimeOut, e.g. pid "123" and adz key "k" give
                // "123_k", so an instance parked by an earlier timed-out round is found here.
                String key = pid + "_" + getPlatAdzCodeAdzTypeKey();
                TradplusAdCache tradplusAds = TradplusAdsRegistry.getTradplusAds(key);
                if (tradplusAds == null) {
                    loadAd();
                } else {
                    // When an entry exists but has not finished loading or holds no interstitial,
                    // no load is started and no result is notified from this callback.
                    if (tradplusAds.isLoadAds()) {
                        if (tradplusAds.getTpInterstitial() != null) {
                            useCachedMaterial(key, tradplusAds);
                            return;
                        }
                    }
                }
            }

            @Override public void onInitFail(Object o) {
                log("onInitFail");
                // Init failure is reported with code -999 and the init result's string form as the
                // message.
                notifyRequestAdFail(-999, String.valueOf(o));
            }
        });
        return true;
    }

    private void loadAd() {
        log("start load");
        // Marks that this adapter owns a fresh load; requestC2STimeOut parks an instance only when
        // this flag is set.
        isStartLoad = true;
        tpInterstitial = new TPInterstitial(ctx, mPid);
        // The listener is attached before loadAd so no load callback can be missed.
        tpInterstitial.setAdListener(tpAdListener);
        // This start time travels with the instance into the cache on timeout and is restored by
        // useCachedMaterial on reuse.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        tpInterstitial.loadAd();
    }

    @Override public void startShowAd() {
        log("startShowAd");
        // Uses childPlacementId resolved in notifyAdLoad, so a show is expected only after a
        // successful load.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is no longer ready when the UI thread runs this, nothing is shown and
                // no show error is notified.
                if (tpInterstitial != null && tpInterstitial.isReady()) {
                    log(" showInterstitial ");

                    tpInterstitial.showAd((Activity) ctx, "");
                }
            }
        });
    }

    @Override public boolean isLoaded() {
        return tpInterstitial != null && tpInterstitial.isReady();
    }

    @Override public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            tpInterstitial.onDestroy();
            // Nulled after destroy so isLoaded returns false and startShowAd skips it.
            tpInterstitial = null;
        }
    }

    @Override public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpInterstitial " + tpInterstitial);
        // An instance reused from the cache leaves isStartLoad false, so it is not parked again.
        if (!isStartLoad || tpInterstitial == null) {
            return;
        }
        String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
        // The entry keeps both the instance and its rota start time so a reusing adapter can
        // restore timing.
        TradplusAdCache tradplusAdCache = new TradplusAdCache(key, tpInterstitial);
        tradplusAdCache.setStartRotaRequestTime(getStartRotaRequestTime());
        TradplusAdsRegistry.putTradplusAds(key, tradplusAdCache);
    }

    @Override public boolean isCacheRequest() {
        return false;
    }

    @Override public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String adIdVals = adPlatConfig.adIdVals;
        String[] values = adIdVals.split(",");
        if (values.length < 2) {
            return false;
        }
        String pid = values[1];
        log("pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // Validates the pid from config but builds the key from mPid as stored by the last
        // startRequestAd; true means an entry exists that is still loading.
        String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
        TradplusAdCache tradplusAds = TradplusAdsRegistry.getTradplusAds(key);
        if (tradplusAds == null) {
            return false;
        }
        return !tradplusAds.isLoadAds();
    }

    /**
     * Called only when the price is at or below floorPrice; e.g. floorPrice 0.5, ecpm 0.3, network
     * "2" reports 0.3 as filled and returns 0.5, while network "3" returns 0.3 unchanged.
     */
    private double getFloorPrice(String adNetWorkName, double ecpm) {
        //网络id为"1"或"2"时，上报填充值并按底价计
        if ("2".equalsIgnoreCase(adNetWorkName) ||
            "1".equalsIgnoreCase(adNetWorkName)) {
            reportFilledValueEvent(adNetWorkName,childPlacementId,ecpm);
            this.adNetWorkName = adNetWorkName;
            ecpm = floorPrice;
        }
        return ecpm;
    }

    /**
     * Shared by fresh loads and reused cached instances; useCachedMaterial re-points a cached
     * instance's callbacks here.
     */
    public InterstitialAdListener tpAdListener = new InterstitialAdListener() {
        @Override public void onAdLoaded(TPAdInfo tpAdInfo) {
            log(" onAdLoaded ");
            notifyAdLoad(tpAdInfo);
        }

        @Override public void onAdImpression(TPAdInfo tpAdInfo) {
            log(" onAdImpression ");
            notifyShowAd();
            // ecpm is per thousand, so "2.5" gives 0.0025; an unparsable, zero or negative value
            // falls back to getAdPrice().
            double realPrice =
                ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0) / 1000.0d;
            if (!(realPrice > 0)) {
                realPrice = getAdPrice();
            }
            reportAdRevenue(tpAdInfo, realPrice);
        }

        @Override public void onAdFailed(TPAdError tpAdError) {
            String msg = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " +
                tpAdError.getErrorMsg();
            log(msg);
            notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }

        @Override public void onAdClicked(TPAdInfo tpAdInfo) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override public void onAdClosed(TPAdInfo tpAdInfo) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            log("onAdVideoError");
            // Flags whether the failing source is one of the main networks before the show error
            // is notified.
            setShowFailMainPlat(NetworkNames.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
            notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }
    };
    /**
     * Removes the entry before use so no other request reuses the same instance, then restores its
     * rota time and re-points its listener to this adapter.
     */
    private void useCachedMaterial(String cacheKey, TradplusAdCache tradplusAdCache) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        TradplusAdsRegistry.removeTradplusAds(cacheKey);
        setStartRotaRequestTime(tradplusAdCache.getStartRotaRequestTime());
        tpInterstitial = tradplusAdCache.getTpInterstitial();
        tpInterstitial.setAdListener(tpAdListener);
        notifyAdLoad(tradplusAdCache.getAdInfo());
    }

    private void notifyAdLoad(TPAdInfo tpAdInfo) {
        // A null ad info, possible for a cache entry, is reported as a load failure with code
        // -999.
        if (tpAdInfo == null) {
            notifyRequestAdFail(-999, "");
        } else {
            log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " +
                tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork "+tpAdInfo.isBiddingNetwork);
            childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo,adzConfig.adzType);
            // mVirIds may be null; setBidPlatformId then disables bidding reports.
            mVirIds = BiddingReportManager.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);
            // Takes the larger of reported ecpm and child price before dividing, e.g. ecpm "800"
            // and child price 1200 give 1.2.
            double realPrice =
                Math.max(ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0), getChildPrice(tpAdInfo)) / 1000.0d;
            if (realPrice <= floorPrice) {
                realPrice = getFloorPrice(tpAdInfo.adNetworkId, realPrice);
            }
            loadNetWorkName = tpAdInfo.adSourceName;
            // Must follow the mVirIds lookup above because setBidPlatformId reads it.
            setBidPlatformId(loadNetWorkName);
            notifyRequestAdSuccess(realPrice);
            reportUnionBidRequestSuccess(realPrice);
        }
    }

    private double getChildPrice(TPAdInfo tpAdInfo) {
        // A child price exists only for network id "2"; every other network contributes 0 to the
        // max in notifyAdLoad.
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String tpPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return 0;
    }

    public void reportAdRevenue(TPAdInfo tpAdInfo, double adPrice){
        // Non-positive prices are not reported at all.
        if (tpAdInfo != null && adPrice>0) {
            String adSourceName = tpAdInfo.adSourceName;
            AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(adPrice, adPlatConfig.platId,
                    adzConfig.adzCode, adSourceName);
            adRevenueBean.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
            adRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
            adRevenueBean.setSecond_price_max(getMaxSecondPrice());
            adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
            AdRevenueReporter.getInstance().reportTradplusAppPurchase(adRevenueBean);
            //展示上报
            String reportRealPrice = ValueConverter.toStringOrNull(adPrice * 1000000.0d);
            // Main networks report directly, a "Max" source skips the per-placement report, every
            // other source reports against its resolved placement; the union report runs in all
            // three cases.
            if (NetworkNames.isTradPlusMainNetworkNames(adSourceName)) {
                reportAdvPrice(reportRealPrice, 1);
            } else if (!TextUtils.equals(adSourceName, "Max")) {
                String tpPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                TradplusReportManager.getInstance().reportPrice(tpPlacementId, reportRealPrice, mPid);
            }
            reportUnionAdvPrice(reportRealPrice);
        }
    }

    private void setBidPlatformId(String adNetWorkName) {
        // Main networks only enable data reporting; for other networks bidding reports need
        // mVirIds with bidding == 1, and the extra fields are filled only when mVirIds exists.
        if (NetworkNames.isTradPlusMainNetworkNames(adNetWorkName)) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            canReportBidding = mVirIds.bidding == 1;

            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);//子平台id
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 6);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);//聚合的平台id
        }
    }

    @Override
    public AdzInfo getAdNetworkConfig() {
        return mVirIds;
    }

    @Override public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
