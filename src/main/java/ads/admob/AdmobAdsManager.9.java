package ads.admob;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.synovan.adapters.AppBaseInitManager;
import java.util.HashMap;
import java.util.Map;

import ads.mediation.AdmobInitManager;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;

import app.config.AppHelper;

import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

import analytics.StatisticFilter;

import ads.listener.AdListener2;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.LogUtil;
import ads.NetworkNames;
import ads.report.AdsPublicReportUtil;
import ads.report.ReportManager;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;

/**
 * Admob adapter for the DAU ad framework. It keeps one config, listener and load state per slot
 * (interstitial, game-play interstitial, reward video, custom video, banners) and reports request,
 * fill, show, click and error events to AdEventReporter.
 */
public class AdmobAdsManager extends AdsAdapter {

    private static int platformId = 108;
    private Context mContext;
    private String mInterPid;
    private String mGamePlayInterPid;
    private String mVideoIds;
    private AdView mBanner = null;
    private boolean mGameShowBanner = false;
    private boolean mMobileAdsInit = false;
    private Handler mHandler;
    private Map<String, Boolean> clickMap = new HashMap<String, Boolean>();
    public boolean canReportVideoCompleted = false;

    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private BannerAdConfig mDAUCollaspBannerConfig;
    private BannerAdConfig mDAUBanner3Config;

    private AdListener2 mDAUVideoListener;
    private AdListener2 mDAUInterstitialListener;
    private AdListener2 mDAUInterstitialGamePlayListener;

    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private InterstitialAdLoadCallback mInterAdLoadListener;

    /**
     * Request start times start at construction and are reset only when a load is actually issued.
     * A fill time measured before the first load therefore counts from object creation and can be
     * large, which is why it is clamped to 300 seconds.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;
    /**
     * These flags are volatile because they are set inside the network-controller time-down
     * callback and may be read on another thread.
     */
    private volatile boolean isRequestInterstitial;
    private volatile boolean isRequestGameInterstitial;
    private volatile boolean isRequestVideo;
    private boolean isEnterGame;

    private Map<AdzBaseConfig, AdzInfo> networkPlatConfigs;

    /**
     * The needLoad flags record that a load was asked for even when it returned early, for example
     * because the SDK was not initialised yet. They are cleared only when the slot's config is
     * withdrawn.
     */
    private boolean needLoadInters;
    private boolean needLoadGameInters;
    private boolean needLoadVideo;
    private boolean needLoadCustomVideo;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;

    public RewardedAdLoadCallback mRewardedAdLoadCallback;

    @Override
    public void reSetConfig(Map<String, AdzBaseConfig> map) {
        super.reSetConfig(map);
        reSetBannerConfig();
        reSetCollaspBannerConfig();
        reSetBanner3Config();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    public void reSetInterstitialConfig() {
        // Only configs with adzUnionType 1 are served by this adapter. Any other value, or null,
        // disables the slot and cancels its pending countdown.
        InterstitialAdConfig interstitial = DauAdzManager.getInstance().getIntersConfig(1, 0);
        if (interstitial != null && interstitial.adzUnionType == 1) {
            stopLoadInter = false;
            mDAUInterstitialConfig = interstitial;
            // initSDK runs once for each slot that is present. Each success sets mMobileAdsInit,
            // and an immediate load is attempted only after the user has entered the game and, for
            // interstitials, only if DAU allows requests for that adzCode.
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame && DauAdzManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            // Both the stop flag and removing the countdown runnable are needed. A load already
            // queued in AdsNetController checks stopLoadInter again before it requests.
            stopLoadInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnable);
            }
            needLoadInters = false;
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        InterstitialAdConfig interstitial = DauAdzManager.getInstance().getIntersConfig(1, 3);
        if (interstitial != null && interstitial.adzUnionType == 1) {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = interstitial;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame && DauAdzManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
                        loadGamePlayInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            stopLoadGameInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
            }
            needLoadGameInters = false;
        }

    }


    public void reSetVideoConfig() {
        RewardVideoAdConfig video = DauAdzManager.getInstance().getVideoConfig(4, 0);
        if (video != null && video.adzUnionType == 1) {
            stopLoadVideo = false;
            mDAUVideoConfig = video;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    // Unlike the interstitial paths, video loads after init without checking
                    // isRequestAds.
                    if (isEnterGame) {
                        loadVideo();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        } else {
            stopLoadVideo = true;
            needLoadVideo = false;
        }
    }

    public void reSetCustomVideoConfig() {
        RewardVideoAdConfig video = DauAdzManager.getInstance().getVideoConfig(4, 2);
        if (video != null && video.adzUnionType == 1) {
            stopLoadCusVideo = false;
            mDAUCustomVideoConfig = video;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCustomVideo();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        } else {
            stopLoadCusVideo = true;
            needLoadCustomVideo = false;
        }
    }

    public void reportRequestAd(final AdzBaseConfig baseConfig) {
        setAdmobNumCount(baseConfig.adzId, 1);
        HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 1);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * The reported fill time is in seconds, clamped to the range [-1, 300]. A negative difference
     * caused by a clock change becomes -1. For example, starttime 10,000 ms and now 12,500 ms
     * gives 2.5. A zero difference leaves fillTime out of the report.
     */
    public void reportRequestAdScucess(final AdzBaseConfig baseConfig, double starttime) {
        double backtime = System.currentTimeMillis() - starttime;
        final HashMap<String, Object> params = getReportMap(baseConfig);
        // This tests the raw millisecond difference for zero, not the value in seconds.
        if (backtime != 0) {
            double fillTime = (backtime / 1000);
            if (fillTime < 0) {
                fillTime = -1;
            }
            if (fillTime > 300) {
                fillTime = 300;
            }
            params.put("fillTime", fillTime);
        }
        params.put("upType", 2);
        AdEventReporter.getInstance().reportEventSever(params);
        setAdmobNumCount(baseConfig.adzId, 2);
    }

    /**
     * The error is sent twice when the online switch is on: once plain and once tagged
     * mediationType 1. The new-style error event is sent only when the statistic filter samples ad
     * reports, and that check is independent of the switch.
     */
    public void reportRequestAdError(final AdzBaseConfig baseConfig, int errorCode, String erroMsg, double starttime) {
        if (ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            // The back time in seconds is clamped the same way as the fill time, to [-1, 300].
            double backtime = (System.currentTimeMillis() - starttime) / 1000;
            if (backtime < 0) {
                backtime = -1;
            }
            if (backtime > 300) {
                backtime = 300;
            }
            final HashMap<String, Object> params = getReportMap(baseConfig);
            params.put("backTime", backtime);
            params.put("upType", 23);
            params.put("error_code", "" + errorCode);
            params.put("error_msg", erroMsg);
            AdEventReporter.getInstance().reportEventSever(params);

            params.put("mediationType", 1);
            AdEventReporter.getInstance().reportEventSever(params);
        }

        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(6, baseConfig, errorCode, erroMsg);
    }

    public void reportShowAd(final AdzBaseConfig baseConfig) {
        // A show resets the click state for this adzId, so that the first following click is
        // reported in full. It also enables the video-completed report.
        clickMap.put(baseConfig.adzId, false);
        canReportVideoCompleted = true;

        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        params.put("upType", 3);
        AdEventReporter.getInstance().reportEventSeverRealTime(params);
        if (canReportInterLevel(baseConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_show_level");
        }

        if (baseConfig.adzType != 0) {
            // Type 1, or an adzCode starting with SPLASH2, is reported as an insert show. Other
            // non-zero types count as a normal show. Type 0 sends no new-style show event.
            if (baseConfig.adzType == 1 || (!TextUtils.isEmpty(baseConfig.adzCode) && baseConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(baseConfig);
            } else {
                adsOnAdShowNewEvent(baseConfig);
            }
        }
        setAdmobNumCount(baseConfig.adzId, 3);
    }

    /**
     * With showByPlat, a second, untagged copy is sent ahead of the one tagged mediationType 1.
     */
    public void reportShowAdAdError(AdzBaseConfig baseConfig, int errorCode, String erroMsg, boolean showByPlat) {
        if (showByPlat) {
            final HashMap<String, Object> params0 = getReportMap(baseConfig);
            params0.put("upType", 26);
            params0.put("error_code", errorCode + "");
            params0.put("error_msg", erroMsg);
            AdsShowManager.getInstance().updateSceneAdzCode(params0, 26, baseConfig.adzCode);
            AdEventReporter.getInstance().reportEventSever(params0);
        }

        final HashMap<String, Object> params1 = getReportMap(baseConfig);
        params1.put("upType", 26);
        params1.put("error_code", errorCode + "");
        params1.put("error_msg", erroMsg);
        params1.put("mediationType", 1);
        AdsShowManager.getInstance().updateSceneAdzCode(params1, 26, baseConfig.adzCode);
        AdEventReporter.getInstance().reportEventSever(params1);

        adsOnNewEventError(7, baseConfig, errorCode, erroMsg, showByPlat);
    }

    public void reportClickAd(final AdzBaseConfig baseConfig) {
        // Clicks are reported only for an adzId that has been shown through reportShowAd. Without
        // a prior show, the click is ignored entirely.
        if (!clickMap.containsKey(baseConfig.adzId)) {
            return;
        }
        // A repeated click on an already reported ad only raises the event
        if (clickMap.get(baseConfig.adzId)) {
            adsOnNewEvent(3, baseConfig, 1);
            return;
        }

        clickMap.put(baseConfig.adzId, true);
        final HashMap<String, Object> params = getReportMap(baseConfig);

        // adzType 0 attaches the banner click position.
        if (baseConfig.adzType == 0) {
            params.put("pos", getBannerClickPos());
        }
        // A click disables the next interstitial showing through UserApp.
        UserApp.setAllowShowInter(false);
        params.putAll(AdEventReporter.getInstance().getGameParam());

        params.put("upType", 4);
        AdEventReporter.getInstance().reportEventSever(params);
        if (canReportInterLevel(baseConfig)) {
            AdsPublicReportUtil.handleAdsLevel("inters_click_level");
        }
        adsOnNewEvent(3, baseConfig);
        setAdmobNumCount(baseConfig.adzId, 4);
    }

    public void reportPrice(AdzBaseConfig baseConfig, String price, int priceType) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        // The price string is converted with ValueConverter, so non-numeric input follows that
        // helper's default.
        params.put("showPrice", ValueConverter.toDouble(price));
        params.put("priceType", priceType);
        params.put("upType", 22);
        params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        AdEventReporter.getInstance().reportEventSever(params);
    }

    @Override
    public void reportBanner3Request() {
        reportPlatformRequest(mDAUBanner3Config);
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null)
            return;
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null)
            return;
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCollaspBannerRequest() {
        reportPlatformRequest(mDAUCollaspBannerConfig);
    }

    @Override
    public void reportGameAdsRequest(String desc) {
        switch (desc) {
            // The case labels must match the strings callers pass exactly, including the
            // INTERSTITAL spelling. Video cases deliberately report nothing here.
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialConfig);
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialGamePlayConfig);
                break;
            case "VIDEO3":
                break;
            case "VIDEO":
                break;
            default:
                break;
        }
    }

    @Override
    public void reportGameAdsBack(String desc) {
        switch (desc) {
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null) {
                    return;
                }
                reportPlatformBack(mDAUInterstitialConfig);
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null) {
                    return;
                }
                reportPlatformBack(mDAUInterstitialGamePlayConfig);
                break;
            case "VIDEO3":
                break;
            case "VIDEO":
                break;
            default:
                break;
        }
    }

    public void reportRotaRequestAd(AdzBaseConfig baseConfig) {
        reportAdsUpEvent(baseConfig, 7);
    }

    /**
     * Unlike the success path, a negative back time is not clamped to -1 here.
     */
    public void reportRotaRequestAdFail(AdzBaseConfig baseConfig, double startTime) {
        double backtime = (System.currentTimeMillis() - startTime) / 1000;

        if (backtime > 300) {
            backtime = 300;
        }
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("backTime", backtime);
        params.put("upType", 9);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    public void reportRotaRequestAdSuccess(AdzBaseConfig baseConfig, double startTime) {
        double backtime = (System.currentTimeMillis() - startTime) / 1000;
        if (backtime < 0) {
            backtime = -1;
        }
        if (backtime > 300) {
            backtime = 300;
        }
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("fillTime", backtime);
        params.put("upType", 21);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    public void reportIntersClose(AdzBaseConfig baseConfig, int closeTime) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("itstCloseTime", closeTime);
        params.put("upType", 13);
        AdEventReporter.getInstance().reportEventSever(params);
    }

    /**
     * baseConfig may be null: banner configs are passed without a check. Game-value parameters are
     * added only for interstitial-type configs.
     */
    public void reportPlatformRequest(AdzBaseConfig baseConfig) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 5);
        if (baseConfig != null && baseConfig.adzType == 1) {
            params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        }
        AdEventReporter.getInstance().reportEventSever(params);
    }

    public void reportPlatformBack(AdzBaseConfig baseConfig) {
        final HashMap<String, Object> params = getReportMap(baseConfig);
        params.put("upType", 6);
        if (baseConfig != null && baseConfig.adzType == 1) {
            params.putAll(AdEventReporter.getInstance().getGameValueParam(baseConfig.adzCode));
        }
        AdEventReporter.getInstance().reportEventSever(params);
    }

    public void reportPlatformClick(AdzBaseConfig baseConfig) {
        reportAdsUpEvent(baseConfig, 12);
    }

    public void reportClickAdCoverView(String className, AdzBaseConfig baseConfig) {
        // networkPlatConfigs is dereferenced without a null check, so it must be set before this
        // is called. When the class is Admob's own, or no platform info exists, the event falls
        // back to pplatid 0 and this adapter's platformId.
        AdzInfo adzInfo = networkPlatConfigs.get(baseConfig);
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("adzId", baseConfig.adzId);
        params.put("adzCode", baseConfig.adzCode);
        params.put("setId", baseConfig.setId);
        params.put("flowGroupId", baseConfig.flowGroupId);
        params.put("rotaId", baseConfig.rotaId);
        if (NetworkNames.isAdmobMainClassName(className) || adzInfo == null) {
            params.put("pplatid", 0);
            params.put("platId", platformId);
        } else {
            params.put("pplatid", adzInfo.pPlatId);
            params.put("platId", adzInfo.platformId);
        }

        AnalyticsEvents.logEventWithParams("click_ad_cover_view", params, 1);
    }

    public void reportReqOutAdFail(final AdzBaseConfig config) {
        reportAdsUpEvent(config, 10);
    }

    @Override
    public void openTestMode() {
        MobileAds.openAdInspector(AppHelper.getApplication(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError error) {
                LogUtil.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + error);
            }
        });
    }

    @Override
    public void pause(Context activity) {
        bannerPause();
        // The game banner is paused only when it is currently meant to be shown and exists.
        if (mGameShowBanner && mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void loadVideo() {
        needLoadVideo = true;
        if (!mMobileAdsInit || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo) {
            return;
        }
        LogUtil.LogDByDebug("admob load start video");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The actual request is deferred to the AdsNetController task named "admobVideo".
                // Because config, listener and the stop flag can change in between, they are
                // checked again when the task fires.
                AdsNetController.getInstance().addTimeTask("admobVideo", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug("net controller time down : admobVideo");
                        if (mDAUVideoConfig != null && mDAUVideoListener != null && !stopLoadVideo) {
                            ReportManager.getInstance().cleanCreativeId(mVideoIds);
                            isRequestVideo = true;
                            // The start time is taken right after the request is issued, so fill
                            // and back times measure from this point.
                            RewardedAd.load(mContext, mVideoIds, getRequestWithBundle(mContext, mDAUVideoConfig), mRewardedAdLoadCallback);
                            videoStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        if (!mMobileAdsInit || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            return;
        }
        LogUtil.LogDByDebug("admob load start inter5");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The task name "admobInter5" identifies this game-play interstitial queue to
                // AdsNetController and is kept separate from the "admobInter" queue.
                AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug("net controller time down : admobInter5");
                        if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && !stopLoadGameInter) {
                            ReportManager.getInstance().cleanCreativeId(mGamePlayInterPid);
                            isRequestGameInterstitial = true;
                            InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                            interGamePlayStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }

        });
    }

    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (!mMobileAdsInit || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            return;
        }
        LogUtil.LogDByDebug("admob load start inter");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Stale creative ids for this placement are cleared before isRequestInterstitial
                // marks a request as in flight.
                AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug("net controller time down : admobInter");
                        if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
                            ReportManager.getInstance().cleanCreativeId(mInterPid);
                            isRequestInterstitial = true;
                            InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                            interStartTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        });
    }

}
