package ads.admob;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renralin.core.AdsManager;
import com.common.common.CommonConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.synovan.adapters.AdmobManager;
import java.util.HashMap;

import app.config.AppHelper;

import ads.mediation.AdmobAppOpenAdManager;
import ads.mediation.AdmobInitManager;

import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;

import app.util3.ScreenHelper;
import app.util3.ValueConverter;

import u4.AdListener2;
import u4.BannerListener2;
import u4.SplashAdListener;

import ads.report.ReportManager;

import ad.dau.DauAdzManager;

import ads.AdRevenueReporter;
import ads.AdsNetController;
import ads.LogUtil;
import ads.NetworkNames;

public class AdmobAdsManager extends AdsAdapter {
    private Context mContext;
    private static int platformId = 108;

    private BannerAdConfig mDAUBannerConfig, mDAUCollaspBannerConfig, mDAUBanner3Config;
    private BannerListener2 mDAUBannerListener, mDAUCollaspBannerListener, mDAUBanner3Listener;
    private InterstitialAdConfig mDAUInterstitialConfig, mDAUInterstitialGamePlayConfig;
    private AdListener2 mDAUInterstitialListener, mDAUInterstitialGamePlayListener;
    private RewardVideoAdConfig mDAUVideoConfig, mDAUCustomVideoConfig;
    private AdListener2 mDAUVideoListener, mDAUCustomVideoListener;
    private SplashAdConfig mDAUSplashconfig;
    private SplashAdListener mDAUSplashListener;
    public AdmobAppOpenAdManager.SplashListener mDAUSplashCoreListener;

    public String mPid = null;
    private AdView mBanner = null, mCollaspBanner = null, mBanner3 = null;
    private boolean mCollaspBannerLoaded = false, mBanner3Loaded = false;

    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private String mVideoIds, mInterPid, mGamePlayInterPid;
    private InterstitialAdLoadCallback mInterAdLoadListener, mGamePlayInterAdLoadListener;

    private boolean mMobileAdsInit = false;
    private int mBannerHeight;
    private boolean mHasCollaspBannerClick = false;
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    private String mCustomVideoIds = "";
    private boolean mCustomVideoLoaded = false;
    private RewardedAd mCustomVideoAd = null;
    private Handler mHandler;

    private String mCollaspBannerLoadName;

    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();

    private double collaspBannerStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();

    private boolean stopLoadVideo;
    private boolean stopLoadCusVideo;
    private volatile boolean isRequestVideo3 = false;

    private boolean isEnterGame;
    private boolean needLoadBanner,needLoadCollaspBanner,
            needLoadBanner3,needLoadCustomVideo;

    private volatile boolean isCollaspBannerShow;
    private volatile boolean isBanner3Show;

    public Runnable HiddenCollaspBannerRunable;

    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback;

    @Override
    public boolean isGamePlayInterstitialReady() {
        return mInterGamePlayload;
    }

    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        // Only the first config with union type 1 is considered, because the loop breaks after one
        // match. If admob_initsdk_delay is empty or "0", nothing is initialised here.
        for (AdzBaseConfig adzConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            if(adzConfig.adzUnionType !=1){
                continue;
            }
            String initAdmobWhen = CommonConfig.getOnlineConfigParams("admob_initsdk_delay");
            if(!TextUtils.isEmpty(initAdmobWhen)&&!"0".equals(initAdmobWhen)){
                // Returning here also ends the loop. That is equivalent to the break, since only
                // one config is inspected either way.
                if(AdmobInitManager.getInstance().isInit()){
                    return ;
                }
                initAdmobSDK(AppHelper.getApplication());
            }
            break;
        }
    }

    @Override
    public void initCollaspBanner(BannerAdConfig config, Context ct, BannerListener2 listener, ViewGroup parentViewGroup) {

        mContext = ct;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        mDAUCollaspBannerConfig = config;
        mDAUCollaspBannerListener = listener;
        LogUtil.LogDByDebug( "\u521d\u59cb\u5316AdmobCollaspBanner mMobileAdsInit : " + mMobileAdsInit);

        initBannerRootViewIfNeed(parentViewGroup);

        // getAppIdPid fills mPid from the union id string. If it fails, nothing is created and the
        // previous banner is left untouched.
        if (!getAppIdPid(config.adzUnionIdVals)) return;

        // Destroy the previous view before replacing it, so the old view's listeners and resources
        // are released.
        if (mCollaspBanner != null) {
            mCollaspBanner.destroy();
        }

        AdListener listener1 = new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                mCollaspBannerLoaded = false;
                LogUtil.LogDByDebug( "Admob CollaspBanner FailedToLoad = " + err.getCode());
                // retry after a delay
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollaspBannerAds();
                    }
                }, 15000L);
                // The failure path still counts as a request before it reports the error, which
                // keeps the request totals consistent with the success path.
                reportRequestAd(config);
                AdmobManager.getInstance().reportSubAdmobRequest(err.getResponseInfo(),
                        getAdmobPid(config.adzUnionIdVals));
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, collaspBannerStartTime);
                reportRequestAdError(config, err.getCode(), err.getMessage(), collaspBannerStartTime);
                listener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + err.getCode());
            }

            @Override
            public void onAdClosed() {
                LogUtil.LogDByDebug( "Admob CollaspBanner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdLoaded() {
                LogUtil.LogDByDebug( "Admob CollaspBanner Loaded");
                mCollaspBannerLoaded = true;
                boolean isReportAdmob = false;
                mCollaspBannerLoadName = "";
                if(mCollaspBanner.getResponseInfo()!=null){
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(config,mCollaspBanner.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug( "Admob CollaspBanner Loaded name : "
                        + mCollaspBannerLoadName);

                String admobPid = AdmobAdsManager.this.getAdmobPid(config.adzUnionIdVals);
                if(NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)){
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner.getResponseInfo());
                    // A response with no sub pid, or with a sub pid equal to this slot's own unit
                    // id, counts as this slot's own Admob fill. Otherwise the request is
                    // attributed through the main-response check below.
                    if(TextUtils.isEmpty(subPid)||(!TextUtils.isEmpty(subPid)&&subPid.equals(config.adzUnionIdVals))){
                        isReportAdmob = true;
                        reportRequestAd(config);
                        reportRequestAdScucess(config, collaspBannerStartTime);
                    }
                }
                if(!isReportAdmob){
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance()
                            .getContainMainResponse(mCollaspBanner.getResponseInfo(),admobPid);
                    // A REQUEST result deliberately reports nothing here. Only a RESPONSE result
                    // records a request, weighted at 0.002.
                    if(mainResponse == AdmobManager.MainResponse.REQUEST){
                    } else if(mainResponse == AdmobManager.MainResponse.RESPONSE){
                        reportRequestAd(config,0.002);
                    }
                }

                AdmobManager.getInstance().reportSubAdmobRequest(mCollaspBanner.getResponseInfo(),
                        admobPid);
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, collaspBannerStartTime);
            }

            @Override
            public void onAdOpened() {
                LogUtil.LogDByDebug( "Admob CollaspBanner onAdOpened");
            }

            @Override
            public void onAdImpression() {
                LogUtil.LogDByDebug( "Admob CollaspBanner onAdImpression");
                if (mCollaspBanner.getResponseInfo() != null) {
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    LogUtil.LogDByDebug( "Admob CollaspBanner onAdImpression "
                            + mCollaspBannerLoadName);
                }

                if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                    String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner.getResponseInfo());
                    if (TextUtils.isEmpty(subPid) || (!TextUtils.isEmpty(subPid) && subPid.equals(config.adzUnionIdVals))) {
                        reportShowAd(config);
                    } else {
                        ReportManager.getInstance().reportShowAd(subPid, getCreative(config),
                                config.adzUnionIdVals);
                    }
                }
                mHasCollaspBannerClick = false;
                listener.onShowAd();
                reportPlatformBack(mDAUCollaspBannerConfig);
                // banRefreshTime is in seconds; e.g. 30 becomes 30000 ms before
                // HiddenCollaspBannerRunable runs. A fractional value such as 2.5 gives 2500 ms,
                // and anything below 0.001 truncates to 0.
                int time = new Double(mDAUCollaspBannerConfig.banRefreshTime * 1000.0).intValue();
                // Clear any pending hide first so that repeated impressions restart the countdown
                // instead of stacking several hide callbacks.
                mHandler.removeCallbacks(HiddenCollaspBannerRunable);
                mHandler.postDelayed(HiddenCollaspBannerRunable, time);
            }

            @Override
            public void onAdClicked() {
                LogUtil.LogDByDebug( "Admob CollaspBanner onAdClicked mHasCollaspBannerClick : "
                        + mHasCollaspBannerClick);
                // Only the first click after each impression is reported. onAdImpression resets
                // this flag.
                if (!mHasCollaspBannerClick) {
                    mHasCollaspBannerClick = true;
                    if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                        // Guard against a destroyed or not-yet-created view, because a click can
                        // arrive after the view has been replaced.
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner == null ? null : mCollaspBanner.getResponseInfo());
                        if (TextUtils.isEmpty(subPid) || (!TextUtils.isEmpty(subPid) && subPid.equals(config.adzUnionIdVals))) {
                            reportClickAd(config);
                        } else {
                            ReportManager.getInstance().reportClickAd(subPid, getCreative(config),
                                    config.adzUnionIdVals);
                        }
                    }
                    listener.onClickAd();
                }
            }
        };

        mCollaspBanner = new AdView(ct);
        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    String adpid = config.adzUnionIdVals;
                    // getValueMicros is in micros, so dividing by 1E06 gives currency units. For
                    // example, 1500 micros becomes 0.0015.
                    AdRevenueReporter.AdRevenueBean adRevenueBean = new AdRevenueReporter.AdRevenueBean(adValue.getValueMicros() / 1E06, AdmobAdsManager.platformId, config.adzCode,
                            mCollaspBannerLoadName);
                    adRevenueBean.setPrecisionType(adValue.getPrecisionType());
                    adRevenueBean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                        adRevenueBean.setCreativeIdSdk(getCreative(config));
                        adRevenueBean.setCreativeIdPrimary(getCreative(config));
                    } else {
                        adRevenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(adpid));
                    }

                    // The price filter can drop the event before anything is reported, including
                    // the ecpm callback.
                    boolean canReportPricefilter = AdRevenueReporter.getInstance().canReportAdmobPurchase(adRevenueBean, config.priceFilterMap);
                    if(!canReportPricefilter){
                        return;
                    }

                    // Zero or negative values are skipped after the revenue bean is built but
                    // before any price or ecpm is reported.
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType,
                            ValueConverter.toDoubleOrDefault(adValue.getValueMicros(),0.0) /1000000);
                    String price = ValueConverter.toStringOrNull(adValue.getValueMicros());

                    if (NetworkNames.isAdmobMainClassName(mCollaspBannerLoadName)) {
                        String subPid = AdmobInitManager.getInstance().getSubAdmobPid(mCollaspBanner == null ? null : mCollaspBanner.getResponseInfo());
                        if (TextUtils.isEmpty(subPid) || (!TextUtils.isEmpty(subPid) && subPid.equals(config.adzUnionIdVals))) {
                            AdmobAdsManager.this.reportPrice(config, price, 1);
                        } else {
                            ReportManager.getInstance().reportPrice(subPid,price,config.adzUnionIdVals);
                        }
                    } else {

                        // For mediated networks, the price goes to the show id if one is already
                        // recorded. Otherwise it is saved under the adzId until a show id appears.
                        String showIdValues = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if(!TextUtils.isEmpty(showIdValues)){
                            ReportManager.getInstance().reportPrice(showIdValues,price,config.adzUnionIdVals);
                        }else{
                            ReportManager.getInstance().saveShowPrice(config.adzId,price);
                        }
                    }
                }
            }
        });

        LogUtil.LogDByDebug( "\u521d\u59cb\u5316AdmobCollaspBanner mPid " + mPid);
        mCollaspBanner.setAdUnitId(mPid);
        AdSize adSize;
        // Portrait uses the full screen width. Landscape fixes the adaptive width at 360 dp, so
        // the banner does not span a wide screen.
        if (ct.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            adSize = getAdSize(ScreenHelper.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // The height is recorded in pixels for this size before it is applied, so layout code can
        // reserve space for it.
        mBannerHeight = adSize.getHeightInPixels(ct);
        mCollaspBanner.setAdSize(adSize);
        mCollaspBanner.setAdListener(listener1);
    }


    @Override
    public void initCustomVideo(RewardVideoAdConfig config, Context ct, AdListener2 listener) {
        mContext = ct;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;
        LogUtil.LogDByDebug( "initCustomVideo mMobileAdsInit : " + mMobileAdsInit);
        // The config and listener are stored before this check, so a null argument still
        // overwrites the previous values.
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }

        if (!getAppIdPid(config.adzUnionIdVals)) return;

        LogUtil.LogDByDebug( "initCustomVideo");
        // mPid is shared by every init method. It must be copied into the per-format field right
        // after getAppIdPid, before another init overwrites it.
        mCustomVideoIds = mPid;
    }

    @Override
    public boolean isCollaspBannerReady() {
        return mCollaspBannerLoaded;
    }

    @Override
    public boolean isCustomVideoReady() {
        // Readiness is false until an ad object exists, even if the loaded flag were already set.
        if (mCustomVideoAd != null) {
            return mCustomVideoLoaded;
        } else {
            LogUtil.LogE("No init CustomVideo");
            return false;
        }
    }

    @Override
    public void loadCollaspBanner() {
        // The request is remembered even when it cannot run yet, so it can be issued once the SDK
        // or config is ready.
        needLoadCollaspBanner = true;
        // Loading requires both SDK initialisation and a prior initCollaspBanner call. Otherwise
        // the call is a no-op apart from setting the flag.
        if (!mMobileAdsInit || mDAUCollaspBannerConfig == null
                || mDAUCollaspBannerListener == null) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadCollaspBanner");
        if (mCollaspBanner != null) {
            // The load is posted to the main looper because AdView must be driven from the UI
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadCollaspBannerAds();
                }
            });

        } else {
            LogUtil.LogE("No init CollaspBanner");
        }
    }


    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        // stopLoadCusVideo blocks scheduling the load. The timed task below checks stopLoadVideo
        // at fire time instead.
        if (!mMobileAdsInit || mDAUCustomVideoConfig == null
                || mDAUCustomVideoListener == null||stopLoadCusVideo) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadCustomVideo ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The load is not issued directly. AdsNetController runs it when the
                // "admobCustomVideo" task's time comes due.
                AdsNetController.getInstance().addTimeTask("admobCustomVideo", new AdsNetController.TaskDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        LogUtil.LogDByDebug( "net controller time down : admobCustomVideo");
                        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null||stopLoadVideo) {
                            return;
                        }
                        // Clear the creative id for this unit before the new request, so revenue
                        // is not attributed to the previous ad.
                        ReportManager.getInstance().cleanCreativeId(mCustomVideoIds);
                        isRequestVideo3 = true;
                        RewardedAd.load(mContext,
                                            mCustomVideoIds,
                                            getRequestWithBundle(mContext, mDAUCustomVideoConfig),
                                            mCustomRewardedAdLoadCallback
                        );
                        // The start time is taken after load() is issued and is used later to
                        // measure the duration of this request.
                        customVideoStartTime = System.currentTimeMillis();
                    }
                });

            }
        });
    }

    @Override
    public void initGamePlayInterstitial(InterstitialAdConfig config, Context ct, AdListener2 listener) {
        mContext = ct;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;
        // Only configs with playinters equal to 3 set up the gameplay interstitial. Other values
        // keep the stored config but create no load listener.
        if (mDAUInterstitialGamePlayConfig == null || listener == null||mDAUInterstitialGamePlayConfig.playinters != 3) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) return;
        mGamePlayInterPid = mPid;
        mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(listener);
    }

    public void initHotSplash(ViewGroup container,SplashAdConfig config, Context ct, SplashAdListener listener) {
        LogUtil.LogDByDebug( "Admob initSplash");
        mDAUSplashListener = listener;
        mDAUSplashconfig = config;
        // When hotsplash is not 1, a plain request without extras is used. Otherwise the request
        // comes from getRequest with an empty id.
        if (mDAUSplashconfig.hotsplash != 1) {
            AdRequest request = new AdRequest.Builder().build();
            AdmobAppOpenAdManager.getInstance().setRequest(request);
        } else {
            AdRequest request = getRequest(ct, "");
            AdmobAppOpenAdManager.getInstance().setRequest(request);
        }
        AdmobAppOpenAdManager.getInstance().initSplash(ct, config);
        // mDAUSplashCoreListener is public and assigned from outside. If it is still null when
        // this runs, the app-open manager receives null.
        AdmobAppOpenAdManager.getInstance().setAdListener(mDAUSplashCoreListener);

    }

    @Override
    public void initInterstitial(final InterstitialAdConfig config, Context ct, AdListener2 listener) {
        mContext = ct;
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;
        // The regular interstitial is prepared only when playinters is 0, which keeps it distinct
        // from the gameplay variant.
        if (mDAUInterstitialConfig == null || listener == null||mDAUInterstitialConfig.playinters != 0) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) return;
        mInterPid = mPid;
        mInterAdLoadListener = addInterAdLoadListener(listener);
    }

    @Override
    public void initVideo(RewardVideoAdConfig config, Context ct, AdListener2 listener) {
        mContext = ct;
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;
        LogUtil.LogDByDebug( "initVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        if (!getAppIdPid(config.adzUnionIdVals)) return;

        mVideoIds = mPid;
    }

    @Override
    public boolean isVideoReady() {
        // Same rule as the custom video: no RewardedAd object means the video is not ready,
        // regardless of mVideoLoaded.
        if (mVideoAd != null) {
            return mVideoLoaded;
        } else {
            LogUtil.LogE("No init Video");
            return false;
        }
    }


    @Override
    public boolean isHotSplashShow() {
        return AdmobAppOpenAdManager.getInstance().isPossiblyShowActivity();
    }


    @Override
    public boolean isInterstitialReady() {
        return mInterload;
    }

    @Override
    public boolean isBanner2Show() {
        return isCollaspBannerShow;
    }

    @Override
    public boolean isBanner3Ready() {
        return mBanner3Loaded;
    }

    @Override
    public boolean isBanner3Show() {
        return isBanner3Show;
    }

    @Override
    public void loadBanner() {
        needLoadBanner = true;
        // The same deferred-load rule as the collapsible banner applies: the flag is kept and the
        // load runs only once SDK, config and listener are present.
        if (!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadBanner");
        if (mBanner != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAds();
                }
            });

        } else {
            LogUtil.LogE("No init Banner");
        }
    }

    @Override
    public void loadBanner3() {
        needLoadBanner3 = true;
        // Banner3 follows the same gating rule. The load is posted to the main thread only when
        // the view exists.
        if (!mMobileAdsInit || mDAUBanner3Config == null || mDAUBanner3Listener == null) {
            return;
        }
        LogUtil.LogDByDebug( "Admob loadBanner3");
        if (mBanner3 != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner3Ads();
                }
            });
        } else {
            LogUtil.LogE("No init Banner3");
        }
    }
}
