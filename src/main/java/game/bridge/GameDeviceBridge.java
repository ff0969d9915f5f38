/*
 * Routes numbered bridge actions from the game engine to device queries, system screens and
 * changes to the host activity, and hands every answer back as a string. dispatchAction maps each
 * code from 6001 to 6087 to one method. Void handlers and unknown codes leave the caller with an
 * empty string. Most handlers accept either a plain first parameter or a JSON array string, and a
 * non-empty JSON string takes precedence. setOrientation writes the static orientationType, and
 * getScreenWidth and getScreenHeight read it, so orientation changes must pass through
 * setOrientation for the size answers to match. View work and screen launches are posted to the
 * host activity's UI thread, and asynchronous results go to AdEventTracker instead of being
 * returned.
 */
package game.bridge;

import app.base.BaseActivityDelegate;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.gate.NetworkUtils;
import callback.ResultCallback;
import app.route.DeviceInfoBridge;
import app.route.WebPageLauncher;
import app.route.MiitBridge;
import app.util2.GameValueParser;
import app.util2.IpLocationUtil;
import app.util2.SystemGestureHelper;
import app.util3.AnalyticsEvents;
import app.util3.BrightnessHelper;
import app.util3.DeviceChecker;
import app.util3.DeviceScoreUtil;
import app.util3.MediaStoreHelper;
import app.util3.IntentSourceParser;
import app.util3.LocaleValueHelper;
import app.util3.MarketUtils;
import app.util3.NotchScreenHelper;
import app.util3.SdkLog;
import app.util3.AppInstallInfo;

import filepick.FileSelector;

import Oies.GsonUtil;

import analytics.PhotoPickHelper;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import com.common.game.R;
import com.common.route.photopick.PhotoPickCallBack;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.game.AdEventTracker;

import app.permission.PermissionCheckUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDeviceBridge {
    /**
     * Tag for LogD and error logs; many debug calls pass the same literal directly, so changing
     * this value does not change those lines.
     */
    private static final String TAG = "GameBridgeHelper";
    // 1：竖屏(纵向) 2：横屏(横向)
    public static int orientationType = GameAppBridge.orientation;
    /**
     * The position in this array is the numeric code getSystemLanguage returns, so entries must
     * stay in order. Appending is harmless, but inserting or reordering shifts every later code.
     * getSystemLanguage also hard-codes 1 and 2 for the two ZH forms, 6 and 7 for the two ES
     * forms, and 15 and 22 for its special cases. Those numbers must keep matching the entries at
     * those positions.
     */
    public static final String[] LOCALE_CODES = {"EN","ZH_CN","ZH","FR","IT","DE","ES","ES_MX","AF","RU","KO","JA","HU","PT","AR","NO","PL","TR","UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    /**
     * Only reached from fileSelector, which posts it to the host activity's UI thread after
     * checking that the activity is alive.
     */
    private static void openFileSelector(String fileFormat) {
        FileSelector.pickFile(fileFormat);
    }

    /**
     * Only called from openUrl's UI-thread Runnable, so the launch runs on the main thread with
     * the activity captured when the action was dispatched.
     */
    private static void openUrlInBrowser(Activity activity, String url) {
        WebPageLauncher.open(activity, url);
    }

    /**
     * Launches through the same context that jumpToGpsSettings checked for null and finishing. The
     * intent has no FLAG_ACTIVITY_NEW_TASK, so it relies on that context being an activity.
     */
    private static void startGpsSettingsIntent() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        
        startActivityFromContext(AppHelper.getInstance().getAppContext(), intent);
    }

    /**
     * Tries up to three screens in turn, and each catch moves on to the next. The order is the
     * first permission editor component, then a second editor component in the same package, then
     * the standard app-details settings page for this package. A step falls through only on an
     * exception from startActivity, such as the ActivityNotFoundException thrown when a component
     * does not exist. Nothing is launched unless Build.MANUFACTURER equals the vendor string
     * below, ignoring case. The last fallback has no catch, so its failure propagates into the
     * Runnable in jumpToPermissionSettings.
     */
    private static void jumpToMiuiPermissionSettings(Activity activity) {
        String device = Build.MANUFACTURER;//获取手机厂商
        SdkLog.debug("GameBridgeHelper", "jumpToPermissionSettingStatic: device:" + device);
        if ("Xiaomi".equalsIgnoreCase(device)) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                ComponentName componentName = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.setComponent(componentName);
                intent.putExtra("extra_pkgname", UserApp.curApp().getPackageName());
                startActivityFromActivity(activity, intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    ComponentName componentName = new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("extra_pkgname", UserApp.curApp().getPackageName());
                    startActivityFromActivity(activity, intent);
                } catch (Exception e1) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",
                            UserApp.curApp().getPackageName(), null));
                    startActivityFromActivity(activity, intent);
                }
            }
        }
    }
     /**
      * Picks the view that carries the game by app type: the GL surface for C_GAME_APP, the frame
      * layout for U3D_GAME_APP and the surface view for JS_GAME_APP. Any other type changes
      * nothing. Called on the UI thread from setForbiddenSystemGesture.
      */
     private static void applyForbiddenSystemGesture(final MainGameAct act, boolean forbidden) {
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            SdkLog.debug("GameBridgeHelper","C++游戏，在GLSurfaceView设置手势处理");
            GLSurfaceView gl = act.getGameGLSurfaceView();
            SystemGestureHelper.setGestureExclusion(act.getAct(), gl, forbidden);
        } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            SdkLog.debug("GameBridgeHelper","U3d游戏，在GLSurfaceView设置手势处理");
            FrameLayout gl = act.getU3dFrameLayout();
            SystemGestureHelper.setGestureExclusion(act.getAct(), gl, forbidden);
        } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
            SdkLog.debug("GameBridgeHelper","JS游戏，在GLSurfaceView设置手势处理");
            SurfaceView gl = act.getJSSurfaceView();
            SystemGestureHelper.setGestureExclusion(act.getAct(), gl, forbidden);
        }
    }

    /**
     * Posted to the UI thread by setForbiddenBackPress; the flag itself is kept by MainGameAct.
     */
    private static void applyForbiddenBackPress(final MainGameAct act, boolean forbidden) {
        act.setForbiddenBackPress(forbidden);
    }

    /**
     * Keeps orientationType in step with the request: exact PORTRAIT sets 1 and exact LANDSCAPE
     * sets 2. Sensor variants are still passed to the activity but leave orientationType
     * unchanged. Calling setRequestedOrientation anywhere else leaves getScreenWidth and
     * getScreenHeight working from the old type.
     */
    private static void setOrientation(Activity activity, int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientationType = 1;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientationType = 2;
        }
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Opens the top-level system settings screen through the context that jumpToSetting checked
     * for null and finishing.
     */
    private static void jumpToSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        
        startActivityFromContext(AppHelper.getInstance().getAppContext(), intent);
    }

    /**
     * Posted to the UI thread by setMultipleTouchEnabled, after that method confirmed the activity
     * is not finishing.
     */
    private static void applyMultipleTouch(final MainGameAct act, boolean enable) {
        act.setMultipleTouchEnabled(enable);
    }

    /**
     * Action 6075: the result arrives later through the callback and goes to
     * AdEventTracker.onPhotoPermission, so dispatchAction returns the empty string. The check
     * starts on the calling thread, whereas requestAlbumPermission posts the same check to the UI
     * thread first.
     */
    public static void requestCameraPermission() {
        SdkLog.debug("GameBridgeHelper", "action = 6075, function = requestCameraPermissionStatic");
        MainGameAct gameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        gameAct.checkCameraAlbumPermission(new ResultCallback() {
            @Override
            public void onResult(boolean isGranted) {
                UserApp.LogD(TAG, "拍照权限检查:" + isGranted);
                AdEventTracker.onPhotoPermission(isGranted);
            }
        });
    }
    /**
     * Used by action 6074: reports the type the game passed, plus 1 for granted or 0 for denied,
     * through AdEventTracker.onPhotoResult. The callback can read type because the parameter is
     * never reassigned.
     */
    private  static  void reportPhotoCameraAuthorization(MainGameAct mainAct,int type){
        mainAct.checkCameraAlbumPermission(new ResultCallback() {
            @Override
            public void onResult(boolean isGranted) {
                AdEventTracker.onPhotoResult(type, isGranted ? 1 : 0);
            }
        });
    }

    /**
     * Action 6076: same check and reporting as requestCameraPermission, but posted to the host
     * activity's UI thread. Both nested classes can capture gameAct because it is assigned once.
     */
    public static void requestAlbumPermission() {
        SdkLog.debug("GameBridgeHelper", "action = 6076, function = requestAlbumPermissionStatic");
        MainGameAct gameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        gameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameAct.checkCameraAlbumPermission(new ResultCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        UserApp.LogD(TAG, "相册权限检查:" + isGranted);
                        AdEventTracker.onPhotoPermission(isGranted);
                    }
                });
            }
        });
    }

    /**
     * Maps each action code to one handler. param2 reaches only the handlers that take a second
     * value: 6050, 6063 and 6084. param3 is the JSON array string that most handlers prefer over
     * param1 when it is non-empty. Void handlers break out of the switch, so they and any unlisted
     * code return the empty string. Callers cannot tell that apart from a handler that itself
     * returned an empty string.
     */
    public static String dispatchAction(int bridgeAction,String param1,String param2,String param3){
        switch (bridgeAction) {
            case 6001:
                return getDeviceMsg(param1,param3);
            case 6002:
                return getDeviceInfo();
            case 6003:
                return getPhoneInfo();
            case 6004:
                return getMode();
            case 6005:
                return getOsVersion();
            case 6006:
                return isWifi();
            case 6007:
                return isRootSystem();
            case 6008:
                return getDeviceId();
            case 6009:
                return getUuid();
            case 6010:
                return getLocalMacAddress();
            case 6011:
                getIdfa();
                break;
            case 6012:
                return getImsi();
            case 6013:
                return getImei();
            case 6014:
                return getAndroidId();
            case 6015:
                return getBatteryInfo();
            case 6016:
                return getNotchHeight();
            case 6017:
                getBottomNotchHeight();
                break;
            case 6018:
                return getScreenWidth();
            case 6019:
                return getScreenHeight();
            case 6020:
                return getNotchInfo();
            case 6021:
                return getScreenBrightness();
            case 6022:
                return isFoldScreenDevice();
            case 6023:
                return getSystemLanguage();
            case 6024:
                return getLocaleLanguageString();
            case 6025:
                return getLocaleLanguageOnly();
            case 6026:
                return getLocaleLanguageCode();
            case 6027:
                return getDeviceLocale();
            case 6028:
                return getLocaleCountryCode();
            case 6029:
                return getOsCountryCode();
            case 6030:
                return getLocalIpAddress();
            case 6031:
                getLocationCountryProvince();
                break;
            case 6032:
                getLocationByIp();
                break;
            case 6033:
                getLocation();
                break;
            case 6034:
                return getNetworkingState();
            case 6035:
                return isNetworkConnected();
            case 6036:
                return getNetworkType();
            case 6037:
                checkNetRight();
                break;
            case 6038:
                return getSdAvailableSize();
            case 6039:
                return getGameSourcePath();
            case 6040:
                return getExternalCacheDirPath();
            case 6041:
                clearAppAllData();
                break;
            case 6042:
                restartApp();
                break;
            case 6043:
                exitApp();
                break;
            case 6044:
                jumpToAppSetting();
                break;
            case 6045:
                jumpToSetting();
                break;
            case 6046:
                jumpToAccessRightSettings();
                break;
            case 6047:
                jumpToGpsSettings();
                break;
            case 6048:
                jumpToPermissionSettings();
                break;
            case 6049:
                gotoAppStore(param1,param3);
                break;
            case 6050:
                return gotoAppStoreWithMarket(param1,param2,param3);
            case 6051:
                openAppWithScheme();
                break;
            case 6052:
                startSetting(param1,param3);
                break;
            case 6053:
                return isShowMoreSetting();
            case 6054:
                return getDevicePerformanceScore();
            case 6055:
                return getDevicePerformanceJson();
            case 6056:
                getAppMemoryPerformance();
                break;
            case 6057:
                changeScreenOrientation();
                break;
            case 6058:
                changeScreenOrientationWithType(param1,param3);
                break;
            case 6059:
                setMultipleTouchEnabled(param1,param3);
                break;
            case 6060:
                setForbiddenBackPress(param1,param3);
                break;
            case 6061:
                setForbiddenSystemGesture(param1,param3);
                break;
            case 6062:
                killProcess();
                break;
            case 6063:
                logWithTag(param1,param2,param3);
                break;
            case 6064:
                logDebugWithoutTag(param1,param3);
                break;
            case 6065:
                log(param1,param3);
                break;
            case 6066:
                showToast(param1,param3);
                break;
            case 6067:
                return getKeyboardHeight();
            case 6068:
                setInputMode();
                break;
            case 6069:
                copyFileToSystemDcim(param1,param3);
                break;
            case 6070:
                requestCamera();
                break;
            case 6071:
                requestAlbum();
                break;
            case 6072:
                fileSelector(param1,param3);
                break;
            case 6073:
                return getPhotoCameraAuthorizationState(param1,param3);
            case 6074:
                showPhotoCameraAuthorization(param1,param3);
                break;
            case 6075:
                requestCameraPermission();
                break;
            case 6076:
                requestAlbumPermission();
                break;
            case 6077:
                return isAppInstalled(param1,param3);
            case 6078:
                checkCanOpenApp();
                break;
            case 6079:
                openJumpAppAction();
                break;
            case 6080:
                return linkToWeiboProfile(param1,param3);
            case 6081:
                return linkToMailMessage(param1,param3);
            case 6082:
                openFacebookUrl(param1,param3);
                break;
            case 6083:
                openUrl(param1,param3);
                break;
            case 6084:
                return openAppScheme(param1,param2,param3);
            case 6085:
                return getOpenAppUserInfo();
            case 6086:
                return getGlobeIntent();
            case 6087:
                setGlobeIntent(param1,param3);
                break;
        }
        return "";
    }

    /**
     * Action 6001: the type selects which identifier to return. 0 is the locally stored random
     * UUID, 1 is MiitBridge.getOaid, 3 the Android ID, 4 the IMEI and 5 DevicesUtils.getAppId.
     * Type 2, any other value and a null app context all give the empty string. Example: a JSON
     * array whose first element is 3 selects the Android ID whatever param1 holds.
     */
    public static String getDeviceMsg(String paramValue, String jsonValue) {
        int type = 0;
        if (!TextUtils.isEmpty(jsonValue)) {
            type = GameValueParser.toJsonArray(jsonValue).optInt(0, 0);
        } else {
            type = GameValueParser.toInt(paramValue, 0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6001, function = getDeviceMsg, type = " + type);
        Context context = AppHelper.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        // Type 0 is generated and stored on first use, so later calls return the same value until
        // the app's preferences are cleared.
        if (type == 0) {
            // UUID
            return getOrCreateUuid(context);
        }
        if (type == 1) {
            return MiitBridge.getOaid();
        }
        if (type == 3) {
            // Android ID
            return DeviceInfoBridge.getAndroidId();
        }
        if (type == 4) {
            // IMEI
            return DevicesUtils.getImei();
        }
        if (type == 5) {
            return DevicesUtils.getAppId();
        }
        return "";
    }

    /**
     * Action 6002: builds a JSON object of screen metrics. pixelWidth and pixelHeight are raw
     * pixels from app.util3.AppHelper. screenWidth and screenHeight are those values divided by
     * display density, and version is SDK_INT as a string. Example: 1080 by 2400 pixels at density
     * 2.75 gives screenWidth about 392.7 and screenHeight about 872.7. notchHeight and
     * bottomSafeAreaHeight are both written from a local that stays 0.
     */
    public static String getDeviceInfo() {
        SdkLog.debug("GameBridgeHelper", "action = 6002, function = getDeviceInfo");
        Map<String, Object> map = new HashMap<>();
        int bottomNotchHeight = 0;
        map.put("notchHeight", bottomNotchHeight);

        float density = UserApp.curApp().getResources().getDisplayMetrics().density;
        map.put("screenScale", density);
        map.put("pixelHeight",app.util3.AppHelper.getScreenHeight(UserApp.curApp()));
        // isTablet()返回平板则为ipad,非平板则为iPhone
        String model = isTablet(UserApp.curApp()) ? "iPad" : "iPhone";
        // The model is the tablet label when isTablet is true, meaning a large or extra-large
        // screen layout, and the phone label otherwise.
        map.put("model", model);
        /**
         * 屏幕像素除以密度
         */
        map.put("screenWidth",app.util3.AppHelper.getScreenWidth(UserApp.curApp()) / density);
        map.put("screenHeight",app.util3.AppHelper.getScreenHeight(UserApp.curApp()) / density);
        map.put("pixelWidth",app.util3.AppHelper.getScreenWidth(UserApp.curApp()));
        map.put("version",Build.VERSION.SDK_INT+"");
        map.put("bottomSafeAreaHeight",bottomNotchHeight);
        return GsonUtil.gson.toJson(map);
    }

    /**
     * Action 6054: returns the DeviceScoreUtil score as a decimal string, computed from the
     * Application rather than the current activity.
     */
    public static String getDevicePerformanceScore() {
        SdkLog.debug("GameBridgeHelper", "action = 6054, function = gameGetDevicePerformanceScore");
        int score = DeviceScoreUtil.getDeviceScore(AppHelper.getApplication());
        SdkLog.debug("GameBridgeHelper", "gameGetDevicePerformanceScore score = " + score);
        return String.valueOf(score);
    }

    /**
     * Action 6055: passes the JSON text from DeviceScoreUtil through unchanged.
     */
    public static String getDevicePerformanceJson() {
        SdkLog.debug("GameBridgeHelper", "action = 6055, function = gameGetDevicePerformanceJson");
        String performanceJson = DeviceScoreUtil.getPerformanceJson(AppHelper.getApplication());
        SdkLog.debug("GameBridgeHelper", "gameGetDevicePerformanceJson performance = " + performanceJson);
        return performanceJson;
    }

    public static String getPhoneInfo() {
        SdkLog.debug("GameBridgeHelper", "action = 6003, function = getPhoneInfo");
        return UserApp.getPhoneInfo();
    }

    public static String getMode() {
        SdkLog.debug("GameBridgeHelper", "action = 6004, function = getMode");
        return UserApp.getMode();
    }

    public static String getOsVersion() {
        SdkLog.debug("GameBridgeHelper", "action = 6005, function = getOsVersion");
        return UserApp.getOsVersion();
    }

    /**
     * Action 6007: turns UserApp.isRootSystem into "1" or "0".
     */
    public static String isRootSystem() {
        SdkLog.debug("GameBridgeHelper", "action = 6007, function = isRootSystem");
        boolean isRoot = UserApp.isRootSystem();
        return isRoot ? "1" : "0";
    }

    /**
     * Action 6006: reports whether the Wi-Fi radio is switched on, which is what
     * WifiManager.isWifiEnabled gives, not whether the device is connected through it. A missing
     * WifiManager counts as "0".
     */
    public static String isWifi() {
        SdkLog.debug("GameBridgeHelper", "action = 6006, function = isWifi");
        WifiManager wifiManager = (WifiManager) UserApp.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager != null && wifiManager.isWifiEnabled();
        return wifiEnabled ? "1" : "0";
    }

    public static String getDeviceId() {
        SdkLog.debug("GameBridgeHelper", "action = 6008, function = getDeviceId");
        return DevicesUtils.getDeviceId();
    }

    public static String getUuid() {
        SdkLog.debug("GameBridgeHelper", "action = 6009, function = getUUID");
        return UserApp.getUUID();
    }


    /**
     * Keeps one random UUID per installation in shared preferences, under tag "GameActHelper" and
     * key "uuid". A missing or empty stored value triggers generation and storage. So the first
     * call writes, and later calls read the same string until app data is cleared, for instance by
     * clearAppAllData.
     */
    public static String getOrCreateUuid(Context context) {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
        String uuid = spUtil.getStringWithTag("GameActHelper", "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            // 手动使用java.util.UUID生成UUID
            uuid = UUID.randomUUID().toString();
            spUtil.setStringWithTag("GameActHelper", "uuid", uuid);
        }
        return uuid;
    }

    public static String getLocalMacAddress() {
        SdkLog.debug("GameBridgeHelper", "action = 6010, function = getLocalMacAddress");
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }

    /**
     * Action 6011 only logs; dispatchAction returns the empty string for it.
     */
    public static void getIdfa() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6011，function = getIDFA");
    }

    public static String getImsi() {
        SdkLog.debug("GameBridgeHelper", "action = 6012, function = getIMSI");
        return UserApp.getIMSI();
    }

    public static String getImei() {
        SdkLog.debug("GameBridgeHelper", "action = 6013, function = getIMEI");
        return DevicesUtils.getImei();
    }

    /**
     * Action 6014 reads DevicesUtils, while type 3 of action 6001 reads DeviceInfoBridge.
     */
    public static String getAndroidId() {
        SdkLog.debug("GameBridgeHelper", "action = 6014, function = getAndroidId");
        return DevicesUtils.getAndroidId();
    }

    /**
     * Action 6015: BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, so a normal
     * answer lies between "0" and "100". Without a context or BatteryManager the answer is "0",
     * which looks the same as an empty battery.
     */
    public static String getBatteryInfo() {
        SdkLog.debug("GameBridgeHelper", "action = 6015, function = getBatteryInfo");
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                return String.valueOf(battery);
            }
        }
        return "0";
    }

    /**
     * Action 6016: starts from the notch height NotchScreenHelper saved earlier. When the ads
     * constant StatusBarStatus is 1 and there is a notch, the larger of the notch and the status
     * bar height wins. Example: saved notch 80 and status bar 96 give "96". A saved notch of 0
     * stays "0" whatever the status bar height.
     */
    public static String getNotchHeight() {
        SdkLog.debug("GameBridgeHelper", "action = 6016, function = getNotchHeightStatic");
        if (AppHelper.getInstance().getAppContext() == null) {
            return "0";
        }
        int notchHeight = NotchScreenHelper.getInstance(AppHelper.getInstance().getAppContext()).getSavedNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        int statusBarStatus = ConstantsLookup.getAdsInt("StatusBarStatus",0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            int statusBarHeight = CommonConfig.getStatusBarHeight(AppHelper.getInstance().getAppContext());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);

            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight,notchHeight);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return String.valueOf(notchHeight);
    }

    /**
     * Action 6018: defaults to CommonConfig.getScreenWidth. When the host is a MainGameAct whose
     * activity is the current one, and the app type is C or U3D, it uses the game view's size
     * instead. The two sides are ordered by orientationType rather than taken from getWidth:
     * landscape (2) takes the longer side, anything else the shorter. A zero side, as on a view
     * not yet laid out, keeps the default. Exceptions while reading the views are logged and the
     * default is returned.
     */
    public static String getScreenWidth() {
        SdkLog.debug("GameBridgeHelper", "action = 6018, function = getScreenWidth");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act == null) {
            return "0";
        }
        int width = CommonConfig.getScreenWidth(act);
        try {
            if (GameActivityHelper.getInstance().getHostView() instanceof MainGameAct) {
                MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
                if (act == mainAct.getAct() && AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                    int tmp = mainAct.getGameGLSurfaceView().getWidth();
                    int tmpHeight = mainAct.getGameGLSurfaceView().getHeight();
                    if (tmp != 0 && tmpHeight != 0) {
                        // 横屏
                        if (orientationType == 2) {
                            // Example: a 2340 by 1080 view gives width 2340 when orientationType
                            // is 2, and 1080 otherwise.
                            width = Math.max(tmpHeight, tmp);
                        } else {
                            // 竖屏
                            width = Math.min(tmpHeight, tmp);
                        }
                    }
                } else if (act == mainAct.getAct() && AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                    int tmp = mainAct.getU3dFrameLayout().getWidth();
                    int tmpHeight = mainAct.getU3dFrameLayout().getHeight();
                    if (tmp != 0 && tmpHeight != 0) {
                        // 横屏
                        if (orientationType == 2) {
                            width = Math.max(tmpHeight, tmp);
                        } else {
                            // 竖屏
                            width = Math.min(tmpHeight, tmp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "getScreenWidth error: " + e.getMessage());
        }
        return String.valueOf(width);
    }

    /**
     * Action 6019: mirrors getScreenWidth with the choice reversed. Landscape takes the shorter
     * side as the height, any other type the longer one. Example: a 1080 by 2340 view reports
     * height 1080 in landscape and 2340 in portrait. Width and height read at the same moment are
     * therefore the two sides of the same view.
     */
    public static String getScreenHeight() {
        SdkLog.debug("GameBridgeHelper", "action = 6019, function = getScreenHeight");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act == null) {
            return "0";
        }
        int height = CommonConfig.getScreenHeight(act);
        try {
            if (GameActivityHelper.getInstance().getHostView() instanceof MainGameAct) {
                MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
                if (act == mainAct.getAct() && AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                    int tmpWidth = mainAct.getGameGLSurfaceView().getWidth();
                    int tmp = mainAct.getGameGLSurfaceView().getHeight();
                    if (tmpWidth != 0 && tmp != 0) {
                        // 横屏
                        if (orientationType == 2) {
                            height = Math.min(tmp, tmpWidth);
                        } else {
                            // 竖屏
                            height = Math.max(tmp, tmpWidth);
                        }
                    }
                } else if (act == mainAct.getAct() && AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                    int tmpWidth = mainAct.getU3dFrameLayout().getWidth();
                    int tmp = mainAct.getU3dFrameLayout().getHeight();
                    if (tmpWidth != 0 && tmp != 0) {
                        // 横屏
                        if (orientationType == 2) {
                            height = Math.min(tmp, tmpWidth);
                        } else {
                            // 竖屏
                            height = Math.max(tmp, tmpWidth);
                        }
                    }
                }
            }
        }catch (Exception e) {
            SdkLog.error(TAG, "getScreenHeight error: " + e.getMessage());
        }
        return String.valueOf(height);
    }

    /**
     * Action 6020: returns the notch description stored by NotchScreenHelper, unchanged.
     */
    public static String getNotchInfo() {
        SdkLog.debug("GameBridgeHelper", "action = 6020, function = getNotchInfoStatic");
        String result = NotchScreenHelper.getInstance(AppHelper.getInstance().getAppContext()).getSavedNotchInfo();
        SdkLog.debug("GameBridgeHelper", "getNotchInfoStatic---result:"+result);
        return result;
    }

    /**
     * Action 6017 only logs and returns nothing.
     */
    public static void getBottomNotchHeight() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6017，function = getBottomNotchHeightStatic");
    }

    /**
     * Action 6021: returns the percentage from BrightnessHelper. Without a context it returns the
     * fixed value "50" instead of "0". The app context is cast to Activity.
     */
    public static String getScreenBrightness() {
        SdkLog.debug("GameBridgeHelper", "action = 6021, function = getScreenBrightness");
        if (AppHelper.getInstance().getAppContext() == null) {
            return "50";
        }
        int brightness = BrightnessHelper.getBrightnessPercent((Activity) AppHelper.getInstance().getAppContext());
        return String.valueOf(brightness);
    }

    /**
     * Action 6022: answers "1" or "0" from DeviceChecker.isEmulatorDevice called on the
     * Application.
     */
    public static String isFoldScreenDevice() {
        SdkLog.debug("GameBridgeHelper", "action = 6022, function = isFolderScreenDevice");
        boolean result = DeviceChecker.isEmulatorDevice(AppHelper.getApplication());
        SdkLog.debug("GameBridgeHelper", "isFolderScreenDevice:" + result);
        return result ? "1" : "0";
    }

    /**
     * Action 6023: converts the OS language into an index into LOCALE_CODES. The language is
     * uppercased with the English locale so the result does not depend on the device locale. ZH
     * and ES are split by region first, the two NO tags map to 15 and "IN_ID" maps to 22.
     * Everything else is searched in array order, matching either the whole code or the code
     * followed by an underscore anywhere in the string. A null or empty language, or no match,
     * gives "0", the same code as EN.
     */
    @Deprecated
    public static String getSystemLanguage() {
        SdkLog.debug("GameBridgeHelper", "action = 6023, function = getSystemLanguage");
        String language = UserApp.getOsLanguage(UserApp.curApp());
        SdkLog.debug("GameBridgeHelper", "getSystemLanguage:" + language);
        String upperLang = language != null ? language.toUpperCase(Locale.ENGLISH) : "";
        if (TextUtils.isEmpty(upperLang)) {
            return "0";
        } else if (upperLang.contains("ZH_") || "ZH".equals(upperLang)) {
            return upperLang.contains("CN") ? "1" : "2";
        } else if (upperLang.contains("ES_") || "ES".equals(upperLang)) {
            return upperLang.contains("MX") ? "7" : "6";
        } else if ("NB_NO".equals(upperLang) || "NN_NO".equals(upperLang) || "NO".equals(upperLang)) {
            return "15";
        } else if ("IN_ID".equals(upperLang)) {
            return "22";
        } else {
            // 其他语言直接判断是否包含
            for (int i = 0; i < LOCALE_CODES.length; i++) {
                // The first match wins, so earlier codes take priority. Examples: "FR_FR" contains
                // "FR_" and returns "3", "PT_BR" returns "13", "MS_MY" equals the last entry and
                // returns "25", and a plain "DE" returns "5".
                if (upperLang.equals(LOCALE_CODES[i]) || upperLang.contains(LOCALE_CODES[i] + "_")) {
                    return String.valueOf(i);
                }
            }
            return "0";
        }
    }

    public static String getLocaleLanguageString() {
        SdkLog.debug("GameBridgeHelper", "action = 6024, function = getLocaleLanguageString");
        return LocaleUtils.getInstance().getLocaleLanguageString(UserApp.curApp());
    }

    public static String getLocaleLanguageOnly() {
        SdkLog.debug("GameBridgeHelper", "action = 6025, function = getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
    }

    public static String getLocaleLanguageCode() {
        SdkLog.debug("GameBridgeHelper", "action = 6026, function = getLocaleLanguageCode");
        return String.valueOf(LocaleUtils.getInstance().getLocaleLanguageCode(UserApp.curApp()));
    }

    /**
     * Action 6027: "100" is returned when the AppLocation ads constant is 0. Otherwise the channel
     * locale from UserApp is turned into a number by LocaleValueHelper.
     */
    public static String getDeviceLocale() {
        SdkLog.debug("GameBridgeHelper", "action = 6027, function = getDeviceLocalStatic");
        String result = "100";
        int locationStatus = ConstantsLookup.getAdsInt("AppLocation",0);
        if (locationStatus != 0) {
            String apkLocal = UserApp.curApp().getChannelLocal();
            int locale = LocaleValueHelper.getLocaleValue(apkLocal);
            result = String.valueOf(locale);
        }
        return result;
    }

    public static String getLocaleCountryCode() {
        SdkLog.debug("GameBridgeHelper", "action = 6028, function = getLocaleCountryCode");
        return String.valueOf(LocaleUtils.getInstance().getLocaleCountryCode(UserApp.curApp()));
    }

    public static String getOsCountryCode() {
        SdkLog.debug("GameBridgeHelper", "action = 6029, function = getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    /**
     * 获取本地Ip
     */
    public static String getLocalIpAddress() {
        SdkLog.debug("GameBridgeHelper", "action = 6030, function = getLocalIpAddressStatic");

        return app.util3.AppHelper.getDeviceIdentifier();
    }

    /**
     * Action 6031 only logs; the game receives an empty string and no event.
     */
    public static void getLocationCountryProvince() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6031，function = getLocationCountryProvince");
    }

    /**
     * 基于ip定位
     */
    public static void getLocationByIp() {
        // Action 6032: asynchronous. Success reports "1" with the response content and failure
        // reports "0" with the error message, both through AdEventTracker.onLocationByIp.
        // dispatchAction returns the empty string at once.
        SdkLog.debug("GameBridgeHelper", "action = 6032, function = getLocationByIpStatic");
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.ResultCallback() {
            @Override
            public void onSuccess(String content) {
                AdEventTracker.onLocationByIp("1", content);
            }

            @Override
            public void onFail(String errorMsg) {
                AdEventTracker.onLocationByIp("0", errorMsg);
            }
        });
    }

    /**
     * Action 6033: makes no lookup. It immediately reports -1 with empty strings and zeros through
     * AdEventTracker.onLocation, so the location event still fires once per call.
     */
    @Deprecated
    public static void getLocation() {
        SdkLog.debug("GameBridgeHelper", "action = 6033, function = getLocationStatic, deprecated");
        AdEventTracker.onLocation(-1,
                "",
                "",
                "",
                "",
                0,
                0
        );
    }

    /**
     * Actions 6034 and 6035 both answer from NetworkUtils.isNetworkAvailable, so they give the
     * same answer at the same moment.
     */
    public static String getNetworkingState() {
        SdkLog.debug("GameBridgeHelper", "action = 6034, function = getNetworkingStateStatic");
        boolean available = NetworkUtils.isNetworkAvailable(AppHelper.getInstance().getAppContext());
        return available ? "1" : "0";
    }

    public static String isNetworkConnected() {
        SdkLog.debug("GameBridgeHelper", "action = 6035, function = isNetworkConnectStatic");
        boolean available = NetworkUtils.isNetworkAvailable(AppHelper.getInstance().getAppContext());
        return available ? "1" : "0";
    }

    /**
     * Action 6036: the app context is cast to Activity; with no context the type is the empty
     * string.
     */
    public static String getNetworkType() {
        SdkLog.debug("GameBridgeHelper", "action = 6036, function = getNetworkTypeStatic");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        return act != null ? NetworkUtils.getNetworkType(act) : "";
    }

    /**
     * Action 6037 only logs.
     */
    public static void checkNetRight() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6037，function = checkNetRightStatic");
    }

    /**
     * Action 6038: free space in whole megabytes. A mounted card, even a read-only one, is
     * measured at the app's external files directory. That directory can be null, which leaves 0.
     * With no mounted card, the internal data partition is measured instead.
     */
    public static String getSdAvailableSize() {
        SdkLog.debug("GameBridgeHelper", "action = 6038, function = getSDAvailableSizeStatic");
        int size = 0;
        if (isExternalStorageMounted()) {
            File path = UserApp.curApp().getExternalFilesDir(null);
            if (path != null) {
                size = getAvailableSizeMb(path.getPath());
            }
        } else {
            size = getAvailableSizeMb(Environment.getDataDirectory().getPath());
        }
        return String.valueOf(size);
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Multiplies block size by available blocks, divides by 1048576 and truncates to int. Example:
     * 262144 free blocks of 4096 bytes is 1073741824 bytes, giving 1024. Before JELLY_BEAN_MR2
     * only the int getters exist; later versions use the long getters. Any StatFs failure, such as
     * a bad path, is logged and gives 0.
     */
    private static int getAvailableSizeMb(String path) {
        int mbytes = 0;
        try {
            final StatFs stat = new StatFs(path);
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            } else {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }
            mbytes = (int) ((blockSize * availableBlocks) / (1024.0f * 1024.0f));
        } catch (Exception e) {
            SdkLog.error(TAG, "action = 6038,error = " + e.getMessage());
        }
        return mbytes;
    }

    /**
     * Action 6039: returns a "GAME" directory under external files when storage is mounted,
     * otherwise under internal files. A missing directory is created with one mkdir call. The path
     * is returned even if mkdir fails. The empty string comes back only when the external
     * directory is unavailable or an exception is caught.
     */
    public static String getGameSourcePath() {
        SdkLog.debug("GameBridgeHelper", "action = 6039, function = getGameSourcePath");

        File mFile = null;
        String path = "";
        try {
            if (isExternalStorageMounted()) {
                if (UserApp.curApp().getExternalFilesDir("GAME") != null) {
                    mFile = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
                }
            } else {
                mFile = new File(UserApp.curApp().getFilesDir().getPath() + "/" + "GAME");
            }

            if (mFile != null) {
                if (!mFile.exists()) {
                    mFile.mkdir();
                }
                return mFile.getPath();
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "action = 6039,error = " + e.getMessage());
        }
        return path;
    }

    /**
     * Action 6040: prefers the external cache directory when external storage is mounted or not
     * removable. If that directory is null, it falls back to the internal cache directory. Either
     * way the path ends with a separator, so a file name such as "a.png" can be appended directly.
     */
    public static String getExternalCacheDirPath() {
        SdkLog.debug("GameBridgeHelper", "action = 6040, function = getExternalCacheDirPathStatic");
        Context context = AppHelper.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        Context appContext = context.getApplicationContext();
        String cacheDirPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (appContext.getExternalCacheDir() != null) {
                cacheDirPath = appContext.getExternalCacheDir().getAbsolutePath() +
                        File.separatorChar;
            }
        }
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = appContext.getCacheDir().getAbsolutePath() +
                    File.separatorChar;
        }
        return cacheDirPath;
    }

    /**
     * Action 6041: ActivityManager.clearApplicationUserData erases all app data, including the
     * UUID kept by getOrCreateUuid, and the system stops the app. Nothing after this call should
     * be relied on.
     */
    public static void clearAppAllData() {
        SdkLog.debug("GameBridgeHelper", "action = 6041, function = clearAppAllDataStatic");
        Context context = AppHelper.getApplication();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.clearApplicationUserData();
        }
    }

    /**
     * Action 6042: schedules the launcher intent on an RTC alarm 1000 ms ahead, then exits. The
     * alarm is registered before exitApp because the pending intent held by AlarmManager is what
     * relaunches the app after its process ends. Without a launch intent or alarm service, the app
     * still exits but is not relaunched. With a null context nothing happens at all.
     */
    public static void restartApp() {
        SdkLog.debug("GameBridgeHelper", "action = 6042, function = restartAppStatic");
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT; // 标识：表明如果已存在该PendingIntent, 其extra为新的, 其他旧的不变
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android S onward every PendingIntent must declare its mutability; adding
                // FLAG_IMMUTABLE from M covers that requirement.
                flags |= PendingIntent.FLAG_IMMUTABLE; // 标识：使该PendingIntent对于其包含的Intents是不可变的
            }
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, flags);

                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (manager != null) {
                    long triggerAtMillis = System.currentTimeMillis() + 1000;
                    manager.set(AlarmManager.RTC, triggerAtMillis, restartIntent);
                }
            }
            AppHelper.getInstance().exitApp();
        }
    }

    /**
     * Action 6043: finishes the current activity when there is one. It then asks UserApp to exit
     * whether or not an activity was found.
     */
    public static void exitApp() {
        SdkLog.debug("GameBridgeHelper", "action = 6043, function = exitAppStatic");
        Activity context = (Activity) AppHelper.getInstance().getAppContext();

        if (context != null) {
            context.finish();
        }

        UserApp.curApp().exitApp();
    }

    /**
     * Action 6044: delegates entirely to app.util3.AppHelper.jumpToAppSetting.
     */
    public static void jumpToAppSetting() {
        SdkLog.debug("GameBridgeHelper", "action = 6044, function = jumpToAppSetting");
        app.util3.AppHelper.jumpToAppSetting();
    }

    /**
     * Action 6045: posts to the UI thread only when the activity exists and is not finishing;
     * otherwise the request is dropped without a log.
     */
    public static void jumpToSetting() {
        SdkLog.debug("GameBridgeHelper", "action = 6045, function = jumpToSettingStatic");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpToSettings();
                }
            });
        }
    }

    /**
     * Action 6046: opens this app's details page in system settings, built from the context's
     * package name. Unlike actions 6045, 6047 and 6048, it runs on the calling thread instead of
     * being posted to the UI thread.
     */
    public static void jumpToAccessRightSettings() {
        SdkLog.debug("GameBridgeHelper", "action = 6046, function = jumpToSetAccessRightStatic");
        Intent appDetailIntent = new Intent();
        appDetailIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailIntent.setData(Uri.fromParts("package", AppHelper.getInstance().getAppContext().getPackageName(), null));
        
        startActivityFromContext(AppHelper.getInstance().getAppContext(), appDetailIntent);
    }

    /**
     * Action 6047: same guard and UI-thread posting as 6045, but opens the location source
     * settings.
     */
    public static void jumpToGpsSettings() {
        SdkLog.debug("GameBridgeHelper", "action = 6047, function = jumpToGPSSettingStatic");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startGpsSettingsIntent();
                }
            });
        }

    }

    /**
     * Action 6048: the Runnable captures act and passes it on, so the vendor permission screen
     * starts from the activity that was checked here.
     */
    public static void jumpToPermissionSettings() {
        SdkLog.debug("GameBridgeHelper", "action = 6048, function = jumpToPermissionSettingStatic");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    jumpToMiuiPermissionSettings(act);
                }
            });
        }
    }

     /**
      * Action 6077: getPackageNameByType turns the id into a package name, which
      * UserApp.checkInstallPkg then checks. Example: id 1 checks the second package in that table.
      * Ids outside 0 to 5 produce the empty package name.
      */
     public static String isAppInstalled(String param1, String jsonValue) {
        int id = 0;
        if (!TextUtils.isEmpty(jsonValue)) {
            id = GameValueParser.toJsonArray(jsonValue).optInt(0, 0);
        } else {
            id = GameValueParser.toInt(param1, 0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6077, function = isAppInstalled, id = " + id);
        String packageName = getPackageNameByType(id);

        return UserApp.checkInstallPkg(AppHelper.getInstance().getAppContext(), packageName) ? "1" : "0";
    }

    /**
     * Action 6069: asynchronous. The number of files MediaStoreHelper reports as saved goes to
     * AdEventTracker.onCopyToDcim. With no app context nothing is copied and no event is sent.
     */
    public static void copyFileToSystemDcim(String url, String jsonValue) {
        String copyFile = url;
        if (!TextUtils.isEmpty(jsonValue)) {
            copyFile = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6069, function = copy2SystemDCIM, copyFile = " + copyFile);
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            MediaStoreHelper.getInstance().copyToSystemDcim(context, copyFile, new MediaStoreHelper.CopyFileCallback() {

                @Override
                public void onCopyFileResult(int savedCount) {
                    AdEventTracker.onCopyToDcim(savedCount);
                }
            });
        }
    }

    /**
     * Action 6057: switches between portrait and landscape. When nothing has been requested yet,
     * the current configuration decides. Otherwise exact portrait and exact landscape swap with
     * each other, and the two sensor variants swap with each other. Any other requested value is
     * left as it is. Only the exact portrait and landscape targets update orientationType.
     */
    public static void changeScreenOrientation() {
        SdkLog.debug("GameBridgeHelper", "action = 6057, function = changeScreenOrientation");
        final Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act == null) {
            return;
        }
        if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setOrientation(act, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            setOrientation(act, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Action 6050: opens the store page for packageName, optionally in the store app named by
     * marketPackageName; JSON supplies both as elements 0 and 1. Returns the answer from
     * MarketUtils.gotoMarket. If that call throws, it returns "0" and shows the no-market toast.
     */
    public static String gotoAppStoreWithMarket(String param1, String marketPackageName, String jsonValue) {
        String packageName = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonValue);
            packageName = jsonArray.optString(0);
            marketPackageName = jsonArray.optString(1);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6050, function = gotoAppStoreWithMarket, packageName = " + packageName + ", marketPackageName = " + marketPackageName);
        boolean status = false;
        try {
            status = MarketUtils.gotoMarket(AppHelper.getInstance().getAppContext(), packageName, marketPackageName);
        } catch (Exception e) {
            UserApp.showToastInThread(AppHelper.getInstance().getAppContext(), AppHelper.getInstance().getAppContext().getString(R.string.no_market_hint), false);
        }
        return status ? "1" : "0";
    }

    /**
     * Action 6049: same as 6050 with no preferred store, and the outcome is not returned.
     */
    public static void gotoAppStore(String param1, String jsonValue) {
        String packageName = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            packageName = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6049, function = gotoAppStore, packageName = " + packageName);
        try {
            MarketUtils.gotoMarket(AppHelper.getInstance().getAppContext(), packageName, null);
        } catch (Exception e) {
            UserApp.showToastInThread(AppHelper.getInstance().getAppContext(), AppHelper.getInstance().getAppContext().getString(R.string.no_market_hint), false);
        }

    }

    /**
     * Action 6051 only logs.
     */
    public static void openAppWithScheme() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6051，function = openAppWithSchemeStatic");
    }

    /**
     * Action 6084: launches the scheme URL only when pkg is installed and enabled, and returns "1"
     * after the start call. A missing package is logged and gives "0", as do a disabled package
     * and a null context. The URL is opened with ACTION_VIEW and is not bound to pkg, so whichever
     * app claims the scheme receives it.
     */
    public static String openAppScheme(String param1, String schemeURL, String jsonValue) {
        String pkg = param1;
        String url = schemeURL;
        if (!TextUtils.isEmpty(jsonValue)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonValue);
            pkg = jsonArray.optString(0);
            url = jsonArray.optString(1);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6084, function = openAppScheme, pkg = " + pkg + ", schemeURL = " + url);
        String result = "0";
        Context context = AppHelper.getInstance().getAppContext();
        if (context == null) {
            return result;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            if (info.enabled) {
                Uri uri = Uri.parse(url);
                startActivityFromContext(context, new Intent(Intent.ACTION_VIEW, uri));
                result = "1";
                return result;
            } else {
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", pkg, url));
        }
        return result;
    }

    /**
     * Action 6082: first tries the native app. The URL is split on the mobile host marker. If
     * there is exactly one non-empty part after it, and the app package is installed and enabled,
     * that part is appended to the page scheme and launched. Example: a URL ending in the marker
     * plus "mypage" opens the page URI ending in "/mypage". Anything else, including a missing app
     * that makes getApplicationInfo throw, falls back to opening the original URL with
     * ACTION_VIEW.
     */
    public static void openFacebookUrl(String param1, String jsonValue) {
        String url = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            url = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6082, function = gameOpenFacebookUrl, url = " + url);
        if (url.isEmpty()) {
            return;
        }
        String[] strArr = url.split("m.facebook.com/");
        if (strArr.length == 2 && !strArr[1].isEmpty()) {
            try {
                if (AppHelper.getApplication().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    Uri uriu = Uri.parse("fb://page/" + strArr[1]);
                    Intent intent = new Intent();
                    // Both launches start from the Application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uriu);
                    
                    startActivityFromApplication(AppHelper.getApplication(), intent);
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        Uri uri = Uri.parse(url);
        SdkLog.debug("GameBridgeHelper", "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            
            startActivityFromApplication(AppHelper.getApplication(), intent);
        } catch (Exception e) {
            SdkLog.error(TAG, "gameOpenFacebookUrl error:" + e.getMessage());
        }
    }

    /**
     * Action 6083: the cast context and the URL are copied into finals for the Runnable. A null or
     * non-Activity context makes the cast or runOnUiThread throw, and the catch only logs it.
     * Errors inside openUrlInBrowser happen later on the UI thread, outside this try.
     */
    public static void openUrl(String param1, String jsonValue) {
        String url = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            url = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6083, function = openUrl, url = " + url);
        try {
            final Activity act = (Activity) AppHelper.getInstance().getAppContext();
            final String urlValue = url;
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    openUrlInBrowser(act, urlValue);
                }
            });
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:URL = " + url + "; \n错误原因:\n" + e.getMessage());
        }
    }

    /**
     * Action 6080: an empty URL returns "0" at once, with no analytics. Otherwise the link opens
     * with a browsable ACTION_VIEW intent only when AppInstallInfo reports the SDK service; in
     * every other case result stays false. Each non-empty call logs the event
     * "app_deep_link_analytics" with the URL and "success" or "fail", then returns "1" or "0" to
     * match.
     */
    public static String linkToWeiboProfile(String param1, String jsonValue) {
        String url = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            url = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        if (TextUtils.isEmpty(url)) {
            SdkLog.debug("GameBridgeHelper", "linkToWeiboProfileInfo url is empty ");
            return "0";
        }
        SdkLog.debug("GameBridgeHelper", "action = 6080, function = linkToWeiboProfileInfo, url = " + url);
        boolean result = false;
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            boolean isHasService = AppInstallInfo.getInstance().hasWeiboSdkService(context);
            if (isHasService) {
                // 如果安装了微博SDK指定的服务，则调用微博APP打开链接
                intent.setData(Uri.parse(url));
                try {
                    startActivityFromContext(context, intent);
                    result = true;
                } catch (Exception e) {
                    SdkLog.error(TAG, "linkToWeiboProfileInfo error:" + e.getMessage());
                }
            }
        }
        HashMap<String, Object> parmaters = new HashMap<>();
        parmaters.put("action", "linkToWeiboProfileInfo");
        parmaters.put("content", url);
        parmaters.put("result", result ? "success" : "fail");
        // 添加统计
        AnalyticsEvents.logEventWithParamsDefault("app_deep_link_analytics", parmaters);
        return result ? "1" : "0";
    }

    /**
     * Action 6081: passes info to app.util3.AppHelper.linkToMessageInfo and turns its boolean into
     * "1" or "0". A null context gives "0".
     */
    public static String linkToMailMessage(String param1, String jsonValue) {
        String info = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            info = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6081, function = linkToMailMessageInfo, info = " + info);
        Context context = AppHelper.getInstance().getAppContext();
        if (context == null) {
            return "0";
        }
        boolean isSuccess = app.util3.AppHelper.linkToMessageInfo(context, info);
        return isSuccess ? "1" : "0";
    }

    /**
     * Action 6052: takes pageTitle from JSON or param1, with null turned into the empty string,
     * and only logs it; no screen is opened.
     */
    public static void startSetting(String param1, String jsonValue) {
        String pageTitle;
        if (!TextUtils.isEmpty(jsonValue)) {
            pageTitle = GameValueParser.toJsonArray(jsonValue).optString(0);
        } else {
            pageTitle = param1 != null ? param1 : "";
        }
        SdkLog.debug("GameBridgeHelper", "action = 6052, function = startSettingStatic, pageTitle = " + pageTitle);
    }

    /**
     * Action 6065: logs both raw arguments without parsing jsonString.
     */
    public static void log(String param1, String jsonString) {
        SdkLog.debug("GameBridgeHelper", "action = 6065, function = log, param1 = " + param1 + ", jsonString = " + jsonString);
    }

    /**
     * Action 6064: after resolving msg, logs it twice: once in the debug trace and once through
     * UserApp.LogD under this class's tag.
     */
    public static void logDebugWithoutTag(String param1, String jsonValue) {
        String msg = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            msg = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6064, function = LogDWithoutTag, msg = " + msg);
        UserApp.LogD("GameBridgeHelper", msg);
    }

    /**
     * Action 6063: JSON elements 0 and 1 replace both tag and msg. An empty tag switches to the
     * one-argument LogD, so nothing is logged under an empty tag.
     */
    public static void logWithTag(String param1, String msg, String jsonValue) {
        String tag = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonValue);
            tag = jsonArray.optString(0);
            msg = jsonArray.optString(1);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6063, function = LogD, tag = " + tag + ", msg = " + msg);
        if (TextUtils.isEmpty(tag)) {
            UserApp.LogD(msg);
        } else {
            UserApp.LogD(tag, msg);
        }
    }

    /**
     * Action 6062 delegates to UserApp.killProcess with no cleanup here. exitApp, by contrast,
     * finishes the activity first.
     */
    public static void killProcess() {
        SdkLog.debug("GameBridgeHelper", "action = 6062, function = killProcess");
        UserApp.killProcess();
    }

    /**
     * Action 6060: forbidden is assigned in two branches, so it is not effectively final. Copying
     * it into forbiddenValue is what lets the Runnable capture it. The instanceof test guards the
     * cast, and a finishing or destroyed host drops the request. Any exception while reading the
     * host is logged and ignored.
     */
    public static void setForbiddenBackPress(String param1,String jsonValue) {
        boolean forbidden = false;
        if (!TextUtils.isEmpty(jsonValue)) {
            forbidden = GameValueParser.toJsonArray(jsonValue).optBoolean(0, false);
        } else {
            forbidden = GameValueParser.toBoolean(param1, false);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6060, function = setForbiddenBackPressStatic, forbidden = " + forbidden);
        try {
            if (GameActivityHelper.getInstance().getHostView() instanceof MainGameAct) {
                final MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getHostView();
                if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                    final boolean forbiddenValue = forbidden;
                    act.getAct().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            applyForbiddenBackPress(act, forbiddenValue);
                        }
                    });
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "setForbiddenBackPressStatic error: " + e.getMessage());
        }
    }

    /**
     * Action 6061: same parsing and UI-thread posting as 6060, with an added check that the host's
     * activity is not null before posting.
     */
    public static void setForbiddenSystemGesture(String param1,String jsonValue) {
        boolean forbidden = false;
        if (!TextUtils.isEmpty(jsonValue)) {
            forbidden = GameValueParser.toJsonArray(jsonValue).optBoolean(0, false);
        } else {
            forbidden = GameValueParser.toBoolean(param1, false);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6061, function = setForbiddenSystemGestureStatic, forbidden = " + forbidden);
        final MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (act != null && act.getAct() != null && !act.isFinishing() && !act.isDestroyed()) {
            final boolean forbiddenValue = forbidden;
            act.getAct().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    applyForbiddenSystemGesture(act, forbiddenValue);
                }
            });
        }
    }

    /**
     * Action 6058: accepts only the Android constants for landscape (0), portrait (1) and sensor
     * landscape (6). Any other value, including sensor portrait, returns with no change. A parsed
     * 0 therefore requests landscape. Only landscape and portrait update orientationType, so after
     * sensor landscape the screen size methods still use the previous type.
     */
    public static void changeScreenOrientationWithType(String param1,String jsonValue) {
        int type = 0;
        if (!TextUtils.isEmpty(jsonValue)) {
            type = GameValueParser.toJsonArray(jsonValue).optInt(0, 0);
        } else {
            type = GameValueParser.toInt(param1, 0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6058, function = changeScreenOrientationWithType, type = " + type);
        List<Integer> supportOrientationTypes = new ArrayList<>(Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
        if (!supportOrientationTypes.contains(type)) {
            // 不支持的横竖屏类型返回
            return;
        }
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null) {
            setOrientation(act, type);
        }
    }

    /**
     * Action 6059: same parse-and-post pattern as 6060. A missing or finishing activity returns
     * early without a log.
     */
    public static void setMultipleTouchEnabled(String param1,String jsonValue) {
        boolean enable = false;
        if (!TextUtils.isEmpty(jsonValue)) {
            enable = GameValueParser.toJsonArray(jsonValue).optBoolean(0, false);
        } else {
            enable = GameValueParser.toBoolean(param1, false);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6059, function = setMultipleTouchEnabledStatic, enable = " + enable);
        try {
            if (GameActivityHelper.getInstance().getHostView() instanceof MainGameAct) {
                final MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getHostView();
                if (act.getAct() == null || act.getAct().isFinishing()) {
                    return;
                }
                final boolean enableValue = enable;
                act.getAct().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        applyMultipleTouch(act, enableValue);
                    }
                });
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "setMultipleTouchEnabledStatic error: " + e.getMessage());
        }
    }

    /**
     * Action 6073: answers "1" or "0" from PermissionCheckUtils.isWriteStorageGranted on the host
     * activity; type only appears in the log.
     */
    public static String getPhotoCameraAuthorizationState(String param1, String jsonValue) {
        int type = 0;
        if (!TextUtils.isEmpty(jsonValue)) {
            type = GameValueParser.toJsonArray(jsonValue).optInt(0, 0);
        } else {
            type = GameValueParser.toInt(param1, 0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6073, function = getPhotoCameraAuthorizationStateStatic, type = " + type);
        String result = "";
        boolean verifySignatureSuccess = PermissionCheckUtils.isWriteStorageGranted(GameActivityHelper.getInstance().getHostView().getAct());
        result = verifySignatureSuccess ? "1" : "0";
        SdkLog.debug("GameBridgeHelper", "getPhotoCameraAuthorizationStateStatic---result:"+result);
        return result;
    }

    /**
     * Action 6074: starts the permission check on the UI thread. The result is reported later
     * through reportPhotoCameraAuthorization with the same type, and nothing is returned to the
     * game.
     */
    public static void showPhotoCameraAuthorization(String param1,String jsonValue) {
        int type = 0;
        if (!TextUtils.isEmpty(jsonValue)) {
            type = GameValueParser.toJsonArray(jsonValue).optInt(0, 0);
        } else {
            type = GameValueParser.toInt(param1, 0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6074, function = showPhotoCameraAuthorizationStatic, type = " + type);
        final MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        final int typeValue = type;
        act.getAct().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                reportPhotoCameraAuthorization(act, typeValue);
            }
        });
    }

    /**
     * Action 6085: the value can be read only once. When IntentSourceParser holds open-app info,
     * it is returned under the key OpenAppInfo with the prefix "android_", then cleared, so a
     * second call returns "{}". Example: stored info "abc" gives the value "android_abc". The
     * clear runs even if the put fails.
     */
    public static String getOpenAppUserInfo() {
        SdkLog.debug("GameBridgeHelper", "action = 6085, function = getOpenAppUserInfoStatic");
        JSONObject jsonObject = new JSONObject();
        String info = IntentSourceParser.getOpenAppUserInfo();
        if (!TextUtils.isEmpty(info)) {
            try {
                // 回传数据拼接"android_"前缀
                jsonObject.put("OpenAppInfo", "android_" + info);
            } catch (JSONException e) {
                SdkLog.debug(TAG, "getOpenAppUserInfoStatic error: " + e.getMessage());
            }
            IntentSourceParser.clearOpenAppUserInfo();
        }
        return jsonObject.toString();
    }

    /**
     * Action 6072: confirms the host is a MainGameAct that is neither finishing nor destroyed,
     * then posts openFileSelector to its UI thread; otherwise the request is dropped. The format
     * string is passed through unchanged.
     */
    public static void fileSelector(String param1,String jsonValue) {
        String fileFormat = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            fileFormat = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6072, function = fileSelectorStatic, fileFormat = " + fileFormat);
        try {
            if (GameActivityHelper.getInstance().getHostView() instanceof MainGameAct) {
                BaseActivityDelegate mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
                if (mainAct == null || mainAct.isFinishing() == true || mainAct.isDestroyed() == true) {
                    return;
                }
                final String fileFormatValue = fileFormat;
                mainAct.getAct().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        openFileSelector(fileFormatValue);
                    }
                });
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "fileSelectorStatic error: " + e.getMessage());
        }
    }

    /**
     * Actions 6079 and 6078, here and below, only log.
     */
    public static void openJumpAppAction() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6079，function = openJumpAppActionStatic");
    }

    public static void checkCanOpenApp() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6078，function = checkCanOpenAppStatic");
    }

    /**
     * Action 6053: returns "1" only when LocationUtils.isLocationDisabled() is true and the online
     * value "show_more_setting" is anything other than exactly "0", including null. Example: true
     * with "1" gives "1", true with "0" gives "0", and false gives "0" whatever the config says.
     */
    public static String isShowMoreSetting() {
        SdkLog.debug("GameBridgeHelper", "action = 6053, function = isShowMoreSettingStatic");
        SdkLog.debug("GameBridgeHelper", "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        String result = "0";
        // 规则：非国内地区，无论如何更多设置按钮均不显示
        String showMoreSetting = OnlineConfig.getString("show_more_setting");
        SdkLog.debug("GameBridgeHelper", "在线参数：show_more_setting: " + showMoreSetting);
        boolean isShowMoreSetting = false;
        boolean isLocationDomestic = LocationUtils.isLocationDisabled();
        SdkLog.debug("GameBridgeHelper", "当前地区：" + (isLocationDomestic ? "国内" : "国外"));
        if (isLocationDomestic && !TextUtils.equals("0", showMoreSetting)) {
            isShowMoreSetting = true;
        }
        SdkLog.debug("GameBridgeHelper", "返回游戏是否显示更多设置：" + (isShowMoreSetting ? "显示" : "不显示"));
        if (isShowMoreSetting) {
            result = "1";
        }
        return result;
    }


    /**
     * 获取通过类型区分，返回对应App包名
     * @param id  0：微博,1:微信,2、3:QQ,4:Facebook,5:推特
     */
    public static String getPackageNameByType(int id){
        // Ids outside 0 to 5 return the empty string; ids 2 and 3 share one package.
        String packageName = "";
        if(id == 0){
           packageName = "com.sina.weibo";
        }else if(id == 1){
           packageName = "com.tencent.mm";
        }else if(id == 2 || id == 3){
            packageName = "com.tencent.mobileqq";
        }else if(id == 4){
            packageName = "com.facebook.katana";
        }else if(id == 5){
            packageName = "com.twitter.android";
        }
       return  packageName;
    }

    /**
     * Action 6086: returns the value that action 6087 last stored in CommonConfig.
     */
    public static String getGlobeIntent() {
        SdkLog.debug("GameBridgeHelper", "action = 6086, function = getGlobeIntent");
        return CommonConfig.getGlobeIntent();
    }

    /**
     * Action 6087: JSON element 0 takes precedence over param1, and the result is stored for
     * getGlobeIntent to read back.
     */
    public static void setGlobeIntent(String param1,String jsonValue) {
        String value = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            value = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6087, function = setGlobeIntent, value = " + value);
        CommonConfig.setGlobeIntent(value);
    }

    /**
     * Compares only the size bits of screenLayout. XLARGE is numerically above LARGE, so both
     * count as tablets.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Action 6067: reads the stored "KeyboardHeight" preference, 0 if it was never saved; the
     * keyboard is not measured here.
     */
    public static String getKeyboardHeight() {
        SdkLog.debug("GameBridgeHelper", "action = 6067, function = getKeyboardHeightStatic");
        int result = UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight",0);
        return  String.valueOf(result);
    }

    /**
     * Action 6068 only logs.
     */
    public static void setInputMode() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6068，function = setInputModeStatic");
    }

    /**
     * Action 6066: an empty message is logged as an error and no toast is shown. The app context
     * is tried first, and the top activity from UserApp is the fallback when that context is null.
     */
    public static void showToast(String param1,String jsonValue) {
        String msg = param1;
        if (!TextUtils.isEmpty(jsonValue)) {
            msg = GameValueParser.toJsonArray(jsonValue).optString(0);
        }
        SdkLog.debug("GameBridgeHelper", "action = 6066, function = showToast, msg = " + msg);
        if (TextUtils.isEmpty(msg)) {
            SdkLog.error(TAG, "showToast msg is empty");
            return;
        }
        if (AppHelper.getInstance().getAppContext() != null) {
            UserApp.showToastInThread(AppHelper.getInstance().getAppContext(), msg, false);
        } else {
            // 使用最上层Activity兜底处理
            UserApp.showToastInThread(UserApp.getTopAct(), msg, false);
        }
    }

    /**
     * Action 6056 only logs.
     */
    public static void getAppMemoryPerformance() {
        SdkLog.debug("GameBridgeHelper", "暂无此方法，action = 6056，function = gameGetAppMemoryPerformanceJson");
    }

    /**
     * Action 6070: opens the camera picker on the UI thread. Only onImagePickSuccess is
     * implemented here, and it sends the path through AdEventTracker.onPhotoPath.
     */
    public static void requestCamera() {
        SdkLog.debug("GameBridgeHelper", "action = 6070, function = requsetCameraStatic");
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (mainAct.getAct() != null) {
            mainAct.getAct().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    PhotoPickHelper.pickFromCamera(mainAct.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imagePath) {
                            UserApp.LogD(TAG, "图片获取成功:" + imagePath);
                            AdEventTracker.onPhotoPath(imagePath);
                        }
                    });
                }
            });
        }
    }

    /**
     * Action 6071: same as 6070 but picks from the album. Both send the same onPhotoPath event, so
     * the event alone does not show which source supplied the image.
     */
    public static void requestAlbum() {
        SdkLog.debug("GameBridgeHelper", "action = 6071, function = requsetAlbumStatic");
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (mainAct.getAct() != null) {
            mainAct.getAct().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    PhotoPickHelper.pickFromAlbum(mainAct.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imagePath) {
                            UserApp.LogD(TAG, "图片获取成功:" + imagePath);
                            AdEventTracker.onPhotoPath(imagePath);
                        }
                    });
                }
            });
        }
    }

    /**
     * The three starters differ only in the receiver type. Each logs a marker line and ignores a
     * null intent without logging it. Exceptions from startActivity, such as
     * ActivityNotFoundException, reach the caller, and the fallback chain in
     * jumpToMiuiPermissionSettings depends on that.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Starting an activity from an Application requires FLAG_ACTIVITY_NEW_TASK on the intent, and
     * openFacebookUrl sets it before calling.
     */
    public static void startActivityFromApplication(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    /**
     * Most launches pass the AppHelper context here; when that context is an activity, no new-task
     * flag is needed.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
