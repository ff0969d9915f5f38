package com.common.game;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import lifecycle.GameActivityHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.other.GameServiceSignInCallback;
import com.google.gson.Gson;

import event.AdEventTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import picker.FileSelector;
import app.util2.SceneLoadNotifier;
import util.AppInfoUtil;
import app.util3.ChannelUtil;
import app.util3.CommonInfoPageConfig;
import app.util3.DeviceScoreUtil;
import app.util3.LaunchDayTracker;
import app.util3.SdkLog;
import app.config2.AppConfig2;
import app.inapp.InAppMessagingHelper;
import app.route.AccountLoginBridge;
import app.route.AnnouncementHelper;
import app.route.DeviceInfoBridge;
import app.route.GameLogBridge;
import app.route.GoogleGameServiceHelper;
import app.route.NotificationHelper;
import app.route.VoiceControlHelper;

import res.ResourceHelper;

/**
 * Static bridge the game runtime calls into; the JavascriptInterface methods are also reachable
 * from a WebView. Nearly every method logs its call and then delegates, so the rules sit in the
 * few that compute or guard.
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    public static boolean isFirstSenceLoadEnd = false;

    @JavascriptInterface
    public static String getAndroidId() {
        SdkLog.debugWithTag(TAG, "getAndroidId");
        return UserApp.getAndroidId();
    }

    @JavascriptInterface
    public static String getAppChannel() {
        SdkLog.debugWithTag(TAG, "getAppChannel");
        return UserApp.getAppChannelStatic();
    }

    @JavascriptInterface
    public static int getAppChannelId() {
        SdkLog.debugWithTag(TAG, "getAppChannelId");
        return UserApp.getAppChannelIdStatic();
    }

    @JavascriptInterface
    public static String getAppChannelGroup() {
        SdkLog.debugWithTag(TAG, "getAppChannelGroup");
        return ChannelUtil.getInstance().getChannelGroupMeta();
    }

    @JavascriptInterface
    public static long getAppBuildTime() {
        SdkLog.debugWithTag(TAG, "getAppBuildTime");
        return AppInfoUtil.readBuildTime(UserApp.curApp());
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // This is true when the pay manager does not support exit, meaning the game shows its own
        // exit dialog.
        boolean bRet = !PayManagerTemplate.getInstance().supportExit();
        SdkLog.debugWithTag(TAG, "当前App是否为公司退出弹框: " + bRet);
        return bRet;
    }

    @JavascriptInterface
    public static void gameExitGame() {
        SdkLog.debugWithTag(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        // The host view is cast to MainGameAct, which throws if the host is any other type.
        // Finishing is skipped when the activity is already finishing or destroyed.
        MainGameAct actGL = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (actGL != null && !actGL.isFinishing() && !actGL.isDestroyed()) {
            actGL.finishAct();
        }
    }

    @JavascriptInterface
    public static boolean gameLoadLibrary(String libraryName) {
        boolean ret = AppInfoUtil.loadNativeLibrary(UserApp.curApp(), libraryName);
        SdkLog.debugWithTag(TAG, "gameLoadLibrary , libName:" + libraryName + "_result:" + ret);
        return ret;
    }

    /**
     * 获取手机设备号
     */
    public static String getAndroidID(Context context) {
        SdkLog.debugWithTag(TAG, "getAndroidID");
        return DeviceInfoBridge.getAndroidId();
    }

    private enum AppID {Sina, Wechat, QQ, QQZone, Facebook, Twitter}

    /**
     * 获取APP包名
     */
    public static String getAppPackage(int appid) {

        SdkLog.debugWithTag(TAG, "getAppPackage");
        String pkg = "";
        // appid is compared against the enum ordinals, so the order Sina=0 ... Twitter=5 is part
        // of the contract. QQ and QQZone both map to one package. Unknown ids return "".
        if (AppID.Sina.ordinal() == appid)
            pkg = "com.sina.weibo";
        else if (AppID.Wechat.ordinal() == appid)
            pkg = "com.tencent.mm";
        else if (AppID.QQ.ordinal() == appid || AppID.QQZone.ordinal() == appid)
            pkg = "com.tencent.mobileqq";
        else if (AppID.Facebook.ordinal() == appid)
            pkg = "com.facebook.katana";
        else if (AppID.Twitter.ordinal() == appid)
            pkg = "com.twitter.android";

        return pkg;
    }

    /**
     * 获取应用包名
     */
    public static String getAppPkgName(Context context) {
        SdkLog.debugWithTag(TAG, "getAppPkgName");
        return UserApp.getAppPkgName(context);
    }

    /**
     * 获取APP icon地址
     */
    public static String getAppIconPathStatic() {
        SdkLog.debugWithTag(TAG, "getAppIconPathStatic");
        Bitmap iconBitmap = null;
        // The icon is looked up by name as mipmap "app_icon". An id of 0 (not found) makes
        // getDrawable fail.
        int mAppIcon = AppHelper.getInstance().getAppContext().getResources().getIdentifier("app_icon", "mipmap", AppHelper.getInstance().getAppContext().getPackageName());
        Drawable icon = ContextCompat.getDrawable(AppHelper.getInstance().getAppContext(), mAppIcon);

        // Only bitmap and adaptive (API 26+) icons are converted. Any other drawable leaves
        // iconBitmap null, and an empty file is still written below.
        if (icon instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) icon).getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (icon instanceof AdaptiveIconDrawable) {
                // Adaptive icons have no backing bitmap, so they are drawn onto a canvas at their
                // intrinsic size.
                iconBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
        }

        // Any existing icon file is deleted first so the new one fully replaces it.
        // getExternalCacheDir may return null when external storage is not available, and that
        // case throws here.
        File file = new File(AppHelper.getInstance().getAppContext().getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (iconBitmap != null)
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned even when writing failed, so callers should not assume the file
        // holds a valid PNG.
        String iconPath = file.getAbsolutePath();
        SdkLog.debugWithTag(TAG, "getAppIconPathStatic---path:" + iconPath);
        return iconPath;
    }

    public static boolean gameGetNotificationOpenState() {
        boolean state = NotificationHelper.getNotifyOpenState();
        SdkLog.debugWithTag(TAG, "gameGetNotificationOpenState..>" + state);
        return state;
    }

    /**
     * 延迟显示一个 local notify
     *
     * @param msg
     */
    public static void gameShowDelayNotify(String msg) {
        SdkLog.debugWithTag(TAG, "gameShowDelayNotify..>" + msg);
        NotificationHelper.showDelayNotify(msg);
    }

    /**
     * 清除通知
     */
    public static void gameClearElvaLin(@Nullable String key) {
        SdkLog.debugWithTag(TAG, "gameClearElvaLin..>" + key);
        NotificationHelper.cancelCurNotify(key);
    }

    public static void gameInAppMsgTriggerEvent(String eventName) {
        SdkLog.debugWithTag(TAG, "gameInAppMsgTriggerEvent..>" + eventName);
        InAppMessagingHelper.triggerEvent(eventName);
    }

    public static void gameSetInAppMsgOpenState(boolean open) {
        SdkLog.debugWithTag(TAG, "gameSetInAppMsgOpenState");
        InAppMessagingHelper.setOpenState(open);
    }


    /**
     * This method is kept for callers but does nothing except log an error.
     */
    @Deprecated
    public static void gameShareDynamicLinks(String link) {
        SdkLog.error(TAG, "gameShareDynamicLinks 已过时");
    }

    @Deprecated
    public static String gameGetCurDynamicLinks() {
        SdkLog.error(TAG, "gameGetCurDynamicLinks 已过时");
        return "";
    }

    /**
     * 获取全部在线参数
     * json字符串
     */
    public static String getAllOnlineConfigJsonParamsStatic() {
        SdkLog.debugWithTag(TAG, "getAllOnlineConfigJsonParamsStatic");

        // Unlike the plain-string variant below, this variant syncs the online config before
        // reading it.
        AppConfig2.sync();
        Map<String, String> keyValueMap = AppConfig2.getAll();
        Gson gson = new Gson();
        String result = gson.toJson(keyValueMap);

        SdkLog.debugWithTag(TAG, "getAllOnlineConfigJsonParamsStatic---result:" + result);
        return result;
    }

    /**
     * 在线参数
     */
    public static String getAllOnlineConfigParamsStatic() {
        SdkLog.debugWithTag(TAG, "getAllOnlineConfigParamsStatic");
        Map<String, String> keyValueMap = AppConfig2.getAll();
        String result = "";
        if (!keyValueMap.isEmpty()) {
            // Map.toString gives "{k1=v1, k2=v2}". Cutting the first and last characters leaves
            // "k1=v1, k2=v2". An empty map returns "" instead.
            String str = keyValueMap.toString();//带有{}
            result = str.substring(1, str.length() - 1);//去掉{}
        }
        SdkLog.debugWithTag(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }

    /**
     * 获取数据
     */
    public static String getAndroidValue(String key) {
        SdkLog.debugWithTag(TAG, "getAndroidValue name = " + key);
        return AppInfoUtil.getMetaData(key);
    }

    public static String getAndroidValueStatic(String key) {
        SdkLog.debugWithTag(TAG, "getAndroidValueStatic name = " + key);

        return UserApp.getAndroidValueStatic(key);
    }

    public static int getAdsStatusStatic(int key, int defaultValue) {
        SdkLog.debugWithTag(TAG, "getAdsStatusStatic scene = " + key + ", id = " + defaultValue);
        return C2dxAdsViewHelper.getAdsStatusStatic(key, defaultValue);
    }

    /**
     * 获取SharedPreferences
     */
    public static String getAllDataFromStore(String key) {
        // The key names a preferences file, not an entry, and the whole file comes back as one
        // JSON object. A file that does not exist yields "{}".
        SharedPreferences pref = AppHelper.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = pref.getAll();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                // Only the types SharedPreferences can hold are mapped. Float becomes double for
                // JSON. String sets and other values are logged and left out of the result.
                if (v instanceof String) {
                    json.put(k, (String) v);
                } else if (v instanceof Integer) {
                    json.put(k, (Integer) v);
                } else if (v instanceof Boolean) {
                    json.put(k, (Boolean) v);
                } else if (v instanceof Float) {
                    json.put(k, ((Float) v).doubleValue());
                } else if (v instanceof Long) {
                    json.put(k, (Long) v);
                } else {
                    SdkLog.debugWithTag(TAG, "不支持的类型，键：" + k + "，值：" + v);
                }
            }
        } catch (JSONException e) {
            SdkLog.debugWithTag(TAG, "[getAllDataFromStore] JSONException：" + e.getMessage());
        }
        return json.toString();
    }

    /**
     * 获取所有未完成支付的OrderID
     */
    public static String getAllUnFinishOrderIDStatic() {
        SdkLog.debug("getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    /**
     * 获取所有失败的订单ID
     */
    public static String getAllFailedOrderIDStatic() {
        SdkLog.debug("getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    /**
     * 修复订单
     */
    public static void fixOrderResultByPlatStatic(String orderID, String transactionID, String cb) {
        SdkLog.debugWithTag(TAG, "fixOrderResultByPlatStatic");
        PayManagerTemplate.fixOrderResultByPlatStatic(orderID, transactionID, cb);
    }

    /**
     * 打开游戏中心
     */
    public static void gameCenterStatic() {
        SdkLog.debugWithTag(TAG, "gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    public static void gameLogPathStatic(String path, String tag) {
        SdkLog.debugWithTag(TAG, "gameLogPathStatic---call");
        GameLogBridge.recordGameLog(path, tag);
    }

    /**
     * 获取可用ROM大小
     */
    public static int getAvailableSize(String path) {
        SdkLog.debugWithTag(TAG, "getAvailableSize---path:" + path);
        float size = 0.0f;
        try {
            StatFs fs = new StatFs(path);
            long count;
            long availableSize;
//每个区块占字节数
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                count = fs.getBlockSize();
                availableSize = fs.getAvailableBlocks();
            } else {
                count = fs.getBlockSizeLong();
                availableSize = fs.getAvailableBlocksLong();
            }
            // Block size times free blocks gives bytes, and dividing by 1024 twice gives MB. For
            // example, 4096-byte blocks times 262144 free blocks is 1073741824 bytes, which is
            // 1024 MB. The float math avoids long division truncating early, and the result is cut
            // down to whole MB.
            size = count * availableSize / 1024f / 1024f;
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "getAvailableSize---e:" + e.toString());
        }
        return (int) size;
    }

    public static int getAppLocal() {
        SdkLog.debugWithTag(TAG, "getAppLocal");
        return ConstantsLookup.getAdsInt("AppLocation", 0);
    }

    /**
     * 获取banner高度
     */
    public static int getBannerHeightStatic() {
        SdkLog.debugWithTag(TAG, "getBannerHeightStatic");
        return AdsManagerHelper.getInstance().getBannerHeight();
    }
    /**
     * 获取InfoPage版本
     */
    public static int getAppInfoPageVersion() {
        SdkLog.debugWithTag(TAG, "getAppInfoPageVersion");
        // The info page version is 2 when the common info page is enabled and 1 otherwise.
        return CommonInfoPageConfig.isCommonInfoPageEnabled() ? 2 : 1;
    }

    /**
     * 获取设备性能信息，json字符串
     */
    public static String gameGetDevicePerformanceJson() {
        String performance = DeviceScoreUtil.getPerformanceJson(AppHelper.getApplication());
        SdkLog.debugWithTag(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    /**
     * 获取设备性能评分
     */
    public static int gameGetDevicePerformanceScore() {
        int score = DeviceScoreUtil.getPerformanceScore(AppHelper.getApplication());
        SdkLog.debugWithTag(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static String getAppKey() {
        SdkLog.debugWithTag(TAG, "getAppKey");
        return AppInfoUtil.getAppKey("", null);
    }

    public static String getAppVerType() {
        SdkLog.debugWithTag(TAG, "getAppVerType");
        return UserApp.getAppVerType();
    }

    public static String getAppChannelStatic() {
        SdkLog.debugWithTag(TAG, "getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }

    public static String getAppNameStatic() {
        SdkLog.debugWithTag(TAG, "getAppNameStatic");
        String appName = ResourceHelper.getStringByName(AppHelper.getInstance().getAppContext(),"app_name");
        SdkLog.debugWithTag(TAG, "getAppNameStatic---name:" + appName);
        return appName;
    }

    public static int getAppDebugStatic() {
        SdkLog.debugWithTag(TAG, "getAppDebugStatic ");
        return CommonConfig.getAppDebugStatic();
    }

    public static String getBackupUrlStatic(String url) {
        UserApp.LogD("游戏调用获取备用域名getBackupUrlStatic");
        return CommonConfig.getBackupUrlStatic(url);
    }

    public static long getAppLastLaunchTimeStatic() {
        SdkLog.debugWithTag(TAG, "getAppLastLaunchTimeStatic");
        long time = LaunchDayTracker.getInstance().getLastLaunchTime();

        SdkLog.debugWithTag(TAG, "getAppLastLaunchTimeStatic---time:" + time);
        return time;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        SdkLog.debugWithTag(TAG, "fileExists");
        return new File(path).exists();
    }

    /**
     * 游戏调用文件选择
     */
    public static void fileSelectorStatic(String filetype) {
        SdkLog.debugWithTag(TAG,"游戏调用 fileSelectorStatic 文件选择，文件格式： " + filetype);
        MainGameAct actGL = (MainGameAct) GameActivityHelper.getInstance().getHostView();

        // The selector is started on the UI thread, and only while the host activity is alive.
        // Otherwise the call is silently dropped.
        if (actGL != null && !actGL.isFinishing() && !actGL.isDestroyed())
            actGL.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileSelector.selectFile(filetype);
                }
            });
    }

    /**
     * 获取当前音量分贝
     */
    public static int getAudioDecibelStatic() {
        int decibel = VoiceControlHelper.getAudioDecibel();
        // The debug check avoids building the log string on every call, since this method may be
        // polled often.
        if (SdkLog.isDebugEnabled()) {
            SdkLog.debugWithTag(TAG, "getAudioDecibelStatic: " + decibel);
        }
        return decibel;
    }

    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        // The guard makes the whole first-scene hand-off run at most once per process, even if the
        // game reports the event repeatedly. It is a plain static flag, so two threads racing past
        // the check could both run it.
        if (isFirstSenceLoadEnd) {
            return;
        }
        isFirstSenceLoadEnd = true;
        SceneLoadNotifier.notifyFirstSceneLoaded();
        CommonConfig.setAppLoadingComplate();
        // The flag is already set and loading is already marked complete before this null check. A
        // missing context therefore skips the in-game setup for good, not just for this call.
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 切换到游戏中
                UserApp.curApp().onAppInGame();
                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(AppHelper.getInstance().getAppContext());
                requestNoticificationPermission((Activity) AppHelper.getInstance().getAppContext());
                AnnouncementHelper.onInGameFirstSceneLoadEnd(AppHelper.getInstance().getAppContext());
                AccountLoginBridge.onFirstSceneLoaded(AppHelper.getInstance().getAppContext());
                AppConfig2.reload();
            }
        });
    }

    /**
     * 打开Facebook链接，已安装Facebook时优先用App打开主页
     */
    public static void gameOpenFacebookUrl(String url) {
        SdkLog.debugWithTag(TAG, "gameOpenFaceBookUrl..>" + url);
        // A null url throws here. Only the empty string is screened out.
        if (url.isEmpty()) {
            return;
        }
        // Only URLs of the form "...m.facebook.com/<page>" go to the app. Anything else, including
        // a page name of "", splits into something other than two non-empty parts and falls
        // through to the browser.
        String[] parts = url.split("m.facebook.com/");
        if (parts.length == 2 && !parts[1].isEmpty()) {
            String pageName = parts[1];
            try {
                // getApplicationInfo throws when the package is not installed. The empty catch
                // turns that case, and a disabled app, into the web fallback below.
                if (AppHelper.getApplication().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    Uri uri = Uri.parse("fb://page/" + pageName);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    startActivityFromApplication(AppHelper.getApplication(), intent);
                    SdkLog.debugWithTag(TAG, "open Facebook..app.>" + uri);
                    return;
                }
            } catch (Exception e) {
            }
        }
        Uri uri = Uri.parse(url);
        SdkLog.debugWithTag(TAG, "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityFromApplication(AppHelper.getApplication(), intent);
    }

    /**
     * gameServiceSignIn
     */
    public static void gameServiceSignIn() {
        UserApp.LogD(TAG, "gameServiceSignIn with callback");
        // The sign-in, sign-out, user-info, leaderboard and score calls all need a live Activity
        // as the app context. They are posted to its UI thread, and they do nothing when the
        // Activity is null or finishing.
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameServiceHelper.signIn(new GameServiceSignInCallback() {
                        @Override
                        public void onSignInSuccess(String JsonStr) {
                            // Results are reported through AdEventTracker with status 1 for
                            // success and 0 for failure. A failure message is formatted as
                            // "code-message".
                            AdEventTracker.onSignInResult(1, JsonStr);
                        }

                        @Override
                        public void onSignInFailed(int resultCode, String resultMsg) {
                            AdEventTracker.onSignInResult(0, resultCode + "-" + resultMsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * gameServiceSignOut
     */
    public static void gameServiceSignOut() {
        UserApp.LogD(TAG, "gameServiceSignOut");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameServiceHelper.signOut();
                }
            });
        }
    }

    /**
     * gameServiceGetAccountStatus
     * 是否已经登录过了
     */
    public static int gameServiceGetAccountStatus() {
        UserApp.LogD(TAG, "gameServiceGetAccountStatus");

        int ret = GoogleGameServiceHelper.getAccountStatus();

        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + ret);
        return ret;
    }

    /**
     * gameServiceGetUserInfo---拿到用户的各个信息
     */
    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String ret = GoogleGameServiceHelper.getUserInfo();
                    UserApp.LogD(TAG, "gameServiceGetUserInfo---status:0---result:" + ret);
                    // The user info is always reported with status 0, whatever getUserInfo
                    // returned.
                    AdEventTracker.onUserInfoResult(0, ret);
                }
            });

        }
    }

    /**
     * gameServiceShowLeaderboards
     */
    public static void gameServiceShowLeaderboards(String leaderboardsName, int leaderboardsType) {
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + leaderboardsName + ",type:" + leaderboardsType);
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    GoogleGameServiceHelper.showLeaderboards(leaderboardsName, leaderboardsType);
                }
            });
        }
    }

    /**
     * gameServiceUpdateScore
     */
    public static void gameServiceUpdateScore(String leaderboardsName, int score) {
        UserApp.LogD(TAG, "gameServiceUpdateScore---gameId:" + leaderboardsName + ",score:" + score);
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    GoogleGameServiceHelper.updateScore(leaderboardsName, score);
                }
            });
        }
    }

    /**
     * gameServiceShowAchievements
     */
    public static void gameServiceShowAchievements() {
        // Unlike the sign-in family, this call runs on the caller's thread without any Activity
        // check.
        SdkLog.debugWithTag(TAG, "gameServiceShowAchievements");
        GoogleGameServiceHelper.showAchievements();
    }

    /**
     * gameServiceIsShowAchievements
     */
    public static boolean gameServiceIsShowAchievements() {
        boolean ret = GoogleGameServiceHelper.getShowAchievementsEntrance();
        SdkLog.debugWithTag(TAG, "gameServiceIsShowAchievements..>" + ret);
        return ret;
    }

    /**
     * gameServiceUnlockAchievements
     */
    public static void gameServiceUnlockAchievements(int isIncrsc, String achieveId, int steps) {
        SdkLog.debugWithTag(TAG, "gameServiceUnlockAchievements..type>" + isIncrsc + "<.achieveId.>" + achieveId + "<.increment.>" + steps);
        GoogleGameServiceHelper.unlockAchievements(isIncrsc, achieveId, steps);
    }
}
