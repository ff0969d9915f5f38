package ads.admob;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ads.mediation.AdReportIds;
import ads.mediation.MaxJhBannerView;

import app.ads.config.AdzBaseConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;

import app.util3.DebugConfig;
import app.util3.ValueConverter;

import u4.AdListener2;

import ads.report.MaxReportManager;

import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;

import ads.AdRevenueReporter;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;

public class MaxAdsManager extends AdsAdapter {
    private static String TAG = "DAUAdsManagerMAX ";
    private String VallaNiaNetWorkName = "VallaNia";
    private String bannerUnionId = "";
    private static int PLATFORM = 760;

    private MaxPriceBean intShowPlatJhPriceBean;
    private MaxPriceBean int5ShowPlatJhPriceBean;
    private MaxPriceBean hotSplashShowPlatJhPriceBean;
    private MaxPriceBean videoShowPlatJhPriceBean;
    private MaxPriceBean video3ShowPlatJhPriceBean;

    private double int1Ecpm;
    private double int5Ecpm;
    private double video1Ecpm;
    private double video3Ecpm;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();

    private boolean stopLoadInter;
    private boolean stopLoadGameInter;
    private boolean stopLoadVideo;

    //banner 加载逻辑记录
    private MaxJhBannerView bannerAdView;

    private boolean isEnterGame;

    private MaxInterstitialAd interstitialGamePlayAd;

    private boolean mGameShowBanner;

    private ShowTimeoutHandler mShowTimeoutHandler;

    private int reloadInterCount;
    private void reloadInterForFailed() {
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount "+reloadInterCount);
        // Backoff doubles with each consecutive failure: count 1 waits 2000 ms, 2 waits 4000 ms, 3
        // waits 8000 ms. The count is never reset in this class, so the delay keeps growing, and
        // the int cast wraps once 2^count passes Integer.MAX_VALUE (count 31 and up).
        long delaytime = (int) Math.pow(2, reloadInterCount) * 1000;
        reloadInterDelay(delaytime);
    }

    private void reloadInterDelay(long delay) {
        // Posted on the main-looper handler, so the reload runs on the UI thread whichever thread
        // reported the failure.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                loadInterAds();
            }
        }, delay);
    }

    private int reloadVideoCount;
    private void reloadVideoForFailed() {
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount "+reloadVideoCount);
        // Same doubling backoff as interstitials: count 4 gives 16 * 1000 = 16000 ms before the
        // next video load.
        long delaytime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime "+delaytime);
        reloadVideoDelay(delaytime);
    }

    private void reloadVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                loadVideoAds();
            }
        }, delay);
    }

    private int reloadCustomVideoCount;


    private void reloadCustomVideoForFailed() {
        reloadCustomVideoCount++;
        log(" reloadCustomVideoForFailed reloadCustomVideoCount "+reloadCustomVideoCount);
        // Same doubling backoff for the custom video slot, counted separately so its failures do
        // not stretch the regular video delay.
        long delaytime = (int) Math.pow(2, reloadCustomVideoCount) * 1000;
        log(" reloadCustomVideoForFailed delaytime "+delaytime);
        reloadCustomVideoDelay(delaytime);
    }

    private void reloadCustomVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadCustomVideo");
                loadCustomVideoAds();
            }
        }, delay);
    }

    private MaxRewardedAd rewardedAd;


    private MaxInterstitialAd interstitialAd;
    private volatile boolean isRequestInterstitial;
    private volatile boolean isRequestGameInterstitial;
    private volatile boolean isRequestVideo;
    private FullScreenHelper fullScreenViewUtil;
    private AdListener2 mDAUVideoListener;
    private AdListener2 mDAUInterstitialListener;
    private AdListener2 mDAUInterstitialGamePlayListener;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private RewardVideoAdConfig mDAUVideoConfig;
    private long interShowTime;

    private void loadInterAds() {
        // The eCPM is cleared before the guard so a skipped load never leaves a stale price from
        // the previous ad for printPriceLog.
        int1Ecpm = 0.0f;

        log("max load start inter");

        // Loading needs the ad object, its config and its listener; stopLoadInter lets the caller
        // halt the retry chain.
        if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            log(" inter null");
            return;
        }

        // The request is deferred through the net controller. Every field is checked again when
        // the timer fires because the ad may have been cleared or stopped in the meantime.
        AdsNetController.getInstance().addTimeTask("maxInter", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxInter");
                if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
                    return;
                }
                if(stopLoadInter){
                    return;
                }

                // A fresh id per request ties this load's callbacks and revenue to one attempt; it
                // is set before loadAd so the SDK carries it with the request.
                interMediationUniqueId = UUID.randomUUID().toString();
                interstitialAd.setLocalExtraParameter("mediation_unique_id", interMediationUniqueId);

                // The flag is raised just before loadAd so callbacks arriving during the call can
                // see a request is in flight.
                isRequestInterstitial = true;
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
            }
        });

    }

    private void loadGamePlayInters() {

        int5Ecpm = 0.0f;

        log("max load start inter");

        if (interstitialGamePlayAd == null || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            log(" inter null");
            return;
        }

        AdsNetController.getInstance().addTimeTask("maxInter5", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxInter5");
                // Unlike the main interstitial, only the ad object and the stop flag are checked
                // again here; the config and listener were checked when the task was queued.
                if (interstitialGamePlayAd == null || stopLoadGameInter) {
                    log("load error interstitialGamePlayAd is null");
                    return;
                }
                gameInterMediationUniqueId = UUID.randomUUID().toString();
                interstitialGamePlayAd.setLocalExtraParameter("mediation_unique_id", gameInterMediationUniqueId);

                isRequestGameInterstitial = true;
                interstitialGamePlayAd.loadAd();
                interGamePlayStartTime = System.currentTimeMillis();
            }
        });
    }

    private void reportInterCloseTime(AdzBaseConfig adzBaseConfig) {

        // interShowTime is kept in seconds, so the current time is divided by 1000 for the
        // subtraction.
        long nowTime = System.currentTimeMillis() / 1000;
        long subTime = nowTime - interShowTime;

        int interCloseTime = ValueConverter.toIntOrDefault(subTime, 0);

        LogUtil.LogDByDebug("插屏视频展示时间：" + interShowTime + " 展示时长 (秒) ：" + interCloseTime);
        // A zero show time means no show was recorded or the close was already reported; a
        // negative span means the clock moved backward. Both skip the report.
        if (interShowTime == 0 || interCloseTime < 0) {
            return;
        }
        // Clearing the time makes the report fire once per show even if the close path runs twice.
        interShowTime = 0;
        reportIntersClose(adzBaseConfig, interCloseTime);
    }

    private void loadVideoAds() {

        video1Ecpm = 0.0f;

        log("max load start video");

        if (mDAUVideoConfig == null || mDAUVideoListener == null || rewardedAd == null || stopLoadVideo) {
            log(" video null");
            return;
        }

        AdsNetController.getInstance().addTimeTask("maxVideo", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxVideo");
                if (rewardedAd == null || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo) {
                    return;
                }
                // New id per video request, set before loadAd, matching the interstitial path.
                videoMediationUniqueId = UUID.randomUUID().toString();
                rewardedAd.setLocalExtraParameter("mediation_unique_id", videoMediationUniqueId);

                isRequestVideo = true;
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }
        });

    }

    private void log(String log) {
        LogUtil.LogDByDebug(TAG + "---" + log);
    }


    /**
     * A null listener means the caller did not ask for the try-show result, so nothing is sent.
     */
    private void notifyTryShowResult(AdListener2.TryShowListener listener, String adzCode, boolean isSuccess, String errorMsg, double revenue) {
        if (listener == null) {
            return;
        }
        if (isSuccess) {
            listener.onTryShowSuccess(adzCode, revenue, PLATFORM, getLoadName(adzCode));
        } else {
            listener.onTryShowFailed(adzCode, errorMsg);
        }
    }

    private String interMediationUniqueId;
    private String videoMediationUniqueId;
    private String gameInterMediationUniqueId;

    /**
     * Debug-only dump of bid prices for one ad slot. Unknown codes and missing price beans just
     * log and return.
     */
    private void printPriceLog(String adzCode) {
        if (!DebugConfig.isDebug) {
            return;
        }
        if (TextUtils.isEmpty(adzCode)) {
            log(" printPriceLog adzCode null ");
            return;
        }
        List<HashMap<String, Object>> maxPriceSuccessPlat;
        // Any code containing BANNER is treated as banner; the other slots must match exactly.
        if (adzCode.contains("BANNER")) {
            if (bannerAdView == null || bannerAdView.getBannerShowPlatJhPriceBean() == null) {
                log(" printPriceLog bannerShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = bannerAdView.getBannerShowPlatJhPriceBean().getMaxPriceSuccessPlat();
        } else if (TextUtils.equals("INTERSTITAL", adzCode)) {
            if (intShowPlatJhPriceBean == null) {
                log(" printPriceLog intShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = intShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + intShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + intShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " int1Ecpm " + int1Ecpm);
        } else if (TextUtils.equals("INTERSTITAL5", adzCode)) {
            if (int5ShowPlatJhPriceBean == null) {
                log(" printPriceLog int5ShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + int5ShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + int5ShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " int5Ecpm " + int5Ecpm);
        } else if (TextUtils.equals("VIDEO", adzCode)) {
            if (videoShowPlatJhPriceBean == null) {
                log(" printPriceLog videoShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = videoShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + videoShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + videoShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " video1Ecpm " + video1Ecpm);
        } else if (TextUtils.equals("VIDEO3", adzCode)) {
            if (video3ShowPlatJhPriceBean == null) {
                log(" printPriceLog video3ShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + video3ShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + video3ShowPlatJhPriceBean.getSecondBidPriceBackUp()
                    + " video3Ecpm " + video3Ecpm);
        } else if (TextUtils.equals("SPLASH2", adzCode)) {
            if (hotSplashShowPlatJhPriceBean == null) {
                log(" printPriceLog hotSplashShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + hotSplashShowPlatJhPriceBean.getSecondBidPrice()
                    + " getSecondBidPriceBackUp" + hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else {
            log(" printPriceLog adzCode 未知：" + adzCode);
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (maxPriceSuccessPlat == null) {
            log(" printPriceLog maxPriceSuccessPlat null ");
            return;
        }
        // Null entries in the price list are skipped so one bad map does not stop the dump.
        for (HashMap<String, Object> map : maxPriceSuccessPlat) {
            if (map != null) {
                builder.append(map);
                builder.append(" ");
            }
        }
        log(" printPriceLog price adzCode " + adzCode + "==" + builder);
    }

    /**
     * Reports one banner revenue event: the purchase price to the network's reporter, then the
     * full revenue record. maxJhBannerView must not be null because its show state decides whether
     * the revenue counts.
     */
    private void reportAdsRevenue(MaxAd ad, AdzBaseConfig adzBaseConfig, @NonNull MaxJhBannerView maxJhBannerView) {
        printPriceLog(adzBaseConfig.adzCode);
        String networkName = ad.getNetworkName();
        // The eCPM callback fires for every revenue event, before the purchase filters below are
        // applied.
        AdsManager.getInstance().ecpmCallBack(adzBaseConfig.adzType, ad.getRevenue());
        boolean canReportPurchase = AdsShowManager.canReportPurchase(ad.getRevenue(),
                AdsShowManager.getAdzPlatByName(networkName), adzBaseConfig.priceFilterMap);

        // VallaNia revenue without a show callback is reported with price 0
        boolean validRevenue = maxJhBannerView.isBannerShowCallback() || !TextUtils.equals(VallaNiaNetWorkName, networkName);

        String reportPid = AdReportIds.getReportPid(ad, adzBaseConfig, false);
        // Price goes out in micro units: a revenue of 0.0025 becomes 2500.
        if (canReportPurchase && ad.getRevenue() > 0.0) {
            String price = ValueConverter.doubleToString(ad.getRevenue() * 1E06);
            // A VallaNia impression without a show callback is still reported, but with the price
            // forced to "0".
            if (!validRevenue) {
                price = "0";
            }
            // AppLovin's own network and its exchange go through reportPrice, with the last flag
            // telling them apart; every other network goes through MaxReportManager keyed by
            // report pid.
            if (NetworkNames.isMaxApplovin(networkName)) {
                reportPrice(adzBaseConfig, price, 1, false);
            } else if (NetworkNames.isMaxApplovinExchange(networkName)) {
                reportPrice(adzBaseConfig, price, 1, true);
            } else {
                MaxReportManager.getInstance().reportPrice(reportPid, price, adzBaseConfig.adzUnionIdVals);
            }
        }

        AdRevenueReporter.RevenueBean revenueBean = new AdRevenueReporter.RevenueBean(ad.getRevenue(), PLATFORM,
                adzBaseConfig.adzCode, networkName);
        revenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
        // The record is flagged invalid whenever the banner lacks a show callback, for any
        // network, not only VallaNia.
        revenueBean.setInvalidRevenue(!maxJhBannerView.isBannerShowCallback());
        revenueBean.setCreativeIdPrimary(maxJhBannerView.getCreativeId());
        revenueBean.setShowType(maxJhBannerView.getShowType());
        revenueBean.setSecond_price_max(maxJhBannerView.getBannerShowPlatJhPriceBean() == null ? 0.0
                : maxJhBannerView.getBannerShowPlatJhPriceBean().getSecondBidPrice());
        revenueBean.setSecond_price_backup(maxJhBannerView.getBannerShowPlatJhPriceBean() != null
                ? maxJhBannerView.getBannerShowPlatJhPriceBean().getSecondBidPriceBackUp() : 0.0);
        revenueBean.setRotaMessage(adzBaseConfig.setId, adzBaseConfig.flowGroupId, adzBaseConfig.rotaId);
        String creativeId = ad.getCreativeId();
        if (creativeId != null) {
            revenueBean.setCreativeId(creativeId);
        }
        if (NetworkNames.isMaxMainNetWorkName(networkName)) {
            revenueBean.setCreativeIdSdk(getCreative(adzBaseConfig));
        } else {
            revenueBean.setCreativeIdSdk(MaxReportManager.getInstance().getCreativeId(reportPid));
        }
        // The purchase is only counted when it passes the price filter and the revenue is valid.
        AdRevenueReporter.getInstance().reportMaxAppPurchase(revenueBean, canReportPurchase && validRevenue);
    }

    private void reportMaxValue(AdRevenueReporter.RevenueBean adsRevenueBean, boolean primaryPlatform,
            AdzBaseConfig creativeConfig, String pid, boolean canReportPurchase) {
        // Delayed 2 s on the main thread so creative ids recorded after the revenue callback are
        // available when the record is built.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                printPriceLog(creativeConfig.adzCode);
                adsRevenueBean.setCreativeIdPrimary(getCreative(creativeConfig));
                adsRevenueBean.setRotaMessage(creativeConfig.setId, creativeConfig.flowGroupId, creativeConfig.rotaId);
                if (primaryPlatform) {
                    adsRevenueBean.setCreativeIdSdk(getCreative(creativeConfig));
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeIdSdk(creativeId);
                }
                AdRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPurchase);
            }
        }, 2000L);
    }

    private void reportJhAdvPrice(AdzBaseConfig adzBaseConfig, MaxJhBannerView maxJhBannerView) {

        if (adzBaseConfig == null || maxJhBannerView == null) {
            return;
        }
        // Only BANNER is handled; the switch throws a NullPointerException if adzCode is null.
        switch (adzBaseConfig.adzCode) {
            case "BANNER": {
                LogUtil.LogDByDebug("reportJhAdvPrice isBannerRevenueCallback " + maxJhBannerView.isBannerRevenueCallback() +
                        " isSdkShowCallback " + maxJhBannerView.isBannerShowCallback() +
                        " adzCode：" + adzBaseConfig.adzCode
                        +" refreshNeedReportAdsRevenue "+maxJhBannerView.isRefreshNeedReportAdsRevenue()

                );
                MaxAd maxAd = maxJhBannerView.getMaxBannerRevenueAd();
                if (maxJhBannerView.isBannerRevenueCallback() && maxAd != null) {

                    // Only VallaNia banner revenue is reported here, presumably the revenue
                    // deferred until the show outcome is known.
                    if (TextUtils.equals(maxAd.getNetworkName(), VallaNiaNetWorkName)) {

                        // Flags are cleared before reporting so a refresh cannot report the same
                        // revenue again.
                        maxJhBannerView.setBannerRevenueCallback(false);
                        maxJhBannerView.setRefreshNeedReportAdsRevenue(false);

                        reportAdsRevenue(maxAd, adzBaseConfig, maxJhBannerView);


                        // Show state is reset after reporting because reportAdsRevenue reads it to
                        // mark the revenue valid or invalid.
                        maxJhBannerView.setBannerShowCallback(false);

                    }
                }

                break;
            }
            default: {
                LogUtil.LogDByDebug("reportJhAdvPrice 不处理，未知adzCode：" + adzBaseConfig.adzCode);
                break;
            }
        }
    }

    private void reportAdsUpEvent(AdzBaseConfig adzBaseConfig, int upType, int networkJh) {
        HashMap<String, Object> adzUpMap = getReportMap(adzBaseConfig);

        adzUpMap.put("platformId", networkJh);
        adzUpMap.put("upType", upType);

        AdEventReporter.getInstance().reportEventSever(adzUpMap);
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }


    private void removeBannerParentView(ViewGroup view){
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
            }
        }
    }
    private MaxJhBannerView exploreBannerAdView;

    /**
     * Syncs the banners with the current banner config. Both banners are torn down when there is
     * no config or the union type is not 3. When the unit id changed, they are torn down and
     * reloaded, but only after the game has been entered.
     */
    private void reSetBannerConfig() {
        AdzBaseConfig adzBaseConfig = DauAdzManager.getInstance().getBannerConfig(0, 0);

        if (adzBaseConfig == null) {
            // The pending cache-show runnable is removed first so it cannot show a banner that is
            // about to be destroyed.
            removeShowCacheBannerRunnable();
            removeBannerParentView(bannerAdView);
            if (bannerAdView != null) {
                bannerAdView.removeTimeOutRunnable();
                bannerAdView.removeLoadRunnable();
                bannerAdView.destroy();
                bannerAdView = null;

                // bannerUnionId is cleared only when a banner existed, so a later config with the
                // same id still counts as a change.
                bannerUnionId = "";
            }

            removeBannerParentView(exploreBannerAdView);
            if (exploreBannerAdView != null) {
                exploreBannerAdView.removeTimeOutRunnable();
                exploreBannerAdView.removeLoadRunnable();
                exploreBannerAdView.destroy();
                exploreBannerAdView = null;
            }
            return;
        }

        if (adzBaseConfig.adzUnionType != 3) {
            removeShowCacheBannerRunnable();
            removeBannerParentView(bannerAdView);
            if (bannerAdView != null) {
                bannerAdView.removeTimeOutRunnable();
                bannerAdView.removeLoadRunnable();
                bannerAdView.destroy();
                bannerAdView = null;

                bannerUnionId = "";
            }

            removeBannerParentView(exploreBannerAdView);
            if (exploreBannerAdView != null) {
                exploreBannerAdView.removeTimeOutRunnable();
                exploreBannerAdView.removeLoadRunnable();
                exploreBannerAdView.destroy();
                exploreBannerAdView = null;
            }
            return;
        }

        // An unchanged unit id keeps the current banner and skips the reload.
        if (adzBaseConfig.adzUnionIdVals.equals(bannerUnionId)) {
            return;
        }

        if (!isEnterGame) {
            return;
        }

        // banner unit changed: drop the current banners and load again
        removeShowCacheBannerRunnable();
        removeBannerParentView(bannerAdView);
        if (bannerAdView != null) {
            bannerAdView.removeTimeOutRunnable();
            bannerAdView.removeLoadRunnable();
            bannerAdView.destroy();
            bannerAdView = null;

            bannerUnionId = "";
        }

        removeBannerParentView(exploreBannerAdView);
        if (exploreBannerAdView != null) {
            exploreBannerAdView.removeTimeOutRunnable();
            exploreBannerAdView.removeLoadRunnable();
            exploreBannerAdView.destroy();
            exploreBannerAdView = null;
        }

        // When explore mode is on and the game is showing a banner, the next load is marked for
        // one immediate show.
        if (isStartExplore() && mGameShowBanner) {
            isNeedLoadOnceShow = true;
        }

        loadBanner();
    }


    private volatile boolean isNeedLoadOnceShow;

    private Runnable showCacheBannerRunnable;

    /**
     * A null banner is ignored. needStopAuto halts auto refresh first so the posted load does not
     * race the refresh timer.
     */
    private void putBannerLoadRunnable(MaxJhBannerView bannerAdView, long time, boolean needStopAuto) {
        if(bannerAdView == null){
            return;
        }

        if (needStopAuto) {
            stopAutoRefresh(bannerAdView);
        }

        bannerAdView.postLoadRunnable(time);
    }

    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    private void putRefreshBannerRunnable(long showCacheTime) {

        log(" putRefreshBannerRunnable refreshTime "+showCacheTime);

        // At most one cache-show runnable is pending at a time; any earlier one is removed before
        // the new post.
        removeShowCacheBannerRunnable();

        mHandler.postDelayed(showCacheBannerRunnable, showCacheTime);

    }

    private void postShowTimeout(int eventShow, String adzPlatName, AdzBaseConfig adzBaseConfig) {
        // Show timeouts are only tracked for networks that count as Max main networks; others
        // return at once.
        if (!NetworkNames.isMaxMainNetWorkName(adzPlatName)) {
            return;
        }
        if (mShowTimeoutHandler == null) {
            return;
        }

        int showTimeOut;
        if (adzBaseConfig != null) {
            showTimeOut = AdsShowManager.getInstance().getShowOutTime(adzBaseConfig.showOutTime);
        } else {
            // Without a config, the timeout falls back to 2000 ms.
            showTimeOut = 2 * 1000;
        }

        // The message what is the event id, so removeShowTimeout can cancel exactly this timeout
        // once the show callback comes in.
        mShowTimeoutHandler.sendEmptyMessageDelayed(eventShow, showTimeOut);
    }

    private void removeShowTimeout(int eventShow) {
        if (mShowTimeoutHandler == null) {
            return;
        }
        mShowTimeoutHandler.removeMessages(eventShow);
    }

}
