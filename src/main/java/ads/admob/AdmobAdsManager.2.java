package ads.admob;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.synovan.adapters.AdmobManager;
import java.util.HashMap;
import java.util.Map;

import ads.AdRevenueReporter;
import ads.AdsNetController;
import ads.LogUtil;
import ads.NetworkNames;
import ads.listener.AdListener2;
import ads.listener.CollaspBannerShowListener;
import ads.listener.SplashAdListener;
import ads.mediation.AdmobAppOpenAdManager;
import ads.mediation.AdmobInitManager;
import ads.report.ReportManager;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.util3.ValueConverter;

public class AdmobAdsManager  extends AdsAdapter {

    private volatile static AdmobAdsManager instance;
    private String mSplashLoadName;
    private String mVideoLoadName;
    private String mCustomVideoLoadName;
    private Context mContext;
    private SplashAdListener mDAUSplashListener;
    private AdListener2 mDAUVideoListener;
    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private AdListener2 mDAUCustomVideoListener;
    private RewardedAd mCustomVideoAd = null;
    private boolean mCustomVideoLoaded = false;
    private String mInterPid;
    private String mGamePlayInterPid;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;

    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;


    private static int platformId = 108;
    private double splashStartTime = System.currentTimeMillis();
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    /**
     * Compared against elapsed times in milliseconds elsewhere; the unit of this limit is not
     * stated here.
     */
    private final double limitTime = 300;

    private long videoShowTime = 0;

    private boolean stopLoadInter =false;
    private boolean stopLoadVideo =false;
    private boolean stopLoadGameInter =false;
    private boolean stopLoadCusVideo =false;

    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo3 = false;


    private boolean isEnterGame = false;

    /**
     * Holds the child config loaded for each video config, refreshed on every successful rewarded
     * load.
     */
    private Map<AdzBaseConfig,AdzInfo> networkPlatConfigs = new HashMap<>();

    private long bannerRefreshRateSec = 30;
    private static int BANNER_ROTATION_TYPE_NORMAL = 0;
    private static int BANNER_ROTATION_TYPE_OVER = 2;
    private boolean isBannerPausedOrDestroy = false;
    private int bannerRotationType = 0;
    private Runnable bannerLoadTask = new Runnable() {
        @Override
        public void run () {
            // When the task fires while banners are paused or destroyed, it only marks the
            // rotation as over instead of loading. Resume logic can check that mark to restart the
            // rotation.
            if (!isBannerPausedOrDestroy) {
                bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
                loadBannerAds();
            } else {
                bannerRotationType = BANNER_ROTATION_TYPE_OVER;
            }
        }
    };
    private boolean needLoadBanner = false;
    private boolean needLoadCollaspBanner = false;
    private boolean needLoadBanner3 = false;

    private boolean needLoadInters = false;
    private boolean needLoadGameInters = false;
    private boolean needLoadVideo = false;
    private boolean needLoadInterVideo = false;
    private boolean needLoadCustomVideo = false;



    public AdmobAppOpenAdManager.SplashListener mDAUSplashCoreListener = new AdmobAppOpenAdManager.SplashListener() {
        @Override
        public void onAdLoad(SplashAdConfig mAdConfig, AppOpenAd ad) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");

            reportRequestAd(mAdConfig);
            reportRotaRequestAd(mAdConfig);

        }

        @Override
        public void onClickAd(SplashAdConfig mAdConfig) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");

            if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) {
                // Clicks, closes and shows read mAppOpenAd, the last ad stored by
                // onReceiveAdSuccess. These paths assume a successful load has run first.
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportClickAd(subId, getCreative(mAdConfig),mAdConfig.adzUnionIdVals);
                }else  reportClickAd(mAdConfig);
            }


            if (mDAUSplashListener != null) {
                mDAUSplashListener.onClickAd();
            }
        }

        @Override
        public void onCloseAd(SplashAdConfig mAdConfig) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");

            // Close events are reported only for hot splash configs, value 1; cold splash closes
            // only reach the listener.
            if (mAdConfig.hotsplash ==1) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportCloseAd(subId,mAdConfig.adzUnionIdVals);
                }else  adsOnInsertCloseNewEvent(mAdConfig);
            }

            if (mDAUSplashListener != null) {

                mDAUSplashListener.onCloseAd();
            }
        }

        @Override
        public void onReceiveAdFailed(SplashAdConfig mAdConfig, String error) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : "+error);

            // The "splash_time_out" error adds a timeout failure report on top of the normal
            // failure reports below.
            if (TextUtils.equals(error, "splash_time_out")){
                reportReqOutAdFail(mAdConfig);
            }

            reportRotaRequestAdFail(mAdConfig,splashStartTime);

            reportRequestAdError(mAdConfig,-999,error ,splashStartTime);

            if (mDAUSplashListener != null) {
                // The listener receives a fixed "error " string rather than the real cause. The
                // real error is only in the log and the reports.
                mDAUSplashListener.onReceiveAdFailed("error ");
            }

        }

        @Override
        public void onReceiveAdSuccess(SplashAdConfig mAdConfig,AppOpenAd ad) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
            // The splash adapter name is cleared first. It is then set only when both the ad and
            // its response info are present, so a later show or click checks the current ad and
            // not an older one.
            mSplashLoadName = "";
            if(ad!=null&&ad.getResponseInfo()!=null){
                mAppOpenAd = ad;
                mSplashLoadName=ad.getResponseInfo().getMediationAdapterClassName();
            }
            LogUtil.LogDByDebug("Admob Splash Loaded name : "+mSplashLoadName);
            if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) {
                // This line reads ad.getResponseInfo() without the null guard used above. It is
                // reached only when the stored name matched the main adapter, which needs a
                // non-null ad and response info, unless the name was already a main name before
                // being cleared.
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(ad.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportRequestAd(subId, mAdConfig.adzUnionIdVals);
                    ReportManager.getInstance().reportRequestAdScucess(subId, mAdConfig.adzUnionIdVals);
                }else reportRequestAdScucess(mAdConfig,splashStartTime);

            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdSuccess();
            }

            // Only the response info is null-checked below; the ad itself is dereferenced here
            // without a check.
            LogUtil.LogDByDebug("onAdLoad: " + ad.getResponseInfo());
            if (ad.getResponseInfo() != null) {
                LogUtil.LogDByDebug("onAdLoad getResponseId: " + ad.getResponseInfo().getResponseId());
                creativeIdMap.put(mAdConfig, ad.getResponseInfo().getResponseId());
            }
        }

        @Override
        public void onShowAd(SplashAdConfig mAdConfig) {
            LogUtil.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onShowAd();
            }

            if (NetworkNames.isAdmobMainClassName(mSplashLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                if (!TextUtils.isEmpty(subId)&&!subId.equals(mAdConfig.adzUnionIdVals)) {
                    ReportManager.getInstance().reportShowAd(subId, getCreative(mAdConfig),mAdConfig.adzUnionIdVals);
                }else  reportShowAd(mAdConfig);
            }

            // For hot splash configs, a show also reports the platform callback and cancels show
            // timeout 14.
            if (mAdConfig.hotsplash ==1) {
                reportPlatformBack(mAdConfig);
                removeShowTimeout(14);
            }
        }

    };

    private AppOpenAd mAppOpenAd;

    private CollaspBannerShowListener collaspBannerShowListener;

    private AdmobAdsManager() {
    }

    private volatile boolean isCollaspBannerShow = false;
    private volatile boolean isBanner3Show = false;

    public Runnable reloadCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            loadCollaspBannerAds();
        }
    };

    public Runnable reloadBanner3Runable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("Banner3 close reload ");
            loadBanner3Ads();
        }
    };



    public Runnable HiddenCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("HiddenCollaspBannerRunable run");
            hiddenCollaspBanner();
            if (collaspBannerShowListener!=null) collaspBannerShowListener.onCollaspBannerResult();
        }
    };


    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("InterTimeDownRunnable run admob load inter");
            // The interstitial load is deferred through the net controller under the key
            // "admobInter". The wait flag clears when that task fires, even if the guard below
            // then skips the load.
            AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskDownCallback() {
                @Override
                public void taskTimeDown() {
                    LogUtil.LogDByDebug("net controller time down : admobInter");
                    isInterWaitLoad = false;
                    // The load is skipped when no pid or callback is set, or when stopLoadInter is
                    // true. The request flag and the start time change only when a load is
                    // actually issued.
                    if (mInterPid != null && mInterAdLoadListener != null&&!stopLoadInter) {
                        ReportManager.getInstance().cleanCreativeId(mInterPid);

                        isRequestInterstitial = true;
                        InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext,mDAUInterstitialConfig),mInterAdLoadListener);
                        // The start time is taken after load() is called. Duration reports for
                        // this request measure from here.
                        interStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    private InterstitialAdLoadCallback mInterAdLoadListener;



    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;


    private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
        @Override
        public void run() {
            LogUtil.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
            AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskDownCallback() {
                @Override
                public void taskTimeDown() {
                    LogUtil.LogDByDebug("net controller time down : admobInter5");
                    isInterGamePlayWaitLoad = false;
                    // Unlike the normal interstitial, this path has no stop flag; only a missing
                    // pid or callback prevents the load.
                    if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null) {
                        ReportManager.getInstance().cleanCreativeId(mGamePlayInterPid);
                        isRequestGameInterstitial = true;
                        InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext,mDAUInterstitialGamePlayConfig),mGamePlayInterAdLoadListener);
                        interGamePlayStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };






    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    /**
     * Holds the latest response id for each config; a newer load of the same config overwrites it.
     */
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();




    private String mVideoIds = "";






    public RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            // Both flags are cleared before any listener or report runs, so a reload started from
            // reloadVideoForFailed sees a state that is not requesting and not loaded.
            isRequestVideo = false;
            mVideoLoaded = false;

            LogUtil.LogDByDebug("onRewardedAdFailedToLoad = "+adError.getCode());


            mDAUVideoListener.onAdLoadFailed(mDAUVideoConfig.adzCode,"onRewardedAdFailedToLoad = "+adError.getCode());

            // The retry is queued before the failure reports are sent. The reports still use the
            // videoStartTime of the request that failed.
            reloadVideoForFailed();

            reportRequestAd(mDAUVideoConfig);
            AdmobManager.getInstance().reportSubAdmobRequest( adError.getResponseInfo(),getAdmobPid(mDAUVideoConfig.adzUnionIdVals));

            reportRotaRequestAd(mDAUVideoConfig);

            reportRotaRequestAdFail(mDAUVideoConfig,videoStartTime);

            reportRequestAdError(mDAUVideoConfig,adError.getCode(),adError.getMessage(),videoStartTime);


        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd videoAd) {
            isRequestVideo = false;
            mVideoLoaded = true;
            mVideoAd = videoAd;
            // The name is reset before the null check so an ad with no response info never keeps
            // the previous ad's adapter name. That name decides every later main-versus-mediated
            // branch for this ad.
            mVideoLoadName = "";
            if(mVideoAd.getResponseInfo()!=null){
                mVideoLoadName=mVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUVideoConfig,mVideoAd.getResponseInfo().getResponseId());
            }

            LogUtil.LogDByDebug("Admob Video Loaded name : "+mVideoLoadName);
            mDAUVideoListener.onAdLoad(mDAUVideoConfig.adzCode);

            reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);

            String admobPid = getAdmobPid(mDAUVideoConfig.adzUnionIdVals);

            networkPlatConfigs.put(mDAUVideoConfig, ReportManager.getInstance().getLoadChildConfig(admobPid));

            // no distinct sub unit: the main admob unit served the ad itself
            boolean isReportMain = false;
            if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                if (TextUtils.isEmpty(subId)||subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                    reportRequestAd(mDAUVideoConfig);
                    reportRequestAdScucess(mDAUVideoConfig,videoStartTime);
                    isReportMain = true;
                }

            }

            // When the main path did not report, a main response of RESPONSE is reported with the
            // extra value 0.002. REQUEST and any other result report nothing here.
            if (!isReportMain)  {
               AdmobManager.MainResponse res = AdmobManager.getInstance().getContainMainResponse(mVideoAd.getResponseInfo(),admobPid);
                if (res!= AdmobManager.MainResponse.REQUEST){
                    if (res== AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(mDAUVideoConfig, 0.002);
                    }
                }
            }

            // The sub-unit request report runs on every successful load, whichever branch above
            // was taken.
            AdmobManager.getInstance().reportSubAdmobRequest( mVideoAd.getResponseInfo(),admobPid);

            reportRotaRequestAd(mDAUVideoConfig);

            //收益回报

            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if (adValue != null) {
                        // Convert the paid value from micros to currency units before building the
                        // revenue bean: 1,500,000 micros gives 1.5. The cast to double comes first
                        // so the division keeps the fraction instead of truncating it.
                        AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean((double) adValue.getValueMicros() / 1000000L, platformId, mDAUVideoConfig.adzCode, mVideoLoadName);
                        bean.setPrecisionType(adValue.getPrecisionType());
                        bean.setRotaMessage(mDAUVideoConfig.setId,mDAUVideoConfig.flowGroupId,mDAUVideoConfig.rotaId);

                        if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {

                            bean.setCreativeIdSdk(getCreative(mDAUVideoConfig));


                            bean.setCreativeIdPrimary(getCreative(mDAUVideoConfig));
                        }else {

                            bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUVideoConfig.adzUnionIdVals));
                        }

                        // Revenue that the price filter of this config rejects stops here, so no
                        // eCPM callback or price report is sent for it.
                        if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, mDAUVideoConfig.priceFilterMap)) {
                            return;
                        }

                        long microAmount = adValue.getValueMicros();

                        // Zero or negative micro amounts end the callback here, so nothing reaches
                        // the eCPM callback or the price reports. The revenue bean is built and
                        // filtered above, before this check runs.
                        if (microAmount <= 0) {
                            return;
                        }
                        AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000);

                        String pri = ValueConverter.toStringOrNull(adValue.getValueMicros());

                        // A price is attributed to the sub unit only when the main adapter served
                        // the ad and the sub id differs from the config's own unit id. Otherwise
                        // it is reported against this config with the trailing flag 1.
                        if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                            String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subId) && !subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(subId, pri, mDAUVideoConfig.adzUnionIdVals);
                            } else reportPrice(mDAUVideoConfig, pri, 1);
                        } else {
                            // When a mediated network served the ad and no show id is known yet,
                            // the price is saved under the adzId instead of being reported. It is
                            // keyed by adzId so a later show can attach it.
                            String showId = ReportManager.getInstance().getShowIdValue(mDAUVideoConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, pri, mDAUVideoConfig.adzUnionIdVals);
                            } else ReportManager.getInstance().saveShowPrice(mDAUVideoConfig.adzId, pri);

                        }

                    }

                }
            });


            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onRewardedAdOpened");


                    mDAUVideoListener.onShowAd(mDAUVideoConfig.adzCode);
                    // The show time and the show report are recorded only for the main adapter.
                    // Mediated networks report shows through other paths, and show timeout 1 is
                    // cleared only on this path.
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        setVideoShowTime();
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAd(subId, getCreative(mDAUVideoConfig),mDAUVideoConfig.adzUnionIdVals);
                        }else  reportShowAd(mDAUVideoConfig);
                        removeShowTimeout(1);
                    }
                }

                @Override
                public void onAdImpression() {

                    LogUtil.LogDByDebug("admob onRewardedAd onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    LogUtil.LogDByDebug("admob onRewardedAd Clicked");
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportClickAd(subId,getCreative(mDAUVideoConfig),mDAUVideoConfig.adzUnionIdVals);
                        }else  reportClickAd(mDAUVideoConfig);
                    }

                    mDAUVideoListener.onClickAd(mDAUVideoConfig.adzCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onRewardedAdClosed");
                    // Dismissal is handled the same way for both adapter kinds. The false argument
                    // is passed through to closeVideo.
                    closeVideo(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    LogUtil.LogDByDebug("admob onRewardedAdFailedToShow error : "+adError.getCode());
                    // Show failures are reported only when the main adapter served the ad.
                    // Mediated failures are only logged.
                    if (NetworkNames.isAdmobMainClassName(mVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAdAdError(subId, adError.getCode(), adError.getMessage(),mDAUVideoConfig.adzUnionIdVals);
                        }else  reportShowAdAdError(mDAUVideoConfig,adError.getCode(), adError.getMessage(),true);
                    }
                        }


            });

        }
    };



    private int reloadCount = 0;

    private int reloadCustomCount = 0;


    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            // This mirrors the rewarded callback above, using the custom video's own flags,
            // counters and timeout id 3.
            isRequestVideo3 = false;
            mCustomVideoLoaded = false;

            LogUtil.LogDByDebug("onCustomRewardedAdFailedToLoad = "+adError.getCode());


            mDAUCustomVideoListener.onAdLoadFailed(mDAUCustomVideoConfig.adzCode,"onCustomRewardedAdFailedToLoad = "+adError.getCode());
            reloadCustomVideoForFailed();
            
            reportRequestAd(mDAUCustomVideoConfig);

            AdmobManager.getInstance().reportSubAdmobRequest( adError.getResponseInfo(),getAdmobPid(mDAUCustomVideoConfig.adzUnionIdVals));

            reportRotaRequestAd(mDAUCustomVideoConfig);

            reportRotaRequestAdFail(mDAUCustomVideoConfig,customVideoStartTime);

            reportRequestAdError(mDAUCustomVideoConfig,adError.getCode(),adError.getMessage(),customVideoStartTime);



        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd videoAd) {
            isRequestVideo3 = false;
            mCustomVideoLoaded = true;
            LogUtil.LogDByDebug("admob onCustomRewardedAdLoaded");

            mCustomVideoAd = videoAd;
            mCustomVideoLoadName = "";
            if(mCustomVideoAd.getResponseInfo()!=null){
                mCustomVideoLoadName=mCustomVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUCustomVideoConfig,mCustomVideoAd.getResponseInfo().getResponseId());
            }
            LogUtil.LogDByDebug("Admob CustomVideo Loaded name : "+mCustomVideoLoadName);

            mDAUCustomVideoListener.onAdLoad(mDAUCustomVideoConfig.adzCode);

            reportRotaRequestAdSuccess(mDAUCustomVideoConfig,customVideoStartTime);

            String admobPid = getAdmobPid(mDAUCustomVideoConfig.adzUnionIdVals);

            networkPlatConfigs.put(mDAUCustomVideoConfig, ReportManager.getInstance().getLoadChildConfig(admobPid));

            // no distinct sub unit: the main admob unit served the ad itself
            boolean isReportMain = false;

            if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                if (TextUtils.isEmpty(subId)||subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                    reportRequestAd(mDAUCustomVideoConfig);
                    reportRequestAdScucess(mDAUCustomVideoConfig,customVideoStartTime);
                    isReportMain = true;
                }
            }

            if (!isReportMain)  {
                AdmobManager.MainResponse res = AdmobManager.getInstance().getContainMainResponse(mCustomVideoAd.getResponseInfo(),admobPid);
                if (res!= AdmobManager.MainResponse.REQUEST){
                    if (res== AdmobManager.MainResponse.RESPONSE) {
                        reportRequestAd(mDAUCustomVideoConfig, 0.002);
                    }
                }
            }

            AdmobManager.getInstance().reportSubAdmobRequest( mCustomVideoAd.getResponseInfo(),admobPid);

            reportRotaRequestAd(mDAUCustomVideoConfig);
            //收益回报
            mCustomVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                    // Everything after this check stays inside it, so a null value skips the whole
                    // revenue path.
                    if (adValue != null) {


                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean((double) adValue.getValueMicros() / 1000000L, platformId, mDAUCustomVideoConfig.adzCode, mCustomVideoLoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(mDAUCustomVideoConfig.setId,mDAUCustomVideoConfig.flowGroupId,mDAUCustomVideoConfig.rotaId);

                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {

                        bean.setCreativeIdSdk(getCreative(mDAUCustomVideoConfig));

                        bean.setCreativeIdPrimary(getCreative(mDAUCustomVideoConfig));
                    }else {


                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(mDAUCustomVideoConfig.adzUnionIdVals));
                    }

                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, mDAUCustomVideoConfig.priceFilterMap)) {
                        return;
                    }

                    long microAmount = adValue.getValueMicros();

                    if (microAmount <= 0) {
                        return;
                    }
                        // eCPM is given to the core manager in currency units: micros divided by
                        // 1,000,000, with a fallback of 0.0 if conversion fails.
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000);
                        String pri = ValueConverter.toStringOrNull(adValue.getValueMicros());
                        if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                            String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                            if (!TextUtils.isEmpty(subId) && !subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                                ReportManager.getInstance().reportPrice(subId, pri, mDAUCustomVideoConfig.adzUnionIdVals);
                            } else reportPrice(mDAUCustomVideoConfig, pri, 1);
                        } else {

                            String showId = ReportManager.getInstance().getShowIdValue(mDAUCustomVideoConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, pri, mDAUCustomVideoConfig.adzUnionIdVals);
                            } else ReportManager.getInstance().saveShowPrice(mDAUCustomVideoConfig.adzId, pri);

                        }
                    }
                }
            });

            mCustomVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAdOpened");

                    mDAUCustomVideoListener.onShowAd(mDAUCustomVideoConfig.adzCode);
                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAd(subId, getCreative(mDAUCustomVideoConfig),mDAUCustomVideoConfig.adzUnionIdVals);
                        }else  reportShowAd(mDAUCustomVideoConfig);
                        // This clears show timeout 3, the custom video's own id, kept separate
                        // from the normal video's id 1.
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdImpression() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAd onAdImpression");

                }

                @Override
                public void onAdClicked() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAd Clicked");

                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportClickAd(subId,getCreative(mDAUCustomVideoConfig),mDAUCustomVideoConfig.adzUnionIdVals);
                        }else  reportClickAd(mDAUCustomVideoConfig);
                    }

                    mDAUCustomVideoListener.onClickAd(mDAUCustomVideoConfig.adzCode);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.LogDByDebug("admob onCustomRewardedAdClosed");
                    // The false argument is passed through to closeCustomVideo, the custom
                    // counterpart of closeVideo used above.
                    closeCustomVideo(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    LogUtil.LogDByDebug("admob onCustomRewardedAdFailedToShow error : "+adError.getCode());
                    if (NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)) {
                        String subId = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                        if (!TextUtils.isEmpty(subId)&&!subId.equals(mDAUCustomVideoConfig.adzUnionIdVals)) {
                            ReportManager.getInstance().reportShowAdAdError(subId, adError.getCode(), adError.getMessage(),mDAUCustomVideoConfig.adzUnionIdVals);
                        }else  reportShowAdAdError(mDAUCustomVideoConfig,adError.getCode(), adError.getMessage(),true);
                    }
                }


            });
        }
    };

}
