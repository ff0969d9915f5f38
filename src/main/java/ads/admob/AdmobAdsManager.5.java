package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.synovan.adapters.AdmobManager;
import com.synovan.adapters.AppBaseInitManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import app.config.AppHelper;
import app.gate.NetworkChecker;
import ads.mediation.AdmobInitManager;
import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import u4.AdListener2;
import u4.BannerListener2;
import ads.report.AdsPublicReportUtil;
import ads.report.ReportManager;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import ads.AdsNetController;
import ads.AdsShowManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;
import ad.nativegame.ClickTracker;

public class AdmobAdsManager extends AdsAdapter {

    private static volatile AdmobAdsManager instance;

    private BannerListener2 mDAUBannerListener;
    private BannerAdConfig mDAUBanner3Config;

    private Handler mHandler;
    private BannerAdConfig mDAUBannerConfig;
    private BannerAdConfig mDAUCollaspBannerConfig;

    private String mIntersLoadName;
    private String mGamePlayIntersLoadName;
    private String mVideoLoadName;
    private String mCustomVideoLoadName;

    private AdListener2 mDAUInterstitialListener;
    private AdListener2 mDAUInterstitialGamePlayListener;
    private AdListener2 mDAUVideoListener;

    private AdListener2 mDAUCustomVideoListener;

    private BannerListener2 mDAUCollaspBannerListener;

    private BannerListener2 mDAUBanner3Listener;

    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;


    private boolean isBannerHasResult;

    private boolean stopLoadInter;
    private boolean stopLoadGameInter;

    public String mPid = null;

    private ClickTracker mBannerCantiner;

    private static int platformId = 108;
    private Context mContext;
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    private InterstitialAd mInterstitialAd = null;
    private boolean isInterClose = false;
    private boolean isVideoClose = false;
    private RewardedAd mVideoAd = null;

    private boolean mVideoLoaded = false;

    private boolean mMobileAdsInit = false;

    private int DELAY_TIME = 30 * 1000;

    private boolean isEnterGame;

    private boolean needLoadBanner;

    private boolean needLoadCollaspBanner;

    private boolean needLoadBanner3;

    private boolean needLoadInters;

    private boolean needLoadGameInters;

    private boolean needLoadVideo;

    private boolean needLoadCustomVideo;

    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;

    private long mIntersCloseTime;


    private long intersShowTime = 0;

    private RelativeLayout parentLayout;

    private FullScreenHelper fullScreenViewUtil = null;

    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();


    private double bannerStartTime = System.currentTimeMillis();
    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();

    private ShowTimeoutHandler mShowTimeoutHandler;

    public Runnable reloadCollaspBannerRunable;
    public Runnable reloadBanner3Runable;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;
    private int reloadCustomCount;

    public static AdsAdapter getInstance() {
        if (instance == null) {
            instance = new AdmobAdsManager();
        }
        return instance;
    }

    private void closeInter(boolean isReward) {
        if (isInterClose) {
            return;
        }
        isInterClose = true;

        if (isReward) {
            reportClickAdCoverView(mIntersLoadName, mDAUInterstitialConfig);
        }
        mIntersCloseTime = System.currentTimeMillis();

        reloadCloseInters();

        if (NetworkNames.isAdmobMainClassName(mIntersLoadName)
        ) {
            int countTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
            LogUtil.LogDByDebug("Admob Interstitial Closed closeTime : "
                    + countTime + " intersShowTime:" + intersShowTime);

            // report the close duration only once, and only when a show time was recorded
            if (intersShowTime != 0 && countTime >= 0) {
                intersShowTime = 0;
                String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(
                        mInterstitialAd.getResponseInfo());
                if (TextUtils.isEmpty(subAdmobPid)
                        || subAdmobPid.equals(mDAUInterstitialConfig.adzUnionIdVals)) {
                    reportIntersClose(mDAUInterstitialConfig, countTime);
                    adsOnInsertCloseNewEvent(mDAUInterstitialConfig);
                } else {
                    ReportManager.getInstance().reportCloseAd(subAdmobPid,
                            mDAUInterstitialConfig.adzUnionIdVals);
                }
            }

            // an interstitial shown in place of a video counts as a completed video
            if (isIntToVideo(mDAUInterstitialConfig)) {
                reportVideoCompleted(mDAUInterstitialConfig);
            }
        }

        removeFullScreenView();
        mDAUInterstitialListener.onCloseAd(mDAUInterstitialConfig.adzCode);
    }

    private void closeVideo(boolean isRewarded) {
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;

        if (isRewarded) {
            reportClickAdCoverView(mVideoLoadName, mDAUVideoConfig);
            if (!isVideoToInt(mDAUVideoConfig)) {
                reportVideoCompleted(mDAUVideoConfig);
                mDAUVideoListener.onVideoRewarded("VIDEO", "");
            }
        }

        mVideoLoaded = false;
        if (NetworkNames.isAdmobMainClassName(mVideoLoadName)
        ) {
            String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(
                    mVideoAd.getResponseInfo());
            if (TextUtils.isEmpty(subAdmobPid) || subAdmobPid.equals(mDAUVideoConfig.adzUnionIdVals)) {
                LogUtil.LogDByDebug("Admob video \u4e3b\u5e73\u53f0\u5173\u95ed\u65f6\u957f\u4e0a\u62a5");
                reportVideoCloseTime(mDAUVideoConfig);
            } else {
                ReportManager.getInstance().reportCloseAd(subAdmobPid,
                        mDAUVideoConfig.adzUnionIdVals);
            }
        }

        removeFullScreenView();
        mDAUVideoListener.onCloseAd(mDAUVideoConfig.adzCode);

        loadVideo();
    }

    @NonNull
    private HashMap<String, Object> createBaseNewEvent(AdzBaseConfig adzBaseConfig) {
        return AdsPublicReportUtil.newMediationEventReportParamsMap(adzBaseConfig, 108);
    }

    private AdSize getAdSize(int maxWidth) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = maxWidth > 1536 ? 1536 : maxWidth;
        int adWidth = (int) (width / outMetrics.density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    private boolean getAppIdPid(String filed) {
        if (filed == null) {
            return false;

        } else {
            String[] partsNamePid = filed.split(",");
            if (partsNamePid.length == 0) {
                LogUtil.LogE("\u670d\u52a1\u5668\u914d\u7f6eAdmob ID \u5f02\u5e38");
                return false;
            } else if (1 == partsNamePid.length) {
                mPid = partsNamePid[0];
            } else {
                mPid = partsNamePid[1];
            }
            LogUtil.LogDByDebug("\u521d\u59cb\u5316 Admob pid : " + mPid);
            return true;
        }
    }

    private String getBannerClickPos() {
        float bannerX = mBannerCantiner.getBanner_X();
        float bannerY = mBannerCantiner.getBanner_Y();

        int baseWidth = mBannerCantiner.getWidth();
        int baseHeight = mBannerCantiner.getHeight();

        float retXPos = bannerX / baseWidth;
        float retYPos = bannerY / baseHeight;

        // three decimals, always with '.' as the separator regardless of locale
        DecimalFormat decf = new DecimalFormat("0.000");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        decf.setDecimalFormatSymbols(dfs);
        String xStr = decf.format(retXPos);
        String yStr = decf.format(retYPos);
        return xStr + "," + yStr;
    }

    private AdRequest getCollaspBannerRequest(Context context, String adUnionId) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("collapsible", "bottom");
        return AdmobManager.getInstance().getRequest(context, extras, adUnionId);
    }

    private String getCreative(AdzBaseConfig dauAdsConfig) {
        if (creativeIdMap != null) {
            return creativeIdMap.get(dauAdsConfig);
        } else {
            return "";
        }
    }

    private FullScreenHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(mContext);
        }
        return fullScreenViewUtil;
    }


    @NonNull
    private String getLoadName(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return "";
        }
        switch (adzCode) {
            case "VIDEO3":
                return mCustomVideoLoadName;
            case "INTERSTITAL5":
                return mGamePlayIntersLoadName;
            case "VIDEO":
                return mVideoLoadName;
            case "INTERSTITAL":
                return mIntersLoadName;
            default:
                return "";
        }
    }

    @NonNull
    private String getNewEventAdzCode(@NonNull AdzBaseConfig dauAdsConfig) {
        return ShowAdsManager.getInstance().getCurrentShowAdsCode(dauAdsConfig.adzCode);
    }

    private HashMap<String, Object> getReportMap(AdzBaseConfig adsConfig) {
        HashMap<String, Object> eventParamsMap =
                AdsPublicReportUtil.newMediationAdsReportParamsMap(adsConfig);
        eventParamsMap.put("platformId", platformId);
        eventParamsMap.put("pPlatId", 0);
        return eventParamsMap;
    }

    private AdRequest getRequest(Context context, String adz_id) {
        return AdmobManager.getInstance().getRequest(context, null, adz_id);
    }

    private AdRequest getRequestWithBundle(Context context, AdzBaseConfig adzConfig) {
        return AdmobManager.getInstance().getRequestWithBundle(context, null, adzConfig, adzConfig.adzUnionIdVals);
    }

    private void initAdmobSDK(Context mContext) {
        LogUtil.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(mContext, "",
                new AppBaseInitManager.InitListener2() {
                    @Override
                    public void onInitSucceed(Object o) {
                        if (o != null && o instanceof InitializationStatus) {
                            InitializationStatus initializationStatus = (InitializationStatus) o;
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                LogUtil.LogDByDebug("Admob MobileAds.initialize" + String.format(
                                        "Adapter name: %s, Description: %s, Latency: %d",
                                        adapterClass,
                                        status.getDescription(),
                                        status.getLatency()));
                            }
                        }

                        mMobileAdsInit = true;
                        if (mDAUBannerConfig != null && mDAUBannerListener != null && needLoadBanner
                        ) {
                            loadBanner();
                        }
                        if (mDAUCollaspBannerConfig != null && mDAUCollaspBannerListener != null && needLoadCollaspBanner
                        ) {
                            loadCollaspBanner();
                        }
                        if (mDAUBanner3Config != null && mDAUBanner3Listener != null && needLoadBanner3== true) {
                            loadBanner3();
                        }
                        if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && needLoadInters == true) {
                            loadInterstitial();
                        }
                        if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && needLoadGameInters == true) {
                            loadGamePlayInterstitial();
                        }
                        if (mDAUVideoConfig != null && mDAUVideoListener != null && needLoadVideo == true) {
                            loadVideo();
                        }
                        if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null &&
                                needLoadCustomVideo == true) {
                            loadCustomVideo();
                        }

                    }

                    @Override
                    public void onInitFail(Object o) {

                    }
                });
    }

    private void initBannerRootViewIfNeed(ViewGroup bannerLayout) {
        if (parentLayout == null) {
            if (bannerLayout != null) {
                parentLayout = (RelativeLayout) bannerLayout;
            } else {
                parentLayout = new RelativeLayout(
                        AppHelper.getInstance().getAppContext());
                RelativeLayout.LayoutParams rp =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) AppHelper.getInstance().getAppContext()).addContentView(parentLayout, rp);
            }
        }
    }

    private boolean isIntToVideo(@NonNull AdzBaseConfig dauAdsConfig) {
        return ShowAdsManager.getInstance().isIntToVideo(dauAdsConfig.adzCode);
    }

    private boolean isVideoToInt(@NonNull AdzBaseConfig dauAdsConfig) {
        return ShowAdsManager.getInstance().isVideoToInt(dauAdsConfig.adzCode);
    }

    private void loadBanner3Ads() {
        LogUtil.LogDByDebug("admob load start banner3");
        if (mBanner3 == null || mDAUBanner3Config == null) {
            return;
        }

        AdsNetController.getInstance().addTimeTask("admobBanner3", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                if (mBanner3 == null || mDAUBanner3Config == null) {
                    return;
                }
                ReportManager.getInstance().cleanCreativeId(mDAUBanner3Config.adzUnionIdVals);
                mBanner3.loadAd(getCollaspBannerRequest(mContext, mDAUBanner3Config.adzUnionIdVals));
                banner3StartTime = System.currentTimeMillis();
            }
        });
    }

    private void loadBannerAds() {
        LogUtil.LogDByDebug("admob load start banner");
        if (mBanner == null || mDAUBannerConfig == null) {
            return;
        }
        AdsNetController.getInstance().addTimeTask("admobBanner", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : admobBanner");
                if (mBanner == null || mDAUBannerConfig == null) {
                    return;
                }
                isBannerHasResult = false;
                ReportManager.getInstance().cleanCreativeId(mDAUBannerConfig.adzUnionIdVals);
                mBanner.loadAd(getRequestWithBundle(mContext, mDAUBannerConfig));
                bannerStartTime = System.currentTimeMillis();
            }
        });
    }

    private void loadCollaspBannerAds() {
        LogUtil.LogDByDebug("admob load start collasp banner");
        if (mCollaspBanner == null || mDAUCollaspBannerConfig == null) {
            return;
        }
        AdsNetController.getInstance().addTimeTask("admobCollaspBanner", new AdsNetController.TaskDownCallback() {
            @Override
            public void taskTimeDown() {
                if (mCollaspBanner == null || mDAUCollaspBannerConfig == null) {
                    return;
                }
                ReportManager.getInstance().cleanCreativeId(mDAUCollaspBannerConfig.adzUnionIdVals);
                mCollaspBanner.loadAd(getCollaspBannerRequest(mContext, mDAUCollaspBannerConfig.adzUnionIdVals));
                collaspBannerStartTime = System.currentTimeMillis();
            }
        });
    }

    private void notifyTryShowResult(AdListener2.TryShowListener listener, String loadAdsCode, boolean success, String failedReason) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onTryShowSuccess(loadAdsCode, 0.0, platformId,
                    getLoadName(loadAdsCode));
        } else {
            listener.onTryShowFailed(loadAdsCode, failedReason);
        }
    }

    private void postShowTimeout(int showTimeoutMessage, String namePid,
                                 AdzBaseConfig dauAdsConfig, ResponseInfo responseInfo) {
        if (NetworkNames.isAdmobMainClassName(namePid) && mShowTimeoutHandler != null) {
            String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(responseInfo);
            if (TextUtils.isEmpty(subAdmobPid)
                    || subAdmobPid.equals(dauAdsConfig.adzUnionIdVals)) {
                int showOutTime = 2000;
                if (dauAdsConfig != null) {
                    showOutTime = AdsShowManager.getInstance().getShowOutTime(dauAdsConfig.showOutTime);
                }
                mShowTimeoutHandler.sendEmptyMessageDelayed(showTimeoutMessage, showOutTime);
            } else {
                ReportManager.getInstance().postShowTimeOut(subAdmobPid,
                        dauAdsConfig.adzUnionIdVals);
            }
        }
    }

    private void reSetBanner3Config() {
        BannerAdConfig banner3Config = DauAdzManager.getInstance().getBannerConfig(0, 2);
        if (banner3Config != null && banner3Config.adzUnionType == 1) {
            LogUtil.LogDByDebug("Admob reSetBanner3Config");
            mDAUBanner3Config = banner3Config;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner3();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            if (mBanner3 != null) {
                mBanner3.destroy();
                mBanner3 = null;
            }
            needLoadBanner3 = false;
        }
    }

    private void reSetBannerConfig() {

        BannerAdConfig bannerConfig = DauAdzManager.getInstance().getBannerConfig(0, 0);
        if (bannerConfig != null && bannerConfig.adzUnionType == 1) {
            LogUtil.LogDByDebug("Admob reSetBannerConfig");
            mDAUBannerConfig = bannerConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });

        } else {
            // not served by Admob any more: drop the banner view
            if (mBanner != null) {
                mBanner.destroy();
                if (mBanner.getParent() != null) {
                    ((ViewGroup) mBanner.getParent()).removeView(mBanner);
                }
                mBanner = null;
            }
            needLoadBanner = false;
        }
    }

    private void reSetCollaspBannerConfig() {

        BannerAdConfig bannerConfig = DauAdzManager.getInstance().getBannerConfig(0, 1);
        if (bannerConfig != null && bannerConfig.adzUnionType == 1) {
            LogUtil.LogDByDebug("Admob reSetCollaspBannerConfig");
            mDAUCollaspBannerConfig = bannerConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCollaspBanner();
                    }
                }

                @Override
                public void onInitFail(Object o) {
                }
            });
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.destroy();
                mCollaspBanner = null;
            }
            needLoadCollaspBanner = false;
        }
    }

    private void reloadCloseBanner3() {
        mHandler.removeCallbacks(reloadBanner3Runable);
        mHandler.postDelayed(reloadBanner3Runable, 10000L);
    }

    private void reloadCloseCollaspBanner() {
        mHandler.removeCallbacks(reloadCollaspBannerRunable);
        mHandler.postDelayed(reloadCollaspBannerRunable, 10000L);
    }

    private void reloadCloseInters() {
        if (stopLoadInter) {
            return;
        }

        mHandler.postDelayed(InterTimeDownRunnable, 3000L);
    }

    private void reloadCloseIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }

        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3000L);
    }

    private void reloadCustomVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        }, delay);
    }

    private void reloadCustomVideoForFailed() {
        long delay;
        if (NetworkChecker.getInstance().isOnline(mContext)) {
            if (reloadCustomCount < 5) {
                reloadCustomCount += 1;
                delay = 5000L;
            } else {
                reloadCustomCount = 0;
                delay = 60000L;
            }
        } else {
            reloadCustomCount = 0;
            delay = 60000L;
        }
        reloadCustomVideoDelay(delay);
    }

    private void reloadInters() {
        if (stopLoadInter) {
            return;
        }

        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    private void reloadIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }

        isInterGamePlayWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
    }

}
