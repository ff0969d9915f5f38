package ads.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.synovan.adapters.ApplovinManager;
import com.synovan.adapters.AmazonManager;
import com.jh.bean.MaxPriceBean;
import java.util.Map;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.util3.ValueConverter;

import u4.AdListener2;
import ads.AdRevenueReporter.AdRevenueBean;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ads.mediation.AdReportIds;
import ads.report.MaxReportManager;
import ad.dau.ShowAdsManager;

public class MaxAdsManager extends AdsAdapter {
    private static int PLATFORM = 760;

    private MaxInterstitialAd interstitialGamePlayAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int DELAY_TIME = 30 * 1000;

    private double interGamePlayStartTime = System.currentTimeMillis();
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private AdListener2 mDAUInterstitialGamePlayListener;
    private Context mContext;

    private int reloadGamePlayInterCount;
    private int reloadAdType = 1;// 0 是不往下轮询 1 定时轮询 2 轮询指数
    private String mIntersGamePlayLoadName;
    private volatile boolean isRequestGameInterstitial;

    private MaxPriceBean int5ShowPlatJhPriceBean;
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    private double int5Ecpm;

    @Override
    public void loadGamePlayInterstitial() {
        // Loading is skipped until the AppLovin manager reports it may initialise at request time;
        // nothing is created or listened to before then.
        if (!ApplovinManager.getInstance().InitAtRequest()) return;

        // Both the config and the listener are dereferenced in every callback below, so loading
        // without them is refused.
        if ((mDAUInterstitialGamePlayConfig == null) || (mDAUInterstitialGamePlayListener == null)) {
            return;
        }

        // The interstitial and its listeners are built once and reused; later calls only trigger
        // another load. The ad unit ids are read from the config at creation time, so a config
        // changed afterwards does not change the unit of an existing ad.
        if (interstitialGamePlayAd == null) {
            interstitialGamePlayAd = new MaxInterstitialAd(mDAUInterstitialGamePlayConfig.adzUnionIdVals);
            interstitialGamePlayAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The request flag is cleared first so a new request can be issued even if a
                    // later report in this callback throws.
                    isRequestGameInterstitial = false;
                    int5Ecpm = ad.getRevenue();
                    cleanCreativeId(mDAUInterstitialGamePlayConfig);
                    reloadGamePlayInterCount = 0;
                    mIntersGamePlayLoadName = ad.getNetworkName();
                    log( "gamePlayInters onAdLoaded networkName: " + mIntersGamePlayLoadName);
                    mDAUInterstitialGamePlayListener.onAdLoad(mDAUInterstitialGamePlayConfig.adzCode);
                    // Request reports are split by whether the filled network is AppLovin itself
                    // or the AppLovin exchange; other networks get only the rotation reports
                    // below.
                    if (NetworkNames.isMaxApplovin(mIntersGamePlayLoadName)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, false, interGamePlayStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, true);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, true, interGamePlayStartTime);
                    }
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                    String reportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mIntersGamePlayLoadName, ad.getNetworkPlacement(),
                            mDAUInterstitialGamePlayConfig, mDAUInterstitialGamePlayConfig.adzUnionIdVals,false);
                    AdzInfo virIds = getVirIds(reportPid, ad.getAdUnitId());
                    // Stores the ids for this config so later show and revenue reporting can find
                    // which network filled it; networkPlatConfigs must already be set before any
                    // load succeeds.
                    networkPlatConfigs.put(mDAUInterstitialGamePlayConfig, virIds);

                    // The price bean is kept for the revenue callback, which reads the second-bid
                    // prices from it and falls back to 0 while it is still null.
                    int5ShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, mDAUInterstitialGamePlayConfig, false,
                            getMaxPricePlatId(virIds), getMaxPriceAdzPlat(virIds), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat(), reportPid, mDAUInterstitialGamePlayConfig);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    isRequestGameInterstitial = false;
                    reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                    reportRequestAdError(mDAUInterstitialGamePlayConfig, false,
                            error.getCode(), error.getMessage(), interGamePlayStartTime);
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                    mDAUInterstitialGamePlayListener.onAdLoadFailed(mDAUInterstitialGamePlayConfig.adzCode, "onAdLoadFailed, id: " + adUnitId + ", error: " + error.getCode() + error.getMessage());
                    // With reloadAdType 1 every failure retries after the fixed DELAY_TIME of 30
                    // s; with 2 the delay grows per failure; with 0 nothing is rescheduled and the
                    // next load must come from outside.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters failed reload");
                                loadGamePlayInters();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadGamePlayInterCount++;
                        log(" reloadGamePlayInterForFailed reloadInterCount " + reloadGamePlayInterCount);
                        // Exponential backoff: the delay doubles with each consecutive failure, so
                        // the first retry waits 2 s, the second 4 s, the third 8 s. The count is
                        // reset to zero only in onAdLoaded, so repeated failures keep growing the
                        // wait.
                        int delayMillis = (int) Math.pow(2, reloadGamePlayInterCount) * 1000;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters Runnable reloadInter");
                                loadGamePlayInters();
                            }
                        }, delayMillis);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log( "gamePlayInters onAdDisplayed : ");
                    mDAUInterstitialGamePlayListener.onShowAd(mDAUInterstitialGamePlayConfig.adzCode);
                    // Show time and show-timeout cleanup happen only for the AppLovin and exchange
                    // networks; for other networks only the listener is told.
                    if (NetworkNames.isMaxApplovin(mIntersGamePlayLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, false);
                        removeShowTimeout(10);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, true);
                        removeShowTimeout(10);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log( "gamePlayInters onAdHidden");
                    // The final argument marks that this close did not come from the exchange
                    // path; the loaded network name is passed so the close can be attributed.
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName,false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log("gamePlayInters onAdClicked");
                    if (NetworkNames.isMaxApplovin(mIntersGamePlayLoadName)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, true);
                    }
                    mDAUInterstitialGamePlayListener.onClickAd(mDAUInterstitialGamePlayConfig.adzCode);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    log("onAdDisplayFailed");
                    // A failed display immediately requests a fresh ad, with no backoff, before
                    // the error is reported.
                    loadGamePlayInters();
                    reportShowAdAdError(mDAUInterstitialGamePlayConfig,
                            maxError.getCode(), maxError.getMessage(),ad.getNetworkName());
                }
            });

            interstitialGamePlayAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    saveCreativeId(mDAUInterstitialGamePlayConfig, creativeId);
                }
            });

            interstitialGamePlayAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName)
                                , mDAUInterstitialGamePlayConfig.priceFilterMap);
                        String reportPid = AdReportIds.getReportPid(ad, mDAUInterstitialGamePlayConfig, false);
                        // A purchase price is reported only when the filter allows it and revenue
                        // is positive, so zero-revenue impressions send no price.
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            // Revenue is scaled by one million, for example 0.0025 becomes 2500,
                            // before being turned into a string.
                            String pr = ValueConverter.toStringOrNull(1000 * 1000 * ad.getRevenue());
                            if (NetworkNames.isMaxApplovin(networkName)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, pr, 1,false);
                            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, pr, 1,true);
                            } else {
                                // Networks other than AppLovin and its exchange report their price
                                // through the MAX report manager, keyed by the report id.
                                MaxReportManager.getInstance().reportPrice(reportPid, pr, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            }
                        }

                        AdRevenueBean adsRevenueBean = new AdRevenueBean(ad.getRevenue(), PLATFORM,
                                mDAUInterstitialGamePlayConfig.adzCode, networkName);
                        adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isMainNetWorkName = NetworkNames.isMaxMainNetWorkName(networkName);
                        // Second-bid prices default to 0 when no load has set the price bean yet.
                        adsRevenueBean.setSecond_price_max(null == int5ShowPlatJhPriceBean ? 0 : int5ShowPlatJhPriceBean.getSecondBidPrice());
                        adsRevenueBean.setSecond_price_backup(null == int5ShowPlatJhPriceBean ? 0 : int5ShowPlatJhPriceBean.getSecondBidPriceBackUp());


                        String creativeId = ad.getCreativeId();
                        // The creative id is set only when present, so a null id leaves any
                        // default in the bean unchanged.
                        if (creativeId != null) {
                            adsRevenueBean.setCreativeId(creativeId);
                        }

                        String jhAdzCode = ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialGamePlayConfig.adzCode);
                        adsRevenueBean.setJhAdzCode(jhAdzCode);
                        reportMaxValue(adsRevenueBean, isMainNetWorkName, mDAUInterstitialGamePlayConfig, reportPid, canReportPurchase);
                    }
                }
            });
            // Amazon bidding is attached to the same interstitial once, right after creation, so
            // it joins every later load of this ad.
            AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialGamePlayConfig, interstitialGamePlayAd);
        }

        log("Max loadGamePlayInterstitial");
        // The ad is always non-null here after the block above, so the else branch only logs.
        if (null != interstitialGamePlayAd) {
            loadGamePlayInters();
        } else {
            log("load error interstitialGamePlayAd is null");
        }
    }

    
}
