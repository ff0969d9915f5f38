package ads.admob;

import adsource.AdConstants;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;
import ads.listener.AdListener2;
import ads.listener.BannerListener2;
import ads.mediation.MaxJhBannerView;
import ads.view.BannerRootView;
import analytics.StatisticFilter;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.util3.AnalyticsEvents;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;
import java.util.Map;

public class MaxAdsManager extends AdsAdapter {
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    private static String TAG = "DAUAdsManagerMAX ";
    private static volatile MaxAdsManager instance;
    private MaxJhBannerView bannerAdView;
    private BannerRootView bannerRootView;
    private MaxRewardedAd customRewardedAd;
    private String customVideoMediationUniqueId;
    private MaxJhBannerView exploreBannerAdView;
    private String gameInterMediationUniqueId;
    private MaxPriceBean hotSplashShowPlatJhPriceBean;
    private MaxPriceBean int5ShowPlatJhPriceBean;
    private MaxPriceBean intShowPlatJhPriceBean;
    private String interMediationUniqueId;
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialGamePlayAd;
    private volatile boolean isNeedLoadOnceShow;
    private RelativeLayout mBannerContainer;
    private int mBannerHeight;
    private int mBannerPosition;
    private Context mContext;
    private String mCustomVideoLoadName;
    private BannerAdConfig mDAUBannerConfig;
    private BannerListener2 mDAUBannerListener;
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private AdListener2 mDAUCustomVideoListener;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private AdListener2 mDAUInterstitialGamePlayListener;
    private AdListener2 mDAUInterstitialListener;
    private SplashAdConfig mDAUSplashConfig;
    private RewardVideoAdConfig mDAUVideoConfig;
    private AdListener2 mDAUVideoListener;
    private boolean mGameShowBanner;
    private String mIntersGamePlayLoadName;
    private String mIntersLoadName;
    private ShowTimeoutHandler mShowTimeoutHandler;
    private String mSplashLoadName;
    private String mVideoLoadName;
    private MaxRewardedAd rewardedAd;
    private MaxJhBannerView showBannerAdView;
    private MaxPriceBean video3ShowPlatJhPriceBean;
    private String videoMediationUniqueId;
    private MaxPriceBean videoShowPlatJhPriceBean;
    private String VallaNiaNetWorkName = "VallaNia";
    private String bannerUnionId = "";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int DELAY_TIME = 30000;
    private boolean canReportClick = false;
    private boolean canReportVideoCompleted = false;
    private boolean isVideoClose = false;
    private boolean isInterClose = false;
    private boolean isInterGamePlayClose = false;
    private boolean isCustomVideoClose = false;
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();
    private int reloadAdType = 1;
    /**
     * These start times are stored as doubles in milliseconds since the epoch.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double splashStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    private final double limitTime;
    private FullScreenHelper fullScreenViewUtil = null;
    private int reloadInterCount;
    private int reloadGamePlayInterCount;
    private long videoShowTime;
    private long interShowTime;
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;
    private boolean isVideoLoad;
    private boolean isEnterGame;
    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;
    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo3 = false;
    private double exploreCoefficient;
    private boolean continueExplore;
    private double exploreFloor;
    private final int EXPLORE_SHOW_REQUEST_INTERVAL;
    private final int EXPLORE_FAILURE_REQUEST_INTERVAL;
    private double int1Ecpm;
    private double int5Ecpm;
    private double video1Ecpm;
    private double video3Ecpm;
    private Runnable showCacheBannerRunnable;
    private int reloadVideoCount;
    private int reloadCustomVideoCount;

    private MaxAdsManager() {
        limitTime = 300.0;
        reloadInterCount = 0;
        reloadGamePlayInterCount = 0;
        videoShowTime = 0L;
        interShowTime = 0L;
        stopLoadInter = false;
        stopLoadVideo = false;
        stopLoadGameInter = false;
        stopLoadCusVideo = false;
        isVideoLoad = false;
        isEnterGame = false;
        networkPlatConfigs = new HashMap<>();
        exploreCoefficient = 0.0;
        continueExplore = false;
        // A value of -1 marks the explore floor as not set.
        exploreFloor = -1.0;
        // This interval is in milliseconds, so 3000 is three seconds between explore requests
        // after a show. The failure interval below is one second.
        EXPLORE_SHOW_REQUEST_INTERVAL = 3000;
        EXPLORE_FAILURE_REQUEST_INTERVAL = 1000;
        int1Ecpm = 0.0;
        int5Ecpm = 0.0;
        video1Ecpm = 0.0;
        video3Ecpm = 0.0;
        // The runnable shows the explore banner only if explore mode is still on and the game
        // still wants a banner when it runs. Either flag may have changed since it was posted.
        showCacheBannerRunnable = new Runnable() {
            @Override
            public void run() {
                log(" showCacheBannerRunnable isStartExplore " + isStartExplore()
                        + " mGameShowBanner " + mGameShowBanner);
                if (isStartExplore() && mGameShowBanner) {
                    showExploreBannerView(mBannerPosition);
                }
            }
        };
        reloadVideoCount = 0;
        reloadCustomVideoCount = 0;
    }

    /**
     * A video placement served as an interstitial is reported through the insert-show event
     * instead. That method sends interstitial-to-video placements back here, so a config that
     * matched both conversions would recurse without end.
     */
    private void adsOnAdShowNewEvent(AdzBaseConfig config) {
        if (isVideoToInt(config)) {
            adsOnInsertShowNewEvent(config);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(config);
        params.put("jhsdk", "max");
        params.put("adz_type", config.adzType);
        params.put("creative_id_sdk", getCreative(config));
        LogUtil.LogDByDebug("DAUAdsManagerAdmob app_ad_show creativeId: " + getCreative(config));
        params.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.AD_EVENT_NAMES[2], params, 1, 4);
    }

    private void adsOnClickNewEvent(AdzBaseConfig config, int reClick) {
        HashMap<String, Object> params = createBaseNewEvent(config);
        params.put("jhsdk", "max");
        String creativeId = getCreative(config);
        // While explore mode is on and an explore banner is showing, the click is attributed to
        // that banner's creative id rather than the id stored for the config.
        if (isStartExplore()) {
            if (showBannerAdView != null && showBannerAdView.isExploreBanner())
                creativeId = showBannerAdView.getCreativeId();
        }
        params.put("creative_id_sdk", creativeId);
        params.put("reClick", reClick);
        // reClick is 0 for a deduplicated click and 1 for a click that was not deduplicated.
        LogUtil.LogDByDebug("DAUAdsManagerMax app_ad_click creativeId: " + creativeId + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        params.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsEvents.logEventWithParams(AdConstants.AD_EVENT_NAMES[3], params, 1, 4);
    }

    /**
     * Interstitials played as videos send no insert_close event.
     */
    private void adsOnInsertCloseNewEvent(AdzBaseConfig config) {
        if (isIntToVideo(config)) {
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(config);
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            params.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        params.putAll(AdEventReporter.getInstance().getGameParam(config.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", params, 1, 4);
    }

    /**
     * This is the counterpart of adsOnAdShowNewEvent. An interstitial played as a video is
     * reported as an ad show, not an insert show.
     */
    private void adsOnInsertShowNewEvent(AdzBaseConfig config) {
        if (isIntToVideo(config)) {
            adsOnAdShowNewEvent(config);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(config);
        params.put("creative_id_sdk", getCreative(config));
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        LogUtil.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(config));
        if (!TextUtils.isEmpty(DauAdzManager.getInstance().mInterName)) {
            params.put("inter_name", DauAdzManager.getInstance().mInterName);
        }
        params.putAll(AdEventReporter.getInstance().getGameValueParam(config.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_show", params, 1, 4);
    }

    // Interstitial placements and videos shown as interstitials count toward inter levels
    private boolean canReportInterLevel(AdzBaseConfig config) {
        return !isIntToVideo(config) && (config.adzType == 1 || isVideoToInt(config));
    }

    /**
     * The parameter shadows the field of the same name. A newly created view is returned only,
     * never stored, so the caller must keep it. The view is detached from any parent before it is
     * returned.
     */
    private MaxJhBannerView checkExploreBannerView(MaxJhBannerView exploreBannerAdView, boolean isExplore) {
        if (exploreBannerAdView == null) {
            exploreBannerAdView = createBannerAdView(isExplore);
        }
        clearBannerAdView(exploreBannerAdView);
        return exploreBannerAdView;
    }

    /**
     * Both null checks make this a no-op when either value is missing. Removing the entry makes
     * later getCreative lookups miss for that config until a new id is recorded.
     */
    private void cleanCreativeId(AdzBaseConfig config) {
        if (creativeIdMap != null && config != null) {
            creativeIdMap.remove(config);
        }
    }

    private void clearBannerAdView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void clearBannerRootView() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * Same ordering as the interstitial close: loadCustomVideoAds runs on every call, and the
     * isCustomVideoClose guard keeps the reporting, reward and listener callback to one pass per
     * shown ad.
     */
    private void closeCustomVideo(boolean reportCover) {
        loadCustomVideoAds();
        if (isCustomVideoClose) {
            return;
        }
        log("close custom video");
        isCustomVideoClose = true;
        // A close through the cover view counts as a click on the cover. Unless the placement is a
        // video served as an interstitial, it also grants the reward. The reward goes through
        // onVideoRewarded with the placement's adzCode and an empty extra string.
        if (reportCover) {
            reportClickAdCoverView(mCustomVideoLoadName, mDAUCustomVideoConfig);
            if (!isVideoToInt(mDAUCustomVideoConfig)) {
                // False is passed here for the exchange flag. By contrast, the
                // interstitial-as-video path passes whether the load came from the AppLovin
                // exchange.
                reportVideoCompleted(mDAUCustomVideoConfig, false);
                mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
            }
        }
        removeFullScreenView();
        // Close duration is reported only when the ad came from a MAX main network name. Ads
        // loaded under other names skip this report but still reach onCloseAd.
        if (NetworkNames.isMaxMainNetWorkName(mCustomVideoLoadName)) {
            LogUtil.LogDByDebug("MAX custom video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
        mDAUCustomVideoListener.onCloseAd("VIDEO3");
    }

    /**
     * The reload is requested before the close guard, so every close callback triggers a fresh
     * load, even a duplicate one. The close bookkeeping after the guard runs only once per shown
     * ad while isInterClose stays true.
     */
    private void closeInter(InterstitialAdConfig config, String loadName, boolean reportCover) {
        loadInterAds();
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        if (reportCover) {
            reportClickAdCoverView(loadName, config);
        }
        removeFullScreenView();
        if (NetworkNames.isMaxMainNetWorkName(loadName)) {
            reportInterCloseTime(config);
            adsOnInsertCloseNewEvent(config);
            // An interstitial placement configured to play as a video also reports video
            // completion on close. This happens only for main-network loads, and the completion is
            // flagged when the load name is the AppLovin exchange.
            if (isIntToVideo(config)) {
                reportVideoCompleted(config, NetworkNames.isMaxApplovinExchange(loadName));
            }
        }
        // The listener sees the placement's adzCode. The video closes use the fixed keys "VIDEO"
        // and "VIDEO3".
        mDAUInterstitialListener.onCloseAd(config.adzCode);
    }

    /**
     * This mirrors closeInter for the gameplay interstitial. It uses its own guard flag and its
     * own listener, so the two interstitial slots close independently.
     */
    private void closeInterGamePlay(InterstitialAdConfig config, String loadName, boolean reportCover) {
        loadGamePlayInters();
        if (isInterGamePlayClose) {
            return;
        }
        isInterGamePlayClose = true;
        if (reportCover) {
            reportClickAdCoverView(loadName, config);
        }
        removeFullScreenView();
        if (NetworkNames.isMaxMainNetWorkName(loadName)) {
            reportInterCloseTime(config);
            adsOnInsertCloseNewEvent(config);
            if (isIntToVideo(config)) {
                reportVideoCompleted(config, NetworkNames.isMaxApplovinExchange(loadName));
            }
        }
        mDAUInterstitialGamePlayListener.onCloseAd(config.adzCode);
    }

    /**
     * The rewarded video close also clears isVideoLoad and restarts videoStartTime. Both happen
     * only on the first close of a shown ad, because they sit after the isVideoClose guard.
     */
    private void closeVideo(boolean reportCover) {
        loadVideoAds();
        if (isVideoClose) {
            return;
        }
        log("close video");
        isVideoClose = true;
        if (reportCover) {
            reportClickAdCoverView(mVideoLoadName, mDAUVideoConfig);
            if (!isVideoToInt(mDAUVideoConfig)) {
                reportVideoCompleted(mDAUVideoConfig, false);
                mDAUVideoListener.onVideoRewarded("VIDEO", "");
            }
        }
        isVideoLoad = false;
        videoStartTime = System.currentTimeMillis();
        if (NetworkNames.isMaxMainNetWorkName(mVideoLoadName)) {
            LogUtil.LogDByDebug("MAX video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        // Here the full-screen view is removed after the close-time report, while the interstitial
        // closes remove it first. The listener callback comes last in both cases.
        removeFullScreenView();
        mDAUVideoListener.onCloseAd("VIDEO");
    }

}
