package ads.admob;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ads.LogUtil;
import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.NetworkNames;
import ads.mediation.AdmobInitManager;
import ads.report.ReportManager;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.synovan.adapters.AdmobManager;
import java.util.HashMap;

import u4.BannerListener2;

// Admob adapter: banner and banner3 setup, their Admob listeners, paid-event handling and the related report calls.
public class AdmobAdsManager extends AdsAdapter {

    private Context mContext;
    public String mPid = null;

    private AdView mBanner = null;
    private BannerAdConfig mDAUBannerConfig;
    private AdView mBanner3 = null;
    private BannerAdConfig mDAUBanner3Config;

    private boolean mBannerLoaded = false;
    private boolean mBanner3Loaded = false;

    private boolean mGameShowBanner = false;

    private int mBannerHeight;
    static private int mAdPos;

    private boolean mMobileAdsInit = false;
    private BannerListener2 mDAUBannerListener;
    private BannerListener2 mDAUBanner3Listener;
    private boolean mHasBannerClick = false;
    private boolean mHasBanner3Click = false;
    private boolean isBannerHasResult;
    private Handler mHandler;
    private String mBannerLoadName;
    private String mBanner3LoadName;
    private ResponseInfo bannerResponseInfo;
    private static int platformId = 108; // admob
    private HashMap<AdzBaseConfig, String> creativeIdMap = new HashMap<>();
    private double bannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();

    private long bannerRefreshRateSec;
    private boolean isBannerCustomRefresh;

    @Override
    public void initBanner(final BannerAdConfig config, final Context context, final BannerListener2 listener, ViewGroup adContainer) {
        mContext = context;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;

        LogUtil.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);

        // A non-positive banRefreshTime falls back to 30 seconds; any rate below 30 seconds marks
        // the banner as using a custom refresh, e.g. banRefreshTime 20 gives a 20 000 ms retry
        // delay after a failed load instead of 15 000 ms.
        bannerRefreshRateSec = config.banRefreshTime > 0 ? (long) config.banRefreshTime : 30;
        isBannerCustomRefresh = bannerRefreshRateSec < 30;
        // Any pending refresh is stopped before the banner is rebuilt, so a retry scheduled for
        // the old banner does not load alongside the new one.
        stopBannerRefresh();

        initBannerRootViewIfNeed(adContainer);
        // Without a usable app id and pid no AdView is created, and mBanner keeps whatever it held
        // before.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        // A previous banner is destroyed and detached before a new AdView replaces it, so only one
        // banner instance stays live and attached to a container.
        if (mBanner != null) {
            mBanner.destroy();
            if (mBanner.getParent() != null) {
                ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            }

        }

        AdListener adlistener = new AdListener() {

            @Override
            public void onAdLoaded() {
                LogUtil.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;
                boolean mIsMainDataBack = false;

                if (mGameShowBanner) {
                    LogUtil.LogDByDebug("admob banner loaded显示Banner");
                    showBanner(mAdPos);
                }

                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null) {
                    bannerResponseInfo = mBanner.getResponseInfo();
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(config, mBanner.getResponseInfo().getResponseId());
                }
                LogUtil.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                String mainPid = getAdmobPid(config.adzUnionIdVals);
                // A load served by Admob itself counts as a main-network success only when the sub
                // pid resolved from the response is empty or equals the configured unit ids;
                // otherwise the request is reported through the mediation path below.
                if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                    String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                        mIsMainDataBack = false;
                    } else {
                        mIsMainDataBack = true;
                        reportRequestAd(config);
                        reportRequestAdScucess(config, bannerStartTime);
                    }
                }
                if (!mIsMainDataBack) {
                    // When the main network did not win, a response that still contains a
                    // main-network reply is reported as a request with the fixed value 0.002; a
                    // REQUEST result reports nothing here.
                    AdmobManager.MainResponse mainResponse = AdmobManager.getInstance().getContainMainResponse(bannerResponseInfo, mainPid);
                    if (mainResponse != AdmobManager.MainResponse.REQUEST) {
                        if (mainResponse == AdmobManager.MainResponse.RESPONSE) {
                            reportRequestAd(config, 0.002);
                        }
                    }
                }
                AdmobManager.getInstance().reportSubAdmobRequest(bannerResponseInfo, mainPid);
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, bannerStartTime);
                // The start time is reset after each load, so the next request's duration is
                // measured from this point.
                bannerStartTime = System.currentTimeMillis();
                // Clearing the click flag lets the next loaded ad report one click.
                mHasBannerClick = false;
            }

            @Override
            public void onAdClosed() {
                LogUtil.LogDByDebug("Admob Banner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                mBannerLoaded = false;
                LogUtil.LogDByDebug("Admob Banner FailedToLoad = " + errorCode.getCode());

                // With custom refresh, only the first failure schedules a retry, because
                // isBannerHasResult stays true afterwards; without custom refresh every failure
                // schedules one.
                if (!(isBannerCustomRefresh && isBannerHasResult)) {
                    isBannerHasResult = true;
                    // mHandler is only created in initBanner3, so this post relies on initBanner3
                    // having run before a banner load fails.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadBannerAds();
                        }
                    }, isBannerCustomRefresh ? bannerRefreshRateSec * 1000 : 15000);

                    // The regular refresh is stopped after scheduling the retry, so the delayed
                    // load is the only pending reload.
                    stopBannerRefresh();
                }
                reportRequestAd(config);
                AdmobManager.getInstance().reportSubAdmobRequest(errorCode.getResponseInfo(), getAdmobPid(config.adzUnionIdVals));
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, bannerStartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(), bannerStartTime);
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode.getCode());
            }

            @Override
            public void onAdOpened() {
                LogUtil.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + mHasBannerClick);
                // onAdOpened and onAdClicked can both fire for one tap; the shared flag makes the
                // click reported and forwarded only once per loaded ad.
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                            ReportManager.getInstance().reportClickAd(loadMainPid, getCreative(config), config.adzUnionIdVals);
                        } else {
                            reportClickAd(config);
                        }
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + mHasBannerClick);
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                            ReportManager.getInstance().reportClickAd(loadMainPid, getCreative(config), config.adzUnionIdVals);
                        } else {
                            reportClickAd(config);
                        }
                    }
                    listener.onClickAd();
                }
            }

            /** Called when an impression is recorded for an ad. */
            @Override
            public void onAdImpression() {
                LogUtil.LogDByDebug("Admob Banner onAdImpression");
                if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                    String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                    // When the sub pid differs from the configured unit ids, the show is reported
                    // under that sub pid instead of through reportShowAd.
                    if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                        ReportManager.getInstance().reportShowAd(loadMainPid, getCreative(config), config.adzUnionIdVals);
                    } else {
                        reportShowAd(config);
                    }
                }
                tryReportApiAdsShow(mBanner, config.adzUnionIdVals);
                listener.onShowAd();
            }
        };
        mBanner = new AdView(mContext);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    // Admob reports value in micros, so 1 500 000 micros becomes 1.5 in the
                    // revenue bean.
                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(((double) adValue.getValueMicros()) / 1e6, platformId, config.adzCode, mBannerLoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        bean.setCreativeIdSdk(getCreative(config));
                        bean.setCreativeIdPrimary(getCreative(config));
                    } else {
                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    // The filter check and the zero check return before ecpmCallBack and the price
                    // reports, so a filtered or non-positive value reaches none of them.
                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, config.priceFilterMap)) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0d) / 1e6);
                    String loadMainRequestPrice = ValueConverter.toStringOrNull(adValue.getValueMicros());
                    if (NetworkNames.isAdmobMainClassName(mBannerLoadName)) {
                        String loadMainPid = AdmobInitManager.getInstance().getSubAdmobPid(bannerResponseInfo);
                        if (!(TextUtils.isEmpty(loadMainPid) || loadMainPid.equals(config.adzUnionIdVals))) {
                            ReportManager.getInstance().reportPrice(loadMainPid, loadMainRequestPrice, config.adzUnionIdVals);
                        } else {
                            reportPrice(config, loadMainRequestPrice, 1);
                        }
                    } else {
                        // For mediated loads, the price is reported against the current show id,
                        // or saved for the adz id until a show id exists.
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, loadMainRequestPrice,
                                    config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, loadMainRequestPrice);
                        }
                    }
                }
            }
        });
        LogUtil.LogDByDebug("初始化AdmobBanner mPid " + mPid);
        mBanner.setAdUnitId(mPid);

        AdSize adSize;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int adWidth = AppHelper.getScreenWidth(mContext);
            // Screen width is capped at 1536 px before scaling.
            int maxWidth = 1536;
            adWidth = Math.min(adWidth, maxWidth);
            double adWidthScale = AdsShowManager.getAdmobBannerScale();               // Admob 宽度缩放比
            // A scale of exactly 100 selects the fixed BANNER size; any other value multiplies the
            // width in dp, so a scale of 0.9 on a 400 dp screen requests a 360 dp adaptive banner.
            if (adWidthScale == 100) {
                adSize = AdSize.BANNER;
            } else {
                int adWidthDp = (int) (adWidthScale * AppHelper.pxToDp(mContext, adWidth));
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidthDp);
            }
        } else {
            // Outside portrait, the adaptive banner width is fixed at 360 dp.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // The height is stored so the container can be sized before the ad loads; banner3
        // overwrites the same field.
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adlistener);
    }

    @Override
    public void initBanner3(final BannerAdConfig config, final Context context, final BannerListener2 listener, final ViewGroup adContainer) {
        mContext = context;
        // A single main-looper handler is shared by both banners for delayed reloads.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUBanner3Config = config;
        mDAUBanner3Listener = listener;

        LogUtil.LogDByDebug("初始化AdmobBanner3 mMobileAdsInit : " + mMobileAdsInit);

        initBannerRootViewIfNeed(adContainer);

        AdListener adlistener = new AdListener() {

            @Override
            public void onAdLoaded() {
                LogUtil.LogDByDebug("Admob Banner3 Loaded");
                mBanner3Loaded = true;

                mBanner3LoadName = "";
                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                }
                LogUtil.LogDByDebug("Admob Banner3 Loaded name : " + mBanner3LoadName);
                if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                    reportRequestAd(config);
                    reportRequestAdScucess(config, banner3StartTime);
                }
                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, banner3StartTime);
            }

            @Override
            public void onAdClosed() {
                LogUtil.LogDByDebug("Admob Banner3 Closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                mBanner3Loaded = false;
                LogUtil.LogDByDebug("Admob Banner3 FailedToLoad = " + errorCode.getCode());
                // Banner3 retries every failure after a fixed 15 s, with no custom refresh rate
                // and no single-retry guard.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadBanner3Ads();
                    }
                }, 15000);
                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, banner3StartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(), banner3StartTime);
                listener.onReceiveAdFailed("Admob Banner3 FailedToLoad = " + errorCode.getCode());
            }

            @Override
            public void onAdOpened() {
                LogUtil.LogDByDebug("Admob Banner3 onAdOpened");
            }

            @Override
            public void onAdClicked() {
                LogUtil.LogDByDebug("Admob Banner3 onAdClicked mHasBanner3Click : " + mHasBanner3Click);
                if (!mHasBanner3Click) {
                    mHasBanner3Click = true;
                    if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                        reportClickAd(config);
                    }
                    listener.onClickAd();
                }
            }

            /** Called when an impression is recorded for an ad. */
            @Override
            public void onAdImpression() {
                LogUtil.LogDByDebug("Admob Banner3 onAdImpression");
                // The adapter name is read again at impression time, since the response can change
                // after onAdLoaded.
                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                    LogUtil.LogDByDebug("Admob Banner3 onAdImpression " + mBanner3LoadName);
                }
                if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                    reportShowAd(config);
                }
                // Banner3 re-arms its click flag on each impression, unlike the main banner, which
                // re-arms on load.
                mHasBanner3Click = false;
                listener.onShowAd();
                reportPlatformBack(mDAUBanner3Config);
            }
        };
        // The listener is built first, but without a usable app id and pid no AdView is created
        // and it goes unused.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        // The old banner3 is destroyed but not removed from its parent here.
        if (mBanner3 != null) {
            mBanner3.destroy();
        }
        mBanner3 = new AdView(context);
        mBanner3.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    AdRevenueReporter.AdRevenueBean bean = new AdRevenueReporter.AdRevenueBean(((double) adValue.getValueMicros()) / 1e6, platformId, config.adzCode, mBanner3LoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(config.setId, config.flowGroupId, config.rotaId);
                    if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                        bean.setCreativeIdSdk(getCreative(config));
                        bean.setCreativeIdPrimary(getCreative(config));
                    } else {
                        bean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(config.adzUnionIdVals));
                    }
                    if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(bean, config.priceFilterMap)) {
                        return;
                    }
                    // Non-positive values are dropped after the filter check, so banner3 never
                    // reports a zero price; unlike the main banner it makes no ecpmCallBack.
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    String loadMainRequestPrice = ValueConverter.toStringOrNull(adValue.getValueMicros());
                    if (NetworkNames.isAdmobMainClassName(mBanner3LoadName)) {
                        reportPrice(config, loadMainRequestPrice, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, loadMainRequestPrice,
                                    config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, loadMainRequestPrice);
                        }
                    }
                }
            }
        });

        LogUtil.LogDByDebug("初始化AdmobBanner3 mPid " + mPid);
        mBanner3.setAdUnitId(mPid);

        AdSize adSize;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int adWidth = AppHelper.getScreenWidth(mContext);
            // Portrait banner3 size comes from getAdSize with the raw screen width, without the
            // 1536 px cap or width scale used for the main banner.
            adSize = getAdSize(adWidth);
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner3.setAdSize(adSize);
        mBanner3.setAdListener(adlistener);

    }

}
