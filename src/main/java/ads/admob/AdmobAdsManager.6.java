package ads.admob;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.synovan.adapters.AdmobManager;
import java.util.HashMap;

import ads.mediation.AdmobAppOpenAdManager;
import ads.mediation.AdmobInitManager;

import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;

import app.gate.NetworkChecker;

import com.common.common.CommonConfig;

import u4.BannerListener2;
import u4.SplashAdListener;

import ads.AdRevenueReporter;
import ads.AdsShowManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;
import ads.ShowCountUtil;

import ads.report.ReportManager;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.nativegame.ClickTracker;

public class AdmobAdsManager extends AdsAdapter {
    private static int mAdPos;

    private static int platformId = 108;


    private static int BANNER_ROTATION_TYPE_NORMAL = 0; // 正常
    private static int BANNER_ROTATION_TYPE_LOADING = 1; // 请求中
    private static int BANNER_ROTATION_TYPE_OVER = 2; // 结束
    private Context mContext;
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    private BannerListener2 mDAUCollaspBannerListener;
    private BannerListener2 mDAUBanner3Listener;
    private BannerAdConfig mDAUCollaspBannerConfig;
    private BannerAdConfig mDAUBanner3Config;


    private RelativeLayout bottomContainer;
    private int mBannerHeight;

    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private volatile boolean isRequestInterstitial;
    private volatile boolean isRequestGameInterstitial;
    private volatile boolean isRequestVideo;
    private volatile boolean isRequestVideo3;
    private boolean mGameShowBanner = false;

    private Handler mHandler;
    private FullScreenHelper fullScreenViewUtil = null;
    private RelativeLayout parentLayout;
    private double splashStartTime = System.currentTimeMillis();

    private ClickTracker mBannerCantiner;

    private ShowTimeoutHandler mShowTimeoutHandler;
    private BannerAdConfig mDAUBannerConfig;
    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;
    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;
    private long videoShowTime;

    private long bannerRefreshRateSec;
    private boolean isBannerCustomRefresh;

    private int bannerRotationType;
    private boolean isBannerHasResult;
    private Runnable bannerLoadTask;

    private volatile boolean isCollaspBannerShow;
    private volatile boolean isBanner3Show;
    public Runnable HiddenCollaspBannerRunable;
    private int reloadCount;
    private AppOpenAd mAppOpenAd;

    private void reloadVideoForFailed() {
        long time = 60000L;
        // Retries come after 5 s while online, for at most 5 in a row. Once the count reaches 5,
        // or when offline, the delay is 60 s and the count resets to 0, so a new burst of quick
        // retries can start after that long wait.
        if (NetworkChecker.getInstance().isOnline(mContext) && reloadCount < 5) {
            time = 5000L;
            reloadCount++;
        } else {
            reloadCount = 0;
        }
        reloadVideoDelay(time);
    }

    private void reloadVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        }, time);

    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) fullScreenViewUtil.removeFullScreenView();
    }

    private void removeShowTimeout(int showTypVideo) {
        if (mShowTimeoutHandler != null) mShowTimeoutHandler.removeMessages(showTypVideo);
    }

    private void reportAdsUpEvent(AdzBaseConfig adzConfig, int upType) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("upType", upType);
        AdEventReporter.getInstance().reportEventSever(map);
    }

    private void reportShowTimeOut(AdzBaseConfig adzConfig) {
        reportAdsUpEvent(adzConfig, 24);
    }

    private void reportVideoCloseTime(AdzBaseConfig adzConfig) {
        long mVideoCloseTime = System.currentTimeMillis() / 1000;
        // Both timestamps are in seconds. A gap too large for an int falls back to 0, and the
        // reported duration is capped at one hour.
        int showSeconds = ValueConverter.toIntOrDefault(mVideoCloseTime - videoShowTime, 0);
        if (showSeconds > 3600) {
            showSeconds = 3600;
        }
        LogUtil.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + showSeconds);
        // A videoShowTime of 0 means no show is pending. Zeroing it here means one show produces
        // only one close report, even if close is signalled twice.
        if (videoShowTime != 0 && showSeconds >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, showSeconds);
        }
        if (isVideoToInt(adzConfig)) {
            adsOnInsertCloseNewEvent(adzConfig);
        }
    }

    private void resetBannerAdView() {
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
        }
        // The container is detached from any old root and emptied before it is re-added, so
        // parentLayout never ends up holding it twice.
        clearBannerRootView();
        clearBannerAdView(bottomContainer);
        parentLayout.addView(bottomContainer);
    }

    private void setAdmobNumCount(String admobId, int adType) {
        AdzBaseConfig adzBaseConfig = null;
        // Configs are matched by adzId in a fixed order, and the first match wins. If two configs
        // share one adzId, the earlier one in this chain is charged.
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, admobId)) {
            adzBaseConfig = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, admobId)) {
            adzBaseConfig = mDAUCollaspBannerConfig;
        } else if (mDAUBanner3Config != null && TextUtils.equals(mDAUBanner3Config.adzId, admobId)) {
            adzBaseConfig = mDAUBanner3Config;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, admobId)) {
            adzBaseConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, admobId)) {
            adzBaseConfig = mDAUInterstitialGamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, admobId)) {
            adzBaseConfig = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, admobId)) {
            adzBaseConfig = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, admobId)) {
            adzBaseConfig = mDAUVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, admobId)) {
            adzBaseConfig = mDAUCustomVideoConfig;
        }
        if (adzBaseConfig != null) {
            String adzCode;
            // Only types 3 and 4 look up the adzCode through getNewEventAdzCode. When that code
            // differs from the config's own, the config registered under the new code is used, but
            // only if it exists.
            if (adType == 3 || adType == 4) {
                //更新config。
                adzCode = getNewEventAdzCode(adzBaseConfig);
            } else {
                adzCode = adzBaseConfig.adzCode;
            }
            if (!TextUtils.equals(adzCode, adzBaseConfig.adzCode)) {
                AdzBaseConfig newAdzConfig = DauAdzManager.getInstance().getAdsConfig(adzCode);
                if (newAdzConfig != null) {
                    adzBaseConfig = newAdzConfig;
                }
            }
            String limit = adzBaseConfig.timesLimit;
            // A limit of "0,0,0,0" counts as unlimited, so nothing is recorded. The counter key is
            // built from adzType, adzCode, "_all_" and adType minus one. For example, with adType
            // 3 the key ends in "_all_2".
            if (limit != null && !TextUtils.equals(limit, "0,0,0,0")) {
                String adObjectId = adzBaseConfig.adzType + "_" + adzCode + "_all_" + (adType - 1);
                ShowCountUtil.getInstance().setNumCount(adObjectId);
            }
        }
    }


    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    private void showBanner3Layout() {
        int parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Position 302 aligns the banner to the top. Any other value, including 301, aligns it to
        // the bottom.
        if (mAdPos == 301) {
            parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (mAdPos == 302) {
            parentAlign = RelativeLayout.ALIGN_PARENT_TOP;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(parentAlign, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(layoutParams);

        // One ClickTracker is created lazily and shared by all banner types inside
        // bottomContainer.
        if (mBannerCantiner == null) {
            mBannerCantiner = new ClickTracker(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBannerCantiner.setLayoutParams(layoutParam);


        ViewGroup parentBanner3 = (ViewGroup) mBanner3.getParent();
        LogUtil.LogD("showBanner3 parent : " + parentBanner3);

        // The banner is attached only when it has no parent. A view with a parent cannot be added
        // again, since addView would throw.
        if (parentBanner3 == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            mBanner3.setLayoutParams(params);
            mBannerCantiner.addView(mBanner3);
        }
        mBanner3.resume();
        mBanner3.setVisibility(View.VISIBLE);
    }

    private void showCollaspBannerLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(layoutParams);
        if (mBannerCantiner == null) {
            mBannerCantiner = new ClickTracker(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBannerCantiner.setLayoutParams(layoutParam);

        //检查是否已经有父布局
        ViewGroup parentBanner = (ViewGroup) mCollaspBanner.getParent();
        LogUtil.LogD("showCollaspBanner parent : " + parentBanner);
        if (parentBanner == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mCollaspBanner.setLayoutParams(params);
            mBannerCantiner.addView(mCollaspBanner);
        }
        mCollaspBanner.resume();
        mCollaspBanner.setVisibility(View.VISIBLE);
    }

    private void showNormalBannerLayout() {
        int parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Position 2 aligns the banner to the top. Any other value aligns it to the bottom.
        if (mAdPos == 1) {
            parentAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (mAdPos == 2) {
            parentAlign = RelativeLayout.ALIGN_PARENT_TOP;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        layoutParams.addRule(parentAlign);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = AdsShowManager.getAdmobBannerBottomMargin();

        bottomContainer.setLayoutParams(layoutParams);

        if (mBannerCantiner == null) {
            mBannerCantiner = new ClickTracker(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        RelativeLayout.LayoutParams layoutParam;
        // In portrait the holder spans the full width. In landscape it is fixed at 360 dp and
        // centred.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            layoutParam = new RelativeLayout.LayoutParams(AppHelper.dpToPx(mContext, 360.0F), mBannerHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        mBannerCantiner.setLayoutParams(layoutParam);

        //检查是否已经有父布局
        ViewGroup parentBanner = (ViewGroup) mBanner.getParent();
        LogUtil.LogD("showBanner parent : " + parentBanner);
        if (parentBanner == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner.setLayoutParams(params);
            mBannerCantiner.addView(mBanner);
        }
        // With custom refresh on, showing the banner marks a result and restarts the refresh
        // cycle.
        if (isBannerCustomRefresh) {
            isBannerHasResult = true;
            bannerResume();
        }
        mBanner.resume();
        mBanner.setVisibility(View.VISIBLE);
    }

    private void startBannerRefresh() {
        if (mHandler != null) {
            if (bannerRotationType == BANNER_ROTATION_TYPE_NORMAL) {
                // From NORMAL, the next load is delayed by the refresh rate. For example, 30
                // seconds gives a 30000 ms delay. From OVER, the load is posted at once. While
                // LOADING, nothing is posted, so repeated calls never queue duplicate tasks.
                mHandler.postDelayed(bannerLoadTask, bannerRefreshRateSec * 1000);
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
            } else if (bannerRotationType == BANNER_ROTATION_TYPE_OVER) {
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
                mHandler.post(bannerLoadTask);
            }
        }
    }


    private void stopBannerRefresh() {
        if (mHandler != null) {
            // Removing the pending task and returning to NORMAL means the next start waits a full
            // refresh period again.
            mHandler.removeCallbacks(bannerLoadTask);
        }
        bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    }

    /**
     * 通过 admob api 适配器展示的广告，上报展示事件。
     */
    private void tryReportApiAdsShow(AdView adView, String adzIds) {
        if (adView == null) return;
        if (adView.getResponseInfo() == null) return;
        ResponseInfo responseInfo = adView.getResponseInfo();
        if (responseInfo == null) return;
        String mediationAdapterClassName = responseInfo.getMediationAdapterClassName();
        // Only ads served through the API adapter are reported. Ads from any other mediation
        // adapter are skipped.
        if (!TextUtils.equals(mediationAdapterClassName, AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) return;
        Bundle credentials = adapterResponseInfo.getCredentials();
        if (credentials == null) return;
        // "parameter" carries the ad network's id. The first entry of the comma-separated adzIds
        // is used as the placement id.
        String admobId = credentials.getString("parameter", "");
        if (TextUtils.isEmpty(admobId)) return;
        // The placement id is the text before the first comma. It is empty when adzIds is empty or
        // starts with a comma.
        String[] adzIdArray = adzIds.split(",");
        if (adzIdArray.length < 1) return;
        String admobPid = adzIdArray[0];
        if (TextUtils.isEmpty(admobPid)) return;
        ReportManager.getInstance().reportShowAd(admobId, "", admobPid);
    }


    /*********************************************************************************************************************************************
     *
     *                                                        New Event
     *
     */

    public void adsOnNewEvent(int showType, AdzBaseConfig adzConfig) {
        adsOnNewEvent(showType, adzConfig, 0);
    }

    public void adsOnNewEventError(int showType, AdzBaseConfig adzConfig, int errorType, String error) {
        adsOnNewEventError(showType, adzConfig, errorType, error, false);
    }

    // 取广告位 id 列表中的第一个
    public String getAdmobPid(String adzIds) {
        if (TextUtils.isEmpty(adzIds)) {
            return "";
        }
        String[] adzIdArray = adzIds.split(",");
        if (adzIdArray.length < 1) {
            return "";
        }
        String admobPid = adzIdArray[0];
        if (TextUtils.isEmpty(admobPid)) {
            return "";
        }
        return admobPid;
    }


    /******************************************************************************************************************************************
     *
     *                                                     Ads Adapter implement
     *
     */

    @Override
    public int getBannerHeight() {
        // This stays at 0 until a banner height has been measured. Until then the height comes
        // from the base adapter.
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    @Override
    public int getRequestAdsCount(String adzType) {
        switch (adzType) {
            case "VIDEO3":
                // Each count is 1 while a request for that slot is in flight, and 0 otherwise,
                // including for unknown types.
                return isRequestVideo3 ? 1 : 0;
            case "INTERSTITAL5":
                return isRequestGameInterstitial ? 1 : 0;
            case "SPLASH2":
                return AdmobAppOpenAdManager.getInstance().isRequestHotSplash() ? 1 : 0;
            case "VIDEO":
                return isRequestVideo ? 1 : 0;
            case "INTERSTITAL":
                return isRequestInterstitial ? 1 : 0;
            default:
                return 0;
        }
    }

    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        // The banner is hidden only when it is visible and attached. It is paused rather than
        // destroyed, so a later show can reuse it.
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE && mBanner.getParent() != null) {
            LogUtil.LogDByDebug("hiddenBanner");
            if (isBannerCustomRefresh) {
                bannerPause();
            }
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
            if (mBannerCantiner != null) {
                mBannerCantiner.removeView(mBanner);
            }
        }
    }

    @Override
    public void hiddenBanner3() {
        mGameShowBanner = false;
        // Unlike the normal banner, banner3 is destroyed when hidden, marked as not loaded, and
        // reloaded.
        if (mBanner3 != null && mBanner3.getVisibility() == View.VISIBLE && mBanner3.getParent() != null
                && mBanner3.getParent() instanceof ViewGroup) {
            LogUtil.LogD("hiddenBanner3 ");
            mBanner3.setVisibility(View.GONE);
            mBanner3.destroy();
            mBanner3Loaded = false;
            // The reload is started before the view is detached. mBanner3 still points to the
            // destroyed view, so getParent() still works on the next line.
            reloadCloseBanner3();
            ((ViewGroup) mBanner3.getParent()).removeView(mBanner3);
            if (mDAUBanner3Listener != null) {
                mDAUBanner3Listener.onCloseAd();
            }
        }
        isBanner3Show = false;
    }

    @Override
    public void hiddenCollaspBanner() {
        mGameShowBanner = false;
        if (mCollaspBanner != null && mCollaspBanner.getVisibility() == View.VISIBLE && mCollaspBanner.getParent() != null) {
            LogUtil.LogDByDebug("hiddenCollaspBanner");
            mCollaspBanner.setVisibility(View.GONE);
            mCollaspBanner.destroy();
            mCollaspBannerLoaded = false;
            reloadCloseCollaspBanner();
            // This cancels the pending auto-hide so it cannot act on the banner that was just
            // removed.
            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
            ((ViewGroup) mCollaspBanner.getParent()).removeView(mCollaspBanner);
            if (mDAUCollaspBannerListener != null) {
                mDAUCollaspBannerListener.onCloseAd();
            }
        }
        // The show flag is cleared even when no visible banner was found, so state stays
        // consistent after early hides.
        isCollaspBannerShow = false;
    }

    @Override
    public void initAdsSdk(Application application) {
        LogUtil.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (AdzBaseConfig adzConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            // Only configs with adzUnionType 1 lead to SDK init. Init runs at most once, on the
            // first such config, because of the break below.
            if (adzConfig.adzUnionType != 1) {
                continue;
            }
            // 在线配置了延迟初始化时，这里不初始化
            String initDelay = CommonConfig.getOnlineConfigParams("admob_initsdk_delay");
            // Any value other than empty or "0" skips init entirely. In that case the SDK must be
            // started elsewhere.
            if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)) {
                return;
            }
            initAdmobSDK(application);
            break;
        }
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup adsContainer, SplashAdConfig adzConfig, Context context, SplashAdListener adsListener) {
        LogUtil.LogDByDebug("Admob initAndLoadHotSplash");
        initHotSplash(adsContainer, adzConfig, context, adsListener);
        // The splash timer restarts on every hot splash load.
        splashStartTime = System.currentTimeMillis();
        AdmobAppOpenAdManager.getInstance().setRevenueListener(new AdmobAppOpenAdManager.RevenueListener() {
            @Override
            public void onPaidEvent(AdValue adValue, String adNetwork) {
                LogUtil.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + adValue.getValueMicros() + " loadName " + adNetwork);
                // The value is reported in micros, so 1500000 micros becomes 1.5.
                AdRevenueReporter.AdRevenueBean revenueBean = new AdRevenueReporter.AdRevenueBean(adValue.getValueMicros() / 1e6, platformId, adzConfig.adzCode, adNetwork);
                revenueBean.setPrecisionType(adValue.getPrecisionType());
                revenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (NetworkNames.isAdmobMainClassName(adNetwork)) {
                    revenueBean.setCreativeIdSdk(getCreative(adzConfig));
                    revenueBean.setCreativeIdPrimary(getCreative(adzConfig));
                } else {
                    revenueBean.setCreativeIdSdk(ReportManager.getInstance().getCreativeId(adzConfig.adzUnionIdVals));
                }
                // A value rejected by the price filter is neither reported nor passed on as eCPM.
                if (!AdRevenueReporter.getInstance().canReportAdmobPurchase(revenueBean, adzConfig.priceFilterMap))
                    return;
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ValueConverter.toDoubleOrDefault(adValue.getValueMicros(), 0.0) / 1000000);
                // Zero or negative values still reach ecpmCallBack above, but are never reported
                // as a price.
                if (adValue.getValueMicros() <= 0L)
                    return;
                String price = ValueConverter.toStringOrNull(adValue.getValueMicros());
                if (NetworkNames.isAdmobMainClassName(adNetwork)) {
                    // This depends on mAppOpenAd being set by the time the paid event fires for
                    // the main network.
                    String subAdmobPid = AdmobInitManager.getInstance().getSubAdmobPid(mAppOpenAd.getResponseInfo());
                    // When a sub-placement served the ad, its price is reported under that
                    // placement id with the configured id attached. Otherwise the price is
                    // reported through the config.
                    if (!TextUtils.isEmpty(subAdmobPid) && !subAdmobPid.equals(adzConfig.adzUnionIdVals)) {
                        ReportManager.getInstance().reportPrice(subAdmobPid, price, adzConfig.adzUnionIdVals);
                    } else {
                        reportPrice(adzConfig, price, 1);
                    }
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                    // If no show id exists yet, the price is saved against adzId so it can be
                    // reported later.
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, price, adzConfig.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                    }
                }
            }
        });
        AdmobAppOpenAdManager.getInstance().loadHotSplash(adzConfig.adzUnionIdVals);
    }


}
