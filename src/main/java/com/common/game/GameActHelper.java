/*
 * Static bridge through which the game engine, native or script, reaches platform services: ads,
 * payment, login, analytics, device and locale queries, sound effects, storage, sharing and screen
 * settings. Almost every method logs the call and forwards to a helper such as AdsManagerHelper,
 * PayManagerTemplate or AccountLoginBridge. Asynchronous results are not returned; they come back
 * to the game through AdEventTracker callbacks. Methods that touch views take the current Activity
 * from AppHelper, or the host MainGameAct from GameActivityHelper, and post their work with
 * runOnUiThread. Shared static state includes the sound player, which initGame must create before
 * any effect call, the cached orientation, the first-scene flag and the vibrator.
 */
package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import analytics.AppsFlyerFacade;
import analytics.BuglyFacade;
import analytics.FirebaseHelper;
import analytics.PhotoPickHelper;
import analytics.StatisticFilter;
import analytics.NDStatisticHelper;
import uatt.AttrProvider;
import app.cloud.CloudArchiveClient;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.consent.GdprHelper;
import app.consent.PrivacyHelper;
import app.debug.DebugLog;
import app.game.AdEventTracker;
import app.game.SoundEffectPlayer;
import app.game.ResourceUpdater;
import app.gate.DomainConfig;
import app.gate.NetworkUtils;
import app.inapp.InAppMessagingHelper;
import app.listener.ProgressListener;
import callback.ResultCallback;
import app.onlinetime.OnlineTimeAgent;
import app.route.AccountLoginBridge;
import app.route.AnnouncementHelper;
import app.route.AppWidgetHelper;
import app.route.BanhaoHelper;
import app.route.BluetoothHelper;
import app.route.CertificationBridge;
import app.route.DeviceInfoBridge;
import app.route.EligibleAgeHelper;
import app.route.FeedBackHelper;
import app.route.FeedNativeBridge;
import app.route.GameLogBridge;
import app.route.GivenGiftBridge;
import app.route.GoogleAssetBridge;
import app.route.GoogleGameServiceHelper;
import app.route.NotificationHelper;
import app.route.PrivacyRecallBridge;
import app.route.QrCodeBridge;
import app.route.SensitiveWordBridge;
import app.route.ShareHelper;
import app.route.ThirdLoginOffHelper;
import app.route.UpgradeHelper;
import app.route.WebPageLauncher;
import app.route.VoiceControlHelper;
import app.route.WatchHelper;
import app.util2.IpLocationUtil;
import app.util2.SceneLoadNotifier;
import app.util2.SqliteUtil;
import app.util2.SystemGestureHelper;
import app.util3.AnalyticsEvents;
import app.util3.AppInstallInfo;
import app.util3.BrightnessHelper;
import app.util3.ChannelUtil;
import app.util3.CommonInfoPageConfig;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.DeviceChecker;
import app.util3.DeviceScoreUtil;
import app.util3.DualPreferences;
import app.util3.DurationTracker;
import app.util3.IntentSourceParser;
import app.util3.LaunchDayTracker;
import app.util3.LocaleValueHelper;
import app.util3.MarketUtils;
import app.util3.NotchScreenHelper;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import app.util3.ValueConverter;
import app.util3.VersionTracker;
import app.zip.UnzipCallback;
import app.zip.UnzipManager;
import callback.MiniGameLaunchListener;
import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.LoginDialogManager;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.callback.GameCallbackInterface;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.common.third.manager.InAppReview;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import game.bridge.GameAdsBridge;
import game.bridge.GameDeviceBridge;
import game.bridge.GameConfigEventBridge;
import game.bridge.GamePrivacyBridge;
import game.bridge.GamePayBridge;
import game.bridge.GameAppBridge;
import game.bridge.GameBridgeHelper;
import lifecycle.GameActivityHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.permission.NotificationPermissionHelper;
import app.permission.PermissionCheckUtils;
import filepick.FileSelector;
import app.ranklist.RankListHelper;
import redeem.RedeemHelper;
import resource.util.ResourceHelper;
import threadpool.NamedTask;
import app.util3.MediaStoreHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
    private static final String GAME_KV_FILE_TAG = "GameActHelper";
    /**
     * Appended to the error log of revoked entry points such as cancelAccount,
     * ExchangeCodeVerifyStatic and ExchangeCodeConfirmStatic. Those methods still report a failure
     * value to the game at once, so a caller waiting for the callback is not left hanging.
     */
    private static final String METHOD_REVOKE_HINT = "This method has been revoked";
    /**
     * Shared sound-effect player, null until initGame creates it. Every effect method (playEffect,
     * pauseAllEffects, setEffectsVolume, end and the rest) dereferences it, so they throw
     * NullPointerException if called before initGame.
     */
    public static SoundEffectPlayer sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    /**
     * Set once the game reports its first loaded scene, by gameFirstSenceLoadEnd,
     * startGameForH5Static or u3DGameStart. It guards the one-time in-game setup and is read back
     * by isGameFirstScenceLoadEnd. Nothing in this class sets it back to false.
     */
    public static boolean isFirstSenceLoadEnd = false;
    /**
     * Cached screen orientation in Configuration terms: 1 portrait, 2 landscape. initOrientation
     * reads it from the live configuration, and setOrientation and changeOrientation update it.
     * getScreenWidth and getScreenHeight use it to decide which side of the game view counts as
     * the width.
     */
    public static int orientation = 1;
    /**
     * Fetched on the first vibrateStatic call and then kept, so later calls can cancel a running
     * vibration before they start a new one.
     */
    private static Vibrator vibrator = null;
    /**
     * Makes vibrateStatic check the VIBRATE permission only on its first call. After that the
     * check is skipped for good, even if the first check failed.
     */
    private static boolean vibrateCheck = false;
    /**
     * Read by getDelayInitThirtySDK. setDelayInitThirtySDK raises it, and delayInitThirtySDK
     * clears it before it runs the deferred initialization on the host activity.
     */
    private static boolean delayelayInitThirtySDK = false;
    /**
     * Preference key for the version name of the first install. checkAndSaveFirstInstallVersion
     * writes it once, and getInstallVersion and isInstallVersion read it to tell new-install users
     * from upgraded ones.
     */
    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    /**
     * Preference key of the launch counter, which saveStartNum stores as a decimal string.
     */
    public static String SP_KEY_START_COUNT = "StartCount";
    /**
     * True while a lookup started by getOnlineOsCountryCode is in flight. Only that lookup's
     * callback clears it.
     */
    private static boolean getOnlineOsCountryCodeIng = false;
    /**
     * The index in this array is the code getSystemLanguage returns, so the order must not change.
     * The special cases there are hard-coded to it: ZH_CN 1, ZH 2, ES 6, ES_MX 7, NO 15, ID 22. An
     * index with no match, 0, means EN.
     */
    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};
    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1L;
    private Dialog qDialog = null;

    /**
     * Returns whether the end-screen big feed ad may show. It starts as true; only when
     * isControlInsterAndBidAds turns the control on does an interstitial that is ready or already
     * on screen change it to false. This keeps the two large ads from competing for the same
     * moment.
     */
    public static boolean ShowGameOverBigAdsStatic() {
        boolean result = true;
        if (isControlInsterAndBidAds()) {
            // The empty placement and type "0" are the same defaults that
            // interstitialIsReadyStatic() passes, so both ask about the default interstitial.
            boolean isReady = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean isShow = AdsManagerHelper.getInstance().interstitialIsShow();
            // 插屏已就绪或正在展示时不展示结束界面大图
            if (isReady || isShow) {
                result = false;
            }
            UserApp.LogD(TAG, "游戏调用，{isReady:" + isReady + ", isShow:" + isShow + "}");
        }
        UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + result);
        return result;
    }

    /**
     * Passes the three strings from the game to AdsManagerHelper in the same order; the helper
     * decides what they mean.
     */
    public static void adsGameAdsApiStatic(String upType, String pid, String revenue) {
        SdkLog.debugWithTag(TAG, "adsGameAdsApiStatic downPackageName = " + upType + ", videoMaterialId = " + pid + ", url = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(upType, pid, revenue);
    }

    /**
     * Status reports about ads from the game, forwarded unchanged.
     */
    public static void adsGameAdStatusCallBack(String adType, String description, String extra) {
        SdkLog.debugWithTag(TAG, "adsGameAdStatusCallBack upType = " + adType + ", pid = " + description + ", revenue = " + extra);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(adType, description, extra);
    }

    /**
     * Reports the host activity's pause to an optional statistics SDK found by reflection, so the
     * app also builds and runs without it. It acts only when the BDAPPKEY manifest value is
     * non-empty. Any reflection failure, including the class being absent, is logged and
     * swallowed.
     */
    public static void baiduStatisticsOnPause(MainGameAct act) {
        SdkLog.debugWithTag(TAG, "baiduStatisticsOnPause");
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            // 通过反射调用百度统计，未集成时忽略
            try {
                Class<?> statService = Class.forName("com.baidu.mobstat.StatService");
                // A new instance is passed as the target. If the method is static, Method.invoke
                // ignores the target, so the call works either way.
                statService.getMethod("onPause", Context.class).invoke(statService.newInstance(), act);
            } catch (Exception e) {
                UserApp.LogD(TAG, "Baidu Stat onPause Failed");
            }
        }
    }

    /**
     * Counterpart of baiduStatisticsOnPause for resume, with the same key gate and the same silent
     * failure.
     */
    public static void baiduStatisticsOnResume(MainGameAct act) {
        SdkLog.debugWithTag(TAG, "baiduStatisticsOnResume");
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            // 通过反射调用百度统计，未集成时忽略
            try {
                Class<?> statService = Class.forName("com.baidu.mobstat.StatService");
                statService.getMethod("onResume", Context.class).invoke(statService.newInstance(), act);
            } catch (Exception e) {
                UserApp.LogD(TAG, "Baidu Stat onResume Failed");
            }
        }
    }

    /**
     * Finishes the current activity, then asks the application to exit. The cast assumes
     * AppHelper's context is an Activity; any other context throws ClassCastException before
     * anything closes.
     */
    public static void exitAppStatic() {
        SdkLog.debugWithTag(TAG, "exitAppStatic");
        ((Activity) AppHelper.getInstance().getAppContext()).finish();
        UserApp.curApp().exitApp();
    }

    /**
     * Wipes all of the app's user data through ActivityManager.clearApplicationUserData, which
     * also ends the app's process. Treat the call as final; nothing after it can be relied on.
     */
    public static void clearAppAllDataStatic() {
        SdkLog.debugWithTag(TAG, "clearAppAllDataStatic");
        ((ActivityManager) AppHelper.getApplication().getSystemService("activity")).clearApplicationUserData();
    }

    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        // Closes an interstitial on screen; the ad layer decides what to do when none is showing.
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    public static void createBluetoothConnectStatic() {
        SdkLog.debugWithTag(TAG, "createBluetoothConnectStatic");
        BluetoothHelper.createBluetoothConnect();
    }

    /**
     * Asks the watch helper to stop sending the given file. The result code arrives later in the
     * callback and is forwarded to the game, not returned.
     */
    public static void cancelFileToWatch(final String srcFilePath) {
        WatchHelper.getInstance().cancelFileToWatch(srcFilePath, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int resultCode) {
                AdEventTracker.onCancelFileToWatchResult(resultCode);
            }
        });
    }

    /**
     * The Bluetooth target is passed as an int and handed to BluetoothHelper as is.
     */
    public static void connectBluetoothStatic(int mac) {
        SdkLog.debugWithTag(TAG, "connectBluetoothStatic");
        BluetoothHelper.connectBluetooth(mac);
    }

    public static void disconnectStatic() {
        SdkLog.debugWithTag(TAG, "disconnect ");
        BluetoothHelper.disconnect();
    }

    /**
     * Tests whether a file exists in the APK assets by opening it. Any IOException, including
     * file-not-found, yields false. The path is relative to the assets root, e.g.
     * "sounds/click.ogg".
     */
    public static boolean fileAssetsExists(String path) {
        SdkLog.debugWithTag(TAG, "fileAssetsExists");
        AssetManager am = UserApp.curApp().getAssets();
        try {
            // Opening and closing the stream is the whole probe; no data is read.
            am.open(path).close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * Starts a purchase. The returned string comes straight from PayManagerTemplate; the outcome
     * of the purchase arrives later through the payment layer's own callbacks.
     */
    public static String buyProductStatic(final String productID) {
        SdkLog.debugWithTag(TAG, "buyProductStatic productID = " + productID);
        return PayManagerTemplate.buyProductStatic(productID);
    }

    /**
     * Records a purchase funnel event for the sku and state given by the game.
     */
    public static void buyProductEventStatic(String sku, String state) {
        SdkLog.debugWithTag(TAG, "buyProductEventStatic---sku:" + sku + ", action = " + state);
        PayManagerTemplate.buyProductEventStatic(sku, state);
    }

    /**
     * Lets the game confirm to the payment layer that it has granted a purchase, passing the
     * game's code.
     */
    public static void buySuccessCallBackFormUserStatic(final String errorCode) {
        SdkLog.debugWithTag(TAG, "buySuccessCallBackFormUserStatic");
        PayManagerTemplate.buySuccessCallBackFormUserStatic(errorCode);
    }

    /**
     * Revoked: it logs an error and reports -1 to the game at once, so a caller waiting on the
     * cancel-account callback still gets an answer.
     */
    @Deprecated
    public static void cancelAccount(String account, int type) {
        SdkLog.error(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        AdEventTracker.onCancelAccount(-1, 0, "");
    }

    /**
     * Records the new orientation and then requests it from the activity. type is an ActivityInfo
     * SCREEN_ORIENTATION value: 1 (portrait) caches Configuration orientation 1, and 0 (landscape)
     * caches 2. Other values, such as the sensor variants, are still requested but leave the
     * cached orientation unchanged.
     */
    private static void changeOrientation(Activity activity, int type) {
        if (type == 1) {
            UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
            //竖屏状态
            setOrientation(1);
        } else if (type == 0) {
            UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(2);
        }

        // The same ActivityInfo value is passed on, which locks the activity to that orientation
        // until another request.
        activity.setRequestedOrientation(type);
    }

    /**
     * Flips the current activity between portrait and landscape. With no orientation requested,
     * the live configuration decides: landscape (2) goes to portrait, portrait (1) to landscape. A
     * fixed request swaps with its fixed counterpart and a sensor request with its sensor
     * counterpart. Any other requested value is only logged.
     */
    public static void changeScreenOrientation() {
        SdkLog.debugWithTag(TAG, "changeScreenOrientation");

        Activity curActivity = (Activity) AppHelper.getInstance().getAppContext();

        // getRequestedOrientation gives the last value passed to setRequestedOrientation, or
        // SCREEN_ORIENTATION_UNSPECIFIED (-1) when nothing was requested; only then does the live
        // configuration matter.
        if (curActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (curActivity.getResources().getConfiguration().orientation == 2) {
                changeOrientation(curActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (curActivity.getResources().getConfiguration().orientation == 1) {
                changeOrientation(curActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                UserApp.LogD(TAG, "getRequestedOrientation()=" + curActivity.getRequestedOrientation());
            }

        } else if (curActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(curActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (curActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            changeOrientation(curActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (curActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            changeOrientation(curActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (curActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            changeOrientation(curActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            UserApp.LogD(TAG, "getRequestedOrientation()=" + curActivity.getRequestedOrientation());
        }
    }

    /**
     * Stores the current version name only when no install version is saved yet, so the first
     * version ever run is kept across upgrades. getInstallVersion and isInstallVersion rely on
     * this having run during startup.
     */
    public static void checkAndSaveFirstInstallVersion(Context context) {
        SdkLog.debugWithTag(TAG, "checkAndSaveFirstInstallVersion");
        // TextUtils.isEmpty also treats a null stored value as unset.
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }
    }

    /**
     * Asks for the real-name certification state on the UI thread without forcing the
     * certification UI (false), then tells the game 1 if certified and 0 otherwise. With no
     * current context it returns without any callback.
     */
    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The second result, isAdult, is not forwarded; the game gets only the certified
                // flag.
                CertificationBridge.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isAdult) {
                        AdEventTracker.onCheckCertification(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * Tells the game whether certification is still needed. Only domestic builds of one channel
     * family can get 1, and only while uncertified. Every other path reports 0, including a
     * missing context, so the game gets an answer on each path.
     */
    public static void checkNeedCertification() {
        UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");
        String channel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(TAG, "渠道大写：" + channel);
        // Upper-casing first makes the markers case-insensitive. For example "oppo_cn" becomes
        // "OPPO_CN" and matches, while "oppo_oversea" and "oppo_foreign" are excluded by the two
        // negative checks.
        if (channel.contains("OPPO") && !channel.contains("OVERSEA") && !channel.contains("FOREIGN")) {
            UserApp.LogD(TAG, "调用检测认证结果");
            if (AppHelper.getInstance().getAppContext() == null) {
                AdEventTracker.onNeedCertification(0);
                return;
            }
            ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CertificationBridge.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
                        @Override
                        public void onResult(boolean isCertificated, boolean isAdult) {
                            UserApp.LogD(GameActHelper.TAG, "调用检测认证结果 isCertificated：" + isCertificated);
                            // 未认证时通知游戏需要认证
                            AdEventTracker.onNeedCertification(!isCertificated ? 1 : 0);
                        }
                    });
                }
            });
        } else {
            UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
            AdEventTracker.onNeedCertification(0);
        }
    }

    /**
     * True when a marker file exists on external storage or the local IsPocoTest constant is set.
     * The file allows a test mode on an installed build without a new package.
     */
    public static boolean IsPocoTestStatic() {
        SdkLog.debugWithTag(TAG, "IsPocoTestStatic");
        String pckName = app.util3.AppHelper.getAppKey(app.config.AppConstants.appType.name, UserApp.curApp());
        // The marker path is <external storage>/APP_TOOLS/<app key>_pocoTest; for an app key
        // "demo" that is .../APP_TOOLS/demo_pocoTest.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + pckName + "_pocoTest";
        File file = new File(path);
        boolean appTools = file.exists();
        boolean local = ConstantsLookup.getAdsBoolean("IsPocoTest", false);
        boolean result = appTools || local;
        SdkLog.debugWithTag(TAG, "IsPocoTestStatic---fileResult:" + appTools + ",localResult:" + local + ",result:" + result);
        return result;
    }

    /**
     * Returns 1 to limit showing games and 0 to allow it. Only users still on their first-install
     * version can be limited; overseas apps, apps with notLimitShowGame, and an online
     * gameLimitSwitch of 0 are never limited. With switch 1, also the default, the limit lifts
     * once saved live time reaches the threshold. Any other switch value limits unconditionally.
     */
    public static int checkNeedLimitShowGamesStatic() {
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");
        if (!isInstallVersion(UserApp.curApp())) {
            //老用户不受限制
            UserApp.LogD("老用户不限制");
            return 0;
        }

        //是否国外App
        int localAppLocationSetting = ConstantsLookup.getAdsInt("AppLocation", 0);
        //国外App不限制
        boolean isForeignApp = (localAppLocationSetting == 1);
        //App单独控制不限制
        boolean isNeverLimit = ConstantsLookup.getAdsBoolean("notLimitShowGame", false);
        if (isForeignApp || isNeverLimit) {
            UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
            return 0;
        }

        // An absent or non-numeric gameLimitSwitch counts as 1, the time-based limiting mode.
        int gamelimitstr = ValueConverter.toIntOrDefault(getOnlineConfigParams("gameLimitSwitch"), 1);
        UserApp.LogD(TAG, "gamelimitstr:" + gamelimitstr);
        //游戏设置0不拦截，设置1在线时长
        if (gamelimitstr == 0) {
            return 0;
        } else if (gamelimitstr == 1) {

            // Threshold in seconds: 3600 in release, 60 when the app debug flag is 1. For example
            // a release user with 1800 saved seconds gets 1, and at 3600 the result becomes 0.
            int limitTime = 60;
            if (getAppDebugStatic() != 1) {
                limitTime = 3600;
            }
            // A missing or non-numeric saved live time counts as 0, which keeps the limit on.
            int liveTime = ValueConverter.toIntOrDefault(OnlineTimeAgent.getInstance().getSavedLiveTime(), 0);
            UserApp.LogD(TAG, "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
            if (liveTime >= limitTime) {
                return 0;
            }
        }

        return 1;
    }

    public static boolean checkShowUpdateEntranceStatic() {
        // The upgrade helper decides; the log still uses an older name for this check.
        boolean result = UpgradeHelper.checkShowUpdateEntrance();
        SdkLog.debugWithTag(TAG, "checkShowDoConfigEntranceStatic...>" + result);
        return result;
    }

    /**
     * Starts an asynchronous sensitive-word check. The verdict goes back to the game through
     * onThirdSensitiveInfoChecked, which turns an empty result into "{}".
     */
    public static void checkThirdSensitiveInfoStatic(int type, String checkInfo, String scene) {
        SdkLog.debugWithTag(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + type
                + ",checkInfo = " + checkInfo + ", scene = " + scene);
        SensitiveWordBridge.checkThirdSensitiveInfo(type, checkInfo, scene, result -> onThirdSensitiveInfoChecked(result));
    }

    /**
     * Copies a file into the shared camera album through MediaStoreHelper. The status code reaches
     * the game only through onCopyToDcim, never as a return value.
     */
    public static void copy2SystemDCIM(String copyFile) {
        SdkLog.debugWithTag(TAG, "copy2SystemDCIM---copyFile:" + copyFile);
        Context context = AppHelper.getInstance().getAppContext();
        MediaStoreHelper.getInstance().copyToSystemDcim(context, copyFile, new MediaStoreHelper.CopyFileCallback() {
            @Override
            public void onCopyFileResult(int status) {
                SdkLog.debugWithTag(GameActHelper.TAG, "copy2SystemDCIM---onCopyFileResult---status:" + status);
                AdEventTracker.onCopyToDcim(status);
            }
        });
    }

    /**
     * Callable from WebView script. The clipboard write is posted to the UI thread of the current
     * activity, which must be non-null and an Activity.
     */
    @JavascriptInterface
    public static void copyMsgToClipboard(final String msg) {
        SdkLog.debugWithTag(TAG, "copyMsgToClipboard");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CommonConfig.copyMsgToClipboard(activity, msg);
            }
        });
    }

    /**
     * Generates the QR image on the app thread pool so the caller is not blocked, then sends the
     * file path to the game through onQrCode. createQRcodeSyncStatic returns the path directly
     * instead.
     */
    public static void createQRcodeAsyncStatic(final String content, final int size, int extra) {
        SdkLog.debugWithTag(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = QrCodeBridge.getQrCodePath(content, size, 0);
                SdkLog.debugWithTag(GameActHelper.TAG, "createQRcodeAsyncStatic...>" + result);
                AdEventTracker.onQrCode(result);
            }
        });
    }

    /**
     * Blocking variant: the QR file is made on the calling thread and its path returned.
     */
    public static String createQRcodeSyncStatic(String content, int size, int extra) {
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic");
        String result = QrCodeBridge.getQrCodePath(content, size, 0);
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic...>" + result);
        return result;
    }

    /**
     * Decides whether the end-screen big feed ad is shown after a delay. A channel containing
     * "huawei" delays whenever realTimeShowBigAds holds; all others follow the online
     * delayShowBigAds flag, false when absent or unparsable.
     */
    public static boolean delayShowBigAdsStatic() {
        boolean rst;
        // contains is case-sensitive, so only the lower-case channel marker matches here.
        if (UserApp.getAppChannelStatic().contains("huawei") && realTimeShowBigAds()) {
            rst = true;
            UserApp.LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
        } else {
            String isOpen = getOnlineConfigParams("delayShowBigAds");
            rst = ValueConverter.toBooleanOrDefault(isOpen, false);
        }
        UserApp.LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:" + rst);
        return rst;
    }

    /**
     * Deletes a cloud save by key. The result is reported through onCloudArchiveDeleted, which
     * sends the code, the message and the key the game asked for.
     */
    public static void deleteCloudArchive(String key) {
        SdkLog.debugWithTag(TAG, "deleteCloudArchive---key :" + key);
        CloudArchiveClient.deleteCloudArchive(key, (resultCode, message, data) -> onCloudArchiveDeleted(key, resultCode, message, data));
    }

    public static void doAccountLoginOffStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用 doLoginOffStatic 注销 ");
        ThirdLoginOffHelper.doLogOff();
    }

    public static void doAccountLoginOffSuccessStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        ThirdLoginOffHelper.doLogOffSuccess();
    }

    /**
     * Stops every playing effect; the player must exist, see initGame.
     */
    public static void end() {
        SdkLog.debugWithTag(TAG, "end");
        sC2dSound.stopAll();
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "createAdsWidget");
        // Creates an ad view and returns the index that the other widget calls take, such as
        // removeAdsWidget and setAdsVisible.
        return C2dxAdsViewHelper.createAdsWidget();
    }

    /**
     * The local flag defaults to false and the online flag to true, so the entry appears only when
     * the build enables it and the server has not switched it off. An unparsable online value
     * counts as true.
     */
    public static boolean canShowVivoGameCenterStatic() {
        // localSwitch 和 onlineSwitch 同时满足才展示
        final boolean localSwitch = ConstantsLookup.getAdsBoolean("canShowVivoGameCenter", false);
        final boolean onlineSwitch = ValueConverter.toBooleanOrDefault(getOnlineConfigParams("canShowVivoGameCenter"), true);
        boolean result = localSwitch && onlineSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwitch + "}, return:" + result);
        return result;
    }

    /**
     * Same two-switch rule as canShowVivoGameCenterStatic, with its own keys.
     */
    public static boolean canShowOppoGameCenterStatic() {
        // localSwitch 和 onlineSwitch 同时满足才展示
        final boolean localSwitch = ConstantsLookup.getAdsBoolean("canShowOppoGameCenter", false);
        final boolean onlineSwitch = ValueConverter.toBooleanOrDefault(getOnlineConfigParams("canShowOppoGameCenter"), true);
        boolean result = localSwitch && onlineSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwitch + "}, return:" + result);
        return result;
    }

    /**
     * Clears the delay flag first, so getDelayInitThirtySDK reports false from now on, then lets
     * the host activity run the deferred SDK initialization. The host view must be a MainGameAct,
     * or the cast throws.
     */
    public static void delayInitThirtySDK() {
        SdkLog.debugWithTag(TAG, "delayInitThirtySDK");
        delayelayInitThirtySDK = false;
        MainGameAct app = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        app.delayInitThirtySDK();
    }

    /**
     * Decides whether the in-play interstitial is delayed. The online value wins when it is 11
     * (delay) or 10 (no delay). For any other online value, including the default 12, the local
     * value decides: 11 delays, 10 does not, and a value equal to the app channel id also delays.
     * For example online absent, local 37 and channel id 37 give true.
     */
    public static boolean delayPlayInterstital() {
        SdkLog.debugWithTag(TAG, "delayPlayInterstital");
        int onlineControl = ValueConverter.toIntOrDefault(getOnlineConfigParams("delayShowPlayInter"), 12);
        int localControl = ConstantsLookup.getAdsInt("delayShowPlayInter", 10);
        if (onlineControl == 11) {
            return true;
        } else if (onlineControl == 10) {

        } else if (localControl == 10) {

        } else if (localControl == 11) {
            return true;
        } else if (localControl == UserApp.getAppChannelIdStatic()) {
            return true;
        }
        return false;
    }

    /**
     * JSON form of the numbered bridge call: the payload travels in the third slot, and
     * startToCallBridge routes it by command number.
     */
    public static String callGameBridgeJson(int what, String jsonparam) {
        return startToCallBridge(what, null, null, jsonparam);
    }

    /**
     * One-argument form: the value travels in the first slot, the other two are null.
     */
    public static String callGameBridgeParam(int what, String param) {
        return startToCallBridge(what, param, null, null);
    }

    /**
     * Two-argument form: first and second slots filled, third null.
     */
    public static String callGameBridgeParams(int what, String param1, String param2) {
        return startToCallBridge(what, param1, param2, null);
    }

    /**
     * Starts downloading an on-demand asset module. Success, failure and progress all reach the
     * game through AdEventTracker; success is passed on only with a non-empty path.
     */
    public static void downloadGoogleAsset(String moduleName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);
        GoogleAssetBridge.downloadAsset(moduleName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadSuccessCallBack(String moduleName, String path) {
                if (!TextUtils.isEmpty(path)) {
                    AdEventTracker.onGoogleAssetDownloadSuccess(moduleName, path);
                }
            }

            @Override
            public void downloadFailCallBack(String moduleName, int errorCode) {
                AdEventTracker.onGoogleAssetDownloadFailed(moduleName, errorCode);
            }

            @Override
            public void downloadScheduleCallBack(String moduleName, long currentBytes, long totalBytes) {
                // Progress is forwarded as raw byte counts; the game computes the percentage, e.g.
                // 5,242,880 of 20,971,520 bytes is 25%.
                AdEventTracker.onGoogleAssetDownloadProgress(moduleName, currentBytes, totalBytes);
            }
        });
    }

    /**
     * Revoked: it reports "-1" back at once so the game's verify callback still fires.
     */
    @Deprecated
    public static void ExchangeCodeVerifyStatic(String Code) {
        SdkLog.error(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        AdEventTracker.onExchangeCodeVerify("-1", "");
    }

    /**
     * Revoked: it reports "-1" back at once so the game's confirm callback still fires.
     */
    @Deprecated
    public static void ExchangeCodeConfirmStatic(String i) {
        SdkLog.error(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        AdEventTracker.onExchangeCodeConfirm("-1", "");
    }

    /**
     * Uses the one-argument logger when the tag is empty; a null tag throws.
     */
    public static void LogD(String TAG, String msg) {
        if (TAG.isEmpty()) {
            UserApp.LogD(msg);
        } else {
            UserApp.LogD(TAG, msg);
        }
    }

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
        // Channel group read from app metadata by ChannelUtil.
        return ChannelUtil.getInstance().getChannelGroupMeta();
    }

    @JavascriptInterface
    public static long getAppBuildTime() {
        SdkLog.debugWithTag(TAG, "getAppBuildTime");
        // Build time as read by readBuildTime; isShowOneEntraceForMoreGameStatic compares it with
        // the current time in seconds.
        return app.util3.AppHelper.readBuildTime(UserApp.curApp());
    }

    /**
     * True when the payment layer does not supply its own exit flow, which means the game should
     * show the in-app exit dialog.
     */
    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        boolean bRet = !PayManagerTemplate.getInstance().supportExit();
        SdkLog.debugWithTag(TAG, "当前App是否为公司退出弹框: " + bRet);
        return bRet;
    }

    /**
     * Finishes the host activity only while it is still alive. A null, finishing or destroyed host
     * makes the call do nothing.
     */
    @JavascriptInterface
    public static void gameExitGame() {
        SdkLog.debugWithTag(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        MainGameAct actGL = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (actGL != null && !actGL.isFinishing() && !actGL.isDestroyed()) {
            actGL.finishAct();
        }
    }

    /**
     * Loads a native library by name and returns whether it succeeded, so script code can check
     * before calling into it.
     */
    @JavascriptInterface
    public static boolean gameLoadLibrary(String libraryName) {
        boolean ret = app.util3.AppHelper.loadNativeLibrary(UserApp.curApp(), libraryName);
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

    /**
     * The ordinal positions are the app ids the game passes to getAppPackage, isAppInstalled and
     * openApp: 0 Sina, 1 Wechat, 2 QQ, 3 QQZone, 4 Facebook, 5 Twitter. Reordering the constants
     * changes what those ids mean.
     */
    private enum AppID {Sina, Wechat, QQ, QQZone, Facebook, Twitter}

    /**
     * 获取APP包名
     */
    public static String getAppPackage(int appid) {

        SdkLog.debugWithTag(TAG, "getAppPackage");
        String pkg = "";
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
        // The icon is looked up by name at run time, so this code does not need the app's R class.
        int mAppIcon = AppHelper.getInstance().getAppContext().getResources().getIdentifier("app_icon", "mipmap", AppHelper.getInstance().getAppContext().getPackageName());
        Drawable icon = ContextCompat.getDrawable(AppHelper.getInstance().getAppContext(), mAppIcon);

        if (icon instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) icon).getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (icon instanceof AdaptiveIconDrawable) {
                // The intrinsic size sets the PNG size, e.g. a 108 dp adaptive icon at density 3
                // gives 324×324 pixels.
                iconBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
        }

        File file = new File(AppHelper.getInstance().getAppContext().getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        // Deleted first so a previous render is never left behind when this one writes nothing.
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

        String iconPath = file.getAbsolutePath();
        SdkLog.debugWithTag(TAG, "getAppIconPathStatic---path:" + iconPath);
        return iconPath;
    }

    /**
     * Whether the user has notifications on for this app, as NotificationHelper sees it.
     */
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
        // The message goes to NotificationHelper, which decides the delay and shows the local
        // notification.
        SdkLog.debugWithTag(TAG, "gameShowDelayNotify..>" + msg);
        NotificationHelper.showDelayNotify(msg);
    }

    /**
     * 清除通知
     */
    public static void gameClearElvaLin(@Nullable String key) {
        // A null key is allowed and passed on to NotificationHelper unchanged.
        SdkLog.debugWithTag(TAG, "gameClearElvaLin..>" + key);
        NotificationHelper.cancelCurNotify(key);
    }

    /**
     * Raises an in-app messaging event by name; whether a message shows is up to the messaging
     * service.
     */
    public static void gameInAppMsgTriggerEvent(String eventName) {
        SdkLog.debugWithTag(TAG, "gameInAppMsgTriggerEvent..>" + eventName);
        InAppMessagingHelper.triggerEvent(eventName);
    }

    public static void gameSetInAppMsgOpenState(boolean open) {
        SdkLog.debugWithTag(TAG, "gameSetInAppMsgOpenState");
        InAppMessagingHelper.setOpenState(open);
    }


    /**
     * Retired: it only logs an error.
     */
    @Deprecated
    public static void gameShareDynamicLinks(String link) {
        SdkLog.error(TAG, "gameShareDynamicLinks 已过时");
    }

    /**
     * Retired: it logs an error and returns "" so callers still get a defined value.
     */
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

        // Unlike the plain-string variant below, this variant reports each A/B-test param's
        // event before reading them all.
        OnlineConfig.reportAbTestEvents();
        // Gson writes the map as a JSON object with string values, e.g. {"a":"1","b":"x"}.
        Map<String, String> keyValueMap = OnlineConfig.getAll();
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
        Map<String, String> keyValueMap = OnlineConfig.getAll();
        String result = "";
        if (!keyValueMap.isEmpty()) {
            String mapText = keyValueMap.toString();//带有{}
            // substring(1, length - 1) cuts the first and last characters, which are the braces.
            result = mapText.substring(1, mapText.length() - 1);//去掉{}
        }
        SdkLog.debugWithTag(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }

    /**
     * 获取数据
     */
    public static String getAndroidValue(String key) {
        SdkLog.debugWithTag(TAG, "getAndroidValue name = " + key);
        return app.util3.AppHelper.getMetaData(key);
    }

    public static String getAndroidValueStatic(String key) {
        SdkLog.debugWithTag(TAG, "getAndroidValueStatic name = " + key);

        return UserApp.getAndroidValueStatic(key);
    }

    /**
     * Ad status lookup in C2dxAdsViewHelper; the second value is returned when no status is known,
     * as its name says.
     */
    public static int getAdsStatusStatic(int key, int defaultValue) {
        SdkLog.debugWithTag(TAG, "getAdsStatusStatic scene = " + key + ", id = " + defaultValue);
        return C2dxAdsViewHelper.getAdsStatusStatic(key, defaultValue);
    }

    /**
     * 获取SharedPreferences
     */
    public static String getAllDataFromStore(String key) {
        SharedPreferences pref = AppHelper.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = pref.getAll();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                if (v instanceof String) {
                    json.put(k, (String) v);
                } else if (v instanceof Integer) {
                    json.put(k, (Integer) v);
                } else if (v instanceof Boolean) {
                    json.put(k, (Boolean) v);
                } else if (v instanceof Float) {
                    // Floats are widened to double, so a stored 0.1f appears as
                    // 0.10000000149011612 in the JSON.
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
        // The order list comes from PayManagerTemplate in whatever format it uses.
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
        // Marks an order as settled on the platform side, passing order id, transaction id and the
        // game's callback value.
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
            // count * availableSize is a long product, so it cannot overflow before the float
            // division.
            size = count * availableSize / 1024f / 1024f;
        } catch (Exception e) {
            SdkLog.debugWithTag(TAG, "getAvailableSize---e:" + e.toString());
        }
        return (int) size;
    }

    /**
     * AppLocation build constant, 0 by default. checkNeedLimitShowGamesStatic and
     * getGameBanHaoType treat 1 as an overseas app, and getPublishCountryCode and
     * getDeviceLocalStatic are built on this value.
     */
    public static int getAppLocal() {
        SdkLog.debugWithTag(TAG, "getAppLocal");
        return ConstantsLookup.getAdsInt("AppLocation", 0);
    }

    /**
     * 获取banner高度
     */
    public static int getBannerHeightStatic() {
        SdkLog.debugWithTag(TAG, "getBannerHeightStatic");
        // Banner height from the ad layer, so the game can keep its UI clear of the banner.
        return AdsManagerHelper.getInstance().getBannerHeight();
    }
    /**
     * 获取InfoPage版本
     */
    public static int getAppInfoPageVersion() {
        SdkLog.debugWithTag(TAG, "getAppInfoPageVersion");
        // 2 when the common info page is enabled, otherwise 1.
        return CommonInfoPageConfig.isCommonInfoPageEnabled() ? 2 : 1;
    }

    /**
     * 获取设备性能信息，json字符串
     */
    public static String gameGetDevicePerformanceJson() {
        // Performance figures for the application context as a JSON string, built by
        // DeviceScoreUtil.
        String performance = DeviceScoreUtil.getPerformanceJson(AppHelper.getApplication());
        SdkLog.debugWithTag(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    /**
     * 获取设备性能评分
     */
    public static int gameGetDevicePerformanceScore() {
        // A single score the game can use to pick quality settings; DeviceScoreUtil defines the
        // scale.
        int score = DeviceScoreUtil.getDeviceScore(AppHelper.getApplication());
        SdkLog.debugWithTag(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static String getAppKey() {
        SdkLog.debugWithTag(TAG, "getAppKey");
        return app.util3.AppHelper.getAppKey("", null);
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
        // Reads the app_name string resource by name from the current context.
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
        // Asks CommonConfig for a backup domain for the given URL.
        return CommonConfig.getBackupUrlStatic(url);
    }

    public static long getAppLastLaunchTimeStatic() {
        SdkLog.debugWithTag(TAG, "getAppLastLaunchTimeStatic");
        // Time of the previous launch as recorded by LaunchDayTracker.
        long time = LaunchDayTracker.getInstance().getLastLaunchTime();

        SdkLog.debugWithTag(TAG, "getAppLastLaunchTimeStatic---time:" + time);
        return time;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        SdkLog.debugWithTag(TAG, "fileExists");
        // Filesystem check, unlike fileAssetsExists, which looks inside the APK assets.
        return new File(path).exists();
    }

    /**
     * 游戏调用文件选择
     */
    public static void fileSelectorStatic(String filetype) {
        // Opens a file picker for the given type on the UI thread. Nothing happens if the host
        // activity is missing or closing; the chosen file is delivered by FileSelector, not
        // returned.
        SdkLog.debugWithTag(TAG,"游戏调用 fileSelectorStatic 文件选择，文件格式： " + filetype);
        MainGameAct actGL = (MainGameAct) GameActivityHelper.getInstance().getHostView();

        if (actGL != null && !actGL.isFinishing() && !actGL.isDestroyed())
            actGL.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileSelector.pickFile(filetype);
                }
            });
    }

    /**
     * 获取当前音量分贝
     */
    public static int getAudioDecibelStatic() {
        // Current microphone level; recording is started and stopped by startGetAudioDecibelStatic
        // and stopGetAudioDecibelStatic.
        int decibel = VoiceControlHelper.getAudioDecibel();
        if (SdkLog.isDebugEnabled()) {
            SdkLog.debugWithTag(TAG, "getAudioDecibelStatic: " + decibel);
        }
        return decibel;
    }

    /**
     * One-shot handler for the game's first finished scene. The loading-complete notices run on
     * the caller's thread, while the in-game switch, ad init, notification prompt, announcements,
     * login hook and online-config hook run on the UI thread. Without a current context the UI
     * part is skipped, but the flag stays set.
     */
    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        if (isFirstSenceLoadEnd) {
            return;
        }
        // Set before the UI work is posted, so a second call that arrives before the runnable runs
        // still returns early.
        isFirstSenceLoadEnd = true;
        SceneLoadNotifier.notifyFirstSceneLoaded();
        CommonConfig.setAppLoadingComplate();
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
                OnlineConfig.onFirstSceneLoaded();
            }
        });
    }

    /**
     * 打开Facebook链接，已安装Facebook时优先用App打开主页
     */
    public static void gameOpenFacebookUrl(String url) {
        SdkLog.debugWithTag(TAG, "gameOpenFaceBookUrl..>" + url);
        // An empty URL is ignored; a null URL throws here.
        if (url.isEmpty()) {
            return;
        }
        // split gives exactly two parts only when the marker appears once and is not at the end,
        // so "…/mygame" qualifies and "…/" does not.
        String[] parts = url.split("m.facebook.com/");
        if (parts.length == 2 && !parts[1].isEmpty()) {
            String pageName = parts[1];
            try {
                if (AppHelper.getApplication().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    Uri uri = Uri.parse("fb://page/" + pageName);
                    Intent intent = new Intent();
                    // NEW_TASK is needed because the start comes from the Application context, not
                    // from an Activity.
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
        // Signs in to the game service on the UI thread. Success sends 1 with the account JSON;
        // failure sends 0 with "code-message", e.g. "4-cancelled". Nothing happens without a live
        // activity.
        UserApp.LogD(TAG, "gameServiceSignIn with callback");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameServiceHelper.signIn(new GameServiceSignInCallback() {
                        @Override
                        public void onSignInSuccess(String JsonStr) {
                            AdEventTracker.onGameServiceSignIn(1, JsonStr);
                        }

                        @Override
                        public void onSignInFailed(int resultCode, String resultMsg) {
                            AdEventTracker.onGameServiceSignIn(0, resultCode + "-" + resultMsg);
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
        // Sign-out runs on the UI thread; no result is reported to the game.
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

        // Read synchronously on the calling thread, unlike the sign-in and user-info calls, which
        // post to the UI thread.
        int ret = GoogleGameServiceHelper.getAccountStatus();

        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + ret);
        return ret;
    }

    /**
     * gameServiceGetUserInfo---拿到用户的各个信息
     */
    public static void gameServiceGetUserInfo() {
        // Reads the user info on the UI thread and always reports status 0 with whatever string
        // came back, including an empty one.
        UserApp.LogD(TAG, "gameServiceGetUserInfo");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String ret = GoogleGameServiceHelper.getUserInfo();
                    UserApp.LogD(TAG, "gameServiceGetUserInfo---status:0---result:" + ret);
                    AdEventTracker.onGameServiceUserInfo(0, ret);
                }
            });

        }
    }

    /**
     * gameServiceShowLeaderboards
     */
    public static void gameServiceShowLeaderboards(String leaderboardsName, int leaderboardsType) {
        // The board name and type go to the helper unchanged on the UI thread; nothing is reported
        // back.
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
        // Posts the score to the named board on the UI thread; there is no result callback.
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
        SdkLog.debugWithTag(TAG, "gameServiceShowAchievements");
        GoogleGameServiceHelper.showAchievements();
    }

    /**
     * gameServiceIsShowAchievements
     */
    public static boolean gameServiceIsShowAchievements() {
        // Whether the achievements entry should be shown, as decided by the game-service helper.
        boolean ret = GoogleGameServiceHelper.getShowAchievementsEntrance();
        SdkLog.debugWithTag(TAG, "gameServiceIsShowAchievements..>" + ret);
        return ret;
    }

    /**
     * gameServiceUnlockAchievements
     */
    public static void gameServiceUnlockAchievements(int isIncrsc, String achieveId, int steps) {
        // isIncrsc chooses between unlocking outright and adding steps to an incremental
        // achievement; the values are passed on unchanged.
        SdkLog.debugWithTag(TAG, "gameServiceUnlockAchievements..type>" + isIncrsc + "<.achieveId.>" + achieveId + "<.increment.>" + steps);
        GoogleGameServiceHelper.unlockAchievements(isIncrsc, achieveId, steps);
    }

    // 顺序与 getDeviceMsg 的 type 参数对应
    private enum DeviceType {
        UUID,
        MAC,
        /**
         * getDeviceMsg has no branch for this value (2), so asking for it yields "".
         */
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
        // Scale for the banner at the given position, as the ad layer computes it.
        return AdsManagerHelper.getInstance().getBannerSizeScale(pos);
    }

    /**
     * Battery charge in percent, 0 to 100, from BatteryManager's capacity property. Returns 0 when
     * there is no current context.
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
        // Crash-reporting id from the build constants; "" when not configured.
        String buglyID = ConstantsLookup.getAdsString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyID);
        return buglyID;
    }

    /**
     * 已经废弃
     */
    @Deprecated
    public static void getCancelAccountStatus(String str) {
        // Revoked: it reports -1 at once so the game's status callback still fires.
        SdkLog.error(TAG, "getCancelAccountStatus---:This method has been revoked");
        AdEventTracker.onCancelAccountStatus(-1, 0, "");
    }

    /**
     * Bundles five channel attributes into JSON under the fixed keys chnlFlag, chnlCountry,
     * chnlAb, chnlAzb and chnl2Flag. The HashMap gives no defined key order, so readers must look
     * values up by key.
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
     * Joins the text of every item in the primary clip, each coerced to text, with no separator;
     * two items "ab" and "cd" give "abcd". Returns "" when the clipboard has no clip or when
     * anything throws.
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
                        // coerceToText turns a URI or intent item into its string form, so
                        // non-text clips still yield something.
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
        // Rating type from the build constants, 0 when not configured.
        return ConstantsLookup.getAdsInt("GooglePlayCommentType", 0);
    }

    public static String getConnectionDevicesStatic() {
        SdkLog.debugWithTag(TAG, "getConnectionDevicesStatic");
        return BluetoothHelper.getConnectionDevices();
    }

    /**
     * Returns only the requested keys of one SharedPreferences file as JSON. keysJson is a JSON
     * array of names: with keysJson ["coins","level"], a file holding coins=120, level=3 and
     * name="a" yields {"coins":120,"level":3}. Requested keys that are not stored are simply
     * absent, and types are handled as in getAllDataFromStore.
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
                            resultJsonObj.put(key, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            resultJsonObj.put(key, (Long) value);
                        } else {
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
        // Days counted from the first launch, as CommonConfig computes them.
        return CommonConfig.getLauncherDays(context);
    }

    public static boolean getDelayInitThirtySDK() {
        SdkLog.debugWithTag(TAG, "getDelayInitThirtySDK");
        return delayelayInitThirtySDK;
    }

    public static int getDesignModeStatic() {
        SdkLog.debugWithTag(TAG, "getDesignModeStatic");
        // Design mode as UserApp reports it for the current context.
        return UserApp.getDesignMode(AppHelper.getInstance().getAppContext());
    }

    public static String getDeviceIMEI(Context context) {
        SdkLog.debugWithTag(TAG, "getDeviceIMEI");
        // The value comes from DevicesUtils; the context argument does not take part.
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
        Map infoMap = new LinkedHashMap();
        infoMap.put("notchHeight", 0);
        float density = UserApp.curApp().getResources().getDisplayMetrics().density;
        infoMap.put("screenScale", density);
        infoMap.put("pixelHeight", app.util3.AppHelper.getScreenHeight(UserApp.curApp()));
        infoMap.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
        infoMap.put("screenWidth", app.util3.AppHelper.getScreenWidth(UserApp.curApp()) / density);
        infoMap.put("screenHeight", app.util3.AppHelper.getScreenHeight(UserApp.curApp()) / density);
        infoMap.put("pixelWidth", app.util3.AppHelper.getScreenWidth(UserApp.curApp()));
        // The "version" field carries the Android API level as a string, e.g. "33".
        infoMap.put("version", Build.VERSION.SDK_INT + "");
        infoMap.put("bottomSafeAreaHeight", 0); // Default to 0
        Gson gson = new Gson();
        String result = gson.toJson(infoMap);
        return result;
    }

    /**
     * Apps with AppLocation 0 get 100 without any region lookup. Other apps map the channel's
     * locale string to a code through LocaleValueHelper.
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
     * type is a DeviceType ordinal: 0 UUID, 1 MAC, 3 Android id, 4 IMEI, 5 IMSI. Any other value
     * returns "".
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
     * Returns an app-scoped random UUID. It is created on the first request and saved under "uuid"
     * with this class's simple name as tag, so it stays the same until the app's data is cleared.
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
     * Saved live time from the liveTime preference; missing or non-numeric values give 0.
     */
    public static int getDurationTimeStatic() {
        SdkLog.debugWithTag(TAG, "getDurationTimeStatic");
        int i = 0;
        String liveTime = UserApp.getSharePrefParamValue(AppHelper.getInstance().getAppContext(), "liveTime", "0");
        i = ValueConverter.toIntOrDefault(liveTime, 0);
        return i;

    }

    public static float getEffectsVolume() {
        SdkLog.debugWithTag(TAG, "getEffectsVolume");
        // Current effect volume of the shared player.
        return sC2dSound.getVolume();

    }

    public static int getEvaluateMode() {
        SdkLog.debugWithTag(TAG, "getEvaluateMode");
        // 目前Android直接返回0
        return 0;

    }

    /**
     * Prefers the external cache directory when storage is mounted or built in and the directory
     * exists; otherwise the internal cache. The path always ends with a separator, e.g.
     * ".../cache/", so callers can append a file name directly.
     */
    public static String getExternalCacheDirPathStatic() {
        SdkLog.debugWithTag(TAG, "getExternalCacheDirPathStatic");
        String path = "";
        Context context = AppHelper.getInstance().getAppContext().getApplicationContext();
        // A non-removable volume counts even when not reported as mounted, since it cannot be
        // taken out.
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
     * AdEventTracker.onExternalPurchaseSuccess, not returned from here.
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
                AdEventTracker.onExternalPurchaseSuccess(orderId, json);
            }
        });

    }

    public static void getFailedOrdersByPlatStatic() {
        SdkLog.debugWithTag(TAG, "getFailedOrdersByPlatStatic");
        // Asks the payment layer for failed orders; results come back through the payment
        // callbacks.
        PayManagerTemplate.getFailedOrdersByPlatStatic();

    }

    @JavascriptInterface
    public static long getFirstInstallTime() {
        SdkLog.debugWithTag(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    public static void getFixOrdersByPlatStatic() {
        SdkLog.debugWithTag(TAG, "getFixOrdersByPlatStatic");
        // Asks the payment layer for orders awaiting repair; results come back through the payment
        // callbacks.
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * Consent state for the current activity as GdprHelper codes it.
     */
    public static int getGDPRStateCodeStatic() {
        SdkLog.debugWithTag(TAG, "getGDPRStateCode");
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        int result = GdprHelper.getGdprStateCode(activity);
        SdkLog.debugWithTag(TAG, "getGDPRStateCode---result:" + result);
        return result;
    }

    /**
     * 0 tells the game to show the license-info text button, 1 to hide it. It shows only when the
     * channel locale contains "cn", the app is not overseas (AppLocation is not 1) and the online
     * ShowBanhaoInGame value is exactly "0".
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
        String banHaoFlag = OnlineConfig.getString("ShowBanhaoInGame");
        UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame：" + banHaoFlag);

        if (!TextUtils.isEmpty(banHaoFlag) && "0".equals(banHaoFlag)) {
            UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
            return 0;
        }
        return 1;
    }

    /**
     * An empty business name means "default". The three getGameBiz* methods share this rule; a
     * null name throws.
     */
    public static String getGameBizDomainStatic(String appName, String domainName) {
        SdkLog.debugWithTag(TAG, "getGameBizDomainStatic---gameName:" + appName + ",businessName:" + domainName);
        String businessName;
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
        SdkLog.debugWithTag(TAG, "getGameCDNDomainStatic---key:" + cdnName);
        String result = DomainConfig.getInstance().getGameCdnDomain(cdnName);
        //先获取Game平台，如果没有，默认取api的第一个
        if (TextUtils.isEmpty(result)) {
            // Falls back to the first configured CDN domain, so the game gets a usable host even
            // for an unknown name.
            result = DomainConfig.getInstance().getFirstCdnDomain();
            SdkLog.debugWithTag(TAG, "getDefaultGameCDNDomain---result:" + result);
        }
        SdkLog.debugWithTag(TAG, "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    /**
     * 0 for native C++ games, 1 for Unity games and for every other app type.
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

    public static int getGameMusicSwitch() {
        // Reads the game's own TagMusic setting; 1 (on) when it was never saved.
        int musicSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
        UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + musicSwitch);
        return musicSwitch;
    }

    public static String getGameNetGroup() {
        SdkLog.debugWithTag(TAG, "getGameNetGroup");
        // Network group name from DomainConfig.
        String groupName = DomainConfig.getInstance().getGroup();
        SdkLog.debugWithTag(TAG, "getGameNetGroup---result:" + groupName);
        return groupName;

    }

    public static int getGameSoundSwitch() {
        // Reads the game's own TagSound setting; 1 (on) when it was never saved.
        int soundSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:" + soundSwitch);
        return soundSwitch;
    }

    /**
     * Returns the GAME directory and creates it if needed: the app-specific external directory
     * when external storage is readable, otherwise <filesDir>/GAME. Returns "" on any error, e.g.
     * when the external files directory is unavailable.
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
        // Values live in DualPreferences and are shared with the setGameUserDefalut* writers
        // below.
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
        // Returns the launch intent data CommonConfig holds, as set by setGlobeIntent.
        return CommonConfig.getGlobeIntent();

    }

    public static long getGoogleAssetDownloadSize(final String moduleName) {
        // Bytes downloaded so far for the module; pair it with getGoogleAssetTotalSize for
        // progress.
        final long downLoadSize = GoogleAssetBridge.getAssetDownloadSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetDownloadSize---moduleName:" + moduleName + "---downLoadSize:" + downLoadSize);
        return downLoadSize;
    }

    /* 获取Asset Pack目录的路径 */
    public static String getGoogleAssetPath(String moduleName) {
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName);
        // Local folder of a downloaded asset module.
        String path = GoogleAssetBridge.getAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + path);
        return path;
    }

    public static long getGoogleAssetTotalSize(final String moduleName) {
        // Full size of the module in bytes.
        final long totalSize = GoogleAssetBridge.getAssetTotalSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize---moduleName:" + moduleName + "---totalSize:" + totalSize);
        return totalSize;
    }

    /**
     * 1 only for channels containing "oppo" whose build has supportHuTui set. An empty channel, or
     * any other channel, gives 0.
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
        // Device identifier from UserApp.
        return UserApp.getIMEI();
    }

    @JavascriptInterface
    public static String getIMSI() {
        SdkLog.debugWithTag(TAG, "getIMSI");
        return UserApp.getIMSI();
    }

    /**
     * Falls back to the current version name when nothing was saved, so a user for whom
     * checkAndSaveFirstInstallVersion never ran counts as a new-install user.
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
        // Keyboard height saved by setKeyBoardHeight, 0 before any save.
        return UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    public static int getLastGoBackDuStatic() {
        UserApp.LogD("游戏调用获取最近一次应用在后台的时长");
        // Duration of the last stay in the background, as UserApp measured it.
        int lastGoBackTime = UserApp.curApp().getLastGoBackDu();
        return lastGoBackTime;

    }

    public static int getLikeType() {
        SdkLog.debugWithTag(TAG, "getLikeType");
        // Like-button type from the build constants, 0 when not set.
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

    @JavascriptInterface
    public static int getLocaleCountryCode() {
        SdkLog.debugWithTag(TAG, "getLocaleCountryCode");
        // Numeric country code from LocaleUtils for the app's current locale.
        return LocaleUtils.getInstance().getCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static int getLocaleLanguageCode() {
        SdkLog.debugWithTag(TAG, "getLocaleLanguageCode");
        // Numeric script code from LocaleUtils.
        return LocaleUtils.getInstance().getScriptCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getLocaleLanguageString() {
        SdkLog.debugWithTag(TAG, "getLocaleLanguageString");
        // Full locale tag string from LocaleUtils.
        return LocaleUtils.getInstance().getLocaleTag(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getLocaleOnlyLanguage() {
        SdkLog.debugWithTag(TAG, "getLocaleOnlyLanguage");
        // Language part of the locale only, without region.
        return LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
    }

    /**
     * Get Online OS Country Code
     */
    public static void getOnlineOsCountryCode() {
        SdkLog.debugWithTag(TAG, "getOnlineOsCountryCode");
        // The flag is set to true before a request is started, and is
        // only cleared in the callback, so at most one lookup is in flight; if the callback never
        // arrives, no later call ever starts another lookup.
        if (!getOnlineOsCountryCodeIng) {
            getOnlineOsCountryCodeIng = true;
            DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.CountryCodeCallback() {
                @Override
                public void onCountryCode(String result) {
                    SdkLog.debugWithTag(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                    // The result is delivered before the flag is cleared, so a call made from
                    // inside onIsoCountryCode is still refused.
                    AdEventTracker.onIsoCountryCode(result);
                    getOnlineOsCountryCodeIng = false;
                }
            });
        }
    }

    public static String getMacAdress() {
        SdkLog.debugWithTag(TAG, "getMacAdress");
        // Same lookup as getLocalMacAddress, but with the current activity context instead of the
        // application.
        return UserApp.getLocalMacAddress(AppHelper.getInstance().getAppContext());
    }

    public static int getMicSupportStatus() {
        // Whether a microphone can be used, coded by VoiceControlHelper.
        int result = VoiceControlHelper.getMicSupportStatus();
        SdkLog.debugWithTag(TAG, "getMicSupportStatus: " + result);
        return result;
    }

    /**
     * 1 when a network is available, 0 otherwise.
     */
    public static int getNetworkingStateStatic() {
        SdkLog.debugWithTag(TAG, "getNetworkingStateStatic");
        if (NetworkUtils.isNetworkAvailable(AppHelper.getInstance().getAppContext())) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public static String getNetworkTypeStatic() {
        SdkLog.debugWithTag(TAG, "getNetworkTypeStatic");
        // Network type string; the context must be an Activity here.
        return NetworkUtils.getNetworkType((Activity) AppHelper.getInstance().getAppContext());
    }


    public static String getNotchInfoStatic() {
        SdkLog.debugWithTag(TAG, "getNotchInfoStatic");
        // Notch info saved earlier by NotchScreenHelper.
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
        int statusBarStatus = ConstantsLookup.getAdsInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {//是否有状态栏
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            statusBarHeight = CommonConfig.getStatusBarHeight(AppHelper.getInstance().getAppContext());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return notchHeight;
    }

    @Deprecated
    public static void getLocationStatic() {
        // Revoked: it reports -1 with empty fields so the game's location callback still fires.
        SdkLog.error(TAG, "getLocationStatic---:This method has been revoked");
        AdEventTracker.onLocation(-1, "", "", "", "", 0, 0);
    }

    /**
     * IP-based location: "1" with the location on success, "0" with the error text on failure.
     */
    public static void getLocationByIpStatic() {
        SdkLog.debugWithTag(TAG, "getLocationByIpStatic");
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.ResultCallback() {
            @Override
            public void onFail(String fail) {
                SdkLog.debugWithTag(TAG, "onFail---msg:" + fail);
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
        // Takes up to length bytes received over Bluetooth.
        return BluetoothHelper.getReceivedMessage(length);
    }

    public static String getMainGameNameStatic() {
        // Main game name as parsed by StatisticFilter.
        return StatisticFilter.getInstance().getMainGameName();
    }

    /**
     * Game-view height in pixels. It starts with the activity's screen height, and when the
     * current activity is the host game activity it uses a side of the engine view instead: the
     * shorter side in landscape (orientation 2), the longer otherwise. For example a 2400×1080
     * view in landscape yields 1080.
     */
    public static int getScreenHeight() {
        SdkLog.debugWithTag(TAG, "getScreenHeight");
        int height = 0;
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        height = CommonConfig.getScreenHeight(activity);
        MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        // Engine view sizes are used only for the host game activity; another activity on top
        // keeps the plain screen value.
        if (activity == GameActivityHelper.getInstance().getHostView().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = act.getGameGLSurfaceView().getWidth();
                int gameHeight = act.getGameGLSurfaceView().getHeight();
                // A view not yet laid out reports 0 and keeps the screen value.
                if ((width != 0) && (gameHeight != 0)) {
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


    /**
     * Mirror of getScreenHeight: the longer side of the engine view in landscape, the shorter in
     * portrait. A portrait view 1080 wide and 2400 tall gives 1080.
     */
    public static int getScreenWidth() {
        SdkLog.debugWithTag(TAG, "getScreenWidth");
        int height = 0;
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        height = CommonConfig.getScreenWidth(activity);
        MainGameAct act = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (activity == GameActivityHelper.getInstance().getHostView().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = act.getGameGLSurfaceView().getWidth();
                int gameHeight = act.getGameGLSurfaceView().getHeight();
                if ((width != 0) && (gameHeight != 0)) {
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
        // Given gifts arrive as a list of key-value maps and are forwarded to the game unchanged.
        GivenGiftBridge.queryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> result) {
                SdkLog.debugWithTag(TAG, "getQryGivenGift result = " + result);
                AdEventTracker.onQueryGivenGift(result);
            }
        });
    }

    public static String getRewardAd() {
        // Reward video status string from the ad layer.
        return AdsManagerHelper.getInstance().getVideoRewardStatus();
    }

    /**
     * Same value as getAppLocal.
     */
    @JavascriptInterface
    public static int getPublishCountryCode() {
        SdkLog.debugWithTag(TAG, "getPublishCountryCode");
        return getAppLocal();
    }

    /**
     * Free megabytes on the volume of the app's external files directory when external storage is
     * readable; 0 if that directory is unavailable. Otherwise the data partition is measured.
     */
    public static int getSDAvailableSizeStatic() {
        SdkLog.debugWithTag(TAG, "getSDAvailableSizeStatic");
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

    /**
     * Brightness of the current window in percent; 50 without a context.
     */
    public static int getScreenBrightness() {
        SdkLog.debugWithTag(TAG, "getScreenBrightness");
        if (AppHelper.getInstance().getAppContext() == null) {
            return 50;
        }
        return BrightnessHelper.getBrightnessPercent((Activity) AppHelper.getInstance().getAppContext());
    }

    /**
     * Format mode 1 removes line breaks from the hint.
     */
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
        // Timestamp from app.util3.AppHelper, which the game treats as server time.
        return app.util3.AppHelper.getTimestamp();
    }

    /**
     * 获取UTC
     */
    public static int getServerTimeZoneStatic() {
        SdkLog.debugWithTag(TAG, "getServerTimeZoneStatic");
        int serverTimeZoneInt = 99;
        String serverTimeZoneStatic = app.util3.AppHelper.getDefaultTimeZone();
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
        String serverTimeZoneStatic = OnlineConfig.getServerTimeZone();
        String defaultValue = "+00:00";
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZoneStatic);
        if (serverTimeZoneStatic != null) {
            // Only the first ±hh:mm in the string counts: "GMT+05:30" gives "+05:30". No match, or
            // a null zone, keeps "+00:00" and yields 0.
            String patternString = "(\\+|-)\\d{2}:\\d{2}";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(serverTimeZoneStatic);
            if (matcher.find()) {
                defaultValue = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + defaultValue);
            }
        }
        // Fixed positions in "±hh:mm": index 0 is the sign, 1–2 the hours, from 4 the minutes.
        String serverTimeZoneSymbol = defaultValue.substring(0, 1);
        String serverTimeZone = defaultValue.substring(1, 3);
        String strServerTimeZone = defaultValue.substring(4);
        // Hours plus minutes / 60: "-05:30" gives 5 + 30/60 = 5.5, made -5.5 below.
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
        long serverTime = OnlineConfig.getServerTime();
        String defaultValue = "+00:00";//默认0时区
        String serverTimeZone = OnlineConfig.getServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        if (serverTimeZone != null && serverTime != 0) {
            String patternString = "(\\+|-)\\d{2}:\\d{2}";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(serverTimeZone);
            if (matcher.find()) {
                defaultValue = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + defaultValue);
            } else {
                // Zeroed so a zone that cannot be read returns 0 rather than an unshifted time.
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

        // The offset is kept positive and the sign applied here: "-05:30" subtracts 5.5 ×
        // 3,600,000 = 19,800,000 ms.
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
        // 0 is not a valid mode here and becomes the default 2.
        int shareMode = ConstantsLookup.getAdsInt("ShareMode", 2);
        if (shareMode == 0) {
            shareMode = 2;
        }
        return shareMode;
    }

    /**
     * Share link lookup: the online ShareUrl, then the local ShareUrl, then a store page made of
     * one of two encoded prefixes plus this package name; the channel decides which prefix.
     * Returns "" when there is no application object.
     */
    public static String getMarketShareUrl() {
        SdkLog.debugWithTag(TAG, "getMarketShareUrl");
        UserApp curApp = UserApp.curApp();
        String prefix = "";
        if (curApp == null) {
            return "";
        }

        String shareLink = OnlineConfig.getString("ShareUrl");
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = ConstantsLookup.getAdsString("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareLink)) {
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    prefix = XorCodec.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ==".getBytes(), new byte[0]);
                } catch (Exception e) {
                    // If decoding fails the prefix stays "", and the link is just the package
                    // name.
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    prefix = XorCodec.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9".getBytes(), new byte[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            }
        }
        UserApp.LogD(TAG, "游戏调用获取分享URL" + shareLink);
        return shareLink;
    }

    /**
     * Same lookup as getMarketShareUrl without the final log line; the two must follow the same
     * order of sources.
     */
    @JavascriptInterface
    public static String getShareUrl() {
        SdkLog.debugWithTag(TAG, "getShareUrl");
        UserApp curApp = UserApp.curApp();
        String prefix = "";
        if (curApp == null) {
            return "";
        }

        String shareLink = OnlineConfig.getString("ShareUrl");
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = ConstantsLookup.getAdsString("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareLink)) {
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    prefix = XorCodec.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ==".getBytes(), new byte[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareLink = prefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    prefix = XorCodec.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9".getBytes(), new byte[0]);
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
        // Country code from the OS settings as UserApp reads it.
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
        // Product details string for a sku, as cached by the payment layer after
        // loadProductInfoStatic.
        return PayManagerTemplate.getProductInfoStatic(sku);
    }

    public static String getProductNameStatic(String productId) {
        SdkLog.debugWithTag(TAG, "getProductNameStatic---productID:" + productId);
        return PayManagerTemplate.getProductNameStatic(productId);
    }

    /**
     * Returns {"OpenAppInfo":"android_<info>"} once and then clears the stored info, so a second
     * call gives "{}" until a new launch source is recorded.
     */
    public static String getOpenAppUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "getOpenAppUserInfoStatic---call");
        JSONObject result = new JSONObject();
        String openAppUserInfo = IntentSourceParser.getOpenAppUserInfo();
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

    /**
     * Tracks the version before the current one with two preferences. The first run stores the
     * current version as lastVerSp; when a later run sees a different current version, the stored
     * one moves to previVerSp. For example last "1.2" and now "1.3" return "1.2" and store "1.3"
     * as last. Returns "" until an upgrade is seen, and only calls to this method notice one.
     */
    public static String getPreviousVersion() {
        SdkLog.debugWithTag(TAG, "getPreviousVersion");
        String versionName = UserApp.getVersionName(UserApp.curApp());
        String previousVersionName = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String lastVersionName = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        if (TextUtils.isEmpty(lastVersionName)) {
            lastVersionName = versionName;
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
        }
        if (!lastVersionName.equals(versionName)) {
            previousVersionName = lastVersionName;
            UserApp.curApp().setSharePrefParamValue("previVerSp", previousVersionName);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
        }
        UserApp.LogD("获取上一版本号getPreviousVersion:" + previousVersionName);
        return previousVersionName;
    }

    /**
     * Channels containing "google" get the configured PrivacyPolicyUrl; all others get the bundled
     * asset page.
     */
    @Deprecated
    public static String getPrivacyPolicyUrlStatic() {
        SdkLog.debugWithTag(TAG, "getPrivacyPolicyUrlStatic");
        if (UserApp.getAppChannelStatic().contains("google")) {
            return ConstantsLookup.getAdsString("PrivacyPolicyUrl", "");
        } else {
            UserApp.LogD("PrivacyPolicyUrl");
            return "file:///android_asset/privacy.html";
        }
    }

    public static void getRefundProductStatic() {
        SdkLog.debugWithTag(TAG, "getRefundProductStatic");
        // Asks the payment layer for refunded products; results arrive through payment callbacks.
        PayManagerTemplate.getRefundProductStatic();
    }

    public static int getRemoveAdsState() {
        SdkLog.debugWithTag(TAG, "getRemoveAdsState");
        // Remove-ads state as the ad layer codes it.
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
        // Payment status code held by the payment layer; setPayStatusStatic writes it.
        return PayManagerTemplate.getPayStatusStatic();
    }

    public static String getPayVarStatic() {
        SdkLog.debugWithTag(TAG, "getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    /**
     * The online PolicyUrl wins. Without it, one of two fixed pages is chosen by whether the app
     * language is exactly "zh_CN".
     */
    public static String getPolicyUrl(Context context) {
        SdkLog.debugWithTag(TAG, "getPolicyUrl");
        String policyUrl = CommonConfig.getOnlineConfigParams(context, "PolicyUrl");
        if (TextUtils.isEmpty(policyUrl)) {
            if ("zh_CN".equals(UserApp.getAppLanguage(context))) {
                policyUrl = "https://docs.example:8612/app/xieyi/common/index_cn.html";
            } else {
                policyUrl = "https://docs.example:8612/app/xieyi/common/index_en.html";
            }
        }
        return policyUrl;
    }

    /**
     * 1 when the write-storage permission is granted, else 0. The type argument only appears in
     * the log.
     */
    public static int getPhotoCameraAuthorizationStateStatic(int i) {
        SdkLog.debugWithTag(TAG, "getPhotoCameraAuthorizationStateStatic---type" + i);
        int result = 0;
        if (PermissionCheckUtils.isWriteStorageGranted(GameActivityHelper.getInstance().getHostView().getAct())) {
            result = 1;
        }
        SdkLog.debugWithTag(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + result);
        return result;
    }

    public static String getOnlineParamHashCode() {
        // Hash of the last online-parameter request, so the game can tell when parameters changed.
        String result = OnlineConfig.getRequestHash();
        SdkLog.debugWithTag(TAG, "getOnlineParamHashCode = " + result);
        return result;
    }

    public static String getOnlineConfigParamsByAppVer(String param) {
        SdkLog.debugWithTag(TAG, "getOnlineConfigParamsByAppVer param = " + param);
        return CommonConfig.getOnlineConfigParamsByAppVer(param);
    }

    /**
     * The debug check skips building the log string when logging is off.
     */
    public static String getOnlineConfigParams(String param) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "getOnlineConfigParams param = " + param);
        }
        return CommonConfig.getOnlineConfigParams(param);
    }

    /**
     * Builds the age hint from the shilingtishi string resource by putting the under-age level in
     * place of "_age_"; "Ages _age_+" with level 12 becomes "Ages 12+". The hint is "" where the
     * under-age icon is shown instead, when the level is 0, or when the text has no "_age_".
     */
    public static String getShilingtishi(int pFormatMode) {
        SdkLog.debugWithTag(TAG, "getShilingtishi");
        String lResultText = "";

        if (!isShowUnderAgeIconStatic()) {
            Resources resources = UserApp.curApp().getResources();
            int resId = resources.getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            lResultText = resources.getString(resId);

            int lUnderAge = EligibleAgeHelper.getUnderAgeLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + lResultText + ",underAgeLimitLevel:" + lUnderAge);
            if ((lUnderAge == 0) || TextUtils.isEmpty(lResultText) || !lResultText.contains("_age_")) {
                lResultText = "";
            } else {
                lResultText = lResultText.replace("_age_", String.valueOf(lUnderAge));
            }
        }

        if (pFormatMode == 1) {
            if (!TextUtils.isEmpty(lResultText)) {
                // replaceAll treats "\n" as a regex that matches a newline, so every line break is
                // removed.
                lResultText = lResultText.replaceAll("\n", "");
            }
        }

        UserApp.LogD("获取适龄提示：" + lResultText);
        return lResultText;
    }

    @JavascriptInterface
    public static int getStartNum() {
        SdkLog.debugWithTag(TAG, "getStartNum");
        // Launch count kept by LaunchDayTracker, separate from the SP_KEY_START_COUNT counter that
        // saveStartNum keeps.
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

    /**
     * Maps the OS language to an index into SYS_LANGUAGE. Chinese splits into 1 (region CN) or 2,
     * Spanish into 7 (MX) or 6, Norwegian variants give 15 and IN_ID gives 22. Anything else
     * matches an entry exactly or as "<entry>_" inside it, so "PT_BR" gives 13. No match gives 0,
     * which is EN.
     */
    @Deprecated
    @JavascriptInterface
    public static int getSystemLanguage() {
        String osLanguage = getOsLanguage();
        SdkLog.debugWithTag(TAG, "getSystemLanguage:" + osLanguage);
        int lResult = 0;
        // Locale.ENGLISH keeps locale-specific case rules, such as the Turkish dotted i, out of
        // the comparison.
        osLanguage = osLanguage.toUpperCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(osLanguage)) {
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
                    // Norwegian and Indonesian are handled first because their OS codes (nb, nn,
                    // and the legacy "in") differ from the array entries NO and ID.
                    if (osLanguage.equals("NB_NO") || osLanguage.equals("NN_NO") || osLanguage.equals("NO")) {
                        lResult = 15;
                        lIsMatchLan = true;
                    }
                    if (osLanguage.equals("IN_ID")) {
                        lResult = 22; // 印度尼西亚
                        lIsMatchLan = true;
                    }

                    if (lIsMatchLan) {
                        return lResult;
                    }

                    // The first hit wins. "MS_MY" equals entry 25 exactly, "AF_ZA" contains "AF_"
                    // and gives 8, while "MS_SG" matches nothing and stays 0.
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
        // Channels containing "google" get the configured TermsServiceUrl; all others get the
        // bundled asset page.
        SdkLog.debugWithTag(TAG, "getTermsServiceUrlStatic");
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
        // Attribution settings string from AttrProvider.
        return AttrProvider.getUattConfig();
    }

    public static String getUmengAppKey() {
        SdkLog.debugWithTag(TAG, "getUmengAppKey ");
        return AppHelper.getUnionId();
    }

    /**
     * Non-zero only where the under-age icon is shown; elsewhere 0, so it never disagrees with
     * getShilingtishi, which is empty there.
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
        // Launch count as CommonConfig keeps it.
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
        // Position of the video fill info from the build constants, 0 when not set.
        int infoPosition = ConstantsLookup.getAdsInt("VideoFillInfo", 0);
        return infoPosition;
    }

    /**
     * 2 when video ads are allowed and one is ready, 1 when allowed but not ready, 0 when not
     * allowed.
     */
    @JavascriptInterface
    public static int getVideoStatus() {
        SdkLog.debugWithTag(TAG, "getVideoStatus");

        if (AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()) {
            return 2;
        } else if (AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Payment check interval in seconds from the online ZhifuCheckInerval: 30 when missing or not
     * an integer, and never below 5. "3" gives 5, "60" gives 60, "abc" gives 30.
     */
    public static int getZhifuCheckIntervalStatic() {
        SdkLog.debugWithTag(TAG, "getZhifuCheckIntervalStatic");
        int lInt = 30;
        String lStr = OnlineConfig.getString("ZhifuCheckInerval");
        try {
            // Integer.valueOf throws for null as well as for non-numeric text, so both keep the
            // default.
            lInt = Integer.valueOf(lStr);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + lStr);
        }
        if (lInt <= 5) {//不能小于等于5
            lInt = 5;
        }
        return lInt;
    }

    public static String getZipDownLoadUrlStatic() {
        SdkLog.debugWithTag(TAG, "getZipDownLoadUrlStatic");
        Context lContext = AppHelper.getInstance().getAppContext();
        // Resource version string from ResourceUpdater for the current context.
        String lReturn = ResourceUpdater.getInstance().getResourceVersion(lContext);

        return lReturn;
    }

    public static void gotoAppStore(String pAPPStoreUrl) {
        SdkLog.debugWithTag(TAG, "gotoAppStore");
        // No target package is given, so the store helper works from the URL alone.
        gotoAppStore(pAPPStoreUrl, null);
    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic() {
        SdkLog.debugWithTag(TAG, "gotoPrivacyPolicyStatic");
        Activity lContext = (Activity) AppHelper.getInstance().getAppContext();
        // The current context must be an Activity for the policy page to open.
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
        // Whether an order for this product is still open.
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
     * Runs on the UI thread. If the payment layer can open its store's comment page, it does so;
     * otherwise the rating flow is started through a reflected static call, and any failure is
     * only logged. Nothing happens without a live activity.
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
                            Method method = InAppReview.class.getMethod("reviewToGooglePlay");
                            // null target because the reflected method is static.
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
     * Creates the shared effect player for this activity; it must run before any sound method
     * here.
     */
    public static void initGame(Activity pContext) {
        sC2dSound = new SoundEffectPlayer(pContext);
    }

    public static void initGameOverBigAdsStatic() {
        SdkLog.debugWithTag(TAG, "initGameOverBigAdsStatic ");
        // Prepares the end-screen big ad so requestGameOverBigAdsStatic has something to request.
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    public static void initGlobalParams() {
        SdkLog.debugWithTag(TAG, "initGlobalParams");
        UserApp.initGlobalParams();
    }

    /**
     * Reads the orientation from the current configuration into the cache used by getScreenWidth
     * and getScreenHeight.
     */
    public static void initOrientation() {
        SdkLog.debugWithTag(TAG, "initOrientation");
        Configuration mConfiguration = AppHelper.getInstance().getAppContext().getResources().getConfiguration();
        orientation = mConfiguration.orientation;
    }

    /**
     * Once the watch connects, its battery level goes to the game.
     */
    public static void initWatchConnect() {
        // watch
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int pBattery) {
                AdEventTracker.onInitWatchConnect(pBattery);
            }
        });
    }


    public static boolean interstitialIsReadyStatic() {
        SdkLog.debugWithTag(TAG, "interstitialIsReadyStatic");
        // Same as isInterstitialReadyStatic with the default placement "" and type "0".
        return isInterstitialReadyStatic("", "0");
    }

    public static boolean isAdAZTestStatic() {
        SdkLog.debugWithTag(TAG, "isAdAZTestStatic");
        return AdsManagerHelper.getInstance().isAdAZTestStatic();
    }

    /**
     * Takes an AppID ordinal; an unknown id maps to "" and is looked up as such.
     */
    public static boolean isAppInstalled(int pIndex) {
        SdkLog.debugWithTag(TAG, "isAppInstalled");
        Context lContext = AppHelper.getInstance().getAppContext();
        String packageName = getAppPackage(pIndex);
        return UserApp.checkInstallPkg(lContext, packageName);
    }

    /**
     * True for external storage mounted read-write or read-only.
     */
    public static boolean isAvailable() {
        SdkLog.debugWithTag(TAG, "isAvailable");
        String state = Environment.getExternalStorageState();
        SdkLog.debugWithTag(TAG, "isAvailable---state:" + state);
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * True only when the build enables controlGameOverBigAds and the online value of the same key
     * parses to 0; absent or unparsable online values also count as 0.
     */
    public static boolean isControlInsterAndBidAds() {
        SdkLog.debugWithTag(TAG, "isControlInsterAndBidAds");
        boolean lControlFlag = ConstantsLookup.getAdsBoolean("controlGameOverBigAds", false);
        int lControlValue = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("controlGameOverBigAds"), 0);
        return lControlFlag && (lControlValue == 0);
    }

    /**
     * Compares the version stored with the last online-parameter request (_cur_req_ver) to the
     * running version name, telling whether the loaded parameters were fetched for this version.
     */
    public static boolean isCurrentVersionOnlineParam() {
        SdkLog.debugWithTag(TAG, "call isCurrentVersionOnlineParam");
        String version_current_online = OnlineConfig.getString("_cur_req_ver");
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
        // Ready check for one video type tag.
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
        // Whether this launch is the first one of the current version, per LaunchDayTracker.
        boolean result = LaunchDayTracker.getInstance().isFirstStartVer();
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
        return AppHelper.isHWPPS();
    }

    /**
     * True when the saved first-install version equals the current one, that is the user has not
     * upgraded since install. Before anything is saved, getInstallVersion's fallback makes this
     * true.
     */
    @JavascriptInterface
    public static boolean isInstallVersion() {
        SdkLog.debugWithTag(TAG, "isInstallVersion");
        String lInstallVersion = getInstallVersion();
        String lCurrentVer = getVersionName();

        boolean lResult = (lInstallVersion != null && lInstallVersion.length() > 0 && lInstallVersion.equals(lCurrentVer));
        return lResult;
    }

    public static boolean isInterstitialReadyStatic(String pGameName) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + pGameName);
        // Same as the two-argument form with type "0".
        return isInterstitialReadyStatic(pGameName, "0");
    }

    public static boolean isNeedResotreStatic() {
        SdkLog.debugWithTag(TAG, "isNeedResotreStatic");
        // Whether the payment layer wants purchases restored.
        return PayManagerTemplate.isNeedResotreStatic();
    }

    public static boolean isNetworkConnectStatic() {
        SdkLog.debugWithTag(TAG, "isNetworkConnectStatic");
        // Same test as getNetworkingStateStatic, returned as a boolean.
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
        // True once online parameters are loaded; values read earlier may be defaults.
        return OnlineConfig.isLoaded();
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
        // Both this and the NewGDPR variant ask GdprHelper the same question.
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
        // Whether the consent requirements are met, per GdprHelper.
        boolean result = GdprHelper.isGdprEngagementSatisfied();
        SdkLog.debugWithTag(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
        return result;
    }

    /**
     * Remove-ads items are offered only when ShowAdsBuyItems is set and at least one ad form
     * (banner, interstitial, splash or video) is enabled; with none enabled there is nothing to
     * remove.
     */
    public static boolean isShowAdsBuyItems() {
        SdkLog.debugWithTag(TAG, "isShowAdsBuyItems");
        boolean isOpenBuyAds = ConstantsLookup.getAdsBoolean("ShowAdsBuyItems", false);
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
        // Build switch, on by default.
        boolean lIsShow = ConstantsLookup.getAdsBoolean("ShowContactInformation", true);
        return lIsShow;
    }

    /**
     * A version type containing HIDDEN_COMMENT0 hides the rating entry outright; otherwise
     * isShowComment decides, true by default.
     */
    @JavascriptInterface
    public static boolean isShowEvaluate() {
        SdkLog.debugWithTag(TAG, "isShowEvaluate");

        String lType = UserApp.getAppVerType();
        if (lType.contains("HIDDEN_COMMENT0")) {
            return false;
        }
        boolean lIsShow = ConstantsLookup.getAdsBoolean("isShowComment", true);
        return lIsShow;
    }

    /**
     * Whether an external widget should be offered; false without a context.
     */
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
        // Feedback entry visibility from FeedBackHelper.
        return FeedBackHelper.isShowFeedback2();
    }

    public static boolean isShowGameAdsBtnStatic() {
        SdkLog.debugWithTag(TAG, "isShowGameAdsBtnStatic");
        // Whether the game's ad button should show, per the ad layer.
        return AdsManagerHelper.getInstance().isShowGameAdsBtn();
    }

    public static boolean isShowMoreSettingStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        // 从在线参数中获取配置
        String showMoreSetting = OnlineConfig.getString("show_more_setting");
        SdkLog.debugWithTag(TAG, "在线参数：show_more_setting: " + showMoreSetting);

        // 判断当前地区（国内为 true）
        boolean isInChina = com.common.common.utils.LocationUtils.isLocationDisabled();
        SdkLog.debugWithTag(TAG, "当前地区：" + (isInChina ? "国内" : "国外"));

        // 判断是否显示更多设置
        boolean shouldShow = isInChina && !TextUtils.equals("0", showMoreSetting);
        SdkLog.debugWithTag(TAG, "返回游戏是否显示更多设置：" + (shouldShow ? "显示" : "不显示"));

        return shouldShow;
    }

    /**
     * True only for users still on their first-install version, with the flag set, when fewer than
     * 259,200 seconds (3 days) have passed since the build time. The build time is compared in
     * seconds: built 172,800 s ago gives true, 345,600 s ago gives false.
     */
    public static boolean isShowOneEntraceForMoreGameStatic() {
        boolean result = false;
        SdkLog.debugWithTag(TAG, "isShowOneEntraceForMoreGameStatic");
        boolean show = ConstantsLookup.getAdsBoolean("isShowOneEntraceForMoreGame", false);
        if (show && CommonConfig.isInstallVersion(AppHelper.getInstance().getAppContext())) {
            long pBuildTimeStatic = app.util3.AppHelper.readBuildTime(UserApp.curApp());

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

        // The privacy helper decides whether the policy should be shown for this context.
        isShow = PrivacyHelper.isShowPrivacy(lContext);


        return isShow;
    }

    public static boolean isShowRealNameRegistration() {
        SdkLog.debugWithTag(TAG, "isShowRealNameRegistration");
        // Build switch, on by default.
        boolean lIsShow = ConstantsLookup.getAdsBoolean("ShowRealNameRegistration", true);
        return lIsShow;
    }

    public static boolean isShowShare() {
        SdkLog.debugWithTag(TAG, "isShowShare");
        // Build switch ShowShare, on by default; needInitShareSDK reads the same key.
        if (ConstantsLookup.getAdsBoolean("ShowShare", true)) {
            return true;
        }
        return false;
    }

    /**
     * Only domestic apps (AppLocation 0) on devices whose country code is "cn", any case, can show
     * the icon; there ShowUnderAgeIcon decides, true by default.
     */
    public static boolean isShowUnderAgeIconStatic() {
        boolean lResult = false;
        if (getAppLocal() == 0) {
            //只在国内显示
            if ("cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp()))) {
                lResult = ConstantsLookup.getAdsBoolean("ShowUnderAgeIcon", true);
            }
        }
        SdkLog.debugWithTag(TAG, "isShowUnderAgeIconStatic:" + lResult);

        return lResult;
    }

    /**
     * Opens the system location-source settings on the UI thread; nothing happens if the activity
     * is null or finishing.
     */
    public static void jumpToGPSSettingStatic() {
        SdkLog.debugWithTag(TAG, "jumpToGPSSettingStatic");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startSettingsActivity(AppHelper.getInstance().getAppContext(), intent);
            }

            // 空Intent时不启动
            public static void startSettingsActivity(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Acts only when the manufacturer string equals "Xiaomi", ignoring case: it tries the vendor
     * permission editor, then its other activity name, then the standard app-details settings
     * page. On other manufacturers nothing is opened.
     */
    public static void jumpToPermissionSettingStatic() {
        SdkLog.debugWithTag(TAG, "jumpToPermissionSettingStatic");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String device = Build.MANUFACTURER;
                SdkLog.debugWithTag(TAG, "jumpToPermissionSettingStatic: device:" + device);
                if ("Xiaomi".equalsIgnoreCase(device)) {
                    // 小米
                    try {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", getPackageName());
                        // An exception such as ActivityNotFoundException moves on to the next
                        // fallback.
                        launchPermissionIntent(activity, intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            launchPermissionIntent(activity, intent);
                        } catch (Exception e1) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            launchPermissionIntent(activity, intent);
                        }
                    }
                }
            }

            // 空Intent时不启动
            public static void launchPermissionIntent(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Opens this app's page in system settings through a package: URI, e.g.
     * package:com.example.game.
     */
    public static void jumpToSetAccessRightStatic() {
        SdkLog.debugWithTag(TAG, "jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppHelper.getInstance().getAppContext().getPackageName(), null));
        app.util3.AppHelper.jumpIntent(AppHelper.getInstance().getAppContext(), intent);
    }

    /**
     * Opens the main system settings on the UI thread; nothing happens without a live activity.
     */
    public static void jumpToSettingStatic() {
        SdkLog.debugWithTag(TAG, "jumpToSettingStatic");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.settings.SETTINGS");
                startSettingsActivity(AppHelper.getInstance().getAppContext(), intent);
            }

            // 空Intent时不启动
            public static void startSettingsActivity(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });
    }

    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        // Opens the app's settings page through app.util3.AppHelper.
        app.util3.AppHelper.jumpToAppSetting();
    }

    public static void jumpGameRecommendStatic() {
        SdkLog.debugWithTag(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void killProcess() {
        SdkLog.debugWithTag(TAG, "killProcess");
        // Ends the process through UserApp; nothing after it can be relied on.
        UserApp.killProcess();
    }

    /**
     * 判断是否应该支持log
     *
     * @return true为支持, false不支持
     */
    public static boolean isSupportLogStatic() {
        SdkLog.debugWithTag(TAG, "isSupportLogStatic");
        // Follows the SDK debug switch, so the game logs only when the platform does.
        boolean isSupportLog = SdkLog.isDebugEnabled();
        SdkLog.debugWithTag(TAG, "isSupportLogStatic---result:" + isSupportLog);
        return isSupportLog;
    }

    /**
     * 是否采集游戏请求日志
     *
     * @return true采集，false不采集
     */
    public static boolean isSupportCollectGameLog() {
        SdkLog.debugWithTag(TAG, "isSupportCollectGameLog---call");
        // Build switch isOpenGameLogCollect, off by default.
        return ConstantsLookup.getAdsBoolean("isOpenGameLogCollect", false);
    }

    /**
     * GM调用此方法，查询支付sdk是否完成
     *
     * @return 是否初化成功
     */
    public static boolean isSupportPayStatic() {
        SdkLog.debugWithTag(TAG, "isSupportPayStatic");
        // Whether the payment SDK finished initializing.
        return PayManagerTemplate.isSupportPayStatic();
    }

    public static boolean isSupportOfferWallAdsStatic() {
        UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
        return AdsManagerHelper.getInstance().isSupportOfferWallAds();
    }

    /**
     * Whether adding a shortcut is supported; false without a context.
     */
    public static boolean isSupportQuickAdd() {
        SdkLog.debugWithTag(TAG, "isSupportQuickAdd");
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            return AppWidgetHelper.isSupportQuickAdd(context);
        }
        return false;
    }

    /**
     * GM调用此方法判断是否展示隐私协议
     *
     * @return true为展示，false不展示
     */
    public static boolean isShowUserProtocolStatic() {
        SdkLog.debugWithTag(TAG, "isShowUserProtocolStatic");
        // Build switch, on by default.
        return ConstantsLookup.getAdsBoolean("isShowUserProtocol", true);
    }

    public static boolean isShowVideoStatic() {
        SdkLog.debugWithTag(TAG, "isShowVideoStatic");
        return AdsManagerHelper.getInstance().isShowVideo();
    }

    public static boolean isVideoReadyStatic() {
        SdkLog.debugWithTag(TAG, "isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady();
    }

    /**
     * Masks the screen-size bits of screenLayout (0xf, SCREENLAYOUT_SIZE_MASK) and treats LARGE
     * (3) and XLARGE (4) as a tablet.
     */
    public static boolean isTabletDevice(Context context) {
        SdkLog.debugWithTag(TAG, "isTabletDevice");
        // 屏幕尺寸为LARGE及以上视为平板
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    /**
     * Reports whether the Wi-Fi radio is on, not whether the device is connected through it.
     */
    @JavascriptInterface
    public static boolean isWifi() {
        SdkLog.debugWithTag(TAG, "isWifi");
        return ((WifiManager) UserApp.curApp().getApplicationContext().getSystemService("wifi")).isWifiEnabled();
    }

    public static boolean launcherByVivoGameCenterStatic() {
        SdkLog.debugWithTag(TAG, "launcherByVivoGameCenterStatic");
        // Whether the app was started from the channel's game center.
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    /**
     * 启动微游戏
     */
    public static void launcherMiniGame(String gameID) {
        SdkLog.debugWithTag(TAG, "launcherMiniGame---gameID:" + gameID);
        // The listener overrides nothing, so launch results are not passed to the game.
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameID, new MiniGameLaunchListener() {
        });
    }

    /**
     * Opens a message screen with the given info; false without a context.
     */
    public static boolean linkToMailMessageInfo(final String info) {
        SdkLog.debugWithTag(TAG, "linkToMailMessageInfo info " + info);
        Context context = AppHelper.getInstance().getAppContext();
        if (context == null) {
            SdkLog.debugWithTag(TAG, "linkToMailMessageInfo ctx null.");
            return false;
        }
        return app.util3.AppHelper.linkToMessageInfo(context, info);
    }

    /**
     * Opens content as a VIEW link only when the client's SDK service is installed. The outcome,
     * "success" or "fail" (also "fail" without a context), is logged as app_deep_link_analytics
     * together with the content.
     */
    public static boolean linkToWeiboProfileInfo(final String content) {
        SdkLog.debugWithTag(TAG, "linkToWeiboProfileInfo---call");
        Context context = AppHelper.getInstance().getAppContext();
        boolean linkResult = false;
        String resultMsg = "fail";
        if (context != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");

            // 启动微博客户端
            if (AppInstallInfo.getInstance().hasWeiboSdkService(context)) {
                // 包含：直接赋值一个微博的启动地址
                intent.setData(Uri.parse(content));
                app.util3.AppHelper.jumpIntent(context, intent);
                linkResult = true;
            } else {
                linkResult = false;
            }
            if (linkResult) {
                resultMsg = "success";
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "linkToWeiboProfileInfo");
        params.put("content", content);
        params.put("result", resultMsg);
        // 上传结果
        AnalyticsEvents.logEventWithParamsDefault("app_deep_link_analytics", params);
        return linkResult;
    }

    /**
     * 加载广告，使用新的用户组id
     */
    public static int loadAdsNew(int type, int location, int group) {
        UserApp.LogD(TAG, "loadAdsNew index = " + type + ", scene = " + location + ", id = " + group);
        // Loads an ad with a new user group id; the returned int is defined by C2dxAdsViewHelper.
        return C2dxAdsViewHelper.loadAdsNew(type, location, group);
    }

    public static int loadAndShowNewIconAndStreamerAdsStatic(String adKey, int adType, int x, int y, int width, int height) {
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + adKey +
                " type:" + adType +
                " x:" + x +
                " y:" + y +
                " width:" + width +
                " height:" + height);

        // Loads and shows an icon or banner-strip ad at the given rectangle in one step;
        // removeNewIconAndStreamerAdsStatic takes it away again.
        return FeedNativeBridge.getInstance().loadAndShowNewIconAndStreamerAds(adKey, adType, x, y, width, height);
    }

    public static void loadProductInfoStatic(String productIDStr) {
        SdkLog.debugWithTag(TAG, "loadProductInfoStatic skus = " + productIDStr);
        // Loads product info for the skus given as one string; the details then become available
        // through getProductInfoStatic.
        PayManagerTemplate.loadProductInfoStatic(productIDStr);
    }

    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        // Switches the logged-in account through AccountLoginBridge.
        AccountLoginBridge.changeLoginAccount();
    }

    /**
     * Starts a login on the UI thread of the host activity. A login type of "2" from
     * LoginDialogManager forces login; any other type goes to loginCom with the game's result
     * code. Only failures are called back, as login result 0 with the message.
     */
    public static void loginComStatic(final int result) {
        SdkLog.debugWithTag(TAG, "loginComStatic---inOrOut:" + result);
        final Activity context = ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String loginType = String.valueOf(LoginDialogManager.getLoginType(AppHelper.getInstance().getAppContext()));
                ProgressListener progressListener = new ProgressListener() {
                    @Override
                    public void onProgress(int state, String msg) {
                        // 仅在失败时回调
                        UserApp.LogD("COM-Login", "登入失败， code = " + state + ", msg = " + msg);
                        AdEventTracker.onLoginCallback(0, msg);
                    }
                };
                if (TextUtils.equals("2", loginType)) {
                    AccountLoginBridge.loginForced(progressListener);
                } else {
                    AccountLoginBridge.loginCom(result, loginType, progressListener);
                }
            }
        });
    }

    public static void loginDismissDialog() {
        UserApp.LogD("COM-Login", "loginGetCurrentUserInfo");
    }

    /**
     * Starts a login of the fixed type 107 on the UI thread; only a failure is reported, as result
     * 0 with the message.
     */
    public static void loginFacebookStatic() {
        SdkLog.debugWithTag(TAG, "loginFacebookStatic");
        AppHelper.getInstance().getAppContext();
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountLoginBridge.loginCom(107, "", new ProgressListener() {
                    @Override
                    public void onProgress(int state, String msg) {
                        // 仅在失败时回调
                        AdEventTracker.onLoginCallback(0, msg);
                    }
                });
            }
        });
    }

    /**
     * 获取当前登录的账号信息
     */
    public static void loginGetCurrentUserInfo() {
        SdkLog.debugWithTag(TAG, "loginGetCurrentUserInfo");
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        final Activity conext = (Activity) AppHelper.getInstance().getAppContext();
        if (conext == null || conext.isFinishing()) {
            return;
        }
        conext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userInfoStr = AccountLoginBridge.getUserInfo(false);
                SdkLog.debugWithTag(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                // Both branches send the same value; an empty string means no user is logged in.
                if (TextUtils.isEmpty(userInfoStr)) {
                    AdEventTracker.onLoginUserInfo("");
                } else {
                    AdEventTracker.onLoginUserInfo(userInfoStr);
                }
            }
        });
    }

    public static void loginGetUserDataStatic(String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
        // Asks the login bridge for stored login data by key; the result comes back
        // asynchronously.
        AccountLoginBridge.getLoginData15(keyInfo);
    }

    /**
     * 查询当前的登录状态
     *
     * @return 当前的登录态
     */
    public static int loginServerStateStatic() {
        int loginState = AccountLoginBridge.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return loginState;
    }

    public static void loginUploadUserDataStatic(String userInfo, String callback) {
        // Uploads login data with the game's callback value; the log labels them key and value.
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + userInfo + " valueInfo:" + callback);
        AccountLoginBridge.uploadLoginData15(userInfo, callback);
    }

    public static void manageAllSubscriptionStatic() {
        SdkLog.debugWithTag(TAG, "manageAllSubscriptionStatic");
        // Opens the subscription management page for all products.
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    public static void manageSubscriptionStatic(String product) {
        SdkLog.debugWithTag(TAG, "manageSubscriptionStatic---sku:" + product);
        PayManagerTemplate.manageSubscriptionStatic(product);
    }

    /**
     * 判断是否该初始化ShareSDK
     */
    public static boolean needInitShareSDK() {
        SdkLog.debugWithTag(TAG, "needInitShareSDK");
        boolean shareSDK = ConstantsLookup.getAdsBoolean("ShowShare", true);
        String channel = UserApp.getAppChannelStatic();
        UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:" + shareSDK + ", channel:" + channel);
        return shareSDK && !channel.contains("google");
    }

    public static void newOrderInfoByGameStatic(String product_id, String extra) {
        SdkLog.debugWithTag(TAG, "newOrderInfoByGameStatic");
        // Creates an order with extra info supplied by the game.
        PayManagerTemplate.newOrderInfoByGameStatic(product_id, extra);
    }

    public static void newOrderInfoByStrongNetGameStatic(String sku, String enqueueItem) {
        SdkLog.debugWithTag(TAG, "newOrderInfoByStrongNetGameStatic");
        // Order creation for games that keep a constant server connection; enqueueItem is passed
        // to the payment layer unchanged.
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(sku, enqueueItem);
    }

    public static boolean offWallAdsIsReadyStatic(String offerId) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + offerId);
        // Whether the offer wall for this id is ready.
        return AdsManagerHelper.getInstance().offWallAdsIsReady(offerId);
    }

    public static void onBuyItem(String item_id, int number, double price) {
        SdkLog.debugWithTag(TAG, "onBuyItem item_id = " + item_id + ", number = " + number + ", price = " + price);
        // Records a purchase of number items at price each.
        CommonConfig.onBuyItem(item_id, number, price);
    }

    @JavascriptInterface
    public static void onDuration(String eventId, String label, int value) {
        // Duration event from web script, passed to CommonConfig.
        CommonConfig.onEventDuration(eventId, label, value);
    }

    @JavascriptInterface
    public static void onEvent(String eventId, String label, final int value) {
        // Counting event from web script, with label and value.
        CommonConfig.onEvent(UserApp.curApp(), eventId, label, value);
    }

    public static void onEventDuration(String eventId, int ms) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEventDuration event_id = " + eventId + "," + "ms = " + ms);
        }
        CommonConfig.onEventDuration(eventId, ms);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String virtual_currency_name, int value) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        CommonConfig.onEventFirebaseEarnVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        SdkLog.debugWithTag(TAG, "onEventFirebasePostScore character = " + character + ", level = " + level + ", score = " + score);
        CommonConfig.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseSelectContent(String content_type, String item_id) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseSelectContent content_type = " + content_type + ", item_id = " + item_id);
        CommonConfig.onEventFirebaseSelectContent(content_type, item_id);
    }

    public static void onEventFirebaseShare(String content_type, String item_id) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseShare content_type = " + content_type + ", item_id = " + item_id);
        CommonConfig.onEventFirebaseShare(content_type, item_id);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String virtual_currency_name, int value) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        CommonConfig.onEventFirebaseSpendVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseTutorialBegin(String game) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseTutorialBegin game = " + game);
        CommonConfig.onEventFirebaseTutorialBegin(game);
    }

    public static void onEventFirebaseTutorialComplete(String game) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseTutorialComplete game = " + game);
        CommonConfig.onEventFirebaseTutorialComplete(game);
    }

    public static void onEventFirebaseUnlockAchievement(String achievement_id) {
        SdkLog.debugWithTag(TAG, "onEventFirebaseUnlockAchievement achievement_id = " + achievement_id);
        CommonConfig.onEventFirebaseUnlockAchievement(achievement_id);
    }

    /**
     * 日活
     */
    public static void onEventHomeApp() {
        DebugLog.logError(DebugLog.s9);
        DebugLog.logError(DebugLog.s10);
        String eventId = "app_home";
        // 首次在生命周期内
        if (isFirstLuncherInLife()) {
            eventId += "_life_first";
        }

        // 当天首次启动
        if (isFirstLuncherEveryDay()) {
            eventId += "_day_first";
        }
        CommonConfig.onEvent("app", eventId);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", getUserLauncherCount());
        params.put("life_first", isFirstLuncherInLife());
        params.put("day_first", isFirstLuncherEveryDay());

        // null means the game_act timer had no reading, and the field is left out.
        Long duration = DurationTracker.getInstance().getElapsed("game_act");
        if (duration != null) {
            params.put("_duration_ms", duration);
        }
        // Posting puts the property event on the main thread, whatever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> postHomeAppEvent(params));
    }

    public static void onEventOnlyOnce(String eventId, String label) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEventOnlyOnce event_id = " + eventId + "," + "label = " + label);
        }
        CommonConfig.onEventOnlyOnce(eventId, label);
    }

    public static void onEventOrder(String product_name, String extra_info) {
        SdkLog.debugWithTag(TAG, "onEventOrder event_id = " + product_name + ", label = " + extra_info);
        CommonConfig.onEventOrder(product_name, extra_info);
    }

    public static void onLevelFail(String level_id) {
        SdkLog.debugWithTag(TAG, "onLevelFail level_id = " + level_id);
        CommonConfig.onLevelFail(level_id);
    }

    public static void onLevelFinish(String level_id) {
        SdkLog.debugWithTag(TAG, "onLevelFinish level_id = " + level_id);
        CommonConfig.onLevelFinish(level_id);
    }

    public static void onLevelStart(String level_id) {
        SdkLog.debugWithTag(TAG, "onLevelStart level_id = " + level_id);
        CommonConfig.onLevelStart(level_id);
    }

    public static boolean isSpliteChannelMode() {
        SdkLog.debugWithTag(TAG, "isSpliteChannelMode");
        // True when the app is packaged for more than one channel.
        return ChannelUtil.getInstance().hasMultipleChannels();
    }

    // 敏感词检测结果回传给游戏，空结果按"{}"处理
    private static void onThirdSensitiveInfoChecked(String result) {
        SdkLog.debugWithTag(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        AdEventTracker.onCheckThirdSensitiveInfo(TextUtils.isEmpty(result) ? "{}" : result);
    }

    /**
     * Only the code, the message and the key the game asked for go back; the data field is not
     * forwarded.
     */
    private static void onCloudArchiveDeleted(String archiveKey, int code, String msg, String data) {
        AdEventTracker.onDeleteCloudArchive(code, msg, archiveKey);
    }

    private static void postHomeAppEvent(HashMap map) {
        CommonConfig.onNewEvent("app_home", map);
    }

    private static void openUrlInActivity(Activity activity, String url) {
        WebPageLauncher.open(activity, url);
    }

    /**
     * Each server-login callback below reports 2 whatever code and message it got; the no-UI
     * variant sends it as the string "2".
     */
    private static void onServerLoginAppOtherTypeResult(int code, String msg) {
        AdEventTracker.onServerLoginResult(2);
    }

    private static void onServerLoginAppResult(int code, String msg) {
        AdEventTracker.onServerLoginResult(2);
    }

    private static void onServerLoginSwitchAccountResult(int code, String msg) {
        AdEventTracker.onServerLoginResult(2);
    }

    private static void onServerNoUiLoginAppResult(int code, String msg) {
        AdEventTracker.onServerNoUiLogin("2");
    }

    private static void onServerTouristBindThridLoginResult(int code, String msg) {
        AdEventTracker.onServerLoginResult(2);
    }

    /**
     * Loads the native library named by the manifest metadata android.app.lib_name. If the package
     * info cannot be read, a toast is shown and nothing is loaded.
     */
    public static void onLoadNativeLibraries(Context context) {
        UserApp.LogD(TAG, "onLoadNativeLibraries");
        if (null == context) {
            return;
        }
        Bundle bundle = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.showToast(context, "加载游戏so失败");
            return;
        }
        String libName = bundle.getString("android.app.lib_name");
        app.util3.AppHelper.loadNativeLibrary(context, libName);
    }

    public static void onNewEvent(final String event_id) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onNewEvent event_id = " + event_id);
        }
        CommonConfig.onNewEvent(event_id);
    }

    public static void onNewEventDurationStart(final String eventId) {
        SdkLog.debugWithTag(TAG, "onNewEventDurationStart eventId = " + eventId);
        CommonConfig.onNewEventDurationStart(eventId);
    }

    public static void onNewEventOnlyOnce(final String event_id) {
        SdkLog.debugWithTag(TAG, "onNewEventOnlyOnce event_id = " + event_id);
        CommonConfig.onNewEventOnlyOnce(event_id);
    }

    /**
     * Converts a flat JSON object into a map of its top-level values and reports it; nested
     * objects stay JSONObject values. Invalid JSON is caught and nothing is sent.
     */
    public static void onNewEventToAppsFlyer(final String eventId, final String jsonProperties) {
        SdkLog.debugWithTag(TAG, "onNewEventToAppsFlyer event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            JSONObject jsonObj = new JSONObject(jsonProperties);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                eventValue.put(key, jsonObj.get(key));
            }
            AppsFlyerFacade.reportEventWithParams(eventId, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as onNewEventToAppsFlyer; a failure is logged with the event id and the raw
     * JSON, and nothing is sent.
     */
    public static void onNewEventToFirebase(final String eventId, final String jsonProperties) {
        SdkLog.debugWithTag(TAG, "onNewEventToFirebase event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            JSONObject jsonObj = new JSONObject(jsonProperties);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                eventValue.put(key, jsonObj.get(key));
            }
            FirebaseHelper.logEventMap(eventId, eventValue);
        } catch (Exception e) {
            SdkLog.error(TAG, "onNewEventToFirebase exception: event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        }
    }

    public static void onPageEnd(final String page_id) {
        SdkLog.debugWithTag(TAG, "onPageEnd page_id = " + page_id);
        CommonConfig.onPageEnd(page_id);
    }

    public static void onPageStart(final String page_id) {
        SdkLog.debugWithTag(TAG, "onPageStart page_id = " + page_id);
        CommonConfig.onPageStart(page_id);
    }

    public static boolean onlineResStatic() {
        SdkLog.debugWithTag(TAG, "onlineResStatic");
        // Build switch onlineRes, off by default.
        boolean onlineRes = ConstantsLookup.getAdsBoolean("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源：" + onlineRes);
        return onlineRes;
    }

    /**
     * Opens the app given by an AppID ordinal through UserApp.
     */
    public static void openApp(final int index) {
        SdkLog.debugWithTag(TAG, "openApp");
        String package_name = getAppPackage(index);
        UserApp.curApp().openApp(package_name);
    }

    /**
     * Fires the scheme URL only when packageName is installed and enabled; false when it is
     * missing or disabled. true means the intent was handed to jumpIntent, not that the target
     * handled it.
     */
    public static boolean openAppScheme(String packageName, String schemeUrl) {
        SdkLog.debugWithTag(TAG, "openAppScheme");
        Context context = AppHelper.getInstance().getAppContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (!applicationInfo.enabled) {
                return false;
            }
            Uri uri = Uri.parse(schemeUrl);
            app.util3.AppHelper.jumpIntent(context, new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, schemeUrl));
            return false;
        }
    }

    /**
     * Disables interstitial showing in UserApp, then opens the channel's leisure-game page on the
     * UI thread; the flag changes before the jump is even posted. Nothing happens without a live
     * activity.
     */
    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");


        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }

        //打开超休闲期间禁用插屏频控
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }


    public static void openPrivacyRecallActStatic() {
        SdkLog.debugWithTag(TAG, "openPrivacyRecallActStatic");
        PrivacyRecallBridge.openPrivacyRecall();
    }

    @Deprecated
    public static void openUrl(String url, boolean open_other) {
        // open_other is not looked at; the URL opens the same way as with openUrl(String).
        openUrl(url);
    }

    /**
     * Same pattern as openOppoGameCenterStatic, opening the other channel's game center.
     */
    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");


        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }

        //打开超休闲期间禁用插屏频控
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    /**
     * pause all playing sounds
     */
    public static void pauseAllEffects() {
        SdkLog.debugWithTag(TAG, "pauseAllEffects");
        sC2dSound.pauseAll();
    }

    public static void pauseEffect(final int soundId) {
        SdkLog.debugWithTag(TAG, "pauseEffect");
        // Takes the id returned by playEffect.
        sC2dSound.pauseSound(soundId);
    }

    public static void payClickEventStatic(String sku) {
        SdkLog.debugWithTag(TAG, "payClickEventStatic---sku:" + sku);
        // Payment funnel events: click, fail and show, each keyed by sku.
        PayManagerTemplate.payClickEventStatic(sku);
    }

    public static void payFailEventStatic(String sku) {
        SdkLog.debugWithTag(TAG, "payFailEventStatic---sku:" + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    public static void payShowEventStatic(String sku) {
        SdkLog.debugWithTag(TAG, "payShowEventStatic---sku:" + sku);
        PayManagerTemplate.payShowEventStatic(sku);
    }

    /**
     * @param filePath sound file path
     * @param isLoop   if true, sound will be loop play
     */
    public static int playEffect(final String filePath, final boolean isLoop) {
        SdkLog.debugWithTag(TAG, "playEffect");
        return playEffect(filePath, isLoop, 1f, 0f, 1f);
    }

    public static boolean playVideoStatic(boolean showInterstitial, String gameName) {
        SdkLog.debugWithTag(TAG, "playVideoStatic showInterstital = " + showInterstitial + ", game = " + gameName);
        // Shows a reward video; the returned boolean comes from the ad layer.
        boolean result = AdsManagerHelper.getInstance().playVideoStatic(showInterstitial, gameName);
        return result;
    }

    /**
     * Accepts one path or a comma-separated list; empty items are skipped, so "a.ogg,,b.ogg" loads
     * a.ogg and b.ogg. An empty or null argument does nothing.
     */
    public static void preloadEffect(String pathName) {
        SdkLog.debugWithTag(TAG, "preloadEffect");
        if (TextUtils.isEmpty(pathName)) {
            return;
        }
        if (pathName.contains(",")) {
            String[] pathNames = pathName.split(",");
            for (int index = 0; index < pathNames.length; index++) {
                if (TextUtils.isEmpty(pathNames[index])) {
                    continue;
                }
                sC2dSound.getOrLoadSoundId(pathNames[index]);
            }
        } else {
            sC2dSound.getOrLoadSoundId(pathName);
        }
    }


    /**
     * Downloads the save for key; code, key, data and scheme all go to the game through
     * onPullCloudArchive.
     */
    public static void pullCloudArchive(String key) {
        SdkLog.debugWithTag(TAG, "uploadCloudArchive---key :" + key);

        //调用云存档下载
        CloudArchiveClient.getCloudArchive(key, new CloudArchiveClient.DownloadCallback() {
            @Override
            public void onResult(int code, String key, String saveData, String scheme) {
                //通知游戏侧下载结果
                AdEventTracker.onPullCloudArchive(code, key, saveData, scheme);

            }
        });
    }

    public static boolean quaryUnFinishOrderFromServerStatic() {
        SdkLog.debug("quaryUnFinishOrderFromServerStatic");
        // Asks the server about unfinished orders; the boolean comes from the payment layer.
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderID, int status) {
        SdkLog.debugWithTag(TAG, "queryOrderfromServerStatic orderID = " + orderID + ", status = " + status);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    /**
     * Reads the progress synchronously but reports it through the game callback instead of
     * returning it.
     */
    public static void querySendFileToWatchProgress(String path) {
        long iResult = WatchHelper.getInstance().querySendFileToWatchProgress(path);
        AdEventTracker.onSendFileToWatchProgress(iResult);
    }

    /**
     * Returns null, not "", for an empty or null key, and logs it.
     */
    public static String querySqliteDataByKey(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            SdkLog.debugWithTag(TAG, "getItemValue，无效的key，key = " + dataKey);
            return null;
        }
        String value = SqliteUtil.getItemValue(AppHelper.getApplication(), dataKey);
        SdkLog.debugWithTag(TAG, "querySqliteDataByKey,key = " + dataKey + ",value = " + value);


        return value;
    }

    /**
     * null for a null or empty array; otherwise the combined string from SqliteUtil.
     */
    public static String querySqliteDataByKeys(String[] dataKeyArray) {
        if (dataKeyArray == null || dataKeyArray.length == 0) {
            SdkLog.debugWithTag(TAG, "getItemValueArray，传参有误，keyArray为空");
            return null;
        }
        String value = SqliteUtil.getItemValueArray(AppHelper.getApplication(), dataKeyArray);
        SdkLog.debugWithTag(TAG, "querySqliteDataByKeys,key = " + Arrays.toString(dataKeyArray) + ",value = " + value);


        return value;
    }


    /**
     * 上传排行信息
     */
    public static void ranklistAddRankData(final String rankProp, final String userId, final String rankPropertyName,
                                           final String rankPropertyIcon, final int score) {
        SdkLog.debugWithTag(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:" + userId + ",rankPropertyName:" + rankPropertyName + ",customName:" + rankPropertyIcon + ",timeSection:" + score);

        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.addRank(gameId, rankProp, userId, countryCode, rankPropertyName, rankPropertyIcon, score, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistAddRankData-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            // For example "1003" gives 1003, while "timeout" keeps -1.
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.onRanklistAddRankData(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistAddRankData---onSuccess:" + data);
                        AdEventTracker.onRanklistAddRankData(0, data);
                    }
                });
            }
        });
    }

    /**
     * 查询当前用户排行信息
     */
    public static void ranklistQueryRank() {
        // Queries the current user's rank; failure and success follow ranklistAddRankData's codes.
        SdkLog.debugWithTag(TAG, "ranklistQueryRank");
        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRank(gameId, countryCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRank-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.onRanklistRank(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRank---onSuccess:" + data);
                        AdEventTracker.onRanklistRank(0, data);

                    }
                });
            }
        });
    }

    /**
     * 查询排行榜
     */
    public static void ranklistQueryRankList(String userId, String sortProp, int direction, int pageNum, int pageSize, String sortType) {
        // Paged ranking query; direction, page number, size and sort type go to RankListHelper
        // unchanged.
        SdkLog.debugWithTag(TAG, "ranklistQueryRankList---userId:" + userId + ",customName:" + sortProp + ",rank:" + direction + ",size:" + pageNum + ",timeSection:" + pageSize + ",rankPropertyName:" + sortType);

        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRankList(gameId, userId, sortProp, direction, pageNum, pageSize, sortType, countryCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRankList-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.onRanklistList(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRankList---onSuccess:" + data);
                        AdEventTracker.onRanklistList(0, data);

                    }
                });
            }
        });
    }

    /**
     * 查询用户排行榜数据
     */
    public static void ranklistQueryUserRankList(String userId, String sortProp, int userRankLength, String rankPropertyKey) {
        // Ranking entries around the user; userRankLength says how many.
        SdkLog.debugWithTag(TAG, "ranklistQueryUserRankList---userId:" + userId + ",customName:" + sortProp + ",timeSection:" + userRankLength + ",rankPropertyName:" + rankPropertyKey);

        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryUserRankList(gameId, userId, sortProp, userRankLength, rankPropertyKey, countryCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryUserRankList-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.onRanklistUserRankList(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryUserRankList---onSuccess:" + data);
                        AdEventTracker.onRanklistUserRankList(0, data);

                    }
                });
            }
        });
    }

    /**
     * 获取信息流大图广告是否需要实时请求、实时展示
     */
    public static boolean realTimeShowBigAds() {
        SdkLog.debugWithTag(TAG, "realTimeShowBigAds");
        boolean isHWPPS = isHWPPS();
        boolean RealTimeShowBigAds = ConstantsLookup.getAdsBoolean("RealTimeShowBigAds", false);
        if (isHWPPS && RealTimeShowBigAds) {
            UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    /**
     * Connection state, text messages and file URLs from the watch each go to their own game
     * callback.
     */
    public static void receiveMessageFromWatch() {
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onConnect(int state) {
                AdEventTracker.onMessageConnectState(state);
            }

            @Override
            public void onMessage(String message) {
                AdEventTracker.onReceiveMessageFromWatch(message);
            }

            @Override
            public void onFile(String fileUrl) {
                AdEventTracker.onReceiveFileFromWatch(fileUrl);
            }
        });
    }

    /**
     * Runs on the host activity's UI thread. Success reports "1" with the data; failure passes the
     * server's own error code through as it is. The other redeem methods below use the same codes.
     */
    public static void redeemGetAllInfoStatic() {
        SdkLog.debugWithTag(TAG, "redeemGetAllInfoStatic");
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.queryAll(new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemGetAllInfoStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.onRedeemGetAllInfo(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemGetAllInfoStatic---onSuccess---data:" + data);
                        AdEventTracker.onRedeemGetAllInfo("1", data);
                    }
                });
            }
        });
    }

    public static void redeemGetCodeStatic(String gameId) {
        // Gets a redeem code for gameId.
        SdkLog.debugWithTag(TAG, "redeemGetCodeStatic");
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.getCode(gameId, new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemGetCodeStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.onRedeemCode(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemGetCodeStatic---onSuccess---data:" + data);
                        AdEventTracker.onRedeemCode("1", data);

                    }
                });
            }
        });
    }

    public static void redeemOffCodeStatic(String gameId, String code) {
        // Consumes a redeem code for gameId.
        SdkLog.debugWithTag(TAG, "redeemOffCodeStatic---code:" + code);
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.offCode(code, gameId, new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemOffCodeStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.onRedeemOffCode(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemOffCodeStatic---onSuccess---data:" + data);
                        AdEventTracker.onRedeemOffCode("1", data);
                    }
                });
            }
        });
    }

    public static void redeemVerifyCodeStatic(String code) {
        // Checks a redeem code without consuming it.
        SdkLog.debugWithTag(TAG, "redeemVerifyCodeStatic---code:" + code);
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.verifyCode(code, new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemVerifyCodeStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.onRedeemVerifyCode(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemVerifyCodeStatic---onSuccess---data:" + data);
                        AdEventTracker.onRedeemVerifyCode("1", data);
                    }
                });
            }
        });
    }

    public static void refundProductFinishStatic(final String orderNo) {
        SdkLog.debugWithTag(TAG, "refundProductFinishStatic---orderNO:" + orderNo);
        // Tells the payment layer the game handled the refund for this order.
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    public static void removeAdsWidget(int nIndex) {
        UserApp.LogD(TAG, "showAds index = " + nIndex);
        C2dxAdsViewHelper.removeAdsWidget(nIndex);
    }

    public static void removeAdsWidgetStatic(int nIndex) {
        SdkLog.debugWithTag(TAG, "removeAdsWidgetStatic index = " + nIndex);
        C2dxAdsViewHelper.removeAdsWidgetStatic(nIndex);
    }

    /**
     * Removes the ad shown by loadAndShowNewIconAndStreamerAdsStatic for that scene and view type.
     */
    public static void removeNewIconAndStreamerAdsStatic(String scene, int viewType) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + scene + " index：" + viewType);
        FeedNativeBridge.getInstance().removeNewIconAndStreamerAds(scene, viewType);
    }

    /**
     * Passes a script or native exception to the crash reporter; forceCrash asks it to crash the
     * app after reporting.
     */
    public static void reportException(int exceptionType, String lowPart, String highPart, String line, boolean forceCrash) {
        SdkLog.debugWithTag(TAG, "reportException---call");
        BuglyFacade.reportException(exceptionType, lowPart, highPart, line, forceCrash);
    }

    /**
     * Runs the permission check on the UI thread and sends the boolean result to the game.
     */
    public static void requestAlbumPermissionStatic() {
        SdkLog.debugWithTag(TAG, "requestAlbumPermissionStatic");

        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        mainAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainAct.checkCameraAlbumPermission(new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        UserApp.LogD(TAG, "相册权限检查:" + success);
                        AdEventTracker.onPhotoPermission(success);
                    }
                });
            }

        });

    }

    /**
     * Same check as requestAlbumPermissionStatic, but started on the calling thread instead of
     * being posted.
     */
    public static void requestCameraPermissionStatic() {
        SdkLog.debugWithTag(TAG, "requestCameraPermissionStatic");
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        mainAct.checkCameraAlbumPermission(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                UserApp.LogD(TAG, "拍照权限检查:" + result);
                AdEventTracker.onPhotoPermission(result);
            }
        });
    }

    public static void requestGameOverBigAdsStatic() {
        SdkLog.debugWithTag(TAG, "requestGameOverBigAdsStatic ");
        // Requests the end-screen big ad prepared by initGameOverBigAdsStatic.
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    /**
     * 请求通知权限
     */
    public static void requestNoticificationPermission() {
        SdkLog.debugWithTag(TAG, "requestNoticificationPermission");
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationPermissionHelper.requestNotificationPermission(activity);
                }
            });
        }
    }

    public static void requestOfferWallAdsStatic(String adsCode) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        // Requests the offer wall for an ads code; showOfferWallAdsPageStatic then shows it.
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    public static void requestRecordAudioPermission() {
        SdkLog.debugWithTag(TAG, "requestAudioPermission");
        VoiceControlHelper.requestRecordAudioPermission();
    }

    public static void requestVideoAdsStatic() {
        SdkLog.debugWithTag(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requestVideoStatic(int key) {
        SdkLog.debugWithTag(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(key);
    }

    /**
     * Opens the album picker on the UI thread; only a successful pick is reported, as the photo
     * path.
     */
    public static void requsetAlbumStatic() {
        UserApp.LogD(TAG, "requsetAlbumStatic");
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        if (mainAct.getAct() != null) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromAlbum(mainAct.getAct(),
                            new PhotoPickCallBack() {
                                @Override
                                public void onImagePickSuccess(String photoUrl) {
                                    UserApp.LogD(TAG, "图片获取成功:" + photoUrl);
                                    AdEventTracker.onPhotoPath(photoUrl);
                                }
                            });
                }
            });
        }
    }

    /**
     * Camera counterpart of requsetAlbumStatic.
     */
    public static void requsetCameraStatic() {
        SdkLog.debugWithTag(TAG, "requsetCameraStatic");
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        if (mainAct.getAct() != null) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromCamera(mainAct.getAct(),
                            new PhotoPickCallBack() {
                                @Override
                                public void onImagePickSuccess(String photoUrl) {
                                    UserApp.LogD(TAG, "图片获取成功:" + photoUrl);
                                    AdEventTracker.onPhotoPath(photoUrl);
                                }
                            });
                }
            });
        }
    }

    /**
     * Schedules the app's launch intent about one second later with AlarmManager, then exits.
     * Without a context it exits without scheduling, so the app does not come back.
     */
    public static void restartAppStatic() {
        SdkLog.debugWithTag(TAG, "restartAppStatic---call");
        Context context = AppHelper.getInstance().getAppContext();
        if (null != context) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            PendingIntent restartIntent;
            // FLAG_IMMUTABLE exists from API 23 (M) and is needed on newer releases for a
            // PendingIntent; older releases get the plain flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                restartIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
            } else {
                restartIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
            AlarmManager mgr = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    restartIntent); // 1秒钟后重启应用
        }
        AppHelper.getInstance().exitApp();
    }

    /**
     * 恢复补单
     */
    public static String restoreProductStatic(String productId) {
        SdkLog.debug("restoreProductStatic---productID:" + productId);
        return PayManagerTemplate.restoreProductStatic(productId);
    }

    public static void resumeAllEffects() {
        SdkLog.debugWithTag(TAG, "resumeAllEffects");
        sC2dSound.resumeAll();
    }

    public static void resumeEffect(int soundID) {
        SdkLog.debugWithTag(TAG, "resumeEffect");
        sC2dSound.resumeSound(soundID);
    }

    /**
     * 保存用户启动次数
     */
    public static void saveStartNum(Context context) {
        SdkLog.debugWithTag(TAG, "saveStartNum");
        String strStartNum = UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0");
        int startNum = Integer.valueOf(strStartNum);
        startNum++;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT,
                                       "" + startNum);
    }

    /**
     * 取消蓝牙扫描
     */
    public static void scanDevicesCancleStatic() {
        SdkLog.debugWithTag(TAG, "scanDevicesCancleStatic");
        // Stops the scan started by scanDevicesStatic.
        BluetoothHelper.cancelDeviceScan();
    }

    /**
     * 蓝牙扫描设备
     */
    public static void scanDevicesStatic() {
        SdkLog.debugWithTag(TAG, "scanDevicesStatic");
        BluetoothHelper.scanDevices();
    }

    /**
     * 发送文件到手表
     */
    public static void sendFileToWatch(String path) {
        // Sends a file; the transfer status arrives through onSendFileToWatchResult, and
        // querySendFileToWatchProgress reports progress meanwhile.
        WatchHelper.getInstance().sendFileToWatch(path, 
                                                  new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                AdEventTracker.onSendFileToWatchResult(status);
            }
        });
    }

    /**
     * 发送数据给蓝牙设备
     */
    public static boolean sendMessageStatic(byte[] data) {
        SdkLog.debugWithTag(TAG, "sendMessage ");
        // Sends raw bytes to the connected Bluetooth device and returns whether BluetoothHelper
        // accepted them.
        return BluetoothHelper.sendMessage(data);
    }

    /**
     * 发送数据给手表
     */
    public static void sendMessageToWatch(String data) {
        // Text counterpart of sendFileToWatch, with its own result callback.
        WatchHelper.getInstance().sendMessageToWatch(data, 
                new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                AdEventTracker.onSendMessageToWatchResult(status);
            }
        });
    }

    public static void serverLoginAppOtherTypeStatic(int loginType) {
        SdkLog.debugWithTag(TAG, "serverLoginAppOtherTypeStatic type = " + loginType);
        // The login result is passed back to the game through onServerLoginAppOtherTypeResult.
        AccountLoginBridge.loginOtherType(loginType,
                (state, msg) -> onServerLoginAppOtherTypeResult(state, msg));
    }

    public static void serverLoginAppStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginAppStatic");
        // The result is delivered asynchronously through onServerLoginAppResult, not returned.
        AccountLoginBridge.loginApp((state, msg) -> onServerLoginAppResult(state, msg));
    }

    public static void serverLoginClearInfoStatic() {
        SdkLog.debugWithTag(TAG,
                "游戏调用 serverLoginClearInfoStatic 清空本地用户信息");
        // Clears the locally stored user info, not the server account.
        AccountLoginBridge.clearLoginInfo();
    }

    public static void serverLoginExitStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginBridge.exitLogin();
    }

    public static void serverLoginGetDataStatic(String key) {
        SdkLog.debugWithTag(TAG, "serverLoginGetDataStatic key = " + key);
        AccountLoginBridge.getLoginData(key);
    }

    public static String serverLoginGetHwUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginGetHwUserInfoStatic");
        // Always "".
        return "";
    }

    /**
     * 获取验证码
     */
    public static void serverLoginGetUnionCodeStatic(String phoneNumber, 
                                                     String code) {
        SdkLog.debugWithTag(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginBridge.getUnionCode(phoneNumber, code);
    }

    public static String serverLoginGetUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginGetUserInfoStatic ");
        // Returns the bridge's user info with true as the flag.
        return AccountLoginBridge.getUserInfo(true);
    }

    @Deprecated
    public static void serverLoginNoUiGetDataStatic(String key) {
        // Only logs.
        SdkLog.debugWithTag(TAG, "serverLoginNoUiGetDataStatic key = " + key);
    }

    @Deprecated
    public static String serverLoginNoUiGetUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginNoUiGetUserInfoStatic ");
        return AccountLoginBridge.getUserInfo(true);
    }

    @Deprecated
    public static String serverLoginNoUiSupportItemInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        // Always "".
        return "";
    }

    @Deprecated
    public static void serverLoginNoUiUploadDataStatic(String key, 
                                                       String json) {
        SdkLog.debugWithTag(TAG, "serverLoginNoUiUploadDataStatic key = " + key + ", value = "
                + json);
    }

    public static void serverLoginShowUserCenterStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginShowUserCenterStatic ");
        // Opens the account center screen.
        AccountLoginBridge.showUserCenter();
    }

    public static int serverLoginStateStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginStateStatic");
        // Same value as loginServerStateStatic.
        return AccountLoginBridge.getLoginState();
    }

    public static String serverLoginSupportItemInfoStatic() {
        return AccountLoginBridge.getLoginSupportItemInfo();
    }

    public static void serverLoginSwitchAccount() {
        SdkLog.debugWithTag(TAG, "serverLoginSwitchAccount");
        // The outcome goes through onServerLoginSwitchAccountResult.
        AccountLoginBridge.switchAccount((state, msg) -> onServerLoginSwitchAccountResult(state, msg));
    }

    public static void serverLoginUploadDataStatic(String key, String json) {
        SdkLog.debugWithTag(TAG, "serverLoginUploadDataStatic key = " + key
                +", value = " + json);
        // Uploads JSON for key to the login server.
        AccountLoginBridge.uploadLoginData(key, json);
    }

    @Deprecated
    public static void serverNoUiBindAccountStatic(String loginType, 
                                                   String bindType, 
                                                   String account, 
                                                   String unionCode) {
        SdkLog.debugWithTag(TAG, "serverNoUiBindAccountStatic"
                + " type = " + loginType 
                + ", subType = " + bindType 
                + ", openId = " + account 
                + ", unionCode = " + unionCode);
    }

    public static void serverNoUiClearUserDateStatic() {
        SdkLog.debugWithTag(TAG, "serverNoUiClearUserDateStatic ");
        // Clears user data kept by the login bridge.
        AccountLoginBridge.clearUserData();
    }

    @Deprecated
    public static void serverNoUiGetUnionCodeStatic(String phoneCode, 
                                                    String phoneNumber, 
                                                    String code) {
        SdkLog.debugWithTag(TAG, "serverNoUiGetUnionCodeStatic"
                + " form = " + phoneCode
                + ",type = " + phoneNumber
                + ", openId = " + code);
    }

    /**
     * The union code goes to the bridge but appears masked as *** in the log.
     */
    public static void serverNoUiLoginAppStatic(String loginType,
                                                String account, 
                                                String unionCode) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginAppStatic"
                + " type = " + loginType 
                + ",openId = " + account
                + ", unionPassword = ***");
        AccountLoginBridge.noUiLoginApp(loginType, account, unionCode, 
                (state, msg) -> onServerNoUiLoginAppResult(state, msg));
    }

    @Deprecated
    public static void serverNoUiLoginExitStatic() {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginExitStatic ");
    }

    @Deprecated
    public static void serverNoUiLoginOutStatic(String loginType) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginOutStatic type = "+loginType);
    }

    @Deprecated
    public static int serverNoUiLoginStateStatic() {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginStateStatic ");
        return AccountLoginBridge.getLoginState();
    }

    /**
     * Switching account is the same call as a fresh no-UI login with the new credentials.
     */
    public static void serverNoUiLoginSwitchAccount(String loginType,
                                                    String account, 
                                                    String unionCode) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginSwitchAccount"
                + " type = " + loginType
                + ",openId = " + account
                + ", unionPassword = ***");
        serverNoUiLoginAppStatic(loginType, account, unionCode);
    }

    @Deprecated
    public static void serverNoUiLoginUpDateAccountStatic(String loginType, 
                                                          String unionCode, 
                                                          String account) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginUpDateAccountStatic"
                + " type = " + loginType
                + ", openId = " + unionCode
                + ", unionCode = " + account);
    }

    @Deprecated
    public static void serverNoUiUnBindAccountStatic(String loginType, 
                                                     String bindType, 
                                                     String unionCode, 
                                                     String account) {
        SdkLog.debugWithTag(TAG, "serverNoUiUnBindAccountStatic"
                + " type = " + loginType
                + ", subType = " + bindType
                + ", openId = " + unionCode 
                + ", unionCode = " + account);
    }

    public static void serverTouristBindThridLoginStatic() {
        SdkLog.debugWithTag(TAG, "serverTouristBindThridLoginStatic");
        // Binds a guest account to a third-party login; the outcome goes through
        // onServerTouristBindThridLoginResult.
        AccountLoginBridge.touristBindThirdLogin(
                (state, msg) -> onServerTouristBindThridLoginResult(state, msg));
    }

    /**
     * 设置某个 广告位 的隐藏和显示
     */
    public static void setAdsVisible(int key, boolean visibility) {
        UserApp.LogD(TAG, "setAdsVisible index = " + key + "visible = "
                + visibility);
        C2dxAdsViewHelper.setAdsVisible(key, visibility);
    }

    public static void setAdsVisibleStatic(int key, boolean visibility) {
        SdkLog.debugWithTag(TAG, "setAdsVisibleStatic index = " + key
                + ", visible = " + visibility);
        C2dxAdsViewHelper.setAdsVisibleStatic(key, visibility);
    }

    public static void setAdsWidgetRectNew(int key, String pos, int x, 
                                           int y, int width, int height) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + key);
        // Places the widget at x, y with the given size; pos is passed to the helper unchanged.
        C2dxAdsViewHelper.setAdsWidgetRectNew(key, pos, x, y, width, height);
    }

    @JavascriptInterface
    public static void setAppChannelId(int channelId) {
        SdkLog.debugWithTag(TAG, "setAppChannelId");
        // Overrides the channel id for the rest of the session; delayPlayInterstital compares
        // against it.
        UserApp.setAppChannelIdStatic(channelId);
    }

    public static void setAppDebugStatic(int status) {
        SdkLog.debugWithTag(TAG, "setAppDebugStatic debug = " + status);
        // Sets the debug flag that getAppDebugStatic returns and checkNeedLimitShowGamesStatic
        // uses to pick its 60-second threshold.
        CommonConfig.setAppDebugStatic(status);
    }

    /**
     * 设置应用参数所用的SharedPreferences
     */
    public static void setAppParams(SharedPreferences pref) {
        SdkLog.debugWithTag(TAG, "setAppParams");
        UserApp.setAppParams(pref);
    }

    /**
     * Turns the effect player on or off according to the audio focus.
     */
    public static void setAudioFocus(boolean flag) {
        SdkLog.debugWithTag(TAG, "setAudioFocus");
        sC2dSound.setEnabled(flag);
    }

    /**
     * 设置Banner广告的Y坐标
     */
    public static void setBannerDstYStatic(int dstY) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + dstY);
        // The banner's target Y position in pixels, passed to the ad layer.
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    /**
     * 设置一个模块的颜色
     */
    public static void setBigAdsViewColor(int index, String state, int r, 
                                          int g, int b) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + index + ",name = "
                + state + ",r = " + r + ",g = " + g + ",b = " + b);
        // Colors a named part of the big ad view with r, g and b in the usual 0–255 range.
        C2dxAdsViewHelper.setBigAdsViewColor(index, state, r, g, b);
    }

    /**
     * 设置强联网游戏的业务信息
     */
    public static void setBizInfoForStrongNetGameStatic(String businessInfo) {
        SdkLog.debugWithTag(TAG, "游戏调用：setBizInfoForStrongNetGameStatic"
                + "---businessInfo:" + businessInfo);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(businessInfo);
    }

    /**
     * Raises the flag that getDelayInitThirtySDK reports; delayInitThirtySDK lowers it.
     */
    public static void setDelayInitThirtySDK() {
        SdkLog.debugWithTag(TAG, "setDelayInitThirtySDK");
        delayelayInitThirtySDK = true;
    }

    public static void setEffectsVolume(float volume) {
        SdkLog.debugWithTag(TAG, "setEffectsVolume");
        sC2dSound.setVolume(volume);
    }

    /**
     * 设置错误信息
     * @param key 错误的键值
     * @param value 错误的具体信息
     */
    public static void setExceptionExtrasFromGameStatic(String key, 
                                                        String value) {
        SdkLog.debugWithTag(TAG, "setExceptionExtrasFromGameStatic");
        // Adds a key and value to the next crash report.
        BuglyFacade.setExceptionExtras(key, value);
    }

    /**
     * Passes widget data on; nothing happens without a context.
     */
    public static void setExternWidgetInfoStatic(String data) {
        SdkLog.debugWithTag(TAG, "setExternWidgetInfoStatic");
        Context context = AppHelper.getInstance().getAppContext();
        if (null != context) {
            AppWidgetHelper.setExternWidgetInfo(context, data);
        }
    }

    public static void setFeedbackGameInfo(String gameInfo) {
        SdkLog.debugWithTag(TAG, "setFeedbackGameInfo：" + gameInfo);
        FeedBackHelper.setGameInfo(gameInfo);
    }

    /**
     * Applies the back-key block on the UI thread; no-op if the host activity is missing,
     * finishing or destroyed.
     */
    public static void setForbiddenBackPressStatic(final boolean forbidden) {
        SdkLog.debugWithTag(TAG, "游戏调用 setPermitOnKeyDownBack 设置 "
                + (forbidden ? "禁止" : "允许") + "返回");
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        if (null == mainAct || mainAct.isFinishing() || mainAct.isDestroyed()) {
        } else {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainAct.setForbiddenBackPress(forbidden);
                }
            });
        }
    }

    /**
     * Keeps the system edge gestures off the engine's view, picking the view by app type: GL view
     * for C++ games, frame layout for Unity, surface view for JS. Other app types change nothing.
     */
    @JavascriptInterface
    public static void setForbiddenSystemGestureStatic(final boolean forbidden) {
        SdkLog.debugWithTag(TAG, "游戏调用 setForbiddenEdgeMenuStatic 禁用侧滑菜单功能：" + forbidden);
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        if (null == mainAct || null == mainAct.getAct() || mainAct.isFinishing()
                || mainAct.isDestroyed()) {
        } else {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                        SdkLog.debugWithTag(TAG, "C++游戏，在GLSurfaceView设置手势处理");
                        GLSurfaceView view = mainAct.getGameGLSurfaceView();
                        SystemGestureHelper.setGestureExclusion(mainAct.getAct(), view, 
                                forbidden);
                    } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                        SdkLog.debugWithTag(TAG, "U3d游戏，在GLSurfaceView设置手势处理");
                        FrameLayout view = mainAct.getU3dFrameLayout();
                        SystemGestureHelper.setGestureExclusion(mainAct.getAct(), view,
                                forbidden);
                    } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
                        SdkLog.debugWithTag(TAG, "JS游戏，在GLSurfaceView设置手势处理");
                        SurfaceView view = mainAct.getJSSurfaceView();
                        SystemGestureHelper.setGestureExclusion(mainAct.getAct(), view,
                                forbidden);
                    }

                }
            });
        }
    }

    /**
     * Registers the game's callback on the host activity; ignored when there is no host.
     */
    public static void setGameCallback(GameCallbackInterface callback) {
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        if (null != mainAct) {
            mainAct.setCallbackInterface(callback);
        }
    }

    // 事件公参
    public static void setGameEventExtraProperties(String prop) {
        // Parses common event properties that StatisticFilter attaches to later events.
        StatisticFilter.getInstance().parseProperties(prop);
    }

    /**
     * Zero and negative ids are ignored; a valid id is stored as a string under GameID.
     */
    public static void setGameId(int gameId) {
        if (gameId <= 0) {
            return;
        }
        UserApp.LogD("设置GameID成功：" + gameId);
        UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
    }

    public static void setGameLoginAccountId(String accountId, String roleId, 
                                             String lev) {
        // Passes account id, role id and level to DevicesUtils.
        com.common.common.utils.DevicesUtils.setAppInfo(accountId, roleId, lev);
    }

    public static void setGameResourceVersion(String resourceVersion) {
        SdkLog.debugWithTag(TAG, "setGameResourceVersion resourceVersion = "
                +resourceVersion);
        // Stores the resource version as the custom device parameter.
        DevicesUtils.setCustomParam(resourceVersion);
    }

    /**
     * Written through DualPreferences' put*2 methods and read back by the matching
     * getGameUserDefalut* getters.
     */
    public static void setGameUserDefalutBooleanValue(Context context, 
                                                      String key, 
                                                      boolean value) {
        SdkLog.debugWithTag(TAG, "setGameUserDefalutBooleanValue");
        DualPreferences.getInstance(context).putBoolean2(key, value);
    }

    public static void setGameUserDefalutIntValue(Context context, String key, 
                                                  int value) {
        SdkLog.debugWithTag(TAG, "setGameUserDefalutIntValue");
        DualPreferences.getInstance(context).putInt2(key, value);
    }

    public static void setGameUserDefalutStringValue(Context context, 
                                                     String key, 
                                                     String value) {
        SdkLog.debugWithTag(TAG, "setGameUserDefalutStringValue");
        DualPreferences.getInstance(context).putString2(key, value);
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.LogD(TAG, "setGlobeIntent---intent");
        CommonConfig.setGlobeIntent(intent);
    }

    public static void setKeyBoardHeight(int height) {
        SdkLog.debugWithTag(TAG, "setKeyBoardHeight");
        // Stored for getKeyboardHeightStatic.
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);
    }

    /**
     * Applied on the UI thread of the host activity; no-op if it is null or finishing.
     */
    public static void setMultipleTouchEnabledStatic(final boolean enable) {
        SdkLog.debugWithTag(TAG, "setMultipleTouchEnabledStatic---enable:" + enable);
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        if (null == mainAct.getAct() || mainAct.getAct().isFinishing()) {
        } else {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainAct.setMultipleTouchEnabled(enable);
                }
            });
        }
    }

    /**
     * Updates the cached orientation only; it does not rotate the screen.
     */
    public static void setOrientation(int ori) {
        SdkLog.debugWithTag(TAG, "setOrientation");
        orientation = ori;
    }
	    
	 public static void setRemoveAdsStatic() {
	        SdkLog.debugWithTag(TAG, "setRemoveAdsStatic");
	        AdsManagerHelper.getInstance().setRemoveAds();
	 }
		    
	 public static void setRemoveVideoAdsStatic() {
	        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
	        AdsManagerHelper.getInstance().setRemoveVideoAds();
	 }
     		    
	 	 public static void setRestoreAds() {
	        SdkLog.debugWithTag(TAG, "setRestoreAds");
	     AdsManagerHelper.getInstance().setRestoreAds();
	 	 }
     			    
	 public static void setRestoreAdsStatic() {
	        SdkLog.debugWithTag(TAG, "setRestoreAdsStatic");
	        AdsManagerHelper.getInstance().setRestoreAds();
	 }
		    
	 public static void setRestoreVideoAdsStatic() {
	        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
	        AdsManagerHelper.getInstance().setRestoreVideoAds();
	 }
		    
	 //三星分屏
	 public static void setSamsungSplitScene() {
	        SdkLog.debugWithTag(TAG, "setSamsungSplitScene");
	        try {
	            Class<?> clazz = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
	            Constructor<?> cs = clazz.getConstructor(Context.class);
	            Object mSMulfiWindowActivity = cs.newInstance(UserApp.curApp());
	            Method method = clazz.getMethod("isMinimized");
	            method.invoke(mSMulfiWindowActivity);
	        } catch (Exception e) {
	            UserApp.LogD(TAG, "samsung multiwindow error");
	        }
	 }
	    
	 //屏幕亮度
	 public static void setScreenBrightness(final int brightness) {
	        SdkLog.debugWithTag(TAG, "setScreenBrightness");
	        if (AppHelper.getInstance().getAppContext() == null) {
	            return;
	        }
	        ((Activity) AppHelper.getInstance().getAppContext())
	                .runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        BrightnessHelper.setBrightnessPercent(
	                                (Activity) AppHelper.getInstance().getAppContext(),
	                                brightness);
	                    }
	                });
	    }
		    
     //状态栏字体颜色
	 public static void setStatusBarFontColorStatic(int statusBarColor) {
	        SdkLog.debugWithTag(TAG, "setStatusBarFontColorStatic"
	                + ", statusBarColor" + statusBarColor);
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        int statusBarStatus = ConstantsLookup.getAdsInt("StatusBarStatus", 0);
	        int notchHeight = NotchScreenHelper.getInstance(activity).getSavedNotchHeight();
	        SdkLog.debugWithTag(TAG, "setStatusBarFontColorStatic, statusBarStatus"
	                        + statusBarStatus + ",notchHeight:" + notchHeight);
	        if (statusBarStatus !=0 && notchHeight !=0) {
	            CommonConfig.setStatusBarFontColor(activity, statusBarColor);
	         }
	    }
	    
	    //上报用户信息
	   public static void setUserPropertyStatic(final String key, final String value) {
	        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        if (activity != null && !activity.isFinishing()) {
	            activity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    FirebaseHelper.setUserProperty(key, value);
	                }
	            });

	        }

	    }

	    //上报用户信息
	   public static void setUserProperty(String jsonString, boolean isCccall) {
	        SdkLog.debugWithTag(TAG, "setUserProperty---jsonString:" + jsonString + ",isSaveToLocal:" + isCccall);
	        NDStatisticHelper.updateUserInfo(jsonString);
	    }

	    //上报用户 拍照权限
	    public static void showPhotoCameraAuthorizationStatic(final int type) {
	        SdkLog.debugWithTag(TAG, "showPhotoCameraAuthorizationStatic---type:" + type);
	        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
	        mainAct.getAct().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                mainAct.checkCameraAlbumPermission(new ResultCallback() {
	                    @Override
	                    public void onResult(boolean result) {
	                        UserApp.LogD(TAG, "showPhotoCameraAuthorizationStatic---onPermissionResult---permission:" + result);
	                        AdEventTracker.onPhotoResult(type, result ? 1 : 0);
	                    }
	                });
	            }
	        });

	    }
	    //上报用户 gdpr同意信息
	    public static void showGDPRInAppStatic( int requestType, String msg) {
	        SdkLog.debugWithTag(TAG, "showGDPRInAppStatic---requestType:" + requestType + ",msg:" + msg);
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        if (activity == null || activity.isFinishing()) {
	            return;
	        }else{
	        	final int requestType1=requestType;
	        	final String msg1 = msg;
	        	activity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	GdprHelper.showGdprInApp(activity, requestType1, msg1, new NewGDPRDelegate() {

	    	                @Override
	    	                public void onComplete(int requestType, int errorCode, String msg) {
	    	                    SdkLog.debugWithTag(TAG, "showGDPRInAppStatic---onComplete---requestType:" + requestType
	    	                            + ",code:" + errorCode + ",msg:" + msg);
	    	                    AdEventTracker.onShowGdprInApp(requestType, errorCode, msg);
	    	                }
	    	            });
	                    
	                }
	            });
	        }
	        
	    }

	    //上报用户 gdpr同意信息
	    public static void showGDPRDialogStatic() {
	        SdkLog.debugWithTag(TAG, "showGDPRDialogStatic");
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	GdprHelper.showGdprInApp(AppHelper.getInstance().getAppContext(), 1, "", new NewGDPRDelegate() {

	    	                @Override
	    	                public void onComplete(int requestType, int errorCode, String msg) {
	    	                    SdkLog.debugWithTag(TAG, "showGDPRInApp---onComplete---requestType:" + requestType
	    	                            + ",code:" + errorCode + ",msg:" + msg);
	    	                    AdEventTracker.onShowGdprInApp(requestType, errorCode, msg);
	    	                }
	    	            });
	                    
	            }
	        });

	    }

	    //展示评论提示对话框
	   public static void showEvaluate() {
	       int commentType = ConstantsLookup.getAdsInt("CommentType", 0);
	       int commentTypeOnline = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("CommentType"), 1);
	       UserApp.LogD(TAG , "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
	       if (commentType == 1 && commentTypeOnline == 1) {
	           inAppReviewStatic();
	           AdEventTracker.onAfterComment();
	       } else if (CommonConfig.showComment(AppHelper.getInstance().getAppContext())) {
	           AdEventTracker.onAfterComment();
	       }
	    }

	    //展示退出游戏对话框
	    @JavascriptInterface
	    public static void showExitDialog() {
	       SdkLog.debugWithTag(TAG, "showExitDialog");
	       try {
	           final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	           final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
	           if (activity == mainAct.getAct()) {
	               activity.runOnUiThread(new Runnable() {
	                   @Override
	                   public void run() {
	                       mainAct.showExitGame();
	                   }
	               });
	           } else {
	               UserApp.LogE(TAG, "主Act非游戏Act");
	           }
	       } catch (Exception e) {
	           // 出错时不展示
	       }
	    }
	    
	    //展示隐私
	    @JavascriptInterface
	    public static void showPreferences() {
	       SdkLog.debugWithTag(TAG, "showPreferences");
	       // Shown on the top activity, which need not be the game activity.
	       CommonConfig.showPreferences(UserApp.getTopAct());
	    }
	    
	  //展示反馈
        @JavascriptInterface
	    public static void showFeedback() {
	        SdkLog.debugWithTag(TAG, "showFeedback");
	        CommonConfig.showFeedback(AppHelper.getInstance().getAppContext());
	    }
	  //自定义展示Toast
       @JavascriptInterface
	   public static void showToast(String toastString) {
	       SdkLog.debugWithTag(TAG, "showToast");
	       if (AppHelper.getInstance().getAppContext() != null) {
	    	   UserApp.showToastInThread(AppHelper.getInstance().getAppContext(), toastString, false);
	       } else {
	    	   UserApp.showToastInThread(UserApp.getTopAct(), toastString, false);
	       }
	   }
    

       //是否展示登录
	   public static boolean showLogin() {
	       SdkLog.debugWithTag(TAG, "showLogin");
	         return !UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN");
	   }

	   /**
	    * First-scene handling for HTML5 games: the same steps as gameFirstSenceLoadEnd plus
	    * removing the welcome background. It has no one-time guard, so each call repeats them.
	    */
	   public static void startGameForH5Static() {
	        SdkLog.debugWithTag(TAG, "startGameForH5Static");
	        SceneLoadNotifier.notifyFirstSceneLoaded();
	        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
	        if (mainAct.getAct() != null) {
	            mainAct.getAct().runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    isFirstSenceLoadEnd = true;
	                    //首次进入游戏
	                    CommonConfig.setAppLoadingComplate();
	                    mainAct.removeWeclomeBg();
	                    UserApp.curApp().onAppInGame();
	                    
	                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(AppHelper.getInstance().getAppContext());
	                    requestNoticificationPermission(((Activity) AppHelper.getInstance().getAppContext()));
	                    
	                    AnnouncementHelper.onInGameFirstSceneLoadEnd(mainAct.getAct());
	                    AccountLoginBridge.onFirstSceneLoaded(AppHelper.getInstance().getAppContext());
	                    OnlineConfig.onFirstSceneLoaded();
	                    
	                }
	            });
	        }
	    }

	    //显示更多游戏
  public static boolean showMoreGameByDefault() {
       UserApp.LogD(TAG, "showMoreGameByDefault start");
       try {
           boolean showmoregame = getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false);
           if (showmoregame) {
               UserApp.LogD(TAG, "showMoreGameByDefault show more game");
               return true;
           }
           boolean userfirstshowmoregame = false;
           String appVerType = UserApp.getAppVerType();
           if (appVerType != null) {
               if (appVerType.contains("HIDDEN_MORE_GAME0")) {
                   return userfirstshowmoregame;
               } else if (appVerType.contains("HIDDEN_MORE_GAME")) {
                   // user_firstPlayTime is stored in seconds; both sides are scaled to
                   // milliseconds before the comparison.
                   long loginTime = (long) (getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0)) * 1000;
                   long curentTime = (int) (System.currentTimeMillis() / 1000) * 1000L;
                   if (app.util3.AppHelper.compareValues(loginTime, curentTime) < 1) {
                       return userfirstshowmoregame;
                   }
               }
           }

           userfirstshowmoregame = ConstantsLookup.getAdsBoolean("userFirstConfigShowMoreGame", false);
           boolean userfirstshowgame1 = false;

           if (userfirstshowmoregame == true) {
               // A saved 1 records that the online value was 1 once; from then on the entry stays
               // hidden without asking again.
               int type = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
               if (type == 1) {
                   UserApp.LogD(TAG, "showMoreGameByDefault local config:1");
                   return false;
               }

           }
           boolean needcontrolmoregame = ConstantsLookup.getAdsBoolean("NeedControlMoreGame", false);
           if (needcontrolmoregame) {
               String onlineshowmoregameparam = CommonConfig.getOnlineConfigParams(AppHelper.getInstance().getAppContext(), "ShowMoreGame");
               // An absent value parses to -1, which is not 0, so it hides.
               int itype = ValueConverter.toIntOrDefault(onlineshowmoregameparam, -1);
               if (itype != 0) {
                   UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                   if (userfirstshowmoregame == true) {
                       if (itype == 1) {
                           // Saved only for the value 1, so later values other than 0 keep going
                           // through the online check.
                           UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", itype);
                           UserApp.LogD(TAG, "showMoreGameByDefault config:1");
                       }
                   }
                   return false;
               }
           }
           // Storing true here makes the first check of every later call return true.
           setGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", true);
           userfirstshowgame1 = true;
           UserApp.LogD(TAG, "showMoreGameByDefault showmoregame = true");
           return userfirstshowgame1;
       } catch (Exception e) {
           UserApp.LogD(TAG, "showMoreGameByDefault error:" + e.getMessage());
        }
        return false;

   }

   //显示更多游戏
  public static boolean showMoreGameOnlyOldUser() {
       UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
       try {
    	   boolean oldUser = !CommonConfig.isInstallVersion(AppHelper.getInstance().getAppContext());
    	   if (oldUser) {
          	 UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:" + oldUser);
               return true;
           }
       } catch (Exception e) {
          e.printStackTrace();
       }
        return false;
   }

   //显示更多游戏
  public static boolean showMoreGameStatic() {
       SdkLog.debugWithTag(TAG, "showMoreGameStatic");
       boolean bshow = false;
       boolean isOnlyOldUserShow = ConstantsLookup.getAdsBoolean("onlyOldUserShowMoreGame", false);
       if (isOnlyOldUserShow) {
           bshow = showMoreGameOnlyOldUser();
       } else {
           bshow = showMoreGameByDefault();
       }
       UserApp.LogD(TAG, "游戏调用：showMoreGameStatic:" + bshow);
       return bshow;
    }

    //请求原生广告
   public static void showAds(final int placement, final int type, final int limitTimes) {
       UserApp.LogD(TAG, "showAds index = " + placement + ", scene = " + type + ", id = " + limitTimes);
        C2dxAdsViewHelper.showAds(placement, type, limitTimes);
    }

    //显示视频广告 带参数来源于游戏调用
   public static void showVideoAd(int videotype) {
       SdkLog.debugWithTag(TAG, "showVideoAd");
       // The empty string is passed as the source of the video call.
       AdsManagerHelper.getInstance().showVideo(videotype, "");
    }

    //展示静态原生广告
  public static int showAdsStatic(final int iPlacement, final int gameId, int[] adsXs, int[] adsYs, int[] adsWDs, int[] adsHDs, int[] adsZorders, int[] adsShowTypes) {
       SdkLog.debugWithTag(TAG, "showAdsStatic ");
       return C2dxAdsViewHelper.showAdsStatic(iPlacement, gameId, adsXs, adsYs, adsWDs, adsHDs, adsZorders, adsShowTypes);
    }

    //展示游戏内原生广告
   public static void showNatGameAd(float topX, float topY, float maxWidth, float maxHeight) {
       // Places the in-game native ad inside the given box.
       SdkLog.debugWithTag(TAG, " 游戏调用 showNatGameAd topX" + topX + " topY " + topY + " maxWidth " + maxWidth + " maxHeight "
               + maxHeight);
       AdsManagerHelper.getInstance().showNatGameAd(topX, topY, maxWidth, maxHeight);
    }
     //请求离线广告
      public static int showOfflineAdsStatic(){
	        SdkLog.debugWithTag(TAG, "showOfflineAdsStatic");
	        // Build constant showOfflineAds, 0 when not set.
	        return ConstantsLookup.getAdsInt("showOfflineAds", 0);
	   }
     public static void showIconAds() {
	        SdkLog.debugWithTag(TAG, "showIconAds");
	        AdsManagerHelper.getInstance().showIconAds();
     }
     public static void showMiniGame() {
	        SdkLog.debugWithTag(TAG, "showMiniGame");
	        AdsManagerHelper.getInstance().showMiniGame();
     }
     //显示banner广告
	 public static void showBannerStatic(int location) {
	        SdkLog.debugWithTag(TAG, "showBannerStatic " + location);
	        // false leaves the cached banner in place, as showBanner(location, false) does.
	        AdsManagerHelper.getInstance().showBanner(location, false);
	 }
	    
     @JavascriptInterface
	 public static void showBanner(int location, boolean refreshCache) {
	        AdsManagerHelper.getInstance().showBanner(location, refreshCache);
     }

    //显示插页广告
	 public static void showInterstitialStatic() {
	        SdkLog.debugWithTag(TAG, "showInterstitialStatic");
	        // Default placement "", no filter and type "0".
	        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
	 }
	    
	 @JavascriptInterface
	 public static void showInterstitialExc(String source) {
	        AdsManagerHelper.getInstance().showInterstitial(source, "", "0");
	 }
	    
	 public static boolean showInterstitialResult(String source) {
	        SdkLog.debugWithTag(TAG, "showInterstitialResult game = " + source);
	        // Same as the three-argument form with filter "" and type "0".
	        return showInterstitialResult(source, "", "0");
	 }
	    
	 //显示offer墙
	 public static void showOfferWallAdsPageStatic(final String position) {
	        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + position);
	        // Shows the offer wall loaded by requestOfferWallAdsStatic.
	        AdsManagerHelper.getInstance().showOfferWallAdsPage(position);

	 }

	 //隐私召回
	 public static boolean showPrivacyRecallStatic() {
	        SdkLog.debugWithTag(TAG, "showPrivacyRecallStatic");
	        // Whether the privacy-recall screen was shown.
	        boolean result = PrivacyRecallBridge.showPrivacyRecall();
	        SdkLog.debugWithTag(TAG, "showPrivacyRecallStatic---result:" + result);
	        return result;
	 }

	 public static void showUpdateClickDialogStatic() {
	        SdkLog.debugWithTag(TAG, "showClickDoConfigDialogStatic");
	        // The click and config dialogs of the upgrade helper.
	        UpgradeHelper.showClickDialog();
	 }

	 public static void showUpdateDalogStatic() {
	        SdkLog.debugWithTag(TAG, "showDoConfigDialogStatic");
	        UpgradeHelper.showConfigDialog(AppHelper.getInstance().getAppContext());
	 }

    //开始获取声音分贝
    public static boolean startGetAudioDecibelStatic() {
        // Starts the microphone level reading for getAudioDecibelStatic; returns whether it
        // started.
        boolean presult = VoiceControlHelper.startGetAudioDecibel();
        SdkLog.debugWithTag(TAG, "startGetAudioDecibelStatic: " + presult);
        return presult;
    }

    @Deprecated
    public static void startAskAIGCStatic(String isFree, String scene, String grid, String imageCount, String template, String unionId) {
        SdkLog.debugWithTag(TAG, "startAskAIGCStatic deprecated");
    }

     /*firebase  自定义点**/
    public static void startFirebasePrefTrace(String traceName) {
	        SdkLog.debugWithTag(TAG, "startFirebasePrefTrace");
	     	// Starts a named trace through DebugLog; stopFirebasePrefTrace ends it.
	     	DebugLog.logInfo(traceName);
	 }
    
  //恢复购买
	 public static void startRestoreStatic() {
	        SdkLog.debugWithTag(TAG, "startRestoreStatic");
	        // Restores earlier purchases; results come through the payment callbacks.
	        PayManagerTemplate.startRestoreStatic();
	    }

	 public static void startSettingStatic(String pageTitle) {
	        SdkLog.debugWithTag(TAG, "startSettingStatic");
	        
	    }
	    
	//设置Pay状态
	 public static void setPayStatusStatic(final int payStatus, final String result) {
	        SdkLog.debugWithTag(TAG, "buyProductStatic status = " + payStatus + ", msg = " + result);
	        // Sets the status that getPayStatusStatic returns, with a result message.
	        PayManagerTemplate.setPayStatusStatic(payStatus, result);
	    }
	    
	 public static void showPayFailToastStatic(final boolean showToast) {
	        SdkLog.debugWithTag(TAG, "showPayFailToastStatic---call");
	        // Controls whether the payment layer shows a toast on failure.
	        PayManagerTemplate.showPayFailToastStatic(showToast);
	    }
	    
	 //分享信息
	 public static void shareApp(int shareid, String sharetype, String descr, String urlLink, String[] pars) {
	        SdkLog.debugWithTag(TAG, "shareApp type = " + shareid + ", title = " + sharetype + ", content = " + descr);
	    	ShareHelper.shareApp(shareid, sharetype, descr, urlLink, pars);
	    }
	    
	 //分享信息
	 public static void shareAppBySys(final String sharetype, final String descr, final String urlLink) {
	        SdkLog.debugWithTag(TAG, "shareAppBySys");
	        CommonConfig.shareAppBySys(AppHelper.getInstance().getAppContext(), sharetype, descr, urlLink);
	        AdEventTracker.onAfterShareApp(0);
	}

    
   //分享Text
  public static void shareText(String sharetype, String descr, String urlLink) {
        SdkLog.debugWithTag(TAG, "shareText");
        ShareHelper.shareApp(0, sharetype, descr, "", null);
    }
	    
    //分享Image
   public static void shareImage(String sharetype, String descr, String urlLink, String imgfile) {
        SdkLog.debugWithTag(TAG, "shareImage");
        if (TextUtils.isEmpty(imgfile)) {
            SdkLog.debugWithTag(TAG, "shareImage: imgFile is null");
            return;
        }
        ShareHelper.shareApp(2, sharetype, descr, imgfile, null);
    }
	    
    //分享Image
   public static void shareImageBySys(String sharetype, String descr, String urlLink, String imgfile) {
        // Like shareAppBySys, result 0 is reported at once.
        SdkLog.debugWithTag(TAG, "shareImageBySys");
        CommonConfig.shareImageBySys(AppHelper.getInstance().getAppContext(), sharetype, descr, urlLink, imgfile);
        AdEventTracker.onAfterShareApp(0);
    }
	    
	 /**
	  * true forces the certification UI; the game gets 1 if it passed and 0 otherwise.
	  */
	 public static void showCertification() {
	        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
	        if (AppHelper.getInstance().getAppContext() == null) {
	            return;
	        }
	        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                CertificationBridge.startCheckForResult(UserApp.curApp(), true, new CertificationResultCallback() {
	                    @Override
	                    public void onResult(boolean passed, boolean verified) {
	                        AdEventTracker.onCertification(passed ? 1 : 0);
	                    }
	                });
	            }
	        });
	    }
	    
  /**
   * Shows the license info page on the UI thread; nothing without a context.
   */
  public static void showGameBanHao() {
        UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BanhaoHelper.showBanhao(AppHelper.getInstance().getAppContext());
            }
        });
    }
	    
    //游戏调用年龄展示
  public static void showEligibleAgeAlertStatic() {
        SdkLog.debugWithTag(TAG, "showEligibleAgeAlertStatic");
        // The current context must be an Activity.
        EligibleAgeHelper.showEligibleAgeAlert((Activity) AppHelper.getInstance().getAppContext());
	 }
	    
    //显示Draw广告
  public static void showDrawVideoStatic() {
        SdkLog.debugWithTag(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }
	    
    //显示视频广告
  public static void showVideoStatic(final int adtype) {
        SdkLog.debugWithTag(TAG, "showVideoStatic flag = " + adtype);
        AdsManagerHelper.getInstance().showVideo(adtype, "");
    }

    //是否显示引流信息流广告
     public static boolean showYinliuBigAdsStatic() {
	 		String adsYinliuBigAdsHasSetLie = null;
	        int showYinliuBigAdsFlag = 0;
	        int showYinliuDelayTime = 600;

	        UserApp.LogD(TAG,  "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");

	        // 获取后台在线参数，0为显示
	        adsYinliuBigAdsHasSetLie = CommonConfig.getOnlineConfigParams("showYinliuBigAds");
	        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + adsYinliuBigAdsHasSetLie);
	        showYinliuBigAdsFlag = ValueConverter.toIntOrDefault(adsYinliuBigAdsHasSetLie, 1);
	        UserApp.LogD(TAG, "引流信息流value:" + showYinliuBigAdsFlag);
	        if (showYinliuBigAdsFlag == 0) {
	            // 引流延迟时间
	            String adsYinliuDelayTime = null;
	            adsYinliuDelayTime = CommonConfig.getOnlineConfigParams("showYinliuDelayTime");
	            if(!TextUtils.isEmpty(adsYinliuDelayTime)) {
                	// A non-numeric delay keeps 600.
                	showYinliuDelayTime = ValueConverter.toIntOrDefault(adsYinliuDelayTime, showYinliuDelayTime);
                }
	            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + adsYinliuDelayTime);
	            // 获取在线时长
	            String onLiveTimeString = OnlineTimeAgent.getInstance().getSavedLiveTime();
	            int onLiveTime = ValueConverter.toIntOrDefault(onLiveTimeString, 0);
	            UserApp.LogD(TAG, "引流信息流liveTime:" + onLiveTime);
	            if (onLiveTime >= showYinliuDelayTime) {
	                UserApp.LogD(TAG, "引流信息流开");
	                return true;
	            }
	        }
	        return false;
    }

    /**
     * Accepts only the ActivityInfo values 1 (portrait), 6 (sensor landscape) and 0 (landscape);
     * any other value does nothing beyond the first log. 6 is requested but leaves the cached
     * orientation as it was, because changeOrientation maps only 0 and 1.
     */
    public static void changeScreenOrientation(final int orientation) {
        SdkLog.debugWithTag(TAG, "changeScreenOrientation---type:" + orientation);
        if (new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(6), 0})).contains(Integer.valueOf(orientation))) {
            SdkLog.debugWithTag(TAG, "changeScreenOrientation---type1:" + orientation);
            changeOrientation((Activity) AppHelper.getInstance().getAppContext(), orientation);
        }
    }

    /**
     * Unzips asynchronously. mark labels the job and comes back with the result (1 success, 0
     * failure), so the game can match several jobs running at once.
     */
    public static void unZipPathToPath(String zipPath, String unZipPath, String mark) {
        SdkLog.debugWithTag(TAG, "unZipPathToPath sourcePath " + zipPath + " outputPath " + unZipPath + " mark " + mark);
        UnzipManager.getInstance().unzipAsync(zipPath, unZipPath, mark, new UnzipCallback() {
            @Override
            public void onSuccess(String markId, String result) {
                SdkLog.debugWithTag(GameActHelper.TAG, "压缩结果 :onSuccess: " + result + " for mark: " + markId);
                AdEventTracker.onUnzipPath(1, result, markId);
            }

            @Override
            public void onFailure(String markId, String result) {
                SdkLog.debugWithTag(GameActHelper.TAG, "压缩结果 :onFailure: " + result + " for mark: " + markId);
                AdEventTracker.onUnzipPath(0, result, markId);
            }
        });
    }

    /**
     * The first argument is logged as the key; both go to the cloud client unchanged, and the
     * result goes back through onUploadCloudArchive.
     */
    public static void uploadCloudArchive(String str_param1, String str_param2) {
        SdkLog.debugWithTag(TAG, "uploadCloudArchive---key :" + str_param1);
        CloudArchiveClient.uploadCloudArchive(str_param1, str_param2, new CloudArchiveClient.ActionCallback() {
            @Override
            public void onResult(int result, String msg, String extra) {
                AdEventTracker.onUploadCloudArchive(result, msg, extra);
            }
        });
    }

    public static void uploadGameData(String str_param1) {
        SdkLog.debugWithTag(TAG, "uploadGameData---gameData :" + str_param1);
        // Game data string handed to the payment layer.
        PayManagerTemplate.uploadGameData(str_param1);
    }

    /**
     * Vibrates for milliseconds with short requests stretched: under 20 ms becomes 40 at level 0,
     * or level × 10 + 40 otherwise, so 5 ms at level 3 gives 70 ms. A running vibration is
     * cancelled first.
     */
    public static void vibrateStatic(long milliseconds, int shakeLevel) {
        SdkLog.debugWithTag(TAG, "vibrateStatic---milliseconds:" + milliseconds + ",shakeLevel:" + shakeLevel);
        if (!vibrateCheck) {
            vibrateCheck = true;
            // If the permission is missing a toast shows and only this call returns; the flag
            // stays set, so later calls vibrate without checking.
            if (!PermissionCheckUtils.isPermissionGranted(AppHelper.getInstance().getAppContext(), "android.permission.VIBRATE")) {
                ToastHelper.getInstance().showOnUiThread(AppHelper.getInstance().getAppContext(), "没有震动权限", true);
                return;
            }
        }
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }
        long correctedDuration = milliseconds;
        if (shakeLevel == 0) {
            if (correctedDuration < 20) {
                correctedDuration = 40;
            }
        } else if (correctedDuration < 20) {
            correctedDuration = shakeLevel * 10L + 40;
        }
        if (vibrator.hasVibrator()) {
            // Usage 14 is AudioAttributes.USAGE_GAME; the overload with attributes exists from API
            // 21.
            if (Build.VERSION.SDK_INT >= 21) {
                vibrator.vibrate(correctedDuration, new AudioAttributes.Builder().setUsage(14).build());
            } else {
                vibrator.vibrate(correctedDuration);
            }
        }
    }

    /**
     * Always true.
     */
    public boolean checkShowComment(int count, int level) {
        SdkLog.debugWithTag(TAG, "checkShowComment");
        return true;
    }

    @JavascriptInterface
    @Deprecated
    public static void gotoTermsServiceForeignStatic() {
    }

    @JavascriptInterface
    @Deprecated
    public static void gotoPrivacyPolicyForeignStatic() {
    }

    public static void onEvent(String event_id) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEvent event_id = " + event_id);
        }
        CommonConfig.onEvent(event_id);
    }

    public static void stopEffect(int nSoundId) {
        SdkLog.debugWithTag(TAG, "stopEffect");
        // Stops the effect with the id from playEffect.
        sC2dSound.stopSound(nSoundId);
    }

    public static void stopFirebasePrefTrace(String traceName) {
        SdkLog.debugWithTag(TAG, "stopFirebasePrefTrace");
        DebugLog.logError(traceName);
    }

    /**
     * On an exception it shows the no-market hint toast and returns false.
     */
    public static boolean gotoAppStore(final String URL, final String strPackageName) {
        boolean ret = false;
        SdkLog.debugWithTag(TAG, "gotoAppStore");
        try {
            ret = MarketUtils.gotoMarket(AppHelper.getInstance().getAppContext(), URL, strPackageName);
            return ret;
        } catch (Exception e) {
            UserApp.showToastInThread(AppHelper.getInstance().getAppContext(), AppHelper.getInstance().getAppContext().getString(R.string.no_market_hint), false);
            return ret;
        }
    }

    /**
     * First-scene handling for Unity games. Each call marks loading complete and removes the
     * welcome background; the one-time steps and the home-app event run only when no first scene
     * had loaded before this call.
     */
    public static void u3DGameStart() {
        SdkLog.debugWithTag(TAG, "u3DGameStart");
        // Read once here so the posted runnable and the onEventHomeApp call below get the same
        // answer, even though the flag is set only when the runnable runs.
        final boolean isFirstLoad = !isFirstSenceLoadEnd;
        SceneLoadNotifier.notifyFirstSceneLoaded();
        final MainGameAct gameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (gameAct.getAct() != null) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                public void run() {
                    GameActHelper.isFirstSenceLoadEnd = true;
                    CommonConfig.setAppLoadingComplate();
                    gameAct.removeWeclomeBg();
                    if (isFirstLoad) {
                        UserApp.curApp().onAppInGame();
                        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gameAct.getAct());
                        GameActHelper.requestNoticificationPermission((Activity) AppHelper.getInstance().getAppContext());
                        AnnouncementHelper.onInGameFirstSceneLoadEnd(gameAct.getAct());
                        AccountLoginBridge.onFirstSceneLoaded(AppHelper.getInstance().getAppContext());
                        OnlineConfig.onFirstSceneLoaded();
                    }
                }
            });
        }
        if (isFirstLoad) {
            onEventHomeApp();
        }
    }

    public static void stopAllEffects() {
        SdkLog.debugWithTag(TAG, "stopAllEffects");
        sC2dSound.stopAll();
    }

    public static void unloadEffect(String effectFilePath) {
        SdkLog.debugWithTag(TAG, "unloadEffect");
        // Releases a preloaded effect by its file path.
        sC2dSound.unloadSound(effectFilePath);
    }

    /**
     * userId is only logged; the key goes on to serverLoginGetDataStatic.
     */
    public static void loginGetUserDataStatic(String str_param1, String str_param2) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + str_param1 + ",keyInfo:" + str_param2);
        serverLoginGetDataStatic(str_param2);
    }

    public static String getFireConfigValue(String key) {
        // Always "".
        return "";
    }

    public static void unZipPathToPath(String zipPath, String unZipPath) {
        // No mark; results come back with an empty mark.
        unZipPathToPath(zipPath, unZipPath, "");
    }

    // Reads the clipboard on a looper thread and waits up to about half a second for a result.
    public static String getClipboardMsg() {
        SdkLog.debugWithTag(TAG, "getClipboardMsg");
        // StringBuffer is synchronized, so the worker's append is seen by the polling loop on this
        // thread.
        final StringBuffer clipboardText = new StringBuffer("");
        threadpool.TaskExecutor.run(new NamedTask("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                // The worker needs its own Looper before the clipboard read. It is quit and never
                // looped, so this worker thread is free at once.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                String clipboardMsg = GameActHelper.getClipboardMsg(AppHelper.getInstance().getAppContext());
                clipboardText.append(clipboardMsg);
                Looper.myLooper().quit();
            }
        });
        // Polls every 100 ms up to 5 times: it returns as soon as text appears, or after about 500
        // ms with "" if the worker has not finished. An empty clipboard therefore always costs the
        // full wait.
        int attempts = 0;
        do {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status after the catch cleared it.
                Thread.currentThread().interrupt();
            }
            attempts++;
        } while ("".equals(clipboardText.toString()) && attempts < 5);
        UserApp.LogD(TAG, "ClipbordStr = " + clipboardText.toString());
        return clipboardText.toString();
    }

    public static void upSendGivenGiftResultStatic(String orderId) {
        SdkLog.debugWithTag(TAG, "upSendGivenGiftResultStatic orderId = " + orderId);
        // Reports to the gift service that the gift order was granted in the game.
        GivenGiftBridge.sendGivenGiftResult(orderId);
    }

    /**
     * Opens the URL with ACTION_VIEW on the UI thread. Errors while scheduling, such as a null
     * activity, are logged; errors inside the posted runnable are not caught here.
     */
    public static void openUrl(final String URL) {
        SdkLog.debugWithTag(TAG, "openUrl:" + URL);
        try {
            final Activity act = (Activity) AppHelper.getInstance().getAppContext();
            act.runOnUiThread(new Runnable() {
                public final void run() {
                    app.util3.AppHelper.jumpActivityIntent(act, new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
                }
            });
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:URL = " + URL + "; \n错误原因:\n");
            e.printStackTrace();
        }
    }

    /**
     * Reports the usable game size to the game. The height normally leaves out the navigation bar,
     * but when the width equals the real width and the height plus the bar reaches the real
     * height, the full real height is used. For size 1080×2190, bar 150 and real 1080×2340: 2190 +
     * 150 ≥ 2340, so 2340 is reported.
     */
    public static void updateGlViewSize(Activity act) {
        Resources res = act.getResources();
        int bottom_h = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        UserApp.LogD(TAG, "navigation bar height:" + bottom_h);
        Point outSize = new Point();
        Point realSize = new Point();
        act.getWindowManager().getDefaultDisplay().getSize(outSize);
        int decorWidth = outSize.x;
        int decorHeight = outSize.y;
        // getRealSize exists from API 17; before that the real size is taken to equal the usable
        // size.
        if (Build.VERSION.SDK_INT >= 17) {
            act.getWindowManager().getDefaultDisplay().getRealSize(realSize);
            outSize = realSize;
        }
        int realWidth = outSize.x;
        int realHeight = outSize.y;
        int width = decorWidth;
        if (width == realWidth && decorHeight + bottom_h >= realHeight) {
            decorHeight = realHeight;
        }
        UserApp.LogD(TAG, "updateGlViewSize width" + width + "height" + decorHeight);
        AdEventTracker.onScreenSizeChanged(width, decorHeight);
    }

    public static void onEvent(String event_id, int ms) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEvent event_id = " + event_id + ",n = " + ms);
        }
        // Event with a numeric value.
        CommonConfig.onEvent(event_id, ms);
    }

    public static void onEvent(String event_id, String label) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEvent event_id = " + event_id + ",label = " + label);
        }
        CommonConfig.onEvent(event_id, label);
    }

    public static void onEventOnlyOnce(String event_id, String label, int ms) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEventOnlyOnce event_id = " + event_id + ",label = " + label + ",n = " + ms);
        }
        CommonConfig.onEventOnlyOnce(event_id, label, ms);
    }

    public static void onEventDuration(String event_id, String label, int ms) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEventDuration event_id = " + event_id + ",label = " + label + ",ms = " + ms);
        }
        CommonConfig.onEventDuration(event_id, label, ms);
    }

    public static void onNewEvent(String event_id, String key_value_pairs) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onNewEvent event_id = " + event_id + ",jsonProperties = " + key_value_pairs);
        }
        // Event with properties as a JSON string.
        CommonConfig.onNewEvent(event_id, key_value_pairs);
    }

    public static void onNewEventOnlyOnce(String event_id, String key_value_pairs) {
        SdkLog.debugWithTag(TAG, "onNewEventOnlyOnce event_id = " + event_id + ",jsonProperties = " + key_value_pairs);
        CommonConfig.onNewEventOnlyOnce(event_id, key_value_pairs);
    }

    /**
     * The returned int is the id that pauseEffect, resumeEffect and stopEffect take.
     */
    public static int playEffect(String effectFilePath, boolean bloop, float volume, float pitch, float pan) {
        SdkLog.debugWithTag(TAG, "playEffect");
        return sC2dSound.play(effectFilePath, bloop, volume, pitch, pan);
    }

    @JavascriptInterface
    public static void LogD(String log) {
        UserApp.LogD(TAG, log);
    }

    @JavascriptInterface
    public static void log(String log) {
    }

    /**
     * Unlike the three-argument form, the last value (invert) is passed through instead of 0;
     * height is not passed on.
     */
    public static String createQRcodeSyncStatic(String url, int width, int height, int invert) {
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic");
        String qrpath = QrCodeBridge.getQrCodePath(url, width, invert);
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic...>" + qrpath);
        return qrpath;
    }

    public static void shareApp(int type, String title, String content, String picPath, String[] callBackType, int scalertype) {
        SdkLog.debugWithTag(TAG, "shareApp type = " + type + ", title = " + title + ", content = " + content);
        // Share with an explicit callback type list and scale type.
        ShareHelper.shareAppWithType(type, title, content, picPath, callBackType, scalertype);
    }

    public static String getDeviceId(boolean checkUpdate) {
        SdkLog.debugWithTag(TAG, "getDeviceId checkDev = " + checkUpdate);
        // Asks UserApp for the device id; checkUpdate is passed on unchanged.
        return UserApp.getDeviceId(checkUpdate);
    }

    public static String getVersionName(Context applicationContext) {
        SdkLog.debugWithTag(TAG, "getVersionName");
        return UserApp.getVersionName(applicationContext);
    }

    /**
     * Background form of the four-argument QR call; the path goes back through onQrCode.
     */
    public static void createQRcodeAsyncStatic(final String url, final int width, final int height, final int invert) {
        SdkLog.debugWithTag(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            public void run() {
                String qrpath = QrCodeBridge.getQrCodePath(url, width, invert);
                SdkLog.debugWithTag(GameActHelper.TAG, "createQRcodeAsyncStatic...>" + qrpath);
                AdEventTracker.onQrCode(qrpath);
            }
        });
    }

    public static void buyProductStatic(String productId, String orderId) {
        SdkLog.debugWithTag(TAG, "buyProductStatic productID = " + productId + ", orderID = " + orderId);
        // Purchase with an order id the game already created; unlike the one-argument form, it
        // returns nothing.
        PayManagerTemplate.buyProductStatic(productId, orderId);
    }

    public static void setGlobeIntent(String value) {
        UserApp.LogD(TAG, "setGlobeIntent---value:" + value);
        // String form of setGlobeIntent, read back by getGlobeIntent.
        CommonConfig.setGlobeIntent(value);
    }

    public static void trackOfferWallAdsStatic(String str_param1, int placement) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + str_param1 + ",type = " + placement);
        // Reports an offer wall event of the given type for an ads code.
        AdsManagerHelper.getInstance().trackOfferWallAds(str_param1, placement);
    }

    /**
     * Missing arguments default to filter "" and type "0".
     */
    public static void showInterstitialStatic(String placement) {
        SdkLog.debugWithTag(TAG, "showInterstitialStatic game = " + placement);
        showInterstitialStatic(placement, "", "0");
    }

    public static void showInterstitialStatic(String placement, String adTypeFilter) {
        SdkLog.debugWithTag(TAG, "showInterstitialStatic game = " + placement + ", interName = " + adTypeFilter);
        showInterstitialStatic(placement, adTypeFilter, "0");
    }

    public static void showInterstitialStatic(String placement, String adTypeFilter, String showAds) {
        SdkLog.debugWithTag(TAG, "showInterstitialStatic game = " + placement + ", interName = " + adTypeFilter + ", type = " + showAds);
        AdsManagerHelper.getInstance().showInterstitial(placement, adTypeFilter, showAds);
    }

    public static boolean interstitialIsReadyStatic(String adsCode) {
        SdkLog.debugWithTag(TAG, "interstitialIsReadyStatic game = " + adsCode);
        return isInterstitialReadyStatic(adsCode, "0");
    }

    public static boolean interstitialIsReadyStatic(String adsCode, String showAds) {
        SdkLog.debugWithTag(TAG, "interstitialIsReadyStatic game = " + adsCode + ", type = " + showAds);
        return isInterstitialReadyStatic(adsCode, showAds);
    }

    public static boolean isInterstitialReadyStatic(String adsCode, String showAds) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + adsCode + ",type:" + showAds);
        return AdsManagerHelper.getInstance().interstitialIsReady(adsCode, showAds);
    }

    public static boolean showInterstitialResult(String placement, String adTypeFilter) {
        SdkLog.debugWithTag(TAG, "showInterstitialResult game = " + placement + ", interName = " + adTypeFilter);
        return showInterstitialResult(placement, adTypeFilter, "0");
    }

    public static boolean showInterstitialResult(String placement, String adTypeFilter, String showAds) {
        SdkLog.debugWithTag(TAG, "showInterstitialResult game = " + placement + ", interName = " + adTypeFilter + ", type = " + showAds);
        return AdsManagerHelper.getInstance().showInterstitialResult(placement, adTypeFilter, showAds);
    }

    /**
     * Records a video impression for the placement with no reward info.
     */
    public static void trackVideoStatic(int videoPlacement) {
        SdkLog.debugWithTag(TAG, "trackVideoStatic type = " + videoPlacement);
        AdsManagerHelper.getInstance().trackVideo(videoPlacement, "");
    }

    public static void trackVideoStatic(int videoPlacement, String rewardInfo) {
        SdkLog.debugWithTag(TAG, "trackVideoStatic type = " + videoPlacement + ", game = " + rewardInfo);
        AdsManagerHelper.getInstance().trackVideo(videoPlacement, rewardInfo);
    }

    public static void showBannerStatic(int type_param1, boolean filterHighMemorySDK) {
        SdkLog.debugWithTag(TAG, "showBannerStatic pos = " + type_param1 + ", filterHighMemorySDK = " + filterHighMemorySDK);
        AdsManagerHelper.getInstance().showBanner(type_param1, filterHighMemorySDK);
    }

    /**
     * iBannerTopY only appears in the log; the banner is shown as in the two-argument form.
     */
    public static void showBannerStatic(int type_param1, boolean filterHighMemorySDK, int iBannerTopY) {
        SdkLog.debugWithTag(TAG, "showBannerStatic pos = " + type_param1 + ", filterHighMemorySDK = " + filterHighMemorySDK + ", iBannerTopY = " + iBannerTopY);
        AdsManagerHelper.getInstance().showBanner(type_param1, filterHighMemorySDK);
    }

    @Deprecated
    public static boolean isShowForeignPolicy() {
        // Always false.
        return false;
    }

    /**
     * Online parameter lookup with an int passed to CommonConfig together with the key.
     */
    public static String getOnlineConfigParams(String key, int defValue) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "getOnlineConfigParams param = " + key + ", platform = " + defValue);
        }
        return CommonConfig.getOnlineConfigParams(key, defValue);
    }

    public static void requestNoticificationPermission(Activity activity) {
        boolean enableOnline = false;
        int enabledLocal = ConstantsLookup.getAdsBoolean("enableNotiPermissionReq", false) ? 1 : 0;
        // The online setting wins; the local flag is only its default.
        if (ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("enable_notify_permission_request"), enabledLocal) == 1) {
            // For example local true (1) with the online value absent requests permission, while
            // online "0" never does, whatever the local flag.
            enableOnline = true;
        }
        SdkLog.debugWithTag(TAG, "requestNoticificationPermission enabledLocal = " + (enabledLocal != 0) + ", enableOnline = " + enableOnline);
        if (enableOnline) {
            NotificationPermissionHelper.requestNotificationPermission(activity);
        }
    }

    public static void loginComStatic(int type, ProgressListener listener) {
        SdkLog.debugWithTag(TAG, "loginComStatic");
        loginComStatic((Activity) AppHelper.getInstance().getAppContext(), type, listener);
    }

    /**
     * Same flow as loginComStatic(int), run on the given activity; failures are reported to the
     * game through an internal listener.
     */
    public static void loginComStatic(final Activity act, final int type, final ProgressListener listener) {
        SdkLog.debugWithTag(TAG, "loginComStatic");
        act.runOnUiThread(new Runnable() {
            public void run() {
                String loginType = String.valueOf(LoginDialogManager.getLoginType(act));
                ProgressListener proxyListener = new ProgressListener() {
                    @Override
                    public void onProgress(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        AdEventTracker.onLoginCallback(0, msg);
                    }
                };
                if (TextUtils.equals("2", loginType)) {
                    AccountLoginBridge.loginForced(proxyListener);
                } else {
                    AccountLoginBridge.loginCom(type, loginType, proxyListener);
                }
            }
        });
    }

    @JavascriptInterface
    public static void showReputationDialog() {
    }

    /**
     * Fixed answers: no wallpaper entry, and notification permission reported as 0.
     */
    public static boolean isShowWallPaperStatic() {
        return false;
    }

    public static void goToWallpaperSettingStatic() {
    }

    public static int isAllowedUserNotificationStatic() {
        return 0;
    }

    public static void jumpToNotificationSettings() {
    }

    public static void showAllowedUserNotificationStatic() {
    }

    public static void createUserNotificationInfoStatic(String str_param1, String str_param2, String upId, int imgType) {
    }

    public static void createBadgeNumberNotificationInfoStatic(String number) {
    }

    public static void cancelUserNotificationInfoStatic() {
    }

    public static void scheduleInAppMessageStatic() {
    }

    public static void initShareSDK(MainGameAct activity) {
    }

    public static void initShareSDKInApplication(Context context) {
    }

    public static void loginStatic() {
    }

    @JavascriptInterface
    public static void showFeedAd() {
    }

    @JavascriptInterface
    public static void removeFeedAd() {
    }

    /**
     * Starts the intent from the application unless it is null; since an Application is not an
     * Activity, the caller must add FLAG_ACTIVITY_NEW_TASK, as gameOpenFacebookUrl does.
     */
    public static void startActivityFromApplication(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    /**
     * Null-safe startActivity for any context, with the same trace log.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static boolean supportMsgPayStatic() {
        SdkLog.debugWithTag(TAG, "supportMsgPayStatic");
        // Whether the payment layer supports message-based payment.
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static boolean stopGetAudioDecibelStatic() {
        // Stops the microphone reading; returns whether it stopped.
        boolean ret = VoiceControlHelper.stopGetAudioDecibel();
        SdkLog.debugWithTag(TAG, "stopGetAudioDecibelStatic: " + ret);
        return ret;
    }

    // Routes a bridge command to its handler by the command's thousand range.
    private static String startToCallBridge(int cmd, String args1, String args2, String args3) {
        // Integer division picks the handler from the thousands digit: cmd 2045 gives 2 and goes
        // to GamePrivacyBridge, cmd 7001 gives 7 and goes to GameAppBridge. Commands below
        // 1000, from 8000 up, or negative fall to the default and get an empty string, so a new
        // handler range needs its own case here.
        switch (cmd / 1000) {
            case 1:
                return GameBridgeHelper.dispatch(cmd, args1, args2, args3);
            case 2:
                return GamePrivacyBridge.handleAction(cmd, args1, args2, args3);
            case 3:
                return GameAdsBridge.invokeAction(cmd, args1, args2, args3);
            case 4:
                return GameConfigEventBridge.dispatchAction(cmd, args1, args2, args3);
            case 5:
                return GamePayBridge.dispatch(cmd, args1, args2, args3);
            case 6:
                return GameDeviceBridge.dispatchAction(cmd, args1, args2, args3);
            case 7:
                return GameAppBridge.dispatchAction(cmd, args1, args2, args3);
            default:
                return "";
        }
    }
}
