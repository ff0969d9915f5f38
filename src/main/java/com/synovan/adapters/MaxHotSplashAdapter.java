/*
 * Wraps an app-open ad from the AppLovin MAX SDK as a hot-splash source for HotSplashBase.
 * startRequestAd clears per-request state, takes the first configured id and initializes the SDK
 * through ApplovinManager. On success, loadAd builds a fresh MaxAppOpenAd wired to the load,
 * revenue and review listeners, reports the request as bidding or waterfall, and optionally passes
 * the floor price before loading. onAdLoaded resolves which child network filled, records its ecpm
 * and fills extraReportParameter and the report flags, then notifies the base class. The revenue
 * listener reports fill prices, and two seconds later a revenue bean; startShowAd saves bidding
 * prices and shows the ad only if it is ready.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.jh.bean.MaxPriceBean;

import ads.AdRevenueReporter;
import ads.AdRevenueReporter.AdRevenueBean;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ad.listeners.HotSplashListener;
import ads.mediation.AdReportIds;
import ads.mediation.HotSplashBase;
import ads.mediation.MaxAdsManager;
import ads.report.MaxReportManager;
import app.ads.config.AdPlatConfig;
import app.ads.config.AdzInfo;
import app.ads.config.SplashAdConfig;
import app.util3.ValueConverter;

import java.util.HashMap;

public class MaxHotSplashAdapter extends HotSplashBase {

    public static final int ADPLAT_C2S_ID = 859;
    public static final int ADPLAT_ID = 760;
    private final static String TAG = "------Max HotSplash ";

    private MaxAppOpenAd mMaxAppOpenAd;//max sdk中的开屏广告
    private String mPid;//广告id
    /**
     * Virtual id info for the child network that filled, looked up in onAdLoaded; when the lookup
     * returns null, setBidPlatformId turns bidding reports off.
     */
    private AdzInfo mVirIds = null;
    /**
     * Revenue of the loaded ad. loadAd resets it to 0, and isErrorMetaPrice may raise it to the
     * floor price.
     */
    private double ecpm = 0;
    /**
     * Reset at each request and set only when the loaded price looks abnormal, so getAdNetworkName
     * stays empty for normally priced fills.
     */
    private String adNetWorkName = "";
    private String childPlacementId;
    private String loadNetWorkName = "";
    /**
     * Cleared at the start of each request and refilled by setBidPlatformId or setWFPlatformId;
     * the base class reads it through getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxHotSplashAdapter(ViewGroup viewGroup, Context context, SplashAdConfig adzConfig,
                               AdPlatConfig adPlatConfig, HotSplashListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(final String msg) {
    }

    /**
     * Mutates ecpm, so it must run after ecpm is taken from the ad. Example: floor 0.5, ecpm 0.2
     * and a network name matching the literal ignoring case sets ecpm to 0.5 and returns true; any
     * other network leaves ecpm at 0.2 and returns false.
     */
    private boolean isErrorMetaPrice(String novatiqid) {
        double floorPrice = getBidOrWfFloorPrice();
        if (ecpm < floorPrice) {
            if ("Facebook".equalsIgnoreCase(novatiqid)) {
                ecpm = floorPrice;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Keys from the previous fill would otherwise leak into this request's reports.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }

        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        adNetWorkName = "";

        setCreativeId("");
        // When the manager does not allow initializing at request time, the request is refused
        // outright.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        ApplovinManager.getInstance().setMediationProvider("max");

        ApplovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The init callback is asynchronous, so the Activity may have begun finishing
                // since the request started.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object msg) {
                notifyRequestAdFail(0, "init fail");
            }
        });

        return true;
    }

    private void loadAd() {
        // Destroying the old ad first keeps only one instance holding these listeners, so events
        // from a previous load cannot reach this request.
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        // Resetting ecpm stops getSDKPrice from returning the previous ad's price while this load
        // is pending.
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Bidding requests report both the child and the union bid request; waterfall requests
        // report only the union request.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        // The creative id recorded here is what reportMaxValue later attaches as the primary and
        // main-network creative id.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull final String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);

            }
        });
        // The floor has to be set before loadAd, because it applies to this load.
        backFloorPriceToMax(mMaxAppOpenAd);
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    /**
     * SetMaxIdPrice=1时把底价设置给Max
     */
    public void backFloorPriceToMax(MaxAppOpenAd maxAppOpenAd) {
        // A missing SetMaxIdPrice parameter defaults to "0", so the floor is only passed on when
        // the value is exactly "1".
        boolean setMaxIdPrice = (TextUtils.equals((ValueConverter.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0")), "1"));
        if (setMaxIdPrice) {
            MaxAdsManager.setHotSplashBackFloorPriceToMax(maxAppOpenAd, getBidOrWfFloorPrice());
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // childPlacementId is set in onAdLoaded, so prices are saved under the placement that
        // actually filled.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because the ad may have expired or
                // been replaced after the post.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("onAdLoadFailed： errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // Flags the failure as belonging to the main platform when the failing ad came from
            // MAX's own network or its exchange.
            setShowFailMainPlat(NetworkNames.isMaxApplovin(ad.getNetworkName()) || NetworkNames.isMaxApplovinExchange(ad.getNetworkName()));
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdLoadFailed(String s, MaxError error) {
            // Results that arrive after a timeout or while the Activity finishes are dropped.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + "errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // Waterfall failures are reported as a request here; bidding failures are not reported
            // as one.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");

            // The name stays empty if the SDK gives no network name, which the NetworkNames checks
            // then treat as a third-party network.
            String mSplashLoadName = "";
            if (ad.getNetworkName() != null) {
                mSplashLoadName = ad.getNetworkName();
                loadNetWorkName = ad.getNetworkName();
            }
            log("mSplashLoadName: " + mSplashLoadName);
            // The child placement comes from the filling network and its placement id; mVirIds is
            // looked up from it and then drives the bidding parameters.
            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(mSplashLoadName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            ecpm = ad.getRevenue();
            // An abnormal price (a floor-adjusted one, or revenue of zero or less) is reported as
            // a filled-value event and exposed through getAdNetworkName.
            if (isErrorMetaPrice(mSplashLoadName) || ecpm <= 0) {
                reportFilledValueEvent(mSplashLoadName, childPlacementId, ad.getRevenue());
                adNetWorkName = mSplashLoadName;
            }

            // In bidding the ecpm goes to the base class as the bid; in a waterfall success is
            // reported without a price.
            if (isBidding()) {
                setBidPlatformId(mSplashLoadName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(mSplashLoadName);
                notifyRequestAdSuccess();
            }
            // Derives the winning platform and second prices from this fill; reportMaxValue later
            // reads the second prices back.
            MaxPriceBean priceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), ad.getRevenue());
            setMaxPriceSuccessPlat(priceBean.getMaxPriceSuccessPlat());
            setSecondPriceMax(priceBean.getSecondBidPrice(), priceBean.getSecondBidPriceBackUp(), priceBean.getPriceAdzPlat());
            reportMaxBidPriceRequestSuccess(priceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);

        }
    };

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                String networkName = ad.getNetworkName();
                boolean isMainPlat = NetworkNames.isMaxMainNetWorkName(networkName);
                boolean canPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                String reportPid = AdReportIds.getReportPid(ad, adzConfig, isBidding());

                // Prices are reported only when the filter allows it and revenue is positive,
                // scaled by one million, e.g. 0.0025 becomes 2500. The main network reports
                // through reportAdvPrice, other networks through MaxReportManager under their
                // report pid, and the union price is sent in both cases.
                if (canPurchase && ad.getRevenue() > 0) {
                    String fillprice = ValueConverter.toStringOrNull(ad.getRevenue() * 1000000);
                    if (isMainPlat) {
                        reportAdvPrice(fillprice, 1);
                    } else {
                        MaxReportManager.getInstance().reportPrice(reportPid, fillprice, mPid);
                    }
                    reportUnionAdvPrice(fillprice);
                }
                // The bean is built and reported even when canPurchase is false; the flag travels
                // with it.
                AdRevenueBean bean = new AdRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
                bean.setPrecisionTypeStr(ad.getRevenuePrecision());
                String creativeId = ad.getCreativeId();
                if (creativeId != null) {
                    bean.setCreativeId(creativeId);
                }

                reportMaxValue(bean, isMainPlat, reportPid, canPurchase);

            }
        }
    };

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void reportMaxValue(final AdRevenueBean adsRevenueBean, final boolean isMainPlat, final String pid, final boolean canPurchase) {
        // The runnable reads creativeId and the second prices when it runs, two seconds after the
        // revenue callback, not when it was posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // For the main network the creative id comes from the review listener; for other
                // networks it is looked up by report pid.
                if (isMainPlat) {
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                } else {
                    String adCreativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeIdSdk(adCreativeId);
                }
                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canPurchase);

            }
        }, 2000);
    }

    /**
     * MAX's own network only enables data reporting. The exchange also adds its platform id to the
     * report parameters. Any other network disables data reporting and describes itself through
     * mVirIds, with bidding reports enabled only when mVirIds.bidding is 1.
     */
    private void setBidPlatformId(String novatiqid) {
        if (NetworkNames.isMaxApplovin(novatiqid)) {
            canReportData = true;
        } else if (NetworkNames.isMaxApplovinExchange(novatiqid)) {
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
            if (mVirIds.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }

            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }

    }

    /**
     * Only MAX's own network and its exchange report the request here; other waterfall fills leave
     * canReportData false and report nothing at this point.
     */
    private void setWFPlatformId(String novatiqid) {
        if (NetworkNames.isMaxApplovin(novatiqid)) {
            canReportData = true;
            reportRequestAd();
        } else if (NetworkNames.isMaxApplovinExchange(novatiqid)) {
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
        } else {
            canReportData = false;
        }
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
    public Integer getMaxExchangePlatId() {
        // The exchange platform id is chosen by whether this adapter is bidding.
        return isBidding() ? 871 : 805;
    }

}
