package com.common.game;

import app.config.ConstantsLookup;
import app.config.AppHelper;

import lifecycle.GameActivityHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import callback.AdEventTracker;

import app.gate.NetworkUtils;
import app.config2.AppConfig2;
import analytics.StatisticFilter;
import app.util2.IpLocationUtil;
import app.util3.CryptoUtil;
import app.util3.SdkLog;
import util.TimeHelper;
import app.util3.ValueConverter;
import app.util3.BrightnessHelper;
import app.util3.NotchScreenHelper;
import app.util3.IntentSourceParser;

import app.route.GivenGiftBridge;
import app.route.BluetoothHelper;
import app.route.VoiceControlHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
    public final static String TAG = "COM-" + GameActHelper.class.getName();

    public static int orientation = 1;

    @JavascriptInterface
    public static int getLocaleCountryCode() {
        SdkLog.debugWithTag(TAG, "getLocaleCountryCode");
        return LocaleUtils.getInstance().getCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static int getLocaleLanguageCode() {
        SdkLog.debugWithTag(TAG, "getLocaleLanguageCode");
        return LocaleUtils.getInstance().getScriptCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getLocaleLanguageString() {
        SdkLog.debugWithTag(TAG, "getLocaleLanguageString");
        return LocaleUtils.getInstance().getLocaleTag(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getLocaleOnlyLanguage() {
        SdkLog.debugWithTag(TAG, "getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
    }

    private static boolean getOnlineOsCountryCodeIng = false;

    /**
     * Get Online OS Country Code
     */
    public static void getOnlineOsCountryCode() {
        SdkLog.debugWithTag(TAG, "getOnlineOsCountryCode");
        // The flag is set to true after the branch whether or not a request was started, and is
        // only cleared in the callback, so at most one lookup is in flight; if the callback never
        // arrives, no later call ever starts another lookup.
        if (!getOnlineOsCountryCodeIng) {
            DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.CountryCodeCallback() {
                @Override
                public void onCountryCode(String result) {
                    SdkLog.debugWithTag(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                    AdEventTracker.onOsCountryCode(result);
                    getOnlineOsCountryCodeIng = false;
                }
            });
        }
        getOnlineOsCountryCodeIng = true;
    }

    public static String getMacAdress() {
        SdkLog.debugWithTag(TAG, "getMacAdress");
        return UserApp.getLocalMacAddress(AppHelper.getInstance().getAppContext());
    }

    public static int getMicSupportStatus() {
        int result = VoiceControlHelper.getMicSupportStatus();
        SdkLog.debugWithTag(TAG, "getMicSupportStatus: " + result);
        return result;
    }

    public static int getNetworkingStateStatic() {
        SdkLog.debugWithTag(TAG, "getNetworkingStateStatic");
        // Returns 1 when a network is available and 0 otherwise, for callers that expect an
        // integer.
        if (NetworkUtils.isNetworkAvailable(AppHelper.getInstance().getAppContext())) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public static String getNetworkTypeStatic() {
        SdkLog.debugWithTag(TAG, "getNetworkTypeStatic");
        return NetworkUtils.getNetworkType((Activity) AppHelper.getInstance().getAppContext());
    }


    public static String getNotchInfoStatic() {
        SdkLog.debugWithTag(TAG, "getNotchInfoStatic");
        String result = NotchScreenHelper.getInstance(AppHelper.getInstance().getAppContext()).getSavedNotchInfo();
        SdkLog.debugWithTag(TAG, "getNotchInfoStatic---result:" + result);
        return result;
    }

    /**
     * 获取刘海屏高度
     */
    public static int getNotchHeightStatic() {
        UserApp.LogD(TAG, "getNotchHeightStatic");
        int statusBarHeight = 0;
        int notchHeight = NotchScreenHelper.getInstance(AppHelper.getInstance().getAppContext()).getSavedNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        // Only a StatusBarStatus of 1 brings the status bar height into the result; any other
        // value returns the saved notch height unchanged.
        int statusBarStatus = ConstantsLookup.getAdsInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {//是否有状态栏
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            statusBarHeight = CommonConfig.getStatusBarHeight(AppHelper.getInstance().getAppContext());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
            // With a status bar enabled, a reported notch is widened to at least the status bar
            // height; a notch height of 0 stays 0 so devices without a notch report none.
            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return notchHeight;
    }

    @Deprecated
    public static void getLocationStatic() {
        SdkLog.error(TAG, "getLocationStatic---:This method has been revoked");
        // Kept for callers: it always reports a failed result of -1 with empty fields instead of a
        // location.
        AdEventTracker.onLocation(-1, "", "", "", "", 0, 0);
    }

    public static void getLocationByIpStatic() {
        SdkLog.debugWithTag(TAG, "getLocationByIpStatic");
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
            @Override
            public void onFail(String fail) {
                SdkLog.debugWithTag(TAG, "onFail---msg:" + fail);
                // The first argument is "0" on failure and "1" on success, followed by the error
                // message or the location.
                AdEventTracker.onLocationByIp("0", fail);
            }

            @Override
            public void onSuccess(String result) {
                SdkLog.debugWithTag(TAG, "onSuccess---location:" + result);
                AdEventTracker.onLocationByIp("1", result);
            }
        });
    }

    @Deprecated
    public static int getMarketTypeStatic() {
        SdkLog.error(TAG, "getMarketTypeStatic deprecated");
        return 0;
    }

    public static byte[] getMessageStatic(int length) {
        SdkLog.debugWithTag(TAG, "getMessageStatic length = " + length);
        return BluetoothHelper.getReceivedMessage(length);
    }

    public static String getMainGameNameStatic() {
        return StatisticFilter.getInstance().getMainGameName();
    }

    public static int getScreenHeight() {
        SdkLog.debugWithTag(TAG, "getScreenHeight");
        int height = 0;
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        height = CommonConfig.getScreenHeight(activity);
        MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getMainGame();
        // The game view size replaces the activity screen size only when the current context is
        // the main game activity and the view has been laid out (both sides non-zero); otherwise
        // the activity size is returned.
        if (activity == GameActivityHelper.getInstance().getMainGame().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = act.getGameGLSurfaceView().getWidth();
                int gameHeight = act.getGameGLSurfaceView().getHeight();
                if ((width != 0) && (gameHeight != 0)) {
                    // Orientation 2 takes the shorter side as height, any other value the longer
                    // side, e.g. a 1920x1080 view gives 1080 with orientation 2 and 1920
                    // otherwise.
                    if (GameActHelper.orientation == 2) {
                        height = (gameHeight < width) ? gameHeight : width;
                    } else {
                        height = (gameHeight > width) ? gameHeight : width;
                    }
                }
                UserApp.LogD("GameActHelper getC2dxGameWidth:" + height);
            } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int width = act.getU3dFrameLayout().getWidth();
                int gameHeight = act.getU3dFrameLayout().getHeight();
                if ((width != 0) && (gameHeight != 0)) {
                    if (GameActHelper.orientation == 2) {
                        height = (gameHeight < width) ? gameHeight : width;
                    } else {
                        height = (gameHeight > width) ? gameHeight : width;
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + height);
            }
        }
        return height;
    }


    public static int getScreenWidth() {
        SdkLog.debugWithTag(TAG, "getScreenWidth");
        int height = 0;
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        height = CommonConfig.getScreenWidth(activity);
        MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getMainGame();
        if (activity == GameActivityHelper.getInstance().getMainGame().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = act.getGameGLSurfaceView().getWidth();
                int gameHeight = act.getGameGLSurfaceView().getHeight();
                if ((width != 0) && (gameHeight != 0)) {
                    // This mirrors getScreenHeight with the comparisons swapped: orientation 2
                    // takes the longer side as width, e.g. 1920 for a 1920x1080 view, and 1080
                    // otherwise.
                    if (GameActHelper.orientation == 2) {
                        height = (gameHeight > width) ? gameHeight : width;
                    } else {
                        height = (gameHeight < width) ? gameHeight : width;
                    }
                }
                UserApp.LogD("GameActHelper getC2dxGameWidth:" + height);
            } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int width = act.getU3dFrameLayout().getWidth();
                int gameHeight = act.getU3dFrameLayout().getHeight();
                if ((width != 0) && (gameHeight != 0)) {
                    if (GameActHelper.orientation == 2) {
                        height = (gameHeight > width) ? gameHeight : width;
                    } else {
                        height = (gameHeight < width) ? gameHeight : width;
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + height);
            }
        }
        return height;
    }

    public static void getQryGivenGiftStatic() {
        SdkLog.debugWithTag(TAG, "getQryGivenGiftStatic");
        GivenGiftBridge.queryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> result) {
                SdkLog.debugWithTag(TAG, "getQryGivenGift result = " + result);
                AdEventTracker.onGivenGift(result);
            }
        });
    }

    public static String getRewardAd() {
        return AdsManagerHelper.getInstance().getVideoRewardStatus();
    }

    @JavascriptInterface
    public static int getPublishCountryCode() {
        SdkLog.debugWithTag(TAG, "getPublishCountryCode");
        return getAppLocal();
    }

    public static int getSDAvailableSizeStatic() {
        SdkLog.debugWithTag(TAG, "getSDAvailableSizeStatic");
        // When isAvailable() is true, the app's external files directory is measured, and 0 is
        // returned if it is null; otherwise internal data storage is measured.
        if (isAvailable()) {
            File externalFile = UserApp.curApp().getExternalFilesDir(null);
            if (externalFile != null) {
                return getAvailableSize(externalFile.getPath());
            }
            return 0;
        } else {
            File dataDirectory = Environment.getDataDirectory();
            return getAvailableSize(dataDirectory.getPath());
        }
    }

    public static int getScreenBrightness() {
        SdkLog.debugWithTag(TAG, "getScreenBrightness");
        // With no app context, a fixed brightness of 50 is returned instead of reading the
        // activity.
        if (AppHelper.getInstance().getAppContext() == null) {
            return 50;
        }
        return BrightnessHelper.getBrightnessPercent((Activity) AppHelper.getInstance().getAppContext());
    }

    public static String getShiLingTiShiStatic() {
        return getShilingtishi(1);
    }

    public static int getServerStatusStatic(String orderID) {
        SdkLog.debugWithTag(TAG, "getServerStatusStatic---orderID:" + orderID);
        return PayManagerTemplate.getServerStatusStatic(orderID);
    }

    /**
     * 获取服务器时间
     */
    public static long getServerTimeStatic() {
        SdkLog.debugWithTag(TAG, "getServerTimeStatic");
        return TimeHelper.getTimestamp();
    }

    /**
     * 获取UTC
     */
    public static int getServerTimeZoneStatic() {
        SdkLog.debugWithTag(TAG, "getServerTimeZoneStatic");
        // 99 is returned when the default time zone string is empty or cannot be read as an
        // integer once the "+" is removed; a value such as "+08:00" contains a colon and so may
        // also fall back to 99.
        int serverTimeZoneInt = 99;
        String serverTimeZoneStatic = TimeHelper.getDefaultTimeZone();
        if (!TextUtils.isEmpty(serverTimeZoneStatic)) {
            serverTimeZoneStatic = serverTimeZoneStatic.replace("+", "");
            serverTimeZoneInt = ValueConverter.toIntOrDefault(serverTimeZoneStatic, 99);
            return serverTimeZoneInt;
        } else {
            return serverTimeZoneInt;
        }
    }

    /**
     * 获取UTC
     * eg: +08:00 => 8.0f  ; -05:30 => -5.5f
     */
    public static float getServerTimeZoneFloatStatic() {
        String serverTimeZoneStatic = AppConfig2.getStatus();
        String defaultValue = "+00:00";
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZoneStatic);
        if (serverTimeZoneStatic != null) {
            String patternString = "(\\+|-)\\d{2}:\\d{2}";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(serverTimeZoneStatic);
            if (matcher.find()) {
                defaultValue = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + defaultValue);
            }
        }
        // The substrings rely on the matched form being exactly sign, two hour digits, colon, two
        // minute digits; a wider pattern would break these fixed indexes.
        String serverTimeZoneSymbol = defaultValue.substring(0, 1);
        String serverTimeZone = defaultValue.substring(1, 3);
        String strServerTimeZone = defaultValue.substring(4);
        // The offset is read from the first "+HH:MM" or "-HH:MM" match in the status string, else
        // "+00:00"; minutes become a fraction of an hour, e.g. "-05:30" gives 5 + 30/60 = 5.5,
        // then negated to -5.5.
        float serverTimeZoneFloat = ValueConverter.toIntOrDefault(serverTimeZone, 0) + ValueConverter.toIntOrDefault(strServerTimeZone, 0) / 60.0f;
        if ("-".equals(serverTimeZoneSymbol)) {
            serverTimeZoneFloat = serverTimeZoneFloat * (-1);
        }
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---gapHour:" + serverTimeZoneFloat);
        return serverTimeZoneFloat;
    }

    /**
     * 服务器时间（服务器时区10:00 --->当地时区10:00）
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        long serverTime = AppConfig2.getVersion();
        String defaultValue = "+00:00";//默认0时区
        String serverTimeZone = AppConfig2.getStatus();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        // A missing zone string, a zero server time or a zone with no "+HH:MM"/"-HH:MM" match all
        // force the time to 0, so after the "+00:00" shift the method returns 0.
        if (serverTimeZone != null && serverTime != 0) {
            String patternString = "(\\+|-)\\d{2}:\\d{2}";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(serverTimeZone);
            if (matcher.find()) {
                defaultValue = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + defaultValue);
            } else {
                serverTime = 0;
            }
        } else {
            serverTime = 0;
        }
        String serverTimeZoneSymbol = defaultValue.substring(0, 1);
        String serverTimeZone1 = defaultValue.substring(1, 3);
        String strServerTimeZone = defaultValue.substring(4);
        float serverTimeZoneFloat = ValueConverter.toIntOrDefault(serverTimeZone1, 0) + ValueConverter.toIntOrDefault(strServerTimeZone, 0) / 60.0f;
        UserApp.LogD(TAG, "serverTimeZone:" + defaultValue + ",gapHour:" + serverTimeZoneFloat);

        // The server timestamp is shifted by the zone offset in milliseconds, e.g. "+08:00" adds 8
        // * 3600 * 1000 = 28800000; "-05:30" subtracts 5.5 * 3600 * 1000 = 19800000.
        if ("+".equals(serverTimeZoneSymbol)) {
            //时间+差值
            serverTime += (long) (serverTimeZoneFloat * 60 * 60 * 1000);
        } else if ("-".equals(serverTimeZoneSymbol)) {
            //时间-差值
            serverTime -= (long) (serverTimeZoneFloat * 60 * 60 * 1000);
        }
        SdkLog.debugWithTag(TAG, "getServerTimeByServerTimeZoneStatic---serverTime:" + serverTime);
        return serverTime;
    }

    public static int getShareMode() {
        SdkLog.debugWithTag(TAG, "getShareMode");
        int shareMode = ConstantsLookup.getAdsInt("ShareMode", 2);
        // A configured ShareMode of 0 is treated as unset and falls back to the same default of 2
        // used when the key is absent.
        if (shareMode == 0) {
            shareMode = 2;
        }
        return shareMode;
    }

    public static String getMarketShareUrl() {
        SdkLog.debugWithTag(TAG, "getMarketShareUrl");
        UserApp curApp = UserApp.curApp();
        String prefix = "";
        if (curApp == null) {
            return "";
        }

        // The share link is taken from the online config first, then from the local constants, and
        // only when both are empty is it built from a channel-specific prefix plus the package
        // name.
        String shareLink = AppConfig2.getString("ShareUrl");
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = ConstantsLookup.getAdsString("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareLink)) {
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    // If decoding fails the prefix stays empty, so the returned link is just the
                    // package name.
                    prefix = new String(CryptoUtil.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    prefix = new String(CryptoUtil.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            }
        }
        UserApp.LogD(TAG, "游戏调用获取分享URL" + shareLink);
        return shareLink;
    }

    @JavascriptInterface
    public static String getShareUrl() {
        SdkLog.debugWithTag(TAG, "getShareUrl");
        UserApp curApp = UserApp.curApp();
        String prefix = "";
        if (curApp == null) {
            return "";
        }

        String shareLink = AppConfig2.getString("ShareUrl");
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = ConstantsLookup.getAdsString("ShareUrl", null);
        }
        // This repeats the lookup chain of getMarketShareUrl without the final log line.
        if (TextUtils.isEmpty(shareLink)) {
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    prefix = new String(CryptoUtil.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    prefix = new String(CryptoUtil.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            }
        }
        return shareLink;
    }

    @JavascriptInterface
    public static String getOsCountryCode() {
        SdkLog.debugWithTag(TAG, "getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    @Deprecated
    public static String getOsLanguage() {
        SdkLog.debugWithTag(TAG, "getOsLanguage");
        return UserApp.getOsLanguage(UserApp.curApp());
    }

    public static String getProductInfoStatic(String sku) {
        SdkLog.debugWithTag(TAG, "getProductInfoStatic---sku:" + sku);
        return PayManagerTemplate.getProductInfoStatic(sku);
    }

    public static String getProductNameStatic(String productId) {
        SdkLog.debugWithTag(TAG, "getProductNameStatic---productID:" + productId);
        return PayManagerTemplate.getProductNameStatic(productId);
    }

    public static String getOpenAppUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "getOpenAppUserInfoStatic---call");
        JSONObject result = new JSONObject();
        String openAppUserInfo = IntentSourceParser.getOpenAppUserInfo();
        // The open-app info is returned once, prefixed with "android_", and then cleared, so a
        // second call returns an empty JSON object.
        if (!TextUtils.isEmpty(openAppUserInfo)) {
            try {
                result.put("OpenAppInfo", "android_" + openAppUserInfo);
            } catch (JSONException e) {
                SdkLog.debugWithTag(TAG, "getOpenAppUserInfoStatic---error:" + e);
            }
            IntentSourceParser.clearOpenAppUserInfo();
        }
        return result.toString();
    }

    @JavascriptInterface
    public static String getPackageName() {
        SdkLog.debugWithTag(TAG, "getPackageName");
        return UserApp.curApp().getPackageName();
    }

    public static String getMode() {
        UserApp.LogD(TAG, "getMode");
        return UserApp.getMode();
    }

    public static String getOsVersion() {
        UserApp.LogD(TAG, "getOsVersion");
        return UserApp.getOsVersion();
    }

    @JavascriptInterface
    public static String getPhoneInfo() {
        SdkLog.debugWithTag(TAG, "getPhoneInfo");
        return UserApp.getPhoneInfo();
    }

    public static String getPreviousVersion() {
        SdkLog.debugWithTag(TAG, "getPreviousVersion");
        String versionName = UserApp.getVersionName(UserApp.curApp());
        String previousVersionName = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String lastVersionName = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        // On first run the current version is stored as the last version and the previous version
        // stays empty.
        if (TextUtils.isEmpty(lastVersionName)) {
            lastVersionName = versionName;
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
        }
        // When the stored last version differs from the running one, it becomes the previous
        // version and the running version is saved as the new last, so the previous version only
        // changes on an upgrade or downgrade.
        if (!lastVersionName.equals(versionName)) {
            previousVersionName = lastVersionName;
            UserApp.curApp().setSharePrefParamValue("previVerSp", previousVersionName);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
        }
        UserApp.LogD("获取上一版本号getPreviousVersion:" + previousVersionName);
        return previousVersionName;
    }

    @Deprecated
    public static String getPrivacyPolicyUrlStatic() {
        SdkLog.debugWithTag(TAG, "getPrivacyPolicyUrlStatic");
        // Google channels read the URL from constants, with an empty default; other channels
        // always use the bundled asset page.
        if (UserApp.getAppChannelStatic().contains("google")) {
            return ConstantsLookup.getAdsString("PrivacyPolicyUrl", "");
        } else {
            UserApp.LogD("PrivacyPolicyUrl");
            return "file:///android_asset/privacy.html";
        }
    }

    public static void getRefundProductStatic() {
        SdkLog.debugWithTag(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    public static int getRemoveAdsState() {
        SdkLog.debugWithTag(TAG, "getRemoveAdsState");
        return AdsManagerHelper.getInstance().getRemoveAdsState();
    }

    public static int getRemoveVideoAdsState() {
        UserApp.LogD(TAG, "getRemoveVideoAdsState");
        return AdsManagerHelper.getInstance().getRemoveVideoAds();
    }

    public static String getPlatKeyStatic() {
        SdkLog.debugWithTag(TAG, "getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    public static int getPayStatusStatic() {
        SdkLog.debugWithTag(TAG, "getPayStatusStatic");
        return PayManagerTemplate.getPayStatusStatic();
    }

    public static String getPayVarStatic() {
        SdkLog.debugWithTag(TAG, "getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    public static String getPolicyUrl(Context context) {
        SdkLog.debugWithTag(TAG, "getPolicyUrl");
        String policyUrl = CommonConfig.getOnlineConfigParams(context, "PolicyUrl");
        // Falls back to a built-in Chinese page for the zh_CN app language and to the English page
        // for any other language.
        if (TextUtils.isEmpty(policyUrl)) {
            if ("zh_CN".equals(UserApp.getAppLanguage(context))) {
                policyUrl = "https://docs.example:8612/app/xieyi/common/index_cn.html";
            } else {
                policyUrl = "https://docs.example:8612/app/xieyi/common/index_en.html";
            }
        }
        return policyUrl;
    }

    public static int getPhotoCameraAuthorizationStateStatic(int i) {
        SdkLog.debugWithTag(TAG, "getPhotoCameraAuthorizationStateStatic---type" + i);
        int result = 0;
        // The type argument is only logged; the result is 1 when the check passes for the main
        // game activity and 0 otherwise.
        if (permission.SignatureVerifier.isGranted(GameActivityHelper.getInstance().getMainGame().getAct())) {
            result = 1;
        }
        SdkLog.debugWithTag(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + result);
        return result;
    }

    public static String getOnlineParamHashCode() {
        String result = AppConfig2.getConfigText();
        SdkLog.debugWithTag(TAG, "getOnlineParamHashCode = " + result);
        return result;
    }

    public static String getOnlineConfigParamsByAppVer(String param) {
        SdkLog.debugWithTag(TAG, "getOnlineConfigParamsByAppVer param = " + param);
        return CommonConfig.getOnlineConfigParamsByAppVer(param);
    }

    public static String getOnlineConfigParams(String param) {
        // The debug check skips building the log string when debug logging is off.
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "getOnlineConfigParams param = " + param);
        }
        return CommonConfig.getOnlineConfigParams(param);
    }
}
