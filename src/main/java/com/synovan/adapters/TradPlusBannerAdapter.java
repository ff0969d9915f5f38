/*
 * Runs a TradPlus banner in both waterfall and client-side bidding modes, and reports price and
 * revenue for the network that actually filled. startRequestAd reads "appid,pid", requires an
 * initialized SDK, resets per-request state, creates a new TPBanner with a listener, and sends
 * request reports before loadAd. On load, the price is the larger of TradPlus's eCPM and a child
 * strategy price, divided by 1000, and possibly raised to the floor. The result is kept in ecpm
 * for getSDKPrice. setBidPlatformId or setWFPlatformId then decides from the filling network
 * whether data is reported directly or through extraReportParameter. startShowAd saves bidding
 * prices and attaches the banner; each impression triggers reportAdRevenue.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import java.util.HashMap;

import ads.AdRevenueReporter;
import ads.BiddingReportManager;
import ads.LogUtil;
import ads.NetworkNames;
import ad.listeners.AdCallback;
import ads.mediation.BannerAdBase;
import ads.mediation.TradPlusInitManager;
import ads.report.TradplusReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.util3.ValueConverter;

public class TradPlusBannerAdapter extends BannerAdBase {
    public static final int ADPLAT_C2S_ID = 284;//平台id
    public static final int ADPLAT_ID = 744;//平台id

    private TPBanner tpBanner;
    /**
     * Set by getFloorPrice when network "1" or "2" fills at or below the floor, and cleared at the
     * start of each load.
     */
    private String adNetWorkName = "";
    /**
     * Per-load price after the divide by 1000 and any floor lift; getSDKPrice reads it.
     */
    private double ecpm = 0;
    private String mPid;// 广告id
    /**
     * Looked up on each load from the child placement and pid; null means no mapping was found.
     */
    private AdzInfo mVirIds;
    private String childPlacementId;

    /**
     * Cleared at the start of every request. setBidPlatformId fills it only when a non-main
     * network fills in bidding mode.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public int getMediationType() {
        // A fixed mediation type code; the same value 6 is stored under isSubPlat in
        // extraReportParameter.
        return 6;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    public TradPlusBannerAdapter(ViewGroup viewgroup, Context context, BannerAdConfig adzConfig, AdPlatConfig platConfig, AdCallback adCallback) {
        super(viewgroup, context, adzConfig, platConfig, adCallback);
    }

    private void log(String msg) {
        if (isBidding()) {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Tradplus C2S Banner " + msg);
        } else {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Tradplus Banner " + msg);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Cleared before parsing, so parameters from an earlier load never outlive a new request,
        // even one that fails.
        extraReportParameter.clear();
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return false;
        }
        String appid = keys[0];
        String pid = keys[1];
        log("appkey : " + appid);
        log("pid : " + pid);
        // mPid is assigned before the empty checks, so it holds the new pid even when the request
        // is rejected for an empty id.
        mPid = pid;
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // While the SDK is uninitialized, init is started without a listener and this request
        // returns false. A later request is the one that loads.
        if (!TradPlusInitManager.getInstance().isInit()) {
            TradPlusInitManager.getInstance().initSDK(ctx, appid, null);
            return false;
        }

        log("start load");

        // Resets per-load results so a failed load leaves no price or network name from the
        // previous one.
        adNetWorkName = "";
        ecpm = 0;

        // A new TPBanner is created for each request, and tpBanner then refers to the banner of
        // this load.
        tpBanner = new TPBanner((Activity) ctx);

        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                if (tpAdInfo != null) {
                    log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
                    // The child placement and its mapped ids are resolved first, because
                    // setBidPlatformId and getFloorPrice read them below.
                    childPlacementId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                    mVirIds = BiddingReportManager.getInstance().getTpVirIdsByUnionId(childPlacementId, pid);

                    double mEcpm = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0d);
                    double childEcpm = getChildPrice(tpAdInfo);
                    // For example, a TradPlus ecpm of "1500" and a child price of 2000 give max
                    // 2000, then 2.0 after the divide. A value that cannot be converted counts as
                    // 0.
                    ecpm = Math.max(mEcpm, childEcpm);//与子策略ecpm进行比较,谁大选谁
                    ecpm = ecpm / 1000;

                    if (isBidding()) {
                        // Bidding compares against floorPrice and waterfall against
                        // adPlatConfig.price. At or below it, only networks "1" and "2" are lifted
                        // to that price.
                        if (ecpm <= floorPrice) {
                            ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                        }

                        setBidPlatformId(tpAdInfo.adSourceName);
                        notifyRequestAdSuccess(ecpm);
                        // Bidding passes the price to the base class and the union bid report;
                        // waterfall success carries no price.
                        reportUnionBidRequestSuccess(ecpm);
                    } else {
                        if (ecpm <= adPlatConfig.price) {
                            ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                        }
                        setWFPlatformId(tpAdInfo.adSourceName);
                        notifyRequestAdSuccess();
                    }
                } else {
                    notifyRequestAdFail(-999, "");
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                log(" onAdLoadFailed 请求失败" + " code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg());
                // In waterfall mode a failed load still sends the request report, which on success
                // is sent only for main networks in setWFPlatformId.
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                log(" onAdImpression ");
                notifyShowAd();

                // The impression's own eCPM is divided by 1000. When that is zero or missing, the
                // adapter's ad price is used for revenue instead.
                double mEcpm = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0) / 1000.0;
                reportAdRevenue(tpAdInfo, mEcpm > 0 ? mEcpm : getAdPrice());
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                log(" onAdClosed ");
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                log(" onAdShowFailed ");
                setShowFailMainPlat(NetworkNames.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }

            @Override
            public void onBannerRefreshed() {
                log(" onBannerRefreshed ");
            }
        });

        // Request reports are sent before loadAd, so they are recorded before any load callback.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        log("isOpenAutoRefresh : " + tpBanner.isOpenAutoRefresh());
        setRotaRequestTime();

        tpBanner.loadAd(pid);
        return true;
    }

    public void reportAdRevenue(TPAdInfo tpAdInfo, double ecpm) {
        if (tpAdInfo == null) return;
        // Nothing is reported for a price of zero or less.
        if (ecpm > 0) {
            String networkFirmId = tpAdInfo.adSourceName;

            AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(
                    ecpm,
                    adPlatConfig.platId,
                    adzConfig.adzCode,
                    networkFirmId);
            bean.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
            bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            bean.setSecond_price_max(this.getMaxSecondPrice());
            bean.setSecond_price_backup(this.getMaxSecondPriceBackUp());

            AdRevenueReporter.getInstance().reportTradplusAppPurchase(bean);

            // The price is scaled by one million for the price reports; for example 0.002 becomes
            // 2000. Main networks go to reportAdvPrice. Other networks except "Max" go to
            // TradplusReportManager keyed by child placement and pid. The union price report is
            // sent in every case.
            String ecpmStr = ValueConverter.toStringOrNull(ecpm * 1000000);
            if (NetworkNames.isTradPlusMainNetworkNames(networkFirmId)) {
                reportAdvPrice(ecpmStr, 1);
            } else {
                if (!TextUtils.equals(networkFirmId, "Max")) {
                    String tpPlacementId = TradPlusInitManager.getInstance()
                            .getTpPlacementId(tpAdInfo, adzConfig.adzType);
                    TradplusReportManager.getInstance().reportPrice(tpPlacementId, ecpmStr, mPid);
                }
            }
            reportUnionAdvPrice(ecpmStr);
        }
    }

    private void setBidPlatformId(String mPlat) {
        // A main network reports data directly. Any other network disables direct reporting,
        // enables bidding reports only when its mapping has bidding equal to 1, and places its
        // mapped ids in extraReportParameter. Without a mapping, bidding reports are disabled and
        // no ids are added.
        if (NetworkNames.isTradPlusMainNetworkNames(mPlat)) {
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

    /**
     * 平台id 上报
     */
    private void setWFPlatformId(String mPlat) {
        if (NetworkNames.isTradPlusMainNetworkNames(mPlat)) {//子策略平台是否是自己
            canReportData = true;
            // In waterfall mode the request report is sent only when a main network filled.
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    /**
     * 子平台价格与保底价格比较 优选保底价设置ecpm
     */
    private double getFloorPrice(String mPlat, double ecpm) {
        // For example, in bidding with floor 0.5, network "2" and ecpm 0.3, the filled-value event
        // gets 0.3, adNetWorkName becomes "2", and 0.5 is returned. Other network ids return ecpm
        // unchanged.
        double mPrice = isBidding() ? floorPrice : adPlatConfig.price;
        if ("2".equalsIgnoreCase(mPlat) || "1".equalsIgnoreCase(mPlat)) {
            reportFilledValueEvent(mPlat, childPlacementId, ecpm);
            adNetWorkName = mPlat;
            ecpm = mPrice;
        }
        return ecpm;
    }

    //子策略上报价格
    private double getChildPrice(TPAdInfo tpAdInfo) {
        // Only network id "2" has a child price, looked up by its placement and mPid; every other
        // network gives 0.
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String taptapBannerBiddingId = TradPlusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(taptapBannerBiddingId, mPid);
        }
        return 0;
    }

    @Override
    public double getSDKPrice() {
        double price = 0;
        // A price of zero or less is reported as 0.
        if (ecpm > 0d) {
            price = ecpm;
        }
        return price;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The banner is removed from the root view and destroyed only when both exist. The
        // tpBanner reference itself is kept.
        if (rootView != null && tpBanner != null) {
            rootView.removeView(tpBanner);
            tpBanner.onDestroy();
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The current, losing price and losing platform are saved for the child placement before
        // the banner is attached.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId,
            getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" showBannerView");
                if (tpBanner != null) {
                    // The banner is detached from any previous parent, because Android will not
                    // add a view that already has one.
                    ViewGroup parent = (ViewGroup) tpBanner.getParent();
                    if (parent != null) {
                        parent.removeView(tpBanner);
                    }
                    addAdView(tpBanner);
                }
            }
        });
    }
}
