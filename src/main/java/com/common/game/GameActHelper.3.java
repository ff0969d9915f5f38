package com.common.game;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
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
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.google.gson.Gson;

import bridge.AdEventTracker;
import bridge.SoundEffectPlayer;

import app.consent.GdprHelper;
import app.gate.DomainConfig;
import app.config2.AppConfig2;
import app.route.BluetoothHelper;
import app.route.GoogleAssetBridge;
import app.util3.ChannelUtil;
import app.util3.SdkLog;
import app.util3.DualPreferences;
import app.util3.LocaleValueHelper;
import app.util3.ValueConverter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台对外的C++接口类
 */
@Keep
@SuppressLint("NewApi")
public class GameActHelper extends CommonConfig {
    public static SoundEffectPlayer sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static boolean delayelayInitThirtySDK = false;
    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";

    // 顺序与 getDeviceMsg 的 type 参数对应
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }

    /**
     * 获取宣传图缩放比
     */
    public static float getBannerSizeScale(int pos) {
        SdkLog.debugWithTag(TAG, "getBannerSizeScale pos = " + pos);
        return AdsManagerHelper.getInstance().getBannerSizeScale(pos);
    }

    /**
     * Returns the battery charge as a percentage, 0..100. It returns 0 when no application context
     * is available.
     */
    public static int getBatteryInfo() {
        SdkLog.debugWithTag(TAG, "getBatteryInfo");
        int currentLevel = 0;
        Context mContext = AppHelper.getInstance().getAppContext();
        if (mContext != null) {
            BatteryManager batteryManager = (BatteryManager) mContext
                    .getSystemService(Context.BATTERY_SERVICE);
            currentLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return currentLevel;
    }

    public static String getBluetoothName() {
        SdkLog.debugWithTag(TAG, "getBluetoothName ");
        return BluetoothHelper.getBluetoothName();
    }

    public static String getBuglyId() {
        String buglyID = ConstantsLookup.getAdsString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyID);
        return buglyID;
    }

    /**
     * 已经废弃
     */
    @Deprecated
    public static void getCancelAccountStatus(String str) {
        SdkLog.error(TAG, "getCancelAccountStatus---:This method has been revoked");
        AdEventTracker.notifyCancelAccountStatus(-1, 0, "");
    }

    /**
     * Builds a JSON object from the cached channel values under fixed field names that the game
     * reads.
     */
    public static String getChannelInfoStatic() {
        SdkLog.debugWithTag(TAG, "getChannelInfoStatic");
        Map map = new HashMap();
        map.put("chnlFlag", ChannelUtil.getInstance().getPrimaryChannelCache());
        map.put("chnlCountry", ChannelUtil.getInstance().getLocalRegionCache());
        map.put("chnlAb", ChannelUtil.getInstance().getChannelIdText());
        map.put("chnlAzb", ChannelUtil.getInstance().getEffectiveChannelIdText());
        map.put("chnl2Flag", ChannelUtil.getInstance().getChannel2());
        Gson gson = new Gson();
        String result = gson.toJson(map);
        SdkLog.debugWithTag(TAG, "getChannelInfoStatic---result:" + result);
        return result;
    }

    public static int getChannelTypeStatic() {
        SdkLog.debugWithTag(TAG, "getChannelTypeStatic");
        return ConstantsLookup.getAdsInt("ChannelType", 0);
    }

    /**
     * Every clip item is coerced to text and concatenated with no separator. Any exception returns
     * whatever was gathered before it, which may be "".
     */
    public static String getClipboardMsg(Context context) {
        SdkLog.debugWithTag(TAG, "getClipboardMsg");
        String msg = "";
        try {
            // 得到剪贴板管理器
            if (Build.VERSION.SDK_INT < 11) {
                //低版本的SDK
                android.text.ClipboardManager cmm = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                msg = cmm.getText().toString().trim();
            } else {
                // 得到剪贴板管理器
                android.content.ClipboardManager cmm = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmm.hasPrimaryClip()) {
                    ClipData cdata = cmm.getPrimaryClip();
                    int count = cdata.getItemCount();
                    UserApp.LogD(TAG, "count = " + count);
                    for (int i = 0; i < count; i++) {
                        ClipData.Item item = cdata.getItemAt(i);
                        msg += item.coerceToText(context);
                    }//for循环
                    UserApp.LogD(TAG, "msg = " + msg);
                } else {
                    UserApp.LogD(TAG, "getClipboardMsg is Empty");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static int getCommentType() {
        SdkLog.debugWithTag(TAG, "getCommentType");
        return ConstantsLookup.getAdsInt("GooglePlayCommentType", 0);
    }

    public static String getConnectionDevicesStatic() {
        SdkLog.debugWithTag(TAG, "getConnectionDevicesStatic");
        return BluetoothHelper.getConnectionDevices();
    }

    /**
     * Returns a JSON object holding only the entries of the preference file spKey whose key is
     * listed in the JSON array keysJson. Listed keys absent from the file are left out, so an
     * empty file or an empty array gives "{}".
     */
    public static String getDataFromStore(String spKey, String keysJson) {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences(spKey, 0);
        JSONObject resultJsonObj = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // 与keysJson中的key进行比对
                JSONArray keysList = new JSONArray(keysJson);
                int length = keysList.length();
                for (int i = 0; i < length; i++) {
                    if (Objects.equals(key, keysList.getString(i))) {
                        // 根据value的类型进行处理
                        if (value instanceof String) {
                            resultJsonObj.put(key, (String) value);
                        } else if (value instanceof Integer) {
                            resultJsonObj.put(key, (Integer) value);
                        } else if (value instanceof Boolean) {
                            resultJsonObj.put(key, (Boolean) value);
                        } else if (value instanceof Float) {
                            // A Float is widened to double before it is put into the JSON. For
                            // example, 0.1f is written as 0.10000000149011612, not 0.1.
                            resultJsonObj.put(key, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            resultJsonObj.put(key, (Long) value);
                        } else {
                            // Values of any other type, such as string sets, are skipped. They are
                            // logged only and never returned.
                            SdkLog.debugWithTag(TAG, "[getDataFromStore]不支持的类型，键：" + key + "，值：" + value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            SdkLog.debugWithTag(TAG, "[getDataFromStore] JSONException: " + e.getMessage());
        }
        return resultJsonObj.toString();
    }


    public static int getDaysByFirstLaunch() {
        SdkLog.debugWithTag(TAG, "getDaysByFirstLaunch");
        Context context = AppHelper.getInstance().getAppContext();
        return CommonConfig.getLauncherDays(context);
    }

    public static boolean getDelayInitThirtySDK() {
        SdkLog.debugWithTag(TAG, "getDelayInitThirtySDK");
        return delayelayInitThirtySDK;
    }

    public static int getDesignModeStatic() {
        SdkLog.debugWithTag(TAG, "getDesignModeStatic");
        return UserApp.getDesignMode(AppHelper.getInstance().getAppContext());
    }

    public static String getDeviceIMEI(Context context) {
        SdkLog.debugWithTag(TAG, "getDeviceIMEI");
        return DevicesUtils.getImei();
    }

    public static String getDeviceIMSI(Context context) {
        SdkLog.debugWithTag(TAG, "getDeviceIMSI");
        return DevicesUtils.getImsi();
    }

    @JavascriptInterface
    public static String getDeviceId() {
        SdkLog.debugWithTag(TAG, "getDeviceId");
        return DevicesUtils.getDeviceId();
    }

    // 获取Android设备的信息，并以JSON格式返回
    public static String getDeviceInfo() {
        SdkLog.debugWithTag(TAG, "getDeviceInfo");
        // LinkedHashMap keeps the insertion order, so the JSON fields come out in the order they
        // are put here.
        Map infoMap = new LinkedHashMap();
        // The notch height and bottomSafeAreaHeight are always reported as 0 on this platform.
        infoMap.put("notchHeight", 0);
        float density = UserApp.curApp().getResources().getDisplayMetrics().density;
        infoMap.put("screenScale", density);
        infoMap.put("pixelHeight", app.util3.AppHelper.getScreenHeight(UserApp.curApp()));
        // The model is reported as "iPad" for a tablet and "iPhone" otherwise, not as the real
        // device model.
        infoMap.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
        // The width and height are in density-independent units, that is pixels divided by
        // density. For example, 1080 px at density 2.75 gives about 392.7.
        infoMap.put("screenWidth", app.util3.AppHelper.getScreenWidth(UserApp.curApp()) / density);
        infoMap.put("screenHeight", app.util3.AppHelper.getScreenHeight(UserApp.curApp()) / density);
        infoMap.put("pixelWidth", app.util3.AppHelper.getScreenWidth(UserApp.curApp()));
        infoMap.put("version", Build.VERSION.SDK_INT + "");
        infoMap.put("bottomSafeAreaHeight", 0); // Default to 0
        Gson gson = new Gson();
        String result = gson.toJson(infoMap);
        return result;
    }

    /**
     * Returns 100 when getAppLocal() is 0. Otherwise the value is mapped from the channel locale
     * string.
     */
    public static int getDeviceLocalStatic() {
        SdkLog.debugWithTag(TAG, "getDeviceLocalStatic");
        int retCode = 100;
        String strLocal = "";
        if (getAppLocal() != 0) {
            strLocal = UserApp.curApp().getChannelLocal();
            retCode = LocaleValueHelper.getLocaleValue(strLocal);
        }
        UserApp.LogD(TAG, "游戏调用，获取地区:" + strLocal + ",返回游戏Code:" + retCode);
        return retCode;
    }

    public static String getDeviceMac(Context context) {
        SdkLog.debugWithTag(TAG, "getDeviceMac");
        return DevicesUtils.getMacAddress(context);
    }

    /**
     * Maps type to the DeviceType ordinal. IDFA (2) has no branch here, and neither does any value
     * outside 0..5. Both return "".
     */
    public static String getDeviceMsg(int type) {
        SdkLog.debugWithTag(TAG, "getDeviceMsg");
        String device_id = "";
        Context context = AppHelper.getInstance().getAppContext();
        if (type == DeviceType.UUID.ordinal()) {
            device_id = GameActHelper.getDeviceUUID(context);
        } else if (type == DeviceType.MAC.ordinal()) {
            device_id = GameActHelper.getDeviceMac(context);
        } else if (type == DeviceType.ANDROIDID.ordinal()) {
            device_id = GameActHelper.getAndroidID(context);
        } else if (type == DeviceType.IMEI.ordinal()) {
            device_id = GameActHelper.getDeviceIMEI(context);
        } else if (type == DeviceType.IMSI.ordinal()) {
            device_id = GameActHelper.getDeviceIMSI(context);
        }
        return device_id;
    }

    /**
     * Generates a random UUID on the first call and stores it under this class's simple name.
     * Every later call returns the same value until that stored value is cleared.
     */
    public static String getDeviceUUID(Context context) {
        SdkLog.debugWithTag(TAG, "getDeviceUUID");
        String uuid = "";
        uuid = SharedPreferencesUtil.getInstance().getStringWithTag(GameActHelper.class.getSimpleName(), "uuid", "");
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag(GameActHelper.class.getSimpleName(), "uuid", uuid);
        }
        if (uuid != null) {
            return uuid;
        } else {
            return "";
        }
    }

    public static int getDrawVideoButtonStatusStatic() {
        SdkLog.debugWithTag(TAG, "getDrawVideoButtonStatusStatic ");
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }

    /**
     * The stored "liveTime" string is converted to int. A value that does not parse gives 0.
     */
    public static int getDurationTimeStatic() {
        SdkLog.debugWithTag(TAG, "getDurationTimeStatic");
        int i = 0;
        String liveTime = UserApp.getSharePrefParamValue(AppHelper.getInstance().getAppContext(), "liveTime", "0");
        i = ValueConverter.toIntOrDefault(liveTime, 0);
        return i;

    }

    /**
     * sC2dSound must be assigned before this is called.
     */
    public static float getEffectsVolume() {
        SdkLog.debugWithTag(TAG, "getEffectsVolume");
        return sC2dSound.getEffectsVolume();

    }

    public static int getEvaluateMode() {
        SdkLog.debugWithTag(TAG, "getEvaluateMode");
        // 目前Android直接返回0
        return 0;

    }

    /**
     * Prefers the external cache directory when external storage is mounted or not removable. It
     * falls back to the internal cache directory when that directory is null. The returned path
     * always ends with a separator.
     */
    public static String getExternalCacheDirPathStatic() {
        SdkLog.debugWithTag(TAG, "getExternalCacheDirPathStatic");
        String path = "";
        Context context = AppHelper.getInstance().getAppContext().getApplicationContext();
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                path = context.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = context.getCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return path;

    }

    /**
     * The result arrives asynchronously. Each successful order is forwarded to the game through
     * AdEventTracker.notifyExternalPurchaseSuccess, not returned from here.
     */
    public static void getExternalPurchaseResultStatic() {
        SdkLog.debugWithTag(TAG, "getExternalPurchaseResultStatic");
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {
            /**
             *  orderId  订单id
             *  json	 详情json
             */
            @Override
            public void onExternalPurchaseSuccessCallBack(String orderId, String json) {
                SdkLog.debugWithTag(TAG, "onExternalPurchaseSuccessCallBack orderId = " + orderId + " json = " + json);
                //发送订单完成通知
                AdEventTracker.notifyExternalPurchaseSuccess(orderId, json);
            }
        });

    }

    public static void getFailedOrdersByPlatStatic() {
        SdkLog.debugWithTag(TAG, "getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();

    }

    @JavascriptInterface
    public static long getFirstInstallTime() {
        SdkLog.debugWithTag(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    public static void getFixOrdersByPlatStatic() {
        SdkLog.debugWithTag(TAG, "getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * The app context is cast to Activity, so this must be called while that context is an
     * Activity.
     */
    public static int getGDPRStateCodeStatic() {
        SdkLog.debugWithTag(TAG, "getGDPRStateCode");
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        int result = GdprHelper.getGdprStateCode(activity);
        SdkLog.debugWithTag(TAG, "getGDPRStateCode---result:" + result);
        return result;
    }

    /**
     * Returns 0, meaning show the licence text button, only when all of these hold: the channel
     * locale contains "cn", getAppLocal() is not 1, and the online parameter ShowBanhaoInGame
     * equals "0". Any other case, including a missing parameter, returns 1.
     */
    public static int getGameBanHaoType() {
        UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
        if (!UserApp.curApp().getChannelLocal().contains("cn")) {
            UserApp.LogD(TAG, "getGameBanHaoType,非简体中文");
            return 1;
        }
        if (getAppLocal() == 1) {
            UserApp.LogD(TAG, "getGameBanHaoType,非国内应用");
            return 1;
        }
        String banHaoFlag = AppConfig2.getString("ShowBanhaoInGame");
        UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame：" + banHaoFlag);

        if (!TextUtils.isEmpty(banHaoFlag) && "0".equals(banHaoFlag)) {
            UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
            return 0;
        }
        return 1;
    }

    public static String getGameBizDomainStatic(String appName, String domainName) {
        SdkLog.debugWithTag(TAG, "getGameBizDomainStatic---gameName:" + appName + ",businessName:" + domainName);
        String businessName;
        // An empty domainName falls back to the "default" business name. A null domainName throws
        // here.
        if (domainName.isEmpty()) {
            businessName = "default";
        } else {
            businessName = domainName;
        }
        String result = DomainConfig.getInstance().getGameBizDomain(appName, businessName);
        SdkLog.debugWithTag(TAG, "getGameBizDomainStatic---result:" + result);
        return result;
    }

    /**
     * 获取游戏对应业务主机信息(业务域名+IP)
     */
    public static String getGameBizInfoStatic(String appName, String domainName) {
        SdkLog.debugWithTag(TAG, "getGameBizInfoStatic---gameName:" + appName + ",businessName:" + domainName);
        String businessName;
        // An empty domainName falls back to "default", the same as in getGameBizDomainStatic.
        if (domainName.isEmpty()) {
            businessName = "default";
        } else {
            businessName = domainName;
        }
        String result = DomainConfig.getInstance().getGameBizInfo(appName, businessName);
        SdkLog.debugWithTag(TAG, "getGameBizInfoStatic---result:" + result);
        return result;
    }

    /**
     * 获取游戏对应业务IP
     */
    public static String getGameBizIpStatic(String appName, String domainName) {
        SdkLog.debugWithTag(TAG, "getGameBizIpStatic---gameName:" + appName + ",businessName:" + domainName);
        String businessName;
        // An empty domainName falls back to "default", the same as in getGameBizDomainStatic.
        if (domainName.isEmpty()) {
            businessName = "default";
        } else {
            businessName = domainName;
        }
        String result = DomainConfig.getInstance().getGameBizIp(appName, businessName);
        SdkLog.debugWithTag(TAG, "getGameBizIpStatic---result:" + result);
        return result;
    }

    /**
     * 获取游戏对应资源路径
     */
    public static String getGameCDNDomainStatic(String cdnName) {
        // Uses the CDN domain configured for cdnName. When that is empty, it falls back to the
        // first CDN domain in the list.
        SdkLog.debugWithTag(TAG, "getGameCDNDomainStatic---key:" + cdnName);
        String result = DomainConfig.getInstance().getGameCdnDomain(cdnName);
        //先获取Game平台，如果没有，默认取api的第一个
        if (TextUtils.isEmpty(result)) {
            result = DomainConfig.getInstance().getFirstCdnDomain();
            SdkLog.debugWithTag(TAG, "getDefaultGameCDNDomain---result:" + result);
        }
        SdkLog.debugWithTag(TAG, "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    /**
     * Returns 0 only for a C_GAME_APP. A U3D_GAME_APP and every other app type return 1.
     */
    public static int getGameHomePageEngineStatic() {
        SdkLog.debugWithTag(TAG, "getGameHomePageEngineStatic");
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return 0;
        } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            return 1;
        }
        return 1;
    }

    /**
     * The game music and sound switches default to 1 when the key has never been stored.
     */
    public static int getGameMusicSwitch() {
        int musicSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
        UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + musicSwitch);
        return musicSwitch;
    }

    public static String getGameNetGroup() {
        SdkLog.debugWithTag(TAG, "getGameNetGroup");
        String groupName = DomainConfig.getInstance().getGroup();
        SdkLog.debugWithTag(TAG, "getGameNetGroup---result:" + groupName);
        return groupName;

    }

    public static int getGameSoundSwitch() {
        int soundSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:" + soundSwitch);
        return soundSwitch;
    }

    /**
     * Uses the external "GAME" files directory when isAvailable() is true, otherwise files/GAME
     * inside internal storage. mkdir creates only the last path level. Any exception returns "".
     */
    public static String getGameSourcePath() {
        SdkLog.debugWithTag(TAG, "getGameSourcePath");
        try {
            File directory = null;
            if (isAvailable()) {
                directory = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
            } else {
                directory = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }
            if (!directory.exists()) {
                directory.mkdir();
            }
            return directory.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean getGameUserDefalutBooleanValue(Context context, String key, boolean defaultValue) {
        SdkLog.debugWithTag(TAG, "getGameUserDefalutBooleanValue");
        return DualPreferences.getInstance(context).getBoolean(key, defaultValue);

    }

    public static int getGameUserDefalutIntValue(Context context, String key, int defaultValue) {
        SdkLog.debugWithTag(TAG, "getGameUserDefalutIntValue");
        return DualPreferences.getInstance(context).getInt(key, defaultValue);

    }

    public static String getGameUserDefalutStringValue(Context context, String key, String defaultValue) {
        SdkLog.debugWithTag(TAG, "getGameUserDefalutStringValue");
        return DualPreferences.getInstance(context).getString(key, defaultValue);
    }

    public static String getGlobeIntent() {
        UserApp.LogD(TAG, "getGlobeIntent");
        return CommonConfig.getGlobeIntent();

    }

    public static long getGoogleAssetDownloadSize(final String moduleName) {
        final long downLoadSize = GoogleAssetBridge.getAssetDownloadSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetDownloadSize---moduleName:" + moduleName + "---downLoadSize:" + downLoadSize);
        return downLoadSize;
    }

    /* 获取Asset Pack目录的路径 */
    public static String getGoogleAssetPath(String moduleName) {
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName);
        String path = GoogleAssetBridge.getAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + path);
        return path;
    }

    public static long getGoogleAssetTotalSize(final String moduleName) {
        final long totalSize = GoogleAssetBridge.getAssetTotalSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize---moduleName:" + moduleName + "---totalSize:" + totalSize);
        return totalSize;
    }

    /**
     * Returns 1 only when the app channel contains "oppo" and the online flag supportHuTui is
     * true. An empty channel, or any other channel, returns 0.
     */
    public static int getHuTuiEnableStatic() {
        SdkLog.debugWithTag(TAG, "getHuTuiEnableStatic");
        int appType = 0;
        String appChannel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(appChannel)) {
            return 0;
        }
        if (appChannel.contains("oppo")) {
            //在线判断是否支持互推
            if (ConstantsLookup.getAdsBoolean("supportHuTui", false)) {
                appType = 1;
            } else {
                appType = 0;
            }
        }
        return appType;


    }

    @JavascriptInterface
    public static String getIMEI() {
        SdkLog.debugWithTag(TAG, "getIMEI");
        return UserApp.getIMEI();
    }

    @JavascriptInterface
    public static String getIMSI() {
        SdkLog.debugWithTag(TAG, "getIMSI");
        return UserApp.getIMSI();
    }

    /**
     * Returns the version name recorded under SP_KEY_INSTALL_VERSION_NAME. When that is empty, it
     * falls back to the current version name.
     */
    @JavascriptInterface
    public static String getInstallVersion() {
        SdkLog.debugWithTag(TAG, "getInstallVersion");
        String currentVersionName = UserApp.getSharePrefParamValue(
                UserApp.curApp(), SP_KEY_INSTALL_VERSION_NAME, "");
        return TextUtils.isEmpty(currentVersionName) ? getVersionName() : currentVersionName;
    }

    public static int getKeyboardHeightStatic() {
        SdkLog.debugWithTag(TAG, "getKeyboardHeightStatic");
        return UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    public static int getLastGoBackDuStatic() {
        UserApp.LogD("游戏调用获取最近一次应用在后台的时长");
        int lastGoBackTime = UserApp.curApp().getLastGoBackDu();
        return lastGoBackTime;

    }

    public static int getLikeType() {
        SdkLog.debugWithTag(TAG, "getLikeType");
        return ConstantsLookup.getAdsInt("GooglePlayLikeType", 0);
    }

    public static String getLocalIpAddress() {
        SdkLog.debugWithTag(TAG, "getLocalIpAddress");
        return app.util3.AppHelper.getDeviceIdentifier();

    }

    @JavascriptInterface
    public static String getLocalMacAddress() {
        SdkLog.debugWithTag(TAG, "getLocalMacAddress");
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }
}
