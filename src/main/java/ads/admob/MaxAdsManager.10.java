package ads.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import ads.mediation.MaxJhBannerView;

import app.ads.config.AdzBaseConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

import ads.AdsShowManager;
import ads.AppUtils;
import ads.FullScreenHelper;
import ads.NetworkNames;
import ads.mediation.MaxAppOpenAdManager;
import ads.report.AdsPublicReportUtil;
import ad.dau.AdEventReporter;
import adsource.AdConstants;
import analytics.StatisticFilter;
import com.common.common.CommonConfig;
import u4.AdListener2;

public class MaxAdsManager extends AdsAdapter {

    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;


    private Context mContext;

    private RewardVideoAdConfig mDAUVideoConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private SplashAdConfig mDAUSplashConfig;

    private String mVideoLoadName;
    private String mIntersLoadName;
    private String mIntersGamePlayLoadName;
    private String mCustomVideoLoadName;
    private String mSplashLoadName;


    private ShowTimeoutHandler mShowTimeoutHandler;
    private static final int MSG_VIDEO = 1;
    private static final int MSG_INTERS = 6;
    private static final int MSG_INTERS_GAME_PLAY = 10;
    private static final int MSG_CUSTOM_VIDEO = 3;
    private static final int MSG_SPLASH = 14;


    private boolean canReportClick = false;
    private boolean canReportVideoCompleted = false;

    private boolean isVideoClose = false;
    private boolean isInterClose = false;
    private boolean isInterGamePlayClose = false;
    private boolean isCustomVideoClose = false;

    // AppLove Video
    private MaxRewardedAd rewardedAd;
    // Custom Video
    private MaxRewardedAd customRewardedAd;
    private boolean isVideoLoad;

    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialGamePlayAd;

    private double video1Ecpm, video3Ecpm, int1Ecpm, int5Ecpm;
    private boolean mGameShowBanner;

    // banner
    private MaxJhBannerView bannerAdView;
    // explore banner
    private MaxJhBannerView exploreBannerAdView;
    private int mBannerPosition;

    // reload type
    private int reloadAdType = 1;


    public void reportPlatformBack(AdzBaseConfig adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 6);
        if (adConfig != null) {
            if (adConfig.adzType == 1) {
                map.putAll(AdEventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            }
        }
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportPlatformClick(AdzBaseConfig config) {
        reportAdsUpEvent(config, 12, PLATFORM);
    }

    public void reportPlatformRequest(AdzBaseConfig adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 5);
        if (adConfig != null) {
            if (adConfig.adzType == 1) {
                map.putAll(AdEventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            }
        }
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportPrice(AdzBaseConfig config, String price, int priceType, boolean isExchangePrice) {
        HashMap<String, Object> map = getReportMap(config);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        map.put("showPrice", ValueConverter.toDouble(price));
        map.put("priceType", priceType);
        map.put("upType", 22);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 22, config.adzCode);

        map.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));

        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRequestAd(AdzBaseConfig adConfig, boolean isExchangePrice) {
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        setNumCount(adConfig.adzId, 1);
        map.put("upType", 1);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRequestAdError(AdzBaseConfig adConfig, boolean isExchangePrice, int errorCode, String errorMsg, double clickStartTime) {
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
            map.put("pPlatId", 0);
        }
        // clickStartTime is a millisecond timestamp; the difference is converted to seconds below
        // only when failure reporting is enabled online.
        double backTime = System.currentTimeMillis() - clickStartTime;

        // Online switch, default false: when off, no upType 23 failure event is sent, but the
        // sampled analytics error below still fires.
        boolean report_request_ad_fail = ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (report_request_ad_fail) {
            // A negative elapsed time, from a clock change or a start time in the future, is
            // reported as -1; for example 2500 ms becomes 2.5 seconds.
            backTime = (backTime / 1000d) < 0d ? -1 : (backTime / 1000d);
            // Seconds are capped at 300, so a 400000 ms wait is reported as 300.
            backTime = (backTime > 300d) ? 300d : backTime;
            map.put("backTime", backTime);
            map.put("upType", 23);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            AdEventReporter.getInstance().reportEventSever(map);

            // The same map object is sent twice; the second event differs only by the added
            // mediationType 3 key.
            map.put("mediationType", 3);
            AdEventReporter.getInstance().reportEventSever(map);
        }

        // The analytics error event is subject to sampling; the server reports above have already
        // been sent by this point.
        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(6, adConfig, errorCode, errorMsg);
    }

    public void reportRequestAdScucess(AdzBaseConfig adConfig, boolean isExchangePrice, double clickStartTime) {
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        double backTime = System.currentTimeMillis() - clickStartTime;
        // A zero difference means no measurable fill time, so fillTime is left out of the map
        // rather than sent as 0.
        if (backTime != 0) {
            backTime = (backTime / 1000d) < 0d ? -1 : (backTime / 1000d);
            backTime = (backTime > 300d) ? 300d : backTime;
            map.put("fillTime", backTime);
        }

        setNumCount(adConfig.adzId, 2);
        map.put("upType", 2);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRotaRequestAd(AdzBaseConfig adConfig) {
        reportAdsUpEvent(adConfig, 7, PLATFORM);
    }

    // times are converted from milliseconds to seconds, capped at 300
    public void reportRotaRequestAdFail(AdzBaseConfig adConfig, double clickStartTime) {
        // No lower clamp here, unlike the success variant, so a start time later than now gives a
        // negative backTime.
        double backTime = (System.currentTimeMillis() - clickStartTime) / 1000d;
        backTime = (backTime > 300d) ? 300d : backTime;
        HashMap<String, Object> map1 = getReportMap(adConfig);
        map1.put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("backTime", backTime);
        map.put("upType", 9);
        AdEventReporter.getInstance().reportEventSever(map);
    }


    public void reportRotaRequestAdSuccess(AdzBaseConfig adConfig, double clickStartTime) {
        double fillTime = (System.currentTimeMillis() - clickStartTime) / 1000d;
        // A negative fill time is reported as -1 before the 300 second cap is applied.
        fillTime = (fillTime < 0) ? -1 : fillTime;
        fillTime = (fillTime > 300d) ? 300d : fillTime;
        HashMap<String, Object> map1 = getReportMap(adConfig);
        map1.put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("fillTime", fillTime);
        map.put("upType", 21);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    public void reportShowAd(AdzBaseConfig adConfig, boolean isExchangePrice) {
        // Both flags are armed on every show; reportVideoCompleted clears its flag so completion
        // is reported at most once per show.
        canReportClick = true;
        canReportVideoCompleted = true;
        //上报
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }
        map.put("upType", 3);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 3, adConfig.adzCode);

        map.putAll(AdEventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        // The show event goes through the real-time path, while the other events here use
        // reportEventSever.
        AdEventReporter.getInstance().reportEventSeverRealTime(map);

        //关卡
        if (canReportInterLevel(adConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");

        }
        //回调
        switch (adConfig.adzType) {
            case 0:
                break;
            case 1:
                adsOnInsertShowNewEvent(adConfig);
                break;
            default:
                if (!TextUtils.isEmpty(adConfig.adzCode) && adConfig.adzCode.startsWith("SPLASH2")) {
                    adsOnInsertShowNewEvent(adConfig);
                } else {
                    adsOnAdShowNewEvent(adConfig);
                }
                break;
        }

        setNumCount(adConfig.adzId, 3);
    }

    public void reportShowAdAdError(AdzBaseConfig adConfig, int errorCode, String errorMsg, String networkName) {
        boolean isMaxMainNetwork = NetworkNames.isMaxMainNetWorkName(networkName);
        boolean isMaxApplovinExchange = NetworkNames.isMaxApplovinExchange(networkName);

        // The platform-level show error is only reported for the main Max network names; the
        // mediation-level event below is always sent.
        if (isMaxMainNetwork) {
            HashMap<String, Object> map = getReportMap(adConfig);
            // Exchange names are attributed to PLATFORM_EXCHANGE as a sub-platform, with PLATFORM
            // as the parent id.
            if (isMaxApplovinExchange) {
                map.put("platformId", PLATFORM_EXCHANGE);
                map.put("isSubPlat", 3);
                map.put("pPlatId", PLATFORM);
            } else {
                map.put("platformId", PLATFORM);
                map.put("pPlatId", 0);
            }
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            AdsShowManager.getInstance().updateSceneAdzCode(map, 26, adConfig.adzCode);
            AdEventReporter.getInstance().reportEventSever(map);
        }

        {
            HashMap<String, Object> map = getReportMap(adConfig);
            map.put("platformId", PLATFORM);
            map.put("pPlatId", 0);
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            map.put("mediationType", 3);
            AdsShowManager.getInstance().updateSceneAdzCode(map, 26, adConfig.adzCode);
            AdEventReporter.getInstance().reportEventSever(map);

        }
        adsOnNewEventError(7, adConfig, errorCode, errorMsg, isMaxMainNetwork);
    }

    public void reportTimeOutFail(AdzBaseConfig adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 10);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    @Override
    public void reportVideoClick() {
        // The field is copied into a local so the null check and the report use the same
        // reference.
        RewardVideoAdConfig mDAUVideoConfig = this.mDAUVideoConfig;
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    public void reportVideoCompleted(AdzBaseConfig adConfig, boolean isExchangePrice) {
        // Guard against duplicate completion reports, since the flag is re-armed only by
        // reportShowAd.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> map = getReportMap(adConfig);
        if (isExchangePrice) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);
        } else {
            map.put("platformId", PLATFORM);
        }

        map.putAll(AdEventReporter.getInstance().getGameParam());
        map.put("upType", 16);
        AdsShowManager.getInstance().updateSceneAdzCode(map, 16, adConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(map);

        // level
        if (adConfig.adzType == 4 || isIntToVideo(adConfig)) {
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        adsOnNewEvent(5, adConfig);
    }

    @Override
    public void resume(Context context) {
        setBannerVisibility(true);
    }


    /**
     * 展示
     *
     * @param position 位置
     */
    public void showBanner(int position) {
        showBanner(position, false);
    }

    @Override
    public void showCustomVideo(AdListener2.TryShowListener listener) {
        // The eCPM is reset before each attempt, so the listener always receives 0 here.
        video3Ecpm = 0;
        if (mDAUCustomVideoConfig == null) {
            notifyTryShowResult(listener, "VIDEO3", false, " mDAUCustomVideoConfig null ", 0);
            return;
        }
        // The listener is told of success before the context checks, so a null or finishing
        // activity still leaves the caller with a true result but no ad shown.
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            notifyTryShowResult(listener, "VIDEO3", true, "", video3Ecpm);
            if (mContext == null) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay and timeout are set up on the UI thread, just before showAd, so
                    // the timeout starts counting from the show itself.
                    getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeCustomVideo(true);
                        }
                    });
                    isCustomVideoClose = false;
                    // Posting a timeout message means handleMessage reports a show timeout for
                    // MSG_CUSTOM_VIDEO unless that message is removed first.
                    postShowTimeout(MSG_CUSTOM_VIDEO, mCustomVideoLoadName, mDAUCustomVideoConfig);

                    // The activity is checked again inside the runnable because it may have
                    // started finishing between posting and running.
                    if (mContext == null) {
                        return;
                    }
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    customRewardedAd.showAd((Activity) mContext);
                }
            });
        } else {
            notifyTryShowResult(listener, "VIDEO3", false, "  showCustomVideo isReady false ", 0);
        }
    }

    @Override
    public void showGamePlayInterstitial(AdListener2.TryShowListener listener) {
        int5Ecpm = 0;
        if (mDAUInterstitialGamePlayConfig == null) {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial false ", 0);
            return;
        }
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            notifyTryShowResult(listener, "INTERSTITAL5", true, "", int5Ecpm);
            // Unlike the video paths, this runs on the caller's thread, not on the UI thread.
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName, true);
                }
            });
            isInterGamePlayClose = false;
            postShowTimeout(MSG_INTERS_GAME_PLAY, mIntersGamePlayLoadName, mDAUInterstitialGamePlayConfig);
            if (mContext == null) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            interstitialGamePlayAd.showAd((Activity) mContext);
        } else {
            notifyTryShowResult(listener, "INTERSTITAL5", false, " showGamePlayInterstitial isAdReady false ", 0);
        }
    }

    @Override
    public boolean showHotSplash() {
        if (mDAUSplashConfig == null) {
            return false;
        }


        // The request is reported before the app-open manager is asked, so it is counted even when
        // no hot splash is shown.
        reportPlatformRequest(mDAUSplashConfig);

        // The timeout is posted only after the manager confirms a show.
        if (!MaxAppOpenAdManager.getInstance().showHotSplash()) {
            return false;
        }
        postShowTimeout(MSG_SPLASH, mSplashLoadName, mDAUSplashConfig);
        return true;
    }

    @Override
    public void showInterstitial(AdListener2.TryShowListener listener) {

        log(" showInterstitial location : ");

        int1Ecpm = 0;
        if (mDAUInterstitialConfig == null) {
            notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial false ", 0);
            return;
        }
        if (interstitialAd != null && interstitialAd.isReady()) {
            notifyTryShowResult(listener, "INTERSTITAL", true, "", int1Ecpm);
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter(mDAUInterstitialConfig, mIntersLoadName, true);
                }
            });
            isInterClose = false;
            postShowTimeout(MSG_INTERS, mIntersLoadName, mDAUInterstitialConfig);
            if (mContext == null) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            interstitialAd.showAd((Activity) mContext);
        } else {
            notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial isAdReady false ", 0);
        }
    }

    @Override
    public void showVideo(AdListener2.TryShowListener listener) {
        video1Ecpm = 0;
        if (mDAUVideoConfig == null) {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo false ", 0);
            return;
        }
        // isVideoLoad lets a show go ahead even when isReady is false; it is cleared inside the
        // runnable so it counts only for one show.
        if (rewardedAd != null && (rewardedAd.isReady() || isVideoLoad)) {
            notifyTryShowResult(listener, "VIDEO", true, "", video1Ecpm);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            // CloseVideo
                            closeVideo(true);
                        }
                    });
                    isVideoClose = false;
                    postShowTimeout(MSG_VIDEO, mVideoLoadName, mDAUVideoConfig);
                    isVideoLoad = false;
                    if (mContext == null) {
                        return;
                    }
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    rewardedAd.showAd((Activity) mContext);
                }
            });
        } else {
            notifyTryShowResult(listener, "VIDEO", false, " showVideo isReady false ", 0);
        }
    }

    @Override
    public void startRquestAds(Context context) {
        log("startRquestAds");
        mContext = context;
        // The handler is created here, so postShowTimeout calls that run before startRquestAds
        // would find no handler.
        mShowTimeoutHandler = new ShowTimeoutHandler();

        // Defaults to 2 when the online value is missing or cannot be parsed, replacing the
        // field's initial value of 1.
        reloadAdType = ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch("max_fail_reload_type"), 2);
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void adsOnNewEventError(int event, AdzBaseConfig config, int errorCode, String errorMessage, boolean isMaxMainNW) {
        HashMap<String, Object> vars = createBaseNewEvent(config);
        vars.put("jhsdk", "max");

        vars.put("adzErrorCode", errorCode);
        vars.put("adzErrorMsg", errorMessage);
        // is_pplat is always true for interstitial errors; for reward errors it follows the
        // main-network check, and for other event types it is left out.
        if (event == AdConstants.interstitialType) {
            vars.put("is_pplat", true);
        } else if (event == AdConstants.rewardType) {
            vars.put("is_pplat", isMaxMainNW ? true : false);
        }
        vars.putAll(StatisticFilter.getInstance().buildGameInfo());
        // The event index picks the event name from AdConstants.stringList, so it has to be a
        // valid index into that list.
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[event], vars, 1, 4);
    }

    public void showBanner(int adPos, boolean refresh) {
        log(" showBanner adPos : " + adPos);
        mGameShowBanner = true;
        mBannerPosition = adPos;
        showBannerView(bannerAdView);
    }

    @Override
    public void showBanner(int adPos, boolean refresh, int topy) {
        log("showBanner  isHighMemorySDK  mBannerTopY");

        // The root view and both banner views are cleared before choosing a mode, so a default
        // banner and an explore banner are never shown together.
        clearBannerRootView();
        clearBannerAdView(bannerAdView);// 清理默认的banner
        clearBannerAdView(exploreBannerAdView);

        // 更新测试消息
        upDateExploreMessage();

        // 游戏场景展示、并且探索功能开启
        if (isStartExplore()) {
            showExploreBannerView(adPos);
        } else {
            showBanner(adPos, false);
            loadBanner();
        }
    }

    /**
     * Negative prices are clamped to 0, so -0.5 becomes 0.0 and 1.2 stays 1.2.
     */
    private double getEffectivePrice(double paramDouble) {
        if (paramDouble < 0.0D) {
            paramDouble = 0.0D;
        }
        return paramDouble;
    }

    /**
     * The handler is bound to the main looper, so timeout messages are handled on the UI thread
     * whatever thread posts them.
     */
    @SuppressLint("HandlerLeak")
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Only the two Applovin names map to a platform id; any other name returns -1, and then no
         * timeout is reported.
         */
        private int getPlatIdByName(String name) {
            if (NetworkNames.isMaxApplovin(name)) {
                return PLATFORM;
            } else if (NetworkNames.isMaxApplovinExchange(name)) {
                return PLATFORM_EXCHANGE;
            }
            return -1;
        }

        private void notifyShowTimeout(AdzBaseConfig config, String name) {
            int platformId = getPlatIdByName(name);
            // A timeout is dropped when the network is not Applovin or when the config for that
            // slot is null.
            if (platformId > 0 && config != null) {
                // The analytics event is sent with AdConstants.bannerType as its event index, for
                // every ad slot.
                adsOnNewEvent(AdConstants.bannerType, config);
                reportShowTimeOut(config, platformId);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message code reads the config and load name fields as they are when the message
            // runs, not as they were when it was posted.
            switch (msg.what) {
                case MSG_VIDEO:
                    notifyShowTimeout(mDAUVideoConfig, mVideoLoadName);
                    break;
                case MSG_INTERS:
                    notifyShowTimeout(mDAUInterstitialConfig, mIntersLoadName);
                    break;
                case MSG_INTERS_GAME_PLAY:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                    break;
                case MSG_CUSTOM_VIDEO:
                    notifyShowTimeout(mDAUCustomVideoConfig, mCustomVideoLoadName);
                    break;
                case MSG_SPLASH:
                    notifyShowTimeout(mDAUSplashConfig, mSplashLoadName);
                    break;
            }
        }
    }
}
