package ads.admob;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.synovan.adapters.ApplovinManager;
import com.synovan.adapters.AmazonManager;
import com.jh.bean.MaxPriceBean;
import java.util.Map;
import ads.mediation.ReportPidUtils;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;

import u4.AdListener2;
import ads.report.MaxReportManager;
import ad.dau.ShowAdsManager;
import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.BiddingReportManager;
import ads.NetworkNames;

/**
 * Adapter that keeps one MaxRewardedAd for the custom video slot, forwards its callbacks to
 * mDAUCustomVideoListener and reports load, show, click, completion and revenue events.
 */
public class MaxAdsManager extends AdsAdapter {

    private static int PLATFORM = 760;

    private MaxRewardedAd customRewardedAd;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int DELAY_TIME = 30 * 1000; //30S
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private AdListener2 mDAUCustomVideoListener;
    private MaxPriceBean video3ShowPlatJhPriceBean;
    private Context mContext;
    private int reloadCustomVideoCount;
    private String mCustomVideoLoadName;
    private double customVideoStartTime = System.currentTimeMillis();
    // 1: retry after DELAY_TIME, 2: use the failure reload strategy
    private int reloadAdType = 1;
    private boolean isEnterGame;
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    private volatile boolean isRequestVideo3;
    private double video3Ecpm;

    /**
     * Does nothing until the Applovin SDK reports it can be requested and both the config and the
     * listener are set. The ad object and its listeners are created only on the first call; later
     * calls reuse them.
     */
    @Override
    public void loadCustomVideo() {
        // Cleared before any early return, so a stale eCPM from an earlier load is never read
        // while this request is pending.
        video3Ecpm = 0;
        if (!ApplovinManager.getInstance().InitAtRequest()) return;
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) return;
        if (customRewardedAd == null) {
            customRewardedAd = MaxRewardedAd.getInstance(mDAUCustomVideoConfig.adzUnionIdVals);
            customRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    isRequestVideo3 = false;
                    log(" customVideo toString : " + ad.toString());
                    cleanCreativeId(mDAUCustomVideoConfig);
                    // Only a successful load sets video3Ecpm; a failed load leaves the 0 written
                    // at the start of loadCustomVideo.
                    video3Ecpm = ad.getRevenue();
                    // A success resets the counter of failed-load retries, so a later failure
                    // chain starts counting from zero.
                    reloadCustomVideoCount = 0;

                    mCustomVideoLoadName = ad.getNetworkName();
                    log(" customVideo onAdLoaded networkName: " + mCustomVideoLoadName);
                    mDAUCustomVideoListener.onAdLoad(mDAUCustomVideoConfig.adzCode);

                    // Per-network reports are sent only for Applovin bidding (false) or Applovin
                    // Exchange (true). Any other mediated network gets only the rotation reports
                    // below.
                    if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                        log(" customVideo onAdLoaded Applovin Bidding");
                        reportRequestAd(mDAUCustomVideoConfig, false);
                        reportRequestAdScucess(mDAUCustomVideoConfig, false, customVideoStartTime);
                    } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        log(" customVideo onAdLoaded Applovin Exchange");
                        reportRequestAd(mDAUCustomVideoConfig, true);
                        reportRequestAdScucess(mDAUCustomVideoConfig, true, customVideoStartTime);
                    }
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);

                    String maxBiddingReportPid = BiddingReportManager.getInstance().getMaxBiddingReportPid(mCustomVideoLoadName, ad.getNetworkPlacement(), mDAUCustomVideoConfig, mDAUCustomVideoConfig.adzUnionIdVals, false);

                    AdzInfo dtc = getVirIds(maxBiddingReportPid, ad.getAdUnitId());
                    // Keeps the ids resolved for this load under its config, replacing the entry
                    // left by the previous load.
                    networkPlatConfigs.put(mDAUCustomVideoConfig, dtc);
                    // Held until revenue is paid, so the second-price fields in onAdRevenuePaid
                    // describe the ad that was actually loaded.
                    video3ShowPlatJhPriceBean = AdsShowManager.getInstance().getMaxPriceBean(ad, mDAUCustomVideoConfig, false, getMaxPricePlatId(dtc), getMaxPriceAdzPlat(dtc), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat(), maxBiddingReportPid, mDAUCustomVideoConfig);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    isRequestVideo3 = false;
                    reportRequestAd(mDAUCustomVideoConfig, false);
                    reportRequestAdError(mDAUCustomVideoConfig, false, maxError.getCode(), maxError.getMessage(), customVideoStartTime);
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);
                    log(" customVideo onAdLoadFailed  s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    mDAUCustomVideoListener.onAdLoadFailed(mDAUCustomVideoConfig.adzCode, " code : " + maxError.getCode());

                    // With type 1, every failure schedules a new load on the main looper after
                    // DELAY_TIME (30 000 ms), with no limit on the number of attempts. With type
                    // 2, the failure reload strategy takes over. Any other value means no reload.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" customVideo failed reloadAd");
                                loadCustomVideoAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadCustomVideoForFailed();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" customVideo onAdDisplayed : ");
                    mDAUCustomVideoListener.onShowAd(mDAUCustomVideoConfig.adzCode);
                    // The show time is set and show timeout 3 is cleared only for the two Applovin
                    // networks. Other networks only receive the onShowAd callback.
                    if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, false);
                        removeShowTimeout(3);
                    } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, true);
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" customVideo onAdHidden : ");
                    closeCustomVideo(false);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" customVideo onAdClicked : ");
                    if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                        reportClickAd(mDAUCustomVideoConfig, false);
                    } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        reportClickAd(mDAUCustomVideoConfig, true);
                    }
                    mDAUCustomVideoListener.onClickAd(mDAUCustomVideoConfig.adzCode);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    log(" customVideo onAdDisplayFailed : ");
                    log(" customVideo displayFailed reloadAd");
                    // A failed display triggers a new load right away, without the failure delay,
                    // so the slot is refilled for the next show request.
                    loadCustomVideoAds();
                    reportShowAdAdError(mDAUCustomVideoConfig, maxError.getCode(), maxError.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" customVideo onUserRewarded : ");
                    // When isVideoToInt is true for this config, the reward and completion
                    // callbacks are not sent at all.
                    if (!isVideoToInt(mDAUCustomVideoConfig)) 
                    {
                        // The reward is sent before completion, with an empty reward string; this
                        // order is kept for the listener.
                        mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
                        mDAUCustomVideoListener.onVideoCompleted(mDAUCustomVideoConfig.adzCode);
                        if (NetworkNames.isMaxApplovin(mCustomVideoLoadName)) {
                            reportVideoCompleted(mDAUCustomVideoConfig, false);
                        } else if (NetworkNames.isMaxApplovinExchange(mCustomVideoLoadName)) {
                            reportVideoCompleted(mDAUCustomVideoConfig, true);
                        }
                    }
                }
            });
            customRewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd ad) {
                    saveCreativeId(mDAUCustomVideoConfig, s);
                }
            });
            customRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // All revenue handling is skipped on a null ad.
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        // The eCPM callback always fires for a non-null ad, even when the purchase
                        // price is filtered out below.
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(), AdsShowManager.getAdzPlatByName(networkName), mDAUCustomVideoConfig.priceFilterMap);
                        String reportPid = ReportPidUtils.getReportPid(ad, mDAUCustomVideoConfig, false);
                        // The price is reported only when it passes the priceFilterMap check and
                        // is above zero. Example: revenue 0.0025 gives 0.0025 * 1000 * 1000 = 2500
                        // as the reported value.
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String s1 = ValueConverter.toStringOrNull(ad.getRevenue() * 1000 * 1000);
                            if (NetworkNames.isMaxApplovin(networkName)) {
                                reportPrice(mDAUCustomVideoConfig, s1, 1, false);
                            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                                reportPrice(mDAUCustomVideoConfig, s1, 1, true);
                            } else {
                                // Networks that are not Applovin report through MaxReportManager
                                // using the pid resolved from the ad.
                                MaxReportManager.getInstance().reportPrice(reportPid, s1, mDAUCustomVideoConfig.adzUnionIdVals);
                            }
                        }
                        AdRevenueReporter.AdRevenueBean ar_ = new AdRevenueReporter.AdRevenueBean(ad.getRevenue(), PLATFORM, mDAUCustomVideoConfig.adzCode, networkName);
                        ar_.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean mainNetWorkName = NetworkNames.isMaxMainNetWorkName(networkName);
                        // If no load has succeeded yet, the second prices fall back to 0.
                        ar_.setSecond_price_max(video3ShowPlatJhPriceBean == null ? 0 : video3ShowPlatJhPriceBean.getSecondBidPrice());
                        ar_.setSecond_price_backup(video3ShowPlatJhPriceBean == null ? 0 : video3ShowPlatJhPriceBean.getSecondBidPriceBackUp());

                        String creativeId = ad.getCreativeId();
                        // A null creative id leaves the bean's creative id unset instead of
                        // setting it to null.
                        if (null != creativeId) {
                            ar_.setCreativeId(creativeId);
                        }

                        ar_.setJhAdzCode(ShowAdsManager.getInstance().getCurrentShowAdsCode(mDAUCustomVideoConfig.adzCode));
                        reportMaxValue(ar_, mainNetWorkName, mDAUCustomVideoConfig, reportPid, canReportPurchase);
                    }
                }
            });
        }

        // Called on every invocation, not only when the ad object is first created.
        AmazonManager.getInstance().addMaxAmazonVideo(mContext, mDAUCustomVideoConfig, customRewardedAd);
        // Before isEnterGame is set, this call only prepares the ad and the Amazon hookup; the
        // actual request waits for a later loadCustomVideoAds.
        if (isEnterGame) {
            loadCustomVideoAds();
        }
    }
}
