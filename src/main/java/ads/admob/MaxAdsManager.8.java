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
import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.LogUtil;
import ads.BiddingReportManager;
import ads.NetworkNames;
import ads.mediation.AdReportIds;
import ads.report.MaxReportManager;
import ad.dau.ShowAdsManager;

public class MaxAdsManager extends AdsAdapter {
    private MaxInterstitialAd interstitialAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdConfig mDAUInterstitialConfig;
    private AdListener2 mDAUInterstitialListener;
    private Context mContext;
    private String mIntersLoadName;
    private int reloadInterCount;
    private int DELAY_TIME = 30 * 1000;
    private int reloadAdType = 1;
    private double interStartTime = System.currentTimeMillis();
    private volatile boolean isRequestInterstitial;
    private static int PLATFORM = 760;
    private double int1Ecpm;
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    private MaxPriceBean intShowPlatJhPriceBean;

    @Override
    public void loadInterstitial() {
        // Loading is skipped entirely until the AppLovin SDK reports it is ready, so an early call
        // does nothing and schedules no retry.
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return;
        }
        // Both the config and the listener are read by every callback below, so nothing is built
        // until both are set.
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }
        // The ad object and its listeners are created once and reused; later calls fall through to
        // loadInterAds() with the same instance and the same ad unit id.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals);
            interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                    saveCreativeId(mDAUInterstitialConfig, creativeId);
                }
            });
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The in-flight flag is cleared before any reporting, so a failure in the
                    // reporting code cannot leave a request marked as pending.
                    isRequestInterstitial = false;
                    cleanCreativeId(mDAUInterstitialConfig);
                    // The revenue seen at load time is kept separately from the revenue reported
                    // in onAdRevenuePaid.
                    int1Ecpm = ad.getRevenue();
                    reloadInterCount = 0;
                    mIntersLoadName = ad.getNetworkName();
                    log(" Inters onAdLoaded networkName: " + mIntersLoadName);
                    mDAUInterstitialListener.onAdLoad(mDAUInterstitialConfig.adzCode);
                    // Request and success reports fire only for the AppLovin network or the
                    // AppLovin exchange, with the boolean telling them apart; other mediated
                    // networks get only the rotation reports below.
                    if (NetworkNames.isMaxApplovin(mIntersLoadName)) {
                        reportRequestAd(mDAUInterstitialConfig, false);
                        reportRequestAdScucess(mDAUInterstitialConfig, false, interStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {
                        reportRequestAd(mDAUInterstitialConfig, true);
                        reportRequestAdScucess(mDAUInterstitialConfig, true, interStartTime);
                    }


                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);

                    String pid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mIntersLoadName, ad.getNetworkPlacement(), mDAUInterstitialConfig, mDAUInterstitialConfig.adzUnionIdVals, false);

                    AdzInfo dtc = getVirIds(pid, ad.getAdUnitId());
                    // Keeps the ids resolved for this load under its config, so later reporting
                    // for the same config uses the network that actually filled.
                    networkPlatConfigs.put(mDAUInterstitialConfig, dtc);

                    intShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, mDAUInterstitialConfig, false, getMaxPricePlatId(dtc), getMaxPriceAdzPlat(dtc), ad.getRevenue());
                    // The price bean is stored in a field because onAdRevenuePaid reads its second
                    // bid prices when the shown ad pays out.
                    reportMaxBidPriceRequestSuccess(intShowPlatJhPriceBean.getMaxPriceSuccessPlat(), pid, mDAUInterstitialConfig);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Inters onAdDisplayed : ");
                    mDAUInterstitialListener.onShowAd(mDAUInterstitialConfig.adzCode);
                    if (NetworkNames.isMaxApplovin(mIntersLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, false);
                        // Show-time bookkeeping and timeout removal run only for the two AppLovin
                        // names; for other networks the show timeout is not removed here.
                        removeShowTimeout(6);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, true);
                        removeShowTimeout(6);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" Inters onAdDisplayFailed : ");
                    // A failed display starts a new load at once, so the next show has an ad
                    // ready.
                    loadInterAds();
                    reportShowAdAdError(mDAUInterstitialConfig, error.getCode(), error.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Inters onAdHidden : ");
                    closeInter(mDAUInterstitialConfig, mIntersLoadName, false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Inters onAdClicked : ");
                    if (NetworkNames.isMaxApplovin(mIntersLoadName)) {
                        reportClickAd(mDAUInterstitialConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mIntersLoadName)) {
                        reportClickAd(mDAUInterstitialConfig, true);
                    }
                    mDAUInterstitialListener.onClickAd(mDAUInterstitialConfig.adzCode);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError error) {
                    isRequestInterstitial = false;
                    // Every load failure is reported as the non-exchange AppLovin request,
                    // whatever network was tried.
                    reportRequestAd(mDAUInterstitialConfig, false);
                    reportRequestAdError(mDAUInterstitialConfig, false, error.getCode(), error.getMessage(), interStartTime);

                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);

                    mDAUInterstitialListener.onAdLoadFailed(mDAUInterstitialConfig.adzCode, " Inters onAdLoadFailed :   s : " + s + " getCode : " + error.getCode() + " getMessage : " + error.getMessage());
                    // reloadAdType 1 retries after DELAY_TIME (30 * 1000 = 30000 ms, 30 seconds)
                    // on the main-thread handler; 2 hands off to reloadInterForFailed(); any other
                    // value means no automatic retry.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" Inters failed reloadAd ");
                                loadInterAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadInterForFailed();
                    }
                }
            });

            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        // The eCPM callback receives every paid revenue, including zero, before
                        // the purchase filter is applied.
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ad.getRevenue());
                        boolean isReport = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), mDAUInterstitialConfig.priceFilterMap);
                        String pid = AdReportIds.getReportPid(ad, mDAUInterstitialConfig, false);
                        // Price is reported only when the filter allows it and the revenue is
                        // above zero.
                        if (isReport && ad.getRevenue() > 0) {
                            // Revenue is scaled by one million before reporting, e.g. 0.0025
                            // becomes 2500.0.
                            String revenueStr = ValueConverter.toStringOrNull(ad.getRevenue() * 1000000);
                            if (NetworkNames.isMaxApplovin(networkName)) {
                                reportPrice(mDAUInterstitialConfig, revenueStr, 1, false);
                            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                                reportPrice(mDAUInterstitialConfig, revenueStr, 1, true);
                            } else {
                                // Networks other than the two AppLovin names report their price
                                // through MaxReportManager under the pid resolved for the ad.
                                MaxReportManager.getInstance().reportPrice(pid, revenueStr, mDAUInterstitialConfig.adzUnionIdVals);
                            }
                        }

                        AdRevenueReporter.AdRevenueBean etc = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(), PLATFORM, mDAUInterstitialConfig.adzCode, networkName);
                        etc.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isMainPlat = NetworkNames.isMaxMainNetWorkName(networkName);
                        // The bean is null until the first successful load; in that case both
                        // second prices are reported as 0.
                        etc.setSecond_price_max(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPrice());
                        etc.setSecond_price_backup(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPriceBackUp());
                        String currentCreativeId = ad.getCreativeId();
                        // The creative id is set only when the SDK provides one; otherwise the
                        // bean keeps its default.
                        if (currentCreativeId != null) {
                            etc.setCreativeId(currentCreativeId);
                        }
                        etc.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialConfig.adzCode));
                        // The revenue record is passed on even when isReport is false; the flag
                        // goes along with it.
                        reportMaxValue(etc, isMainPlat, mDAUInterstitialConfig, pid, isReport);

                    }
                }
            });
            //Amazon Adapter 逻辑
            AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialConfig, interstitialAd);
        }
        LogUtil.LogDByDebug("Max loadInterstitial");
        // This is always true here, since the early returns above mean the ad exists whenever this
        // line is reached.
        if (interstitialAd != null) {
            loadInterAds();
        } else {
            LogUtil.LogDByDebug("interstitialAd is null");
        }
    }

}
