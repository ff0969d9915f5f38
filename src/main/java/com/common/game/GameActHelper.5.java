package com.common.game;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DevicesUtils;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.third.manager.InAppReview;

import app.config2.AppConfig2;
import app.consent.GdprHelper;
import app.consent.PrivacyHelper;
import app.gate.NetworkUtils;
import app.route.AppWidgetHelper;
import app.route.EligibleAgeHelper;
import app.route.FeedBackHelper;
import app.route.WatchHelper;
import app.util3.BuildInfoHelper;
import app.util3.DeviceChecker;
import app.util3.LaunchDayTracker;
import app.util3.SdkLog;
import app.util3.ValueConverter;
import app.util3.VersionTracker;

import app.game.AdEventTracker;
import app.game.SoundEffectPlayer;
import app.game.ZipResourceHelper;
import java.lang.reflect.Method;
import java.util.Locale;

import app.attribution.AttrProvider;

/**
 * 提供给2D游戏调用的帮助类
 */
@Keep
@SuppressLint("NewApi")
public class GameActHelper extends CommonConfig {

    /**
     * Static state here is shared by every caller of this helper. It defaults to portrait and is
     * only overwritten by initOrientation, so callers that read it before that call get the
     * default.
     */
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    public static boolean isFirstSenceLoadEnd = false;
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * The position in this array is the value getSystemLanguage returns. Reordering or inserting
     * entries changes the codes the game receives, so new languages belong at the end.
     */
    public static String[] SYS_LANGUAGE = new String[]{
            "EN", "ZH_CN", "ZH", "FR", "IT",
            "DE", "ES", "ES_MX", "AF", "RU",
            "KO", "JA", "HU", "PT", "AR",
            "NO", "PL", "TR", "UK", "RO",
            "BG", "HI", "ID", "VI", "BD", "MS_MY",
    };
    /**
     * This stays null until initGame runs, so callers must initialise before using it.
     */
    public static SoundEffectPlayer sC2dSound;

    /**
     * Returns the age-appropriateness notice text. The resource is read only when
     * isShowUnderAgeIconStatic is false. Otherwise the result stays empty.
     */
    public static String getShilingtishi(int pFormatMode) {
        SdkLog.debugWithTag(TAG, "getShilingtishi");
        String lResultText = "";

        if (!isShowUnderAgeIconStatic()) {
            Resources resources = UserApp.curApp().getResources();
            // The resource is looked up by name rather than through R. This keeps the helper
            // independent of the host app's generated resource class.
            int resId = resources.getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            lResultText = resources.getString(resId);

            int lUnderAge = EligibleAgeHelper.getUnderAgeLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + lResultText + ",underAgeLimitLevel:" + lUnderAge);
            // An age level of 0, an empty string, or a text without the "_age_" placeholder all
            // give "" rather than a half-filled notice. For example, "_age_+" with level 12
            // becomes "12+".
            if ((lUnderAge == 0) || TextUtils.isEmpty(lResultText) || !lResultText.contains("_age_")) {
                lResultText = "";
            } else {
                lResultText = lResultText.replace("_age_", String.valueOf(lUnderAge));
            }
        }

        // Format mode 1 asks for a single-line text. Only "\n" is removed, so "\r" survives. Other
        // mode values leave the text untouched.
        if (pFormatMode == 1) {
            if (!TextUtils.isEmpty(lResultText)) {
                lResultText = lResultText.replaceAll("\n", "");
            }
        }

        UserApp.LogD("获取适龄提示：" + lResultText);
        return lResultText;
    }

    @JavascriptInterface
    public static int getStartNum() {
        SdkLog.debugWithTag(TAG, "getStartNum");
        int count = LaunchDayTracker.getInstance().getLaunchCount();
        SdkLog.debugWithTag(TAG, "getStartNum---count:" + count);
        return count;
    }

    public static int getStatusBarHeight(Context pContext) {
        SdkLog.debugWithTag(TAG, "getStatusBarHeight");
        return CommonConfig.getStatusBarHeight(pContext);
    }

    public static void getSubscriptionResultStatic(String pProductID, String pProductKey) {
        SdkLog.debugWithTag(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    @Deprecated
    @JavascriptInterface
    public static int getSystemLanguage() {
        String osLanguage = getOsLanguage();
        SdkLog.debugWithTag(TAG, "getSystemLanguage:" + osLanguage);
        int lResult = 0;
        osLanguage = osLanguage.toUpperCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(osLanguage)) {
            // Chinese and Spanish are handled before the generic loop because their regional
            // variants need distinct codes. Any Chinese locale containing "CN" gives 1, and every
            // other Chinese locale gives 2, for example ZH_TW gives 2. Spanish with "MX" gives 7,
            // and other Spanish gives 6.
            if (osLanguage.contains("ZH_") || osLanguage.equals("ZH")) {
                if (osLanguage.contains("CN")) {
                    lResult = 1;
                } else {
                    lResult = 2;
                }
            } else {
                if (osLanguage.contains("ES_") || osLanguage.equals("ES")) {
                    if (osLanguage.contains("MX")) {
                        lResult = 7;
                    } else {
                        lResult = 6;
                    }
                } else {
                    boolean lIsMatchLan = false;
                    // Norwegian arrives as NB_NO or NN_NO, which the loop would not match to "NO".
                    // These are forced to 15, the index of "NO".
                    if (osLanguage.equals("NB_NO") || osLanguage.equals("NN_NO") || osLanguage.equals("NO")) {
                        lResult = 15;
                        lIsMatchLan = true;
                    }
                    // Indonesian is reported with the legacy "IN" language code, so IN_ID is
                    // mapped directly to 22, the index of "ID".
                    if (osLanguage.equals("IN_ID")) {
                        lResult = 22; // 印度尼西亚
                        lIsMatchLan = true;
                    }

                    if (lIsMatchLan) {
                        return lResult;
                    }

                    // The loop takes the first entry that equals the code or is followed by "_".
                    // For example, "FR_CA" gives 3. Because matching is by contains, the order of
                    // the array decides ties.
                    for (int i = 0; i < SYS_LANGUAGE.length; i++) {
                        if (osLanguage.equals(SYS_LANGUAGE[i])) {
                            lResult = i;
                            break;
                        } else if (osLanguage.contains(SYS_LANGUAGE[i] + "_")) {
                            lResult = i;
                            break;
                        }
                    }
                }
            }
        }

        return lResult;
    }

    @Deprecated
    public static String getTermsServiceUrlStatic() {
        SdkLog.debugWithTag(TAG, "getTermsServiceUrlStatic");
        // Only channels whose name contains "google" get the configured terms URL. Any other
        // channel falls back to the bundled asset page.
        if (UserApp.getAppChannelStatic().contains("google")) {
            return ConstantsLookup.getAdsString("TermsServiceUrl", "");
        }
        return "file:///android_asset/agreement.html";
    }

    @JavascriptInterface
    public static String getUUID() {
        SdkLog.debugWithTag(TAG, "getUUID");
        return UserApp.getUUID();
    }

    public static String getUatt() {
        SdkLog.debugWithTag(TAG, "getUatt---call");
        return AttrProvider.getUatt();
    }

    public static String getUmengAppKey() {
        SdkLog.debugWithTag(TAG, "getUmengAppKey ");
        return AppHelper.getUserToken();
    }

    /**
     * The level is reported as 0 whenever the icon is hidden, so callers can treat 0 as "no age
     * limit to show".
     */
    public static int getUnderAgeLimitLevelStatic() {
        int lLevel = 0;
        if (isShowUnderAgeIconStatic()) {
            lLevel = EligibleAgeHelper.getUnderAgeLimitLevel();
        }
        SdkLog.debugWithTag(TAG, "getUnderAgeLimitLevelStatic---level:" + lLevel);
        return lLevel;
    }

    public static int getUserLauncherCount() {
        SdkLog.debugWithTag(TAG, "getUserLauncherCount");
        return CommonConfig.getUserLauncherCount();
    }

    @JavascriptInterface
    public static int getVersionCode() {
        SdkLog.debugWithTag(TAG, "getVersionCode");
        return UserApp.getVersionCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getVersionName() {
        SdkLog.debugWithTag(TAG, "getVersionName");
        return UserApp.getVersionName(UserApp.curApp());
    }

    public static int getVideoFillInfoStatic() {
        SdkLog.debugWithTag(TAG, "getVideoFillInfoStatic");
        int infoPosition = ConstantsLookup.getAdsInt("VideoFillInfo", 0);
        return infoPosition;
    }

    @JavascriptInterface
    public static int getVideoStatus() {
        SdkLog.debugWithTag(TAG, "getVideoStatus");

        // The result has three states: 2 means video is allowed and ready, 1 means it is allowed
        // but not yet loaded, and 0 means video is not allowed at all.
        if (AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()) {
            return 2;
        } else if (AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int getZhifuCheckIntervalStatic() {
        SdkLog.debugWithTag(TAG, "getZhifuCheckIntervalStatic");
        // The default is 30 and is kept when the online value is missing or not an integer. A null
        // or text value throws inside valueOf, which the catch absorbs.
        int lInt = 30;
        String lStr = AppConfig2.getString("ZhifuCheckInerval");
        try {
            lInt = Integer.valueOf(lStr);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + lStr);
        }
        // The result is clamped to a minimum of 5. For example, "3" gives 5, "5" gives 5, and "45"
        // gives 45.
        if (lInt <= 5) {//不能小于等于5
            lInt = 5;
        }
        return lInt;
    }

    public static String getZipDownLoadUrlStatic() {
        SdkLog.debugWithTag(TAG, "getZipDownLoadUrlStatic");
        Context lContext = AppHelper.getInstance().getAppContext();
        String lReturn = ZipResourceHelper.getInstance().getZipDownloadUrl(lContext);

        return lReturn;
    }

    public static void gotoAppStore(String pAPPStoreUrl) {
        SdkLog.debugWithTag(TAG, "gotoAppStore");
        gotoAppStore(pAPPStoreUrl, null);
    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic() {
        SdkLog.debugWithTag(TAG, "gotoPrivacyPolicyStatic");
        Activity lContext = (Activity) AppHelper.getInstance().getAppContext();
        PrivacyHelper.gotoPrivacyPolicyStatic(lContext);
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic() {
        SdkLog.debugWithTag(TAG, "gotoTermsServiceStatic");
        Activity lContext = (Activity) AppHelper.getInstance().getAppContext();
        PrivacyHelper.gotoTermsServiceStatic(lContext);
    }

    public static boolean hasUnFinishOrderStatic(String pProductId) {
        SdkLog.debugWithTag(TAG, "hasUnFinishOrderStatic");
        return PayManagerTemplate.hasUnFinishOrderStatic(pProductId);
    }

    @JavascriptInterface
    public static void hideBanner() {
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void hideBannerStatic() {
        SdkLog.debugWithTag(TAG, "hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void hideNatGameAd() {
        SdkLog.debugWithTag(TAG, " 游戏调用 hideNatGameAd ");
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    /**
     * The review flow runs on the UI thread of the current Activity. It is skipped when there is
     * no Activity or it is finishing.
     */
    public static void inAppReviewStatic() {
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        Activity lContext = (Activity) AppHelper.getInstance().getAppContext();
        if (lContext != null && !lContext.isFinishing()) {
            lContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                    UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                    if (canJumpStoreComment) {
                        PayManagerTemplate.getInstance().jumpStoreComment();
                    } else {
                        try {
                            // The Play review is called through reflection, so any failure to find
                            // or invoke it is only logged and never reaches the game.
                            Method method = InAppReview.class.getMethod("reviewToGooglePlay");
                            method.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错：" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    public static void initDefUserProps() {
        SdkLog.debugWithTag(TAG, "initDefUserProps");
        UserApp.initDefUserProps();
    }

    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        SdkLog.debugWithTag(TAG, "initFeedAdsStatic  startSceneCount = " + startSceneCount + ", " +
                "overSceneCount = " + overSceneCount);
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount, overSceneCount);
    }

    /**
     * This must run before any use of sC2dSound. Calling it again replaces the existing player.
     */
    public static void initGame(Activity pContext) {
        sC2dSound = new SoundEffectPlayer(pContext);
    }

    public static void initGameOverBigAdsStatic() {
        SdkLog.debugWithTag(TAG, "initGameOverBigAdsStatic ");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    public static void initGlobalParams() {
        SdkLog.debugWithTag(TAG, "initGlobalParams");
        UserApp.initGlobalParams();
    }

    /**
     * This overwrites the static orientation with the application context's current configuration.
     * It should be called again after a rotation if callers rely on the value.
     */
    public static void initOrientation() {
        SdkLog.debugWithTag(TAG, "initOrientation");
        Configuration mConfiguration = AppHelper.getInstance().getAppContext().getResources().getConfiguration();
        orientation = mConfiguration.orientation;
    }

    public static void initWatchConnect() {
        // watch
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int pBattery) {
                AdEventTracker.onWatchConnected(pBattery);
            }
        });
    }


    public static boolean interstitialIsReadyStatic() {
        SdkLog.debugWithTag(TAG, "interstitialIsReadyStatic");
        // The parameterless variant checks with an empty game name and position "0".
        return isInterstitialReadyStatic("", "0");
    }

    public static boolean isAdAZTestStatic() {
        SdkLog.debugWithTag(TAG, "isAdAZTestStatic");
        return AdsManagerHelper.getInstance().isAdAZTestStatic();
    }

    public static boolean isAppInstalled(int pIndex) {
        SdkLog.debugWithTag(TAG, "isAppInstalled");
        Context lContext = AppHelper.getInstance().getAppContext();
        String packageName = getAppPackage(pIndex);
        return UserApp.checkInstallPkg(lContext, packageName);
    }

    public static boolean isAvailable() {
        SdkLog.debugWithTag(TAG, "isAvailable");
        String state = Environment.getExternalStorageState();
        SdkLog.debugWithTag(TAG, "isAvailable---state:" + state);
        // Read-only media also counts as available, so a true result does not guarantee that
        // writing will succeed.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isControlInsterAndBidAds() {
        SdkLog.debugWithTag(TAG, "isControlInsterAndBidAds");
        // This is true only when the local flag is on and the online value is 0. A missing or
        // unparsable online value also counts as 0.
        boolean lControlFlag = ConstantsLookup.getAdsBoolean("controlGameOverBigAds", false);
        int lControlValue = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("controlGameOverBigAds"), 0);
        return lControlFlag && (lControlValue == 0);
    }

    public static boolean isCurrentVersionOnlineParam() {
        SdkLog.debugWithTag(TAG, "call isCurrentVersionOnlineParam");
        // This compares the version that the online parameters were requested for with the running
        // version name, and is true only on an exact string match.
        String version_current_online = AppConfig2.getString("_cur_req_ver");
        String version_current = VersionTracker.getInstance().getVersionName(UserApp.curApp());
        if (SdkLog.isDebugEnabled()) {
            SdkLog.debugWithTag(TAG, "Current request online version = " + version_current_online);
            SdkLog.debugWithTag(TAG, "Current version = " + version_current);
        }
        boolean isCurrentVersionOnline = version_current_online.equals(version_current);
        return isCurrentVersionOnline;
    }

    public static boolean isCustomVideoReadyStatic(int tag) {
        SdkLog.debugWithTag(TAG, "isCustomVideoReadyStatic" + tag);
        return AdsManagerHelper.getInstance().isVideoReady(tag);
    }

    public static boolean isDebugVersion() {
        SdkLog.debugWithTag(TAG, "isDebugVersion");
        return UserApp.isDebugVersion();
    }

    public static boolean isDevVersion() {
        SdkLog.debugWithTag(TAG, "isDevVersion");
        return UserApp.isDevVersion();
    }

    @JavascriptInterface
    public static boolean isFirstStartVer() {
        SdkLog.debugWithTag(TAG, "isFirstStartVer");
        boolean result = LaunchDayTracker.getInstance().hasRequiredPermissions();
        SdkLog.debugWithTag(TAG, "isFirstStartVer---result:" + result);
        return result;
    }

    public static boolean isFolderScreenDevice() {
        boolean lReturn = DeviceChecker.isEmulatorDevice(AppHelper.getApplication());
        SdkLog.debugWithTag(TAG, "isFolderScreenDevice:" + lReturn);
        return lReturn;
    }

    public static boolean isGameFirstScenceLoadEnd() {
        SdkLog.debugWithTag(TAG, "isGameFirstScenceLoadEnd");
        return isFirstSenceLoadEnd;
    }

    public static boolean isHWPPS() {
        SdkLog.debugWithTag(TAG, "isHWPPS");
        return AppHelper.isSessionValid();
    }

    @JavascriptInterface
    public static boolean isInstallVersion() {
        SdkLog.debugWithTag(TAG, "isInstallVersion");
        String lInstallVersion = getInstallVersion();
        String lCurrentVer = getVersionName();

        // A null or empty recorded install version always gives false, even if the current version
        // name is also empty.
        boolean lResult = (lInstallVersion != null && lInstallVersion.length() > 0 && lInstallVersion.equals(lCurrentVer));
        return lResult;
    }

    public static boolean isInterstitialReadyStatic(String pGameName) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + pGameName);
        // Position "0" is the default slot used by the name-only overload.
        return isInterstitialReadyStatic(pGameName, "0");
    }

    public static boolean isNeedResotreStatic() {
        SdkLog.debugWithTag(TAG, "isNeedResotreStatic");
        return PayManagerTemplate.isNeedResotreStatic();
    }

    public static boolean isNetworkConnectStatic() {
        SdkLog.debugWithTag(TAG, "isNetworkConnectStatic");
        Context lContext = AppHelper.getInstance().getAppContext();
        boolean result = NetworkUtils.isNetworkAvailable(lContext);
        return result;
    }

    public static boolean isNoInterstitial() {
        SdkLog.debugWithTag(TAG, "isNoInterstitial ");
        return AdsManagerHelper.getInstance().isNoInterstitial();
    }

    public static boolean isOnlineParamReady() {
        SdkLog.debugWithTag(TAG, "isOnlineParamReady---call");
        return AppConfig2.isLoaded();
    }

    public static boolean isOpenRemoveAds() {
        SdkLog.debugWithTag(TAG, "isOpenRemoveAds");
        return AdsManagerHelper.getInstance().isOpenRemoveAds();
    }

    public static boolean isOpenRemoveVideoAds() {
        UserApp.LogD(TAG, "游戏调用，isOpenRemoveVideoAds");
        return AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
    }

    public static boolean isRequestLocationInEeaOrUnknownStatic() {
        SdkLog.debugWithTag(TAG, "isRequestLocationInEeaOrUnknownStatic");
        return GdprHelper.isLocationInEeaOrUnknown();
    }

    public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
        SdkLog.debugWithTag(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
        return GdprHelper.isLocationInEeaOrUnknown();
    }

    @JavascriptInterface
    public static boolean isRootSystem() {
        SdkLog.debugWithTag(TAG, "isRootSystem");
        return UserApp.isRootSystem();
    }

    public static boolean isSatisfiedGDPREngagementStatic() {
        SdkLog.debugWithTag(TAG, "isSatisfiedGDPREngagementStatic");
        boolean result = GdprHelper.isGdprEngagementSatisfied();
        SdkLog.debugWithTag(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
        return result;
    }

    public static boolean isShowAdsBuyItems() {
        SdkLog.debugWithTag(TAG, "isShowAdsBuyItems");
        boolean isOpenBuyAds = ConstantsLookup.getAdsBoolean("ShowAdsBuyItems", false);
        // Buy items are shown only when the flag is on and at least one ad type (banner,
        // interstitial, splash or video) is enabled. With all four off there is nothing to remove,
        // so the result is false.
        if (isOpenBuyAds) {
            boolean isOpenBannerAds = ConstantsLookup.getAdsBoolean("ShowBannerAd", false);
            boolean isOpenInterstitialAds = ConstantsLookup.getAdsBoolean("ShowInterstitialAd", false);
            boolean isOpenSplashAds = ConstantsLookup.getAdsBoolean("ShowSplashAd", false);
            boolean isOpenVideoAds = ConstantsLookup.getAdsBoolean("ShowVideoAd", false);
            if (!isOpenBannerAds && !isOpenInterstitialAds && !isOpenSplashAds && !isOpenVideoAds) {
                return false;
            }
        }
        return isOpenBuyAds;
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        SdkLog.debugWithTag(TAG, "isShowBuyPriceMoreThen30Static");
        return PayManagerTemplate.isShowBuyPriceMoreThen30Static();
    }

    public static boolean isShowContactInformation() {
        SdkLog.debugWithTag(TAG, "isShowContactInformation");
        boolean lIsShow = ConstantsLookup.getAdsBoolean("ShowContactInformation", true);
        return lIsShow;
    }

    @JavascriptInterface
    public static boolean isShowEvaluate() {
        SdkLog.debugWithTag(TAG, "isShowEvaluate");

        String lType = UserApp.getAppVerType();
        // The app version type can force the rating entry off before the config value is
        // consulted.
        if (lType.contains("HIDDEN_COMMENT0")) {
            return false;
        }
        boolean lIsShow = ConstantsLookup.getAdsBoolean("isShowComment", true);
        return lIsShow;
    }

    public static boolean isShowExternWidgetStatic() {
        SdkLog.debugWithTag(TAG, "isShowExternWidgetStatic");
        boolean lResult = false;
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            lResult = AppWidgetHelper.isShowExternWidget(context);
        }

        return lResult;
    }

    public static boolean isShowFeedback() {
        SdkLog.debugWithTag(TAG, "isShowFeedback");
        return FeedBackHelper.isShowFeedback2();
    }

    public static boolean isShowGameAdsBtnStatic() {
        SdkLog.debugWithTag(TAG, "isShowGameAdsBtnStatic");
        return AdsManagerHelper.getInstance().isShowGameAdsBtn();
    }

    public static boolean isShowMoreSettingStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        // 从在线参数中获取配置
        String showMoreSetting = AppConfig2.getString("show_more_setting");
        SdkLog.debugWithTag(TAG, "在线参数：show_more_setting: " + showMoreSetting);

        // 判断当前地区（国内为 true）
        boolean isInChina = com.common.common.utils.LocationUtils.isLocationDisabled();
        SdkLog.debugWithTag(TAG, "当前地区：" + (isInChina ? "国内" : "国外"));

        // 判断是否显示更多设置
        boolean shouldShow = isInChina && !TextUtils.equals("0", showMoreSetting);
        SdkLog.debugWithTag(TAG, "返回游戏是否显示更多设置：" + (shouldShow ? "显示" : "不显示"));

        return shouldShow;
    }

    public static boolean isShowOneEntraceForMoreGameStatic() {
        boolean result = false;
        SdkLog.debugWithTag(TAG, "isShowOneEntraceForMoreGameStatic");
        boolean show = ConstantsLookup.getAdsBoolean("isShowOneEntraceForMoreGame", false);
        // The single more-games entrance applies only to install versions with the flag on. In
        // every other case the result is false.
        if (show && CommonConfig.isInstallVersion(AppHelper.getInstance().getAppContext())) {
            long pBuildTimeStatic = BuildInfoHelper.readBuildTime(UserApp.curApp());

            // The current time is converted to seconds so it can be compared with the build time
            // in the same unit.
            Long lCurrentTime = Long.valueOf(System.currentTimeMillis() / 1000);

            // 打包后3天内（259200秒）
            if (lCurrentTime - pBuildTimeStatic < 259200) {
                UserApp.LogE(TAG, "OneMoreGame 新用户3天内，不显示多玩法");
                result = true;
            } else {
                UserApp.LogE(TAG, "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
                result = false;
            }
            return result;
        }
        return result;
    }

    public static boolean isShowPolicy() {
        boolean isShow = false;
        SdkLog.debugWithTag(TAG, "isShowPolicy");
        Context lContext = AppHelper.getInstance().getAppContext();

        isShow = PrivacyHelper.isShowPrivacy(lContext);


        return isShow;
    }

    public static boolean isShowRealNameRegistration() {
        SdkLog.debugWithTag(TAG, "isShowRealNameRegistration");
        boolean lIsShow = ConstantsLookup.getAdsBoolean("ShowRealNameRegistration", true);
        return lIsShow;
    }

    public static boolean isShowShare() {
        SdkLog.debugWithTag(TAG, "isShowShare");
        // This is equivalent to returning the config value itself, which defaults to true.
        if (ConstantsLookup.getAdsBoolean("ShowShare", true)) {
            return true;
        }
        return false;
    }

    public static boolean isShowUnderAgeIconStatic() {
        boolean lResult = false;
        // The icon is considered only when getAppLocal() is 0 and the device country code is "cn".
        // Everywhere else the result is false, whatever the config says.
        if (getAppLocal() == 0) {
            //只在国内显示
            if ("cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp()))) {
                lResult = ConstantsLookup.getAdsBoolean("ShowUnderAgeIcon", true);
            }
        }
        SdkLog.debugWithTag(TAG, "isShowUnderAgeIconStatic:" + lResult);

        return lResult;
    }


}
