/*
 * Exposes device, storage, sharing, sound, ranking, redeem, watch, Bluetooth and app-config
 * features to the game as static methods, most of them reached through dispatchAction, which maps
 * a numeric action code to one method and hands back its string result. Most entries accept their
 * arguments either as separate strings or as one JSON array in jsonParam, and a non-empty
 * jsonParam replaces the separate values position by position. Yes/no answers are encoded as "1"
 * or "0", and numbers as their string form. Work that touches views is posted to the current
 * Activity's UI thread, and asynchronous outcomes go back to the game through AdEventTracker calls
 * rather than return values. Sound calls share the player set by initGame, and static flags such
 * as firstSceneLoaded and vibratePermissionChecked make some steps happen once per process.
 */
package game.bridge;

import app.base.BaseActivityDelegate;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.cloud.CloudArchiveClient;
import app.gate.DomainConfig;
import app.inapp.InAppMessagingHelper;
import app.onlinetime.OnlineTimeAgent;
import app.route.AccountLoginBridge;
import app.route.AnnouncementHelper;
import app.route.AppWidgetHelper;
import app.route.BluetoothHelper;
import app.route.FeedBackHelper;
import app.route.GameLogBridge;
import app.route.GoogleAssetBridge;
import app.route.GoogleGameServiceHelper;
import app.route.NotificationHelper;
import app.route.QrCodeBridge;
import app.route.ShareHelper;
import app.route.UpgradeHelper;
import app.route.VoiceControlHelper;
import app.route.WatchHelper;
import app.util2.GameValueParser;
import app.util2.SceneLoadNotifier;
import app.util2.SqliteUtil;
import app.util3.ChannelUtil;
import app.util3.CryptoUtil;
import app.util3.DualPreferences;
import app.util3.LaunchDayTracker;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import app.util3.ValueConverter;
import app.zip.UnzipCallback;
import app.zip.UnzipManager;

import analytics.BuglyFacade;
import analytics.StatisticFilter;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DevicesUtils;
import com.common.game.GameActHelper;
import com.common.game.GameBoxManagerTemplate;
import com.common.game.MainGameAct;
import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.third.manager.InAppReview;

import app.game.AdEventTracker;
import callback.MiniGameLaunchListener;
import app.game.ResourceUpdater;
import app.game.SoundEffectPlayer;

import uatt.AttrProvider;

import Oies.GsonUtil;

import app.permission.NotificationPermissionHelper;
import app.permission.PermissionCheckUtils;
import app.crypto.XorCodec;

import app.ranklist.RankListHelper;

import redeem.RedeemHelper;

import resource.util.ResourceHelper;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Never instantiated: every member is static, so the fields below are shared by all callers in the
 * process, including code posted to the UI thread and to worker threads.
 */
public class GameAppBridge {
    /**
     * Sound-effect player shared by all effect calls, null until initGame copies it from
     * GameActHelper. Most effect methods read it once into a local and do nothing when it is null,
     * so effect calls made before initGame are silently dropped.
     */
    private static SoundEffectPlayer soundPlayer;
    /**
     * Preference key for the version name recorded on first install;
     * checkAndSaveFirstInstallVersion writes it once. isInstallVersion and getInstallVersion read
     * the same key as the literal "InsVerName", so a change here must be made there too.
     */
    public static String installVerNameKey = "InsVerName";
    /**
     * Preference key for the version code recorded on first install, written once by
     * checkAndSaveFirstInstallVersion as a string.
     */
    public static String installVerCodeKey = "InsVerCode";
    /**
     * Set on the first vibrate call whether the permission turns out granted or not, so the
     * permission lookup and its toast happen at most once per process; later calls go straight to
     * the vibrator.
     */
    public static boolean vibratePermissionChecked;
    /**
     * One-shot guard for gameFirstSceneLoadEnd; once true, later calls return at once for the rest
     * of the process.
     */
    public static boolean firstSceneLoaded;
    /**
     * System vibrator fetched lazily on the first vibrate call and reused; vibrate cancels it
     * before each new pattern so a long vibration cannot overlap a new one.
     */
    public static Vibrator vibrator;
    /**
     * Holds an android Configuration orientation value, where 1 is portrait and 2 landscape; it
     * stays 1 until initOrientation reads the real configuration.
     */
    public static int orientation = 1;

    /**
     * Reads SDK_VERSION from the ads constants, giving an empty string when that constant is
     * absent.
     */
    public static String getPublicModuleVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7199, function = getPublicModuleVersion");
        String version = ConstantsLookup.getAdsString("SDK_VERSION", "");
        SdkLog.debugWithTag("GameBridgeHelper", "getPublicModuleVersion,version = " + version);
        return version;
    }

    /**
     * A non-empty jsonParam replaces gameId with its first element, so ["g1"] launches g1 whatever
     * gameId was passed.
     */
    public static void launchMiniGame(String gameId, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            gameId = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7176, function = launcherMiniGame, gameID = " + gameId);
        MiniGameLaunchListener callback = new MiniGameLaunchListener() {
            // 空实现
        };
        // The launch is fire-and-forget: the listener overrides nothing, so no launch result
        // reaches the game.
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameId, callback);
    }

    /**
     * Only logs; dispatchAction still answers action 7078 with an empty string.
     */
    public static void shareAppCocos() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7078，function = shareAppCocosStatic");
    }

    /**
     * Returns the AppLocation constant as text, "0" when it is not configured; getAppLocal returns
     * the same value.
     */
    public static String getPublishCountryCode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7018, function = getPublishCountryCode");
        return String.valueOf(ConstantsLookup.getAdsInt("AppLocation", 0));
    }

    /**
     * Loads the game's native library whose name is declared in the manifest meta-data of this
     * package.
     */
    public static void loadNativeLibraries(Context context) {
        UserApp.LogD("GameBridgeHelper", "onLoadNativeLibraries");
        // With no context there is no package manager to read, so nothing is loaded and no toast
        // appears.
        if (context == null) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            android.content.pm.ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // "android.app.lib_name" is the standard manifest meta-data key that names the library
            // of a native activity.
            String libName = appInfo.metaData.getString("android.app.lib_name");
            app.util3.AppHelper.loadNativeLibrary(context, libName);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a failed package lookup is caught here; the user sees a toast and no library is
            // loaded.
            UserApp.showToast(context, "加载游戏so失败");
        }
    }

    /**
     * Stops a Bluetooth scan started by scanDevices.
     */
    public static void scanDevicesCancle() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7157, function = scanDevicesCancleStatic");
        BluetoothHelper.cancelDeviceScan();
    }

    /**
     * JSON layout is [type, title, content, resourcePath, platforms]; with an empty jsonParam the
     * share goes out with type 0, empty texts and a null platform list.
     */
    public static void shareApp(String jsonParam) {
        int shareType = 0;
        String title = "";
        String content = "";
        String resPath = "";
        String[] platforms = null;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            shareType = jsonParConfigArray.optInt(0, 0);
            title = jsonParConfigArray.optString(1);
            content = jsonParConfigArray.optString(2);
            resPath = jsonParConfigArray.optString(3);
            // optJSONArray yields null when element 4 is missing or not an array, and that null is
            // what GameValueParser.toStringArray receives.
            platforms = GameValueParser.toStringArray(jsonParConfigArray.optJSONArray(4));
        }

        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7077, function = shareApp_5, type = " + shareType +
                        ", title = " + title +
                        ", content = " + content +
                        ", imgFile = " + resPath +
                        ", args = " + Arrays.toString(platforms));

        ShareHelper.shareApp(shareType, title, content, resPath, platforms);
    }

    public static String getBackupUrl(String url, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            url = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7053, function = getBackupUrlStatic, url = " + url);
        return CommonConfig.getBackupUrlStatic(url);
    }

    /**
     * JSON layout is [gameName, envType]; both values replace the separate arguments when
     * jsonParam is non-empty.
     */
    public static String getGameBizDomain(String gameName, String envType, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameName = jsonParConfigArray.optString(0);
            envType = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7055, function = getGameBizDomainStatic, gameName = " + gameName + ", businessName = " + envType);
        // An empty environment type is normalised to "default" before the lookup, so "" and
        // "default" give the same domain.
        if (TextUtils.isEmpty(envType)) {
            envType = "default";
        }
        String result = DomainConfig.getInstance().getGameBizDomain(gameName, envType);
        SdkLog.debugWithTag("GameBridgeHelper", "getGameBizDomainStatic---result:" + result);
        return result;
    }

    /**
     * Builds a QR code image on the calling thread and returns its path; JSON layout is [content,
     * widthPix], with width 0 when absent.
     */
    public static String createQRcodeSync(String jsonParam) {
        String content = "";
        int widthPix = 0;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            content = jsonParConfigArray.optString(0);
            widthPix = jsonParConfigArray.optInt(1, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7124, function = createQRcodeSyncStatic, content = " + content + ", widthPix = " + widthPix);
        // A logo width of 0 is passed, so the image is requested without a logo area.
        int logoWidthPix = 0;
        String path = QrCodeBridge.getQrCodePath(content, widthPix, logoWidthPix);
        SdkLog.debugWithTag("GameBridgeHelper", "createQRcodeSyncStatic...>" + path);
        return path;
    }

    /**
     * Answers "1" when the onlineRes constant is true, otherwise "0"; an absent constant counts as
     * false.
     */
    public static String getOnlineRes() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7063, function = onlineResStatic");
        boolean ret = ConstantsLookup.getAdsBoolean("onlineRes", false);
        UserApp.LogD("GameBridgeHelper", "游戏调用，判断是否需要下载资源：" + ret);
        return ret ? "1" : "0";
    }

    /**
     * Same layout as shareApp plus a sixth integer element, isAutoCaptureOffScreen, which defaults
     * to 0 and goes to ShareHelper.shareAppWithType unchanged.
     */
    public static void shareAppWithFile(String jsonParam) {
        int shareType = 0;
        String title = "";
        String content = "";
        String resPath = "";
        String[] platforms = null;
        int isAutoCaptureOffScreen = 0;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            shareType = jsonParConfigArray.optInt(0, 0);
            title = jsonParConfigArray.optString(1);
            content = jsonParConfigArray.optString(2);
            resPath = jsonParConfigArray.optString(3);
            platforms = GameValueParser.toStringArray(jsonParConfigArray.optJSONArray(4));
            isAutoCaptureOffScreen = jsonParConfigArray.optInt(5, 0);
        }

        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7076, function = shareApp_6, type = " + shareType +
                        ", title = " + title +
                        ", content = " + content +
                        ", filePath = " + resPath +
                        ", args = " + Arrays.toString(platforms) +
                        ", count = " + isAutoCaptureOffScreen);

        ShareHelper.shareAppWithType(shareType, title, content, resPath, platforms, isAutoCaptureOffScreen);
    }

    /**
     * Both a local constant and an online parameter must allow it; the local one defaults to false
     * and the online one to true.
     */
    public static String canShowOppoGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7177, function = canShowOppoGameCenterStatic");
        boolean localConfig = ConstantsLookup.getAdsBoolean("canShowOppoGameCenter", false);
        // toBooleanOrDefault falls back to true when the online parameter is missing or
        // unparseable, so only an explicit false online can veto a locally enabled entry.
        boolean onlineConfig = ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("canShowOppoGameCenter"), true);
        // Example: local true, online missing gives true and "1"; local false gives "0" whatever
        // the online value.
        boolean result = localConfig && onlineConfig;
        UserApp.LogD("GameBridgeHelper", "游戏调用，判断是否Oppo超休闲游戏中心{local:" + localConfig + ", online:" + onlineConfig + "}, return:" + result);
        return result ? "1" : "0";
    }

    /**
     * The first JSON element replaces filePath; the integer result from WatchHelper is passed to
     * the game through onCancelFileToWatch.
     */
    public static void cancelFileToWatch(String filePath, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            filePath = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7197, function = cancelFileToWatch, filePath = " + filePath);
        WatchHelper.getInstance().cancelFileToWatch(filePath, result -> {
            onCancelFileToWatch(result);
        });
    }

    /**
     * Reads ShareMode with 2 as its default.
     */
    public static String getShareMode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7075, function = getShareMode");
        int shareMode = ConstantsLookup.getAdsInt("ShareMode", 2);
        // A configured 0 is mapped to 2, so the game never receives "0": values 0 and 2 both
        // become "2", and 1 stays "1".
        return String.valueOf(shareMode == 0 ? 2 : shareMode);
    }

    /**
     * Opens the game-center page through PayManagerTemplate.jumpLeisureSubject on the UI thread.
     */
    public static void openOppoGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7178, function = openOppoGameCenterStatic");
        UserApp.LogD("GameBridgeHelper", "游戏调用，打开Oppo超休闲游戏中心");
        // The cast requires the app context to be the current Activity at this point.
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // A missing or finishing Activity ends the call before interstitials are switched off, so
        // nothing changes state in that case.
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD("GameBridgeHelper", "Activity为空");
            return;
        }
        // Interstitials are disallowed on the calling thread, before the jump is queued, so the
        // change is in place by the time the jump runs.
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });

    }

    /**
     * JSON layout is [title, content, url, imageFile]; the image path is the one that matters for
     * the share call below.
     */
    public static void shareImage(String jsonParam) {
        String title = "";
        String content = "";
        String url = "";
        String imgFile = "";

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            title = jsonParConfigArray.optString(0);
            content = jsonParConfigArray.optString(1);
            url = jsonParConfigArray.optString(2);
            imgFile = jsonParConfigArray.optString(3);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7080, function = shareImage, title = " + title + ", content = " + content +
                        ", url = " + url + ", imgFile = " + imgFile);

        // Without an image file the share is dropped with a log line; no share sheet opens.
        if (TextUtils.isEmpty(imgFile)) {
            SdkLog.debugWithTag("GameBridgeHelper", "shareImage: imgFile is null");
            return;
        }
        // Shares as type 2 with the image path and no platform list.
        ShareHelper.shareApp(2, title, content, imgFile, null);
    }

    /**
     * Reads an int through DualPreferences, returning defaultValue when the key is absent.
     */
    private static int getIntPref(Context context, String key, int defaultValue) {
        return DualPreferences.getInstance(context).getInt(key, defaultValue);
    }

    /**
     * Picks the share link in priority order: online ShareUrl, then the local ShareUrl constant,
     * then a store link built from the package name.
     */
    public static String getShareUrl() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7081, function = getShareUrl");
        UserApp curApp = UserApp.curApp();
        // Without a current app there is no package name to build a link from, so an empty string
        // is returned.
        if (curApp == null) {
            return "";
        }
        String shareUrl = OnlineConfig.getString("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = ConstantsLookup.getAdsString("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            // The store prefix depends on the channel: channels containing "google", or a static
            // channel containing "oppo_foreign", use the first encoded prefix and all others use
            // the second.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                String googleStartUrl = "";
                try {
                    // XorCodec.decode turns the fixed encoded literal into the link prefix; if it
                    // throws, the prefix stays empty and the result below is just the package
                    // name.
                    googleStartUrl = XorCodec.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ==".getBytes(), new byte[0]);
                } catch (Exception e) {
                    SdkLog.error("GameBridgeHelper", "getShareUrl error: " + e.getMessage());
                }
                // The package name is appended directly to the decoded prefix with no separator.
                shareUrl = googleStartUrl + UserApp.curApp().getPackageName();
            } else {
                String baseShareUrl = "";
                try {
                    // Same decode step for the other channels; a failure again leaves only the
                    // package name.
                    baseShareUrl = XorCodec.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9".getBytes(), new byte[0]);
                } catch (Exception e) {
                    SdkLog.error("GameBridgeHelper", "getShareUrl error: " + e.getMessage());
                }
                shareUrl = baseShareUrl + UserApp.curApp().getPackageName();
            }
        }

        return shareUrl;
    }

    /**
     * Opens the game-center page through PayManagerTemplate.jumpGameCenter on the UI thread, with
     * the same Activity check and interstitial switch-off as openOppoGameCenter.
     */
    public static void openVivoGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7180, function = openVivoGameCenterStatic");
        UserApp.LogD("GameBridgeHelper", "游戏调用，打开Vivo超休闲游戏中心");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD("GameBridgeHelper", "Activity为空");
            return;
        }
        // Interstitials are disallowed before the jump is queued, on the calling thread.
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    /**
     * Uses the system share with [title, content, url, imageFile] from JSON, all empty when
     * jsonParam is empty.
     */
    public static void shareImageBySys(String jsonParam) {
        String title = "";
        String content = "";
        String url = "";
        String imgFile = "";

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            title = jsonParConfigArray.optString(0);
            content = jsonParConfigArray.optString(1);
            url = jsonParConfigArray.optString(2);
            imgFile = jsonParConfigArray.optString(3);
        }

        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7083, function = shareImageBySys, title = " + title + ", content = " + content +
                        ", url = " + url + ", imgFile = " + imgFile);

        CommonConfig.shareImageBySys(AppHelper.getInstance().getAppContext(), title, content, url, imgFile);
        // The after-share event is reported with 0 right after the share call returns, without
        // waiting for any share outcome.
        AdEventTracker.onAfterShareApp(0);
    }

    /**
     * Always answers the game with "-1" and an empty message through AdEventTracker, whatever code
     * is passed.
     */
    public static void exchangeCodeVerify(String exchangeCode, String jsonParam) {
        SdkLog.error("GameBridgeHelper", "action = 7186, function = ExchangeCodeVerifyStatic 已过时");
        AdEventTracker.onExchangeCodeVerify("-1", "");
    }

    /**
     * Returns LaunchDayTracker's launch count as a string.
     */
    public static String getStartNum() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7009, function = getStartNum");
        int count = LaunchDayTracker.getInstance().getLaunchCount();
        SdkLog.debugWithTag("GameBridgeHelper", "getStartNum---count:" + count);
        return String.valueOf(count);
    }

    /**
     * Pauses every playing effect; with no player yet, the call does nothing.
     */
    public static void pauseAllEffects() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7116, function = pauseAllEffects");
        // The static field is read once into a local so the null check and the call use the same
        // instance.
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.pauseAll();
        }
    }

    /**
     * Shares plain text as type 0 with no resource and no platform list; JSON layout is [title,
     * content].
     */
    public static void shareText(String jsonParam) {
        String title = "";
        String content = "";

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            title = jsonParConfigArray.optString(0);
            content = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7079, function = shareText, title = " + title + ", content = " + content);
        ShareHelper.shareApp(0, title, content, "", null);
    }

    /**
     * Returns the GooglePlayCommentType constant, "0" when not configured.
     */
    public static String getCommentType() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7146, function = getCommentType");
        return String.valueOf(ConstantsLookup.getAdsInt("GooglePlayCommentType", 0));
    }

    /**
     * Returns AttrProvider.getUattConfig() unchanged.
     */
    public static String getUatt() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7173, function = getUatt");
        SdkLog.debugWithTag("GameBridgeHelper", "getUatt---call");
        return AttrProvider.getUattConfig();
    }

    /**
     * Duration and strength come either from JSON [milliseconds, level] or from the two separate
     * strings; both paths default to 40 ms and level 0 when a value is missing or unparseable.
     */
    public static void vibrate(String milliseconds, String level, String milSecAndLevelJsonStr) {
        long milSec = 40;
        int shakeLevel = 0;

        if (!TextUtils.isEmpty(milSecAndLevelJsonStr)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(milSecAndLevelJsonStr);
            milSec = jsonArray.optLong(0, 40);
            shakeLevel = jsonArray.optInt(1, 0);
        } else {
            milSec = GameValueParser.toLong(milliseconds, 40L);
            shakeLevel = GameValueParser.toInt(level, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7038, function = vibrateStatic, milliseconds = " + milSec + ", shakeLevel = " + shakeLevel);
        // The permission check runs only on the first call; a missing permission shows a toast and
        // drops that one vibration, and later calls vibrate without checking again.
        if (!vibratePermissionChecked) {
            vibratePermissionChecked = true;
            boolean result = PermissionCheckUtils.isPermissionGranted(AppHelper.getInstance().getAppContext(), "android.permission.VIBRATE");
            if (!result) {
                ToastHelper.getInstance().showOnUiThread(AppHelper.getInstance().getAppContext(), "没有震动权限", true);
                return;
            }
        }
        // The vibrator is fetched once and cached; on later calls the running vibration is
        // cancelled first so the new one replaces it.
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }

        // Durations below 20 ms are raised: level 0 becomes 40 ms, a level n becomes 40 + 10n ms.
        // Example: 10 ms at level 2 gives 60 ms, 10 ms at level 0 gives 40 ms, and 100 ms at any
        // level stays 100 ms.
        long period = milSec;
        if (shakeLevel == 0) {
            if (period < 20) {
                period = 40;
            }
        } else {
            if (period < 20) {
                period = 40 + shakeLevel * 10L;
            }
        }
        // Devices without a vibrator, or where the service was unavailable, get no vibration and
        // no error.
        if (vibrator != null && vibrator.hasVibrator()) {
            // On API 21 and later the vibration is tagged with the game usage through
            // AudioAttributes; older versions use the plain duration overload.
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build();
                vibrator.vibrate(period, audioAttributes);
            } else {
                vibrator.vibrate(period);
            }
        }
    }

    /**
     * Answers "0" when there is no app context; otherwise AppWidgetHelper decides.
     */
    public static String isShowExternWidget() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7169, function = isShowExternWidgetStatic");
        SdkLog.debugWithTag("GameBridgeHelper", "isShowExternWidgetStatic");
        boolean ret = false;
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            ret = AppWidgetHelper.isShowExternWidget(context);
        }
        return ret ? "1" : "0";
    }

    /**
     * Resumes every paused effect; does nothing before initGame.
     */
    public static void resumeAllEffects() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7115, function = resumeAllEffects");
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.resumeAll();
        }
    }

    /**
     * Returns "1" when NotificationHelper reports notifications enabled, else "0".
     */
    public static String gameGetNotificationOpenState() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7137, function = gameGetNotificationOpenState");
        // 判断通知开关
        boolean enable = NotificationHelper.getNotifyOpenState();
        SdkLog.debugWithTag("GameBridgeHelper", "gameGetNotificationOpenState..>" + enable);
        return enable ? "1" : "0";
    }

    /**
     * Returns the status integer from GoogleGameServiceHelper.getAccountStatus as text.
     */
    public static String gameServiceGetAccountStatus() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7099, function = gameServiceGetAccountStatus");
        UserApp.LogD("GameBridgeHelper", "gameServiceGetAccountStatus");
        int status = GoogleGameServiceHelper.getAccountStatus();
        UserApp.LogD("GameBridgeHelper", "gameServiceGetAccountStatus---result:" + status);
        return String.valueOf(status);
    }

    /**
     * Writes the launcher icon as app_icon.png in the external cache directory and returns that
     * file's absolute path.
     */
    public static String getAppIconPath() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7085, function = getAppIconPathStatic");

        // getIdentifier returns 0 when no mipmap named app_icon exists in this package.
        int appIconResourceId = AppHelper.getInstance().getAppContext().getResources().getIdentifier("app_icon", "mipmap", AppHelper.getInstance().getAppContext().getPackageName());

        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), appIconResourceId);

        Bitmap bitmap = null;

        // Plain bitmap drawables supply their bitmap directly; adaptive icons on API 26 and later
        // are drawn into a new ARGB bitmap of their intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        // The file name is fixed, so each call overwrites the previous icon file.
        File file = new File(AppHelper.getInstance().getAppContext().getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        // An old file is removed before writing so no earlier icon survives.
        if (file.exists()) {
            file.delete();
        }

        // The stream is closed by try-with-resources even when writing fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // When neither drawable type matched, bitmap is null and the file is left empty, yet
            // its path is still returned.
            if (bitmap != null) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
        } catch (IOException e) {
            SdkLog.error("GameBridgeHelper", "getAppIconPathStatic error: " + e.getMessage());
        }

        String appIconPath = file.getAbsolutePath();

        SdkLog.debugWithTag("GameBridgeHelper", "getAppIconPathStatic---path:" + appIconPath);

        return appIconPath;
    }

    /**
     * Signs out of the game service on the UI thread; does nothing when there is no usable
     * Activity.
     */
    public static void gameServiceSignOut() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7096, function = gameServiceSignOut");
        UserApp.LogD("GameBridgeHelper", "gameServiceSignOut");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.signOut();
            }
        });
    }

    /**
     * Returns "1" when FeedBackHelper.isShowFeedback2 is true, else "0".
     */
    public static String isShowFeedback() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7086, function = isShowFeedback");
        boolean ret = FeedBackHelper.isShowFeedback2();
        return ret ? "1" : "0";
    }

    /**
     * The sound id comes from JSON [soundId] or from soundIdStr, defaulting to 0 when missing or
     * unparseable.
     */
    public static void resumeEffect(String soundIdStr, String soundIdJsonStr) {
        int soundId = 0;

        if (!TextUtils.isEmpty(soundIdJsonStr)) {
            // json str格式：[ soundId ]
            JSONArray jsonArray = GameValueParser.toJsonArray(soundIdJsonStr);
            soundId = jsonArray.optInt(0, 0);
        } else {
            soundId = GameValueParser.toInt(soundIdStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7110, function = resumeEffect, soundId = " + soundId);
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        // Resumes only the given sound; nothing happens before initGame.
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.resumeSound(soundId);
        }

    }

    /**
     * Finishes the host game activity through finishAct.
     */
    public static void gameExitGame() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7036, function = gameExitGame");
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        // A missing, finishing or destroyed host activity is left alone, so repeated exit calls
        // are harmless.
        if (mainAct == null || mainAct.isFinishing() || mainAct.isDestroyed()) {
            return;
        }
        mainAct.finishAct();
    }

    /**
     * Answers "1" only for new installs within three days of the build time while the
     * isShowOneEntraceForMoreGame constant is on; otherwise "0".
     */
    public static String isShowOneEntraceForMoreGame() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7059, function = isShowOneEntraceForMoreGameStatic");
        boolean isOpen = ConstantsLookup.getAdsBoolean("isShowOneEntraceForMoreGame", false);
        // Both the constant and an install-version check must hold; upgraded users always get "0".
        if (isOpen && CommonConfig.isInstallVersion(AppHelper.getInstance().getAppContext())) {
            long startTime = app.util3.AppHelper.readBuildTime(UserApp.curApp());
            // The current time is converted to seconds before subtracting, so the build time is
            // treated as seconds here.
            long now = System.currentTimeMillis() / 1000;
            long offTime = now - startTime;

            // 259200 seconds is three days. Example: 100000 seconds after the build gives "1",
            // 300000 seconds gives "0".
            if (offTime >= 259200) {
                UserApp.LogE("GameBridgeHelper", "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
                return "0";
            } else {
                UserApp.LogE("GameBridgeHelper", "OneMoreGame 新用户3天内，不显示多玩法");
                return "1";
            }
        } else {
            return "0";
        }
    }

    /**
     * Starts a Bluetooth device scan; scanDevicesCancle stops it.
     */
    public static void scanDevices() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7156, function = scanDevicesStatic");
        BluetoothHelper.scanDevices();
    }

    /**
     * Returns LaunchDayTracker's last launch time as text.
     */
    public static String getAppLastLaunchTime() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7011, function = getAppLastLaunchTimeStatic");
        long ret = LaunchDayTracker.getInstance().getLastLaunchTime();
        SdkLog.debugWithTag("GameBridgeHelper", "getAppLastLaunchTimeStatic---time:" + ret);
        return String.valueOf(ret);
    }

    /**
     * JSON layout is [gameId, type]; without JSON the type is parsed from leaderboardType, default
     * 0, and gameId is used as passed.
     */
    public static void gameServiceShowLeaderboards(String gameId, String leaderboardType, String jsonParam) {
        int type = 0;
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameId = jsonParConfigArray.optString(0);
            type = jsonParConfigArray.optInt(1, 0);
        } else {
            type = GameValueParser.toInt(leaderboardType, 0);
        }
        UserApp.LogD("GameBridgeHelper", "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7098, function = gameServiceShowLeaderboards, gameId = " + gameId + ", type = " + type);
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // The leaderboard UI needs a live Activity; without one the call is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Copies into final locals so the Runnable can capture the values chosen above.
        final String finalGameId = gameId;
        final int finalType = type;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.showLeaderboards(finalGameId, finalType);
            }
        });
    }

    /**
     * JSON layout is [gameId, score]; without JSON the score is parsed from scoreStr with default
     * 0. The update is posted to the UI thread.
     */
    public static void gameServiceUpdateScore(String gameId, String scoreStr, String jsonParam) {
        int score = 0;
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameId = jsonParConfigArray.optString(0);
            score = jsonParConfigArray.optInt(1, 0);
        } else {
            score = GameValueParser.toInt(scoreStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7097, function = gameServiceUpdateScore, gameId = " + gameId + ", score = " + score);
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String finalGameId = gameId;
        final int finalScore = score;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.updateScore(finalGameId, finalScore);
            }
        });
    }

    /**
     * The sound id comes from JSON [soundId] or soundIdStr, default 0.
     */
    public static void pauseEffect(String soundIdStr, String soundIdJsonStr) {
        int soundId = 0;

        if (!TextUtils.isEmpty(soundIdJsonStr)) {
            // json str格式：[ soundId ]
            JSONArray jsonArray = GameValueParser.toJsonArray(soundIdJsonStr);
            soundId = jsonArray.optInt(0, 0);
        } else {
            soundId = GameValueParser.toInt(soundIdStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7109, function = pauseEffect, soundId = " + soundId);

        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            // Pauses only that sound; nothing happens before initGame.
            audioProcessorPlayer.pauseSound(soundId);
        }
    }

    /**
     * Only logs.
     */
    public static void showAllowedUserNotification() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7127, function = showAllowedUserNotificationStatic");
    }

    /**
     * Returns AppHelper.getUnionId() as text.
     */
    public static String getUmengAppKey() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7001, function = getUmengAppKey");
        return AppHelper.getUnionId();
    }

    /**
     * JSON layout is [path, loop, pitch, pan, gain]; any missing number defaults to 0 and loop to
     * false.
     */
    public static String playEffect(String jsonParam) {
        String path = "";
        boolean isLoop = false;
        float pitch = 0, pan = 0, gain = 0;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            path = jsonParConfigArray.optString(0);
            isLoop = jsonParConfigArray.optBoolean(1, false);
            pitch = (float) jsonParConfigArray.optDouble(2, 0);
            pan = (float) jsonParConfigArray.optDouble(3, 0);
            gain = (float) jsonParConfigArray.optDouble(4, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7107, function = playEffect, path = " + path +
                        ", isLoop = " + isLoop +
                        ", pitch = " + pitch +
                        ", pan = " + pan +
                        ", gain = " + gain);

        // Returns the player's result as text.
        return String.valueOf(soundPlayer.play(path, isLoop, pitch, pan, gain));
    }

    /**
     * Chooses between an in-app review and the common comment page from two settings.
     */
    public static void showEvaluate() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7120, function = showEvaluate");
        int commentType = ConstantsLookup.getAdsInt("CommentType", 0);
        // The online CommentType defaults to 1, so with no online value the local constant alone
        // decides.
        int commentTypeOnline = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD("GameBridgeHelper", "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);

        // Example: local 1 and online missing gives the in-app review; local 0 falls back to
        // CommonConfig.showComment, and the comment event is sent only when that returns true.
        if (commentType == 1 && commentTypeOnline == 1) {
            inAppReview();
            AdEventTracker.onAfterComment();
        } else if (CommonConfig.showComment(AppHelper.getInstance().getAppContext())) {
            AdEventTracker.onAfterComment();
        }
    }

    /**
     * Same rule as canShowOppoGameCenter for the canShowVivoGameCenter keys: local default false,
     * online default true, both must hold.
     */
    public static String canShowVivoGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7179, function = canShowVivoGameCenterStatic");
        boolean localConfig = ConstantsLookup.getAdsBoolean("canShowVivoGameCenter", false);
        boolean onlineConfig = ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("canShowVivoGameCenter"), true);
        boolean result = localConfig && onlineConfig;
        UserApp.LogD("GameBridgeHelper", "游戏调用，判断是否Vivo超休闲游戏中心{local:" + localConfig + ", online:" + onlineConfig + "}, return:" + result);
        return result ? "1" : "0";
    }

    /**
     * Returns the channel group meta-data from ChannelUtil.
     */
    public static String getAppChannelGroup() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7027, function = getAppChannelGroup");
        return ChannelUtil.getInstance().getChannelGroupMeta();
    }

    /**
     * Returns "1" when UpgradeHelper allows the update entrance.
     */
    public static String checkShowUpdateEntrance() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7105, function = checkShowUpdateEntranceStatic");
        boolean ret = UpgradeHelper.checkShowUpdateEntrance();
        SdkLog.debugWithTag("GameBridgeHelper", "checkShowDoConfigEntranceStatic...>" + ret);
        return ret ? "1" : "0";
    }

    /**
     * Path and loop come from JSON [path, loop] or from the two strings, loop defaulting to false.
     */
    public static String playEffectByPath(String path, String loopStr, String pathAndLoopJsonStr) {
        String realPath = "";
        boolean isLoop = false;

        if (!TextUtils.isEmpty(pathAndLoopJsonStr)) {
            // json str格式：[path, loop]
            JSONArray jsonArray = GameValueParser.toJsonArray(pathAndLoopJsonStr);
            realPath = jsonArray.optString(0);
            isLoop = jsonArray.optBoolean(1, false);
        } else {
            isLoop = GameValueParser.toBoolean(loopStr, false);
            realPath = path;
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7106, function = playEffect, path = " + realPath +
                        ", isLoop = " + isLoop);

        // Plays with fixed pitch 1, pan 0 and gain 1, unlike playEffect whose missing values
        // default to 0.
        return String.valueOf(soundPlayer.play(realPath, isLoop, 1, 0, 1));
    }

    /**
     * Shows the host activity's exit dialog on the UI thread.
     */
    public static void showExitDialog() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7034, function = showExitDialog");
        try {
            final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
            final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
            // The dialog is shown only when the current Activity is the game's own Activity;
            // otherwise an error is logged.
            if (activity == mainAct.getAct()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainAct.showExitGame();
                    }
                });
            } else {
                UserApp.LogE("GameBridgeHelper", "主Act非游戏Act");
            }
        } catch (Exception e) {
            SdkLog.error("GameBridgeHelper", "showExitDialog error: " + e.getMessage());
        }
    }

    /**
     * Reads the app_name string resource by name.
     */
    public static String getAppName() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7003, function = getAppNameStatic");
        String ret = ResourceHelper.getStringByName(AppHelper.getInstance().getAppContext(), "app_name");
        SdkLog.debugWithTag("GameBridgeHelper", "getAppNameStatic---name:" + ret);
        return ret;
    }

    /**
     * Only logs.
     */
    public static void postJSException() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7065，function = postJSException");
    }

    /**
     * Opens the feedback page through CommonConfig.
     */
    public static void showFeedback() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7087, function = showFeedback");
        CommonConfig.showFeedback(AppHelper.getInstance().getAppContext());
    }

    /**
     * Returns UserApp's design mode as text.
     */
    public static String getDesignMode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7023, function = getDesignModeStatic");
        return String.valueOf(UserApp.getDesignMode(AppHelper.getInstance().getAppContext()));
    }

    /**
     * Only logs.
     */
    public static void getUserAttributes() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7174，function = getUserAttributes");
    }

    /**
     * The path comes from JSON [path] or from path; the player must exist and the path be
     * non-empty for anything to load.
     */
    public static void preloadEffect(String path, String pathJsonStr) {
        String realPath = "";

        if (!TextUtils.isEmpty(pathJsonStr)) {
            // json str格式：[path]
            JSONArray jsonArray = GameValueParser.toJsonArray(pathJsonStr);
            realPath = jsonArray.optString(0);
        } else {
            realPath = path;
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7108, function = preloadEffect, path = " + realPath);
        if (soundPlayer != null && !TextUtils.isEmpty(realPath)) {
            // Several files may be passed as one comma-separated string and each is loaded
            // separately. Example: "a.ogg,,b.ogg" loads a.ogg and b.ogg and skips the empty piece.
            if (realPath.contains(",")) {
                // android中传每个完整的路径，分隔符","
                String[] paths = realPath.split(",");
                for (int i = 0; i < paths.length; i++) {
                    if (!TextUtils.isEmpty(paths[i])) {
                        soundPlayer.getOrLoadSoundId(paths[i]);
                    }
                }
            } else {
                soundPlayer.getOrLoadSoundId(realPath);
            }
        }
    }

    /**
     * Only logs.
     */
    public static void showGameCenterAchievement() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7145，function = showGameCenterAchievementStatic");
    }

    /**
     * Returns the downloaded byte count for the asset module named by moduleName or JSON
     * [moduleName].
     */
    public static String getGoogleAssetDownloadSize(String moduleName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            moduleName = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7185, function = getGoogleAssetDownloadSize, moduleName = " + moduleName);
        long downLoadSize = GoogleAssetBridge.getAssetDownloadSize(moduleName);
        UserApp.LogD("GameBridgeHelper", "getGoogleAssetDownloadSize---moduleName:" + moduleName + "---downLoadSize:" + downLoadSize);
        return String.valueOf(downLoadSize);
    }

    /**
     * Returns the total byte size of the asset module named by moduleName or JSON [moduleName].
     */
    public static String getGoogleAssetTotalSize(String moduleName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            moduleName = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7184, function = getGoogleAssetTotalSize, moduleName = " + moduleName);
        long totalSize = GoogleAssetBridge.getAssetTotalSize(moduleName);
        UserApp.LogD("GameBridgeHelper", "getGoogleAssetTotalSize---moduleName:" + moduleName + "---totalSize:" + totalSize);
        return String.valueOf(totalSize);
    }

    /**
     * Returns UserApp's first install time as text.
     */
    public static String getFirstInstallTime() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7010, function = getFirstInstallTime");
        return String.valueOf(UserApp.getFirstInstallTime());
    }

    /**
     * Returns the player's volume as text, or "0.0" when no player exists yet.
     */
    public static String getEffectsVolume() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7112, function = getEffectsVolume");
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            return String.valueOf(audioProcessorPlayer.getVolume());
        }
        return "0.0";
    }

    /**
     * Fetches the archive stored under key, or JSON [key]; the result code, key, message and
     * content go to the game through AdEventTracker.onPullCloudArchive.
     */
    public static void pullCloudArchive(String key, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            key = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7165, function = pullCloudArchive, key = " + key);
        CloudArchiveClient.getCloudArchive(key, new CloudArchiveClient.DownloadCallback() {
            @Override
            public void onResult(int result, String key, String msg, String content) {
                AdEventTracker.onPullCloudArchive(result, key, msg, content);
            }
        });
    }

    /**
     * Only logs.
     */
    public static void showGameCenterLeaderboard() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7143，function = showGameCenterLeaderboardStatic");
    }

    /**
     * Returns the build time read by app.util3.AppHelper.readBuildTime as text.
     */
    public static String getAppBuildTime() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7015, function = getAppBuildTime");
        return String.valueOf(app.util3.AppHelper.readBuildTime(UserApp.curApp()));
    }

    /**
     * Returns the version code as text.
     */
    public static String getVersionCode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7006, function = getVersionCode");
        return String.valueOf(UserApp.getVersionCode(UserApp.curApp()));
    }

    /**
     * The message comes from msg or JSON [msg]; copying happens on the UI thread.
     */
    public static void copyMsgToClipboard(String msg, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            msg = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7037, function = copyMsgToClipboard, msg = " + msg);
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // Without an Activity the copy is skipped with no log.
        if (null != activity) {
            final String msgCopy = msg;
            activity.runOnUiThread(() -> copyMsgToClipboardOnUi(activity, msgCopy));
        }
    }

    /**
     * Runs on the UI thread; CommonConfig performs the actual copy.
     */
    private static void copyMsgToClipboardOnUi(Activity activity, String msg) {
        CommonConfig.copyMsgToClipboard(activity, msg);
    }

    /**
     * The progress is read synchronously but delivered through AdEventTracker, not returned, so
     * dispatchAction answers this action with an empty string.
     */
    public static void querySendFileToWatchProgress(String filePath, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            filePath = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7196, function = querySendFileToWatchProgress, filePath = " + filePath);
        long progress = WatchHelper.getInstance().querySendFileToWatchProgress(filePath);
        AdEventTracker.onSendFileToWatchProgress(progress);
    }

    /**
     * Decides whether the more-games entry shows when the old-user rule is off; the checks run in
     * a fixed order and the first decisive one wins.
     */
    private static boolean showMoreGameByDefault() {
        UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault start");
        try {
            // Once this method has returned true it stores this flag, so every later call returns
            // true here before any config is consulted.
            boolean showMoreGameIrregularlyForOppo = getBoolPref(UserApp.curApp(), "oppo_startui_show_more_game", false);
            if (showMoreGameIrregularlyForOppo) {
                UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault show more game");
                return true;
            }
            String appVerType = UserApp.getAppVerType();
            if (appVerType != null) {
                // "HIDDEN_MORE_GAME0" also contains "HIDDEN_MORE_GAME", so it must be tested
                // first; it hides the entry outright.
                if (appVerType.contains("HIDDEN_MORE_GAME0")) {
                    return false;
                } else if (appVerType.contains("HIDDEN_MORE_GAME")) {
                    // The plain HIDDEN_MORE_GAME type compares the stored first-play time with
                    // now, both in seconds scaled to milliseconds; a result below 1 from
                    // compareValues hides the entry.
                    int userFirstPlayTime = getIntPref(UserApp.curApp(), "user_firstPlayTime", 0);
                    long diff = app.util3.AppHelper.compareValues(userFirstPlayTime * 1000L, (int) (System.currentTimeMillis() / 1000) * 1000L);
                    if (diff < 1) {
                        return false;
                    }
                }
            }
            // When the first-config rule is on, a previously recorded online value of 1 keeps the
            // entry hidden without asking online config again.
            boolean userFirstConfigShowMoreGame = ConstantsLookup.getAdsBoolean("userFirstConfigShowMoreGame", false);
            if (userFirstConfigShowMoreGame) {
                int userFirstShowMoregameConfig = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
                if (userFirstShowMoregameConfig == 1) {
                    UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault local config:1");
                    return false;
                }
            }

            // isControlShow为true，表示需要控制显示，否则默认显示
            boolean isControlShow = ConstantsLookup.getAdsBoolean("NeedControlMoreGame", false);
            if (isControlShow) {
                int showmoregame = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams(AppHelper.getInstance().getAppContext(), "ShowMoreGame"), -1);
                if (showmoregame != 0) {
                    UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault showMoreGame != 0");
                    // An online 1 is remembered under the first-config rule, so later calls hide
                    // the entry at the earlier check even if the online value changes.
                    if (userFirstConfigShowMoreGame && showmoregame == 1) {
                        UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", showmoregame);
                        UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault config:1");
                    }
                    return false;
                }
            }
            // Records the positive answer so later calls return true at the first check.
            setBoolPref(UserApp.curApp(), "oppo_startui_show_more_game", true);
            UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault showmoregame = true");
            return true;
        } catch (Exception e) {
            UserApp.LogD("GameBridgeHelper", "showMoreGameByDefault error:" + e.getMessage());
            return false;
        }
    }

    public static String getVersionName() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7004, function = getVersionName");
        return UserApp.getVersionName(UserApp.curApp());
    }

    /**
     * Returns the stored value for one key, with key replaced by JSON [key] when given; an empty
     * key gives null, which dispatchAction passes on as null.
     */
    public static String querySqliteDataByKey(String key, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            key = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7045, function = querySqliteDataByKey, key = " + key);
        if (TextUtils.isEmpty(key)) {
            SdkLog.debugWithTag("GameBridgeHelper", "getItemValue，无效的key，key = " + key);
            return null;
        }
        String result = SqliteUtil.getItemValue(AppHelper.getApplication(), key);
        SdkLog.debugWithTag("GameBridgeHelper", "querySqliteDataByKey,key = " + key + ",value = " + result);
        return result;
    }

    /**
     * Answers true only when the install is not the version first installed; an exception or an
     * install version gives false.
     */
    private static boolean showMoreGameOnlyOldUser() {
        UserApp.LogD("GameBridgeHelper", "showMoreGameOnlyOldUser start");
        try {
            // 是否旧版本包
            boolean retValue = !CommonConfig.isInstallVersion(AppHelper.getInstance().getAppContext());
            if (retValue) {
                UserApp.LogD("GameBridgeHelper", "showMoreGameOnlyOldUser oldUser:" + retValue);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only logs.
     */
    public static void createUserNotificationInfoWithPStartParam() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7130，function = createUserNotificationInfoWithPStartParamStatic");
    }

    /**
     * Answers "0" only for the C game app type; the Unity type and any other type get "1".
     */
    public static String getGameHomePageEngine() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7051, function = getGameHomePageEngineStatic");
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return "0";
        } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            return "1";
        }
        return "1";
    }

    /**
     * Returns ResourceUpdater's resource version for the app context.
     */
    public static String getZipDownLoadUrl() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7068, function = getZipDownLoadUrlStatic");
        Context context = AppHelper.getInstance().getAppContext();
        return ResourceUpdater.getInstance().getResourceVersion(context);
    }

    /**
     * The whole JSON array is the key list, e.g. ["a","b"] asks for two keys; an empty jsonParam
     * or array gives null.
     */
    public static String querySqliteDataByKeys(String jsonParam) {
        String[] keyArray = null;
        if (!TextUtils.isEmpty(jsonParam)) {
            keyArray = GameValueParser.toStringArray(GameValueParser.toJsonArray(jsonParam));
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7046, function = querySqliteDataByKeys, keyArray = " + Arrays.toString(keyArray));
        if (keyArray == null || keyArray.length == 0) {
            SdkLog.debugWithTag("GameBridgeHelper", "getItemValueArray，传参有误，keyArray为空");
            return null;
        }
        String result = SqliteUtil.getItemValueArray(AppHelper.getApplication(), keyArray);
        SdkLog.debugWithTag("GameBridgeHelper", "querySqliteDataByKeys,key = " + Arrays.toString(keyArray) + ",value = " + result);
        return result;
    }

    /**
     * The onlyOldUserShowMoreGame constant picks the rule: on means only upgraded users see the
     * entry, off means showMoreGameByDefault decides.
     */
    public static String showMoreGame() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7049, function = showMoreGameStatic");
        boolean retValue = false;
        retValue = ConstantsLookup.getAdsBoolean("onlyOldUserShowMoreGame", false);
        if (retValue) {
            retValue = showMoreGameOnlyOldUser();
        } else {
            retValue = showMoreGameByDefault();
        }
        UserApp.LogD("GameBridgeHelper", "游戏调用：showMoreGameStatic:" + retValue);
        return retValue ? "1" : "0";
    }

    /**
     * Only logs.
     */
    public static void getGameCenterStatus() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7140，function = getGameCenterStatusStatic");
    }

    /**
     * Only logs.
     */
    public static void goUnionGameHome() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7050，function = goUnionGameHomeStatic");
    }

    /**
     * JSON layout is [gameId, a1, a2, a3, a4, index]; an empty jsonParam does nothing and reports
     * nothing to the game.
     */
    public static void ranklistAddRankData(String jsonParam) {
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
        String gameId = jsonParConfigArray.optString(0);
        String userId = jsonParConfigArray.optString(1);
        String userDesc = jsonParConfigArray.optString(2);
        String userURL = jsonParConfigArray.optString(3);
        String score = jsonParConfigArray.optString(4);
        int index = jsonParConfigArray.optInt(5, 0);
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7091, function = ranklistAddRankDataStatic, gameId = " + gameId +
                        ", rankProp = " + userId +
                        ", userId = " + userDesc +
                        ", rankPropertyName = " + userURL +
                        ", customName = " + score +
                        ", timeSection = " + index);

        // The region code is read from the OS country before the Activity check, on the calling
        // thread.
        String regionCode = UserApp.getOsCountryCode(UserApp.curApp());

        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Elements 1 to 4 and the index reach onRanklistAddRank positionally, with the region code
        // inserted as the fourth argument.
        activity.runOnUiThread(() -> onRanklistAddRank(gameId, userId, userDesc, regionCode, userURL, score, index));
    }

    /**
     * Adds a rank entry and reports the outcome through AdEventTracker.onRanklistAddRankData: 0
     * with the result on success, the numeric error code with its message on failure.
     */
    private static void onRanklistAddRank(String gameId, String rankProp, String userId, String regionCode, String rankPropertyName, String customName, int timeSection) {
        RankListHelper.addRank(gameId, rankProp, userId, regionCode, rankPropertyName, customName, timeSection, new IRanklistCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A non-numeric or null error code becomes -1. Example: "404" reports 404 and
                // "abc" reports -1.
                int code = -1;
                try {
                    code = Integer.valueOf(errorCode);
                } catch (Exception e) {}
                AdEventTracker.onRanklistAddRankData(code, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                AdEventTracker.onRanklistAddRankData(0, result);
            }
        });
    }

    /**
     * Only logs.
     */
    public static void showUnionGame() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7048，function = showUnionGameStatic");
    }

    /**
     * Same input as createQRcodeSync, but the image is built on the app thread pool and its path
     * reaches the game through AdEventTracker.onQrCode.
     */
    public static void createQRcodeAsync(String jsonParam) {
        String content = "";
        int widthPix = 0;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            content = jsonParConfigArray.optString(0);
            widthPix = jsonParConfigArray.optInt(1, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7125, function = createQRcodeAsyncStatic, content = " + content + ", widthPix = " + widthPix);

        final String finalContent = content;
        final int finalWidthPix = widthPix;
        UserApp curApp = UserApp.curApp();
        // Running off the calling thread means this method returns before the image exists; the
        // game must wait for the QR event.
        curApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                int logoWidthPix = 0;
                String path = QrCodeBridge.getQrCodePath(finalContent, finalWidthPix, logoWidthPix);
                SdkLog.debugWithTag("GameBridgeHelper", "createQRcodeAsyncStatic...>" + path);
                AdEventTracker.onQrCode(path);
            }
        });
    }

    /**
     * Only logs.
     */
    public static void getGameCenterScoreList() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7141，function = getGameCenterScoreListStatic");
    }

    /**
     * Returns DomainConfig's group.
     */
    public static String getGameNetGroup() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7052, function = getGameNetGroup");
        return DomainConfig.getInstance().getGroup();
    }

    /**
     * Only logs.
     */
    public static void gamePromotionClickJump() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7172，function = gamePromotionClickJumpStatic");
    }

    /**
     * Answers "1" when PayManagerTemplate does not support exit, so the company's own exit dialog
     * is in use.
     */
    public static String gameIsUsingExitDialog() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7035, function = gameIsUsingExitDialog");
        boolean isCompanyDialog = !PayManagerTemplate.getInstance().supportExit();
        SdkLog.debugWithTag("GameBridgeHelper", "当前App是否为公司退出弹框: " + isCompanyDialog);
        return isCompanyDialog ? "1" : "0";
    }

    /**
     * Runs on the UI thread: jumps to the store comment page when PayManagerTemplate allows it,
     * otherwise starts the in-app review.
     */
    public static void inAppReview() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7123, function = inAppReviewStatic");
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isCanJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                UserApp.LogD("canJumpStoreComment:" + isCanJumpStoreComment);
                if (isCanJumpStoreComment) {
                    PayManagerTemplate.getInstance().jumpStoreComment();
                } else {
                    try {
                        // The review is started by looking up InAppReview.reviewToGooglePlay
                        // reflectively and invoking it with a null target, which requires it to be
                        // a static method taking no arguments.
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

    /**
     * Queries rank data for gameId, or JSON [gameId], with the OS country code; results go to
     * AdEventTracker.onRanklistRank.
     */
    public static void ranklistQueryRank(String gameId, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameId = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7090, function = ranklistQueryRankStatic, gameId = " + gameId);
        SdkLog.debugWithTag("GameBridgeHelper", "ranklistQueryRank");
        String regionCode = GameDeviceBridge.getOsCountryCode();

        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String finalGameId = gameId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRank(finalGameId, regionCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        SdkLog.debugWithTag("GameBridgeHelper", "ranklistQueryRank-onFail code:" + errorCode + ",msg:" + errorMsg);
                        // Error codes that do not parse as integers are reported as -1; success is
                        // reported as 0 with the rank list.
                        int error_code = -1;
                        try {
                            error_code = Integer.valueOf(errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.onRanklistRank(error_code, errorMsg);
                    }

                    @Override
                    public void onSuccess(String rankList) {
                        SdkLog.debugWithTag("GameBridgeHelper", "ranklistQueryRank---onSuccess:" + rankList);
                        AdEventTracker.onRanklistRank(0, rankList);
                    }
                });
            }
        });
    }

    /**
     * Shows UpgradeHelper's click dialog.
     */
    public static void showUpdateClickDialog() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7104, function = showUpdateClickDialogStatic");
        UpgradeHelper.showClickDialog();
    }

    /**
     * Joins the text of every clipboard item into one string; an empty clipboard or an exception
     * gives "" or whatever was gathered before the failure.
     */
    private static String getClipboardMsg(Context context) {
        SdkLog.debugWithTag("GameBridgeHelper", "getClipboardMsg");
        String msg = "";
        try {
            // Below API 11 only the legacy text clipboard exists, and its single text is trimmed.
            if (Build.VERSION.SDK_INT < 11) {// 低于API level 11
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                msg = cmb.getText().toString().trim();
                return msg;
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a primary clip the result stays empty.
                if (cmb.hasPrimaryClip()) {
                    ClipData clipData = cmb.getPrimaryClip();
                    int count = clipData.getItemCount();
                    UserApp.LogD("GameBridgeHelper", "count = " + count);
                    // Each item is coerced to text, so URIs or intents contribute their text form.
                    // Example: items "ab" and "cd" give "abcd" with no separator.
                    for (int i = 0; i < count; i++) {
                        CharSequence str = clipData.getItemAt(i).coerceToText(context);
                        msg += str;
                    }
                    UserApp.LogD("GameBridgeHelper", "msg = " + msg);
                } else {
                    UserApp.LogD("GameBridgeHelper", "getClipboardMsg is Empty");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Must run before effect calls work: the game helper is initialised first and only then is its
     * sound player copied into soundPlayer.
     */
    public static void initGame(Activity activity) {
        GameActHelper.initGame(activity);
        soundPlayer = GameActHelper.sC2dSound;
    }

    /**
     * JSON layout is [gameId, s1, s2, n1, n2, n3, s3]; an empty jsonParam does nothing. Numbers
     * default to 0 and strings to "".
     */
    public static void ranklistRequestRankData(String jsonParam) {
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
        String gameId = jsonParConfigArray.optString(0);
        String queryString = jsonParConfigArray.optString(1);
        String queryStringBefore = jsonParConfigArray.optString(2);
        int queryInt = jsonParConfigArray.optInt(3, 0);
        int queryIntSecond = jsonParConfigArray.optInt(4, 0);
        int queryIntThird = jsonParConfigArray.optInt(5, 0);
        String queryStringThird = jsonParConfigArray.optString(6);
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7093, function = ranklistRequestRankDataStatic, gameId = " + gameId +
                        ", userId = " + queryString +
                        ", customName = " + queryStringBefore +
                        ", rank = " + queryInt +
                        ", size = " + queryIntSecond +
                        ", timeSection = " + queryIntThird +
                        ", rankPropertyName = " + queryStringThird);

        String regionCode = UserApp.getOsCountryCode(UserApp.curApp());
        final String finalGameId = gameId;
        final String finalQueryString = queryString;
        final String finalQueryStringBefore = queryStringBefore;
        final int finalQueryInt = queryInt;
        final int finalQueryIntSecond = queryIntSecond;
        final int finalQueryIntThird = queryIntThird;
        final String finalQueryStringThird = queryStringThird;
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Values are captured as finals and the region code is added last before the query runs on
        // the UI thread.
        activity.runOnUiThread(() -> onRanklistRequestRank(finalGameId, finalQueryString, finalQueryStringBefore, finalQueryInt, finalQueryIntSecond, finalQueryIntThird, finalQueryStringThird, regionCode));
    }

    /**
     * Queries a rank list and reports it through AdEventTracker.onRanklistList: 0 with the result
     * on success, the parsed error code or -1 on failure.
     */
    private static void onRanklistRequestRank(String gameId, String userId, String customName, int rank, int size, int timeSection, String rankPropertyName, String regionCode) {
        RankListHelper.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, regionCode, new IRanklistCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                int code = -1;
                try {
                    code = Integer.valueOf(errorCode);
                } catch (Exception e) {}
                AdEventTracker.onRanklistList(code, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                AdEventTracker.onRanklistList(0, result);
            }
        });
    }

    /**
     * Shows UpgradeHelper's config dialog for the app context.
     */
    public static void showUpdateDialog() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7103, function = showUpdateDalogStatic");
        UpgradeHelper.showConfigDialog(AppHelper.getInstance().getAppContext());
    }

    /**
     * Reads the liveTime preference and returns it as an int; a missing or unparseable value gives
     * "0".
     */
    public static String getDurationTime() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7016, function = getDurationTimeStatic");
        String onlineTimeStr = UserApp.getSharePrefParamValue(AppHelper.getInstance().getAppContext(), "liveTime", "0");
        return String.valueOf(ValueConverter.toIntOrDefault(onlineTimeStr, 0));
    }

    /**
     * JSON layout is [type, achievementId, increment]; values default to 0, "" and 0 and are
     * passed straight to GoogleGameServiceHelper.
     */
    public static void gameServiceUnlockAchievements(String jsonParam) {
        int achievementType = 0;
        String achievementId = "";
        int achievementIncrement = 0;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            achievementType = jsonParConfigArray.optInt(0, 0);
            achievementId = jsonParConfigArray.optString(1);
            achievementIncrement = jsonParConfigArray.optInt(2, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7100, function = gameServiceUnlockAchievements, type = " + achievementType +
                        ", achievementId = " + achievementId +
                        ", increment = " + achievementIncrement);

        GoogleGameServiceHelper.unlockAchievements(achievementType, achievementId, achievementIncrement);
    }

    /**
     * JSON layout is [gameId, s1, s2, n, s3]; an empty jsonParam does nothing. The request runs on
     * the UI thread with the OS country code.
     */
    public static void ranklistRequestUserData(String jsonParam) {
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
        String gameId = jsonParConfigArray.optString(0);
        String queryString = jsonParConfigArray.optString(1);
        String queryStringBefore = jsonParConfigArray.optString(2);
        int queryInt = jsonParConfigArray.optInt(3, 0);
        String queryStringThird = jsonParConfigArray.optString(4);
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7092, function = ranklistRequestUserDataStatic, gameId = " + gameId +
                        ", userId = " + queryString +
                        ", customName = " + queryStringBefore +
                        ", timeSection = " + queryInt +
                        ", rankPropertyName = " + queryStringThird);

        String regionCode = UserApp.getOsCountryCode(UserApp.curApp());

        final String finalGameId = gameId;
        final String finalQueryString = queryString;
        final String finalQueryStringBefore = queryStringBefore;
        final int finalQueryInt = queryInt;
        final String finalQueryStringThird = queryStringThird;
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> onRanklistRequestUserData(finalGameId, finalQueryString, finalQueryStringBefore, finalQueryInt, finalQueryStringThird, regionCode));
    }

    /**
     * Reports the user's rank data through AdEventTracker.onRanklistUserRankList: 0 on success,
     * the parsed error code or -1 on failure.
     */
    private static void onRanklistRequestUserData(String gameId, String userId, String customName, int timeSection, String rankPropertyName, String regionCode) {
        RankListHelper.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, regionCode, new IRanklistCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                int code = -1;
                try {
                    code = Integer.valueOf(errorCode);
                } catch (Exception e) {}
                AdEventTracker.onRanklistUserRankList(code, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                AdEventTracker.onRanklistUserRankList(0, result);
            }
        });
    }

    /**
     * Returns "1" when decibel capture starts.
     */
    public static String startGetAudioDecibel() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7151, function = startGetAudioDecibelStatic");
        boolean ret = VoiceControlHelper.startGetAudioDecibel();
        SdkLog.debugWithTag("GameBridgeHelper", "startGetAudioDecibelStatic: " + ret);
        return ret ? "1" : "0";
    }

    /**
     * Signs in on the UI thread; success reports status 1 with the account name, failure reports 0
     * with "code-msg", e.g. code 4 and "denied" give "4-denied".
     */
    public static void gameServiceSignIn() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7095, function = gameServiceSignIn");
        UserApp.LogD("GameBridgeHelper", "gameServiceSignIn with callback");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.signIn(new GameServiceSignInCallback() {
                    @Override
                    public void onSignInFailed(int code, String msg) {
                        AdEventTracker.onGameServiceSignIn(0, code + "-" + msg);
                    }

                    @Override
                    public void onSignInSuccess(String accountName) {
                        AdEventTracker.onGameServiceSignIn(1, accountName);
                    }
                });
            }
        });
    }

    /**
     * Reads user info on the UI thread and always reports it with status 0.
     */
    public static void gameServiceGetUserInfo() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7094, function = gameServiceGetUserInfo");
        UserApp.LogD("GameBridgeHelper", "gameServiceGetUserInfo");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userInfo = GoogleGameServiceHelper.getUserInfo();
                UserApp.LogD("GameBridgeHelper", "gameServiceGetUserInfo---status:0---result:" + userInfo);
                AdEventTracker.onGameServiceUserInfo(0, userInfo);
            }
        });
    }

    /**
     * Shows achievements; unlike sign-in this runs on the calling thread.
     */
    public static void gameServiceShowAchievements() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7101, function = gameServiceShowAchievements");
        GoogleGameServiceHelper.showAchievements();
    }

    /**
     * Returns "1" when the achievements entrance should show.
     */
    public static String gameServiceIsShowAchievements() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7102, function = gameServiceIsShowAchievements");
        boolean ret = GoogleGameServiceHelper.getShowAchievementsEntrance();
        SdkLog.debugWithTag("GameBridgeHelper", "gameServiceIsShowAchievements..>" + ret);
        return ret ? "1" : "0";
    }

    /**
     * Refreshes the cached orientation from the app context's current configuration.
     */
    public static void initOrientation() {
        SdkLog.debugWithTag("GameBridgeHelper", "initOrientation");
        Context context = AppHelper.getInstance().getAppContext();
        orientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * Registers for watch messages and files; each message and file path is forwarded to the game,
     * and connection changes are ignored here.
     */
    public static void receiveMessageFromWatch() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7193, function = receiveMessageFromWatch");
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onMessage(String message) {
                AdEventTracker.onReceiveMessageFromWatch(message);
            }

            @Override
            public void onConnect(int isConnect) {
            }

            @Override
            public void onFile(String filePath) {
                AdEventTracker.onReceiveFileFromWatch(filePath);
            }
        });
    }

    /**
     * Stops every effect; does nothing before initGame.
     */
    public static void stopAllEffects() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7117, function = stopAllEffects");
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.stopAll();
        }
    }

    /**
     * Returns BluetoothHelper's connected-device string unchanged.
     */
    public static String getConnectionDevices() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7155, function = getConnectionDevicesStatic");
        return BluetoothHelper.getConnectionDevices();
    }

    /**
     * Records the first-installed version name and code only when each key is still empty, so
     * later calls keep the original values.
     */
    public static void checkAndSaveFirstInstallVersion(Context context) {
        SdkLog.debugWithTag("GameBridgeHelper", "checkAndSaveFirstInstallVersion");
        // 获取首次安装的版本名称
        String firstInstallName = UserApp.getSharePrefParamValue(context, installVerNameKey, "");
        if (TextUtils.isEmpty(firstInstallName)) {
            firstInstallName = getVersionName();
            UserApp.setSharePrefParamValue(context, installVerNameKey, firstInstallName);
        }

        // 获取首次安装的版本号
        String firstInstallCode = UserApp.getSharePrefParamValue(context, installVerCodeKey, "");
        if (TextUtils.isEmpty(firstInstallCode)) {
            // getVersionCode already returns text; the concatenation only keeps the stored type a
            // String.
            firstInstallCode = "" + getVersionCode();
            UserApp.setSharePrefParamValue(context, installVerCodeKey, firstInstallCode);
        }
    }

    /**
     * Only logs its arguments.
     */
    public static void createBadgeNumberNotificationInfo(String param1, String jsonParam) {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7131, function = createBadgeNumberNotificationInfoStatic, param1 = " + param1 + ", jsonString = " + jsonParam);
        // Android无需处理
    }

    /**
     * Queries all redeem info on the host activity's UI thread; success reports "1" with the data,
     * failure passes the error code through.
     */
    public static void redeemGetAllInfo() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7188, function = redeemGetAllInfoStatic");
        MainGameAct activity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        activity.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.queryAll(new RedeemCallback() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        SdkLog.debugWithTag("GameBridgeHelper", "redeemGetAllInfoStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                        AdEventTracker.onRedeemGetAllInfo(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        SdkLog.debugWithTag("GameBridgeHelper", "redeemGetAllInfoStatic---onSuccess---data:" + result);
                        AdEventTracker.onRedeemGetAllInfo("1", result);
                    }
                });
            }
        });
    }

    /**
     * The sound id comes from JSON [soundId] or soundIdStr, default 0.
     */
    public static void stopEffect(String soundIdStr, String soundIdJsonStr) {
        int soundId = 0;

        if (!TextUtils.isEmpty(soundIdJsonStr)) {
            // json str格式：[ soundId ]
            JSONArray jsonArray = GameValueParser.toJsonArray(soundIdJsonStr);
            soundId = jsonArray.optInt(0, 0);
        } else {
            soundId = GameValueParser.toInt(soundIdStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7111, function = stopEffect, soundId = " + soundId);
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            // Stops only that sound; nothing happens before initGame.
            audioProcessorPlayer.stopSound(soundId);
        }

    }

    /**
     * Starts the watch connection and forwards each connection result to the game through
     * onWatchConnectChanged.
     */
    public static void initWatchConnect() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7192, function = initWatchConnect");
        WatchHelper.getInstance().initWatchConnect(result -> {
            onWatchConnectChanged(result);
        });
    }

    /**
     * Requests a code for codeId, or JSON [codeId], on the host activity's UI thread; success
     * reports "1" with the data.
     */
    public static void redeemGetCode(String codeId, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            codeId = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7189, function = redeemGetCodeStatic, infoId = " + codeId);
        final String finalCodeId = codeId;
        MainGameAct activity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        activity.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.getCode(finalCodeId, new RedeemCallback() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        SdkLog.debugWithTag("GameBridgeHelper", "redeemGetCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                        AdEventTracker.onRedeemCode(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        SdkLog.debugWithTag("GameBridgeHelper", "redeemGetCodeStatic---onSuccess---data:" + result);
                        AdEventTracker.onRedeemCode("1", result);
                    }
                });
            }
        });
    }

    /**
     * Returns "1" when decibel capture stops.
     */
    public static String stopGetAudioDecibel() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7152, function = stopGetAudioDecibelStatic");
        boolean ret = VoiceControlHelper.stopGetAudioDecibel();
        SdkLog.debugWithTag("GameBridgeHelper", "stopGetAudioDecibelStatic: " + ret);
        return ret ? "1" : "0";
    }

    /**
     * Only logs.
     */
    @Deprecated
    public static void gameShareDynamicLinks(String strLinkUrl, String strProperty) {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7039, function = gameShareDynamicLinks 已过时");
    }

    /**
     * Always returns an empty string.
     */
    @Deprecated
    public static String gameGetCurDynamicLinks() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7040, function = gameGetCurDynamicLinks 已过时");
        return "";
    }

    /**
     * Only logs.
     */
    public static void isAllowAppUseMIC() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7148，function = isAllowAppUseMICStatic");
    }

    /**
     * JSON layout is [codeId, code]; the redeem runs on the host activity's UI thread.
     */
    public static void offCodeRedeem(String codeId, String code, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonParam);
            codeId = jsonArray.optString(0);
            code = jsonArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7191, function = redeemOffCodeStatic, infoId = " + codeId + ", code = " + code);
        final String finalCodeId = codeId;
        final String finalCode = code;
        BaseActivityDelegate activity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        // Without a host activity or its Activity the call ends with no report to the game.
        if (activity == null || activity.getAct() == null) {
            return;
        }
        activity.getAct().runOnUiThread(() -> onRedeemOffCode(finalCodeId, finalCode));
    }

    private static void onRedeemOffCode(String codeId, String code) {
        // RedeemHelper.offCode takes the code first and the id second, the reverse of this
        // method's parameters.
        RedeemHelper.offCode(code, codeId, new RedeemCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                SdkLog.debugWithTag("GameBridgeHelper", "redeemOffCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                AdEventTracker.onRedeemOffCode(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                SdkLog.debugWithTag("GameBridgeHelper", "redeemOffCodeStatic---onSuccess---data:" + result);
                AdEventTracker.onRedeemOffCode("1", result);
            }
        });
    }

    /**
     * Only logs.
     */
    public static void submitAchievementToGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7144，function = submitAchievementToGameCenterStatic");
    }

    /**
     * Only logs its argument.
     */
    public static void createUserNotificationInfo(String jsonParam) {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7129, function = createUserNotificationInfoStatic, jsonString = " + jsonParam);
        // 此方法是ios用到的，安卓不用处理
    }

    /**
     * Returns UserApp's version type string, which may be null.
     */
    public static String getAppVerType() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7021, function = getAppVerType");
        return UserApp.getAppVerType();
    }

    /**
     * Only logs.
     */
    public static void checkTestMode() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7033，function = checkTestModeStatic");
    }

    /**
     * Reads a boolean through DualPreferences, defaultValue when absent.
     */
    private static boolean getBoolPref(Context context, String key, boolean defaultValue) {
        return DualPreferences.getInstance(context).getBoolean(key, defaultValue);
    }

    /**
     * Stores a boolean through DualPreferences' putBoolean2.
     */
    private static void setBoolPref(Context context, String key, boolean value) {
        DualPreferences.getInstance(context).putBoolean2(key, value);
    }

    /**
     * Always answers "0".
     */
    public static String isAllowedUserNotification() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7126, function = isAllowedUserNotificationStatic");
        return "0";
    }

    /**
     * Verifies code, or JSON [code], on the host activity's UI thread; success reports "1" with
     * the data.
     */
    public static void redeemVerifyCode(String code, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            code = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7190, function = redeemVerifyCodeStatic, code = " + code);
        final String finalCode = code;
        BaseActivityDelegate activity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (activity == null || activity.getAct() == null) {
            return;
        }
        activity.getAct().runOnUiThread(() -> onRedeemVerifyCode(finalCode));
    }

    private static void onRedeemVerifyCode(String code) {
        RedeemHelper.verifyCode(code, new RedeemCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                SdkLog.debugWithTag("GameBridgeHelper", "redeemVerifyCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                AdEventTracker.onRedeemVerifyCode(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                SdkLog.debugWithTag("GameBridgeHelper", "redeemVerifyCodeStatic---onSuccess---data:" + result);
                AdEventTracker.onRedeemVerifyCode("1", result);
            }
        });
    }

    /**
     * Only logs.
     */
    public static void submitScoreToGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7142，function = submitScoreToGameCenterStatic");
    }

    /**
     * Returns "1" for a debug build as reported by UserApp.
     */
    public static String isDebugVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7020, function = isDebugVersion");
        return UserApp.isDebugVersion() ? "1" : "0";
    }

    /**
     * Only logs.
     */
    public static void registerServerPushUserTagInfo() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7132，function = registerServerPushUserTagInfoStatic");
    }

    /**
     * JSON layout is [sourcePath, outputPath, marker]; unzipping is asynchronous and reports 1 or
     * 0 with the output directory and source file.
     */
    public static void unZipPathToPath(String jsonParam) {
        String sourcePath = "";
        String outputPath = "";
        String marker = "";
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            sourcePath = jsonParConfigArray.optString(0);
            outputPath = jsonParConfigArray.optString(1);
            marker = jsonParConfigArray.optString(2);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7070, function = unZipPathToPath, sourcePath = " + sourcePath + ", outputPath = " + outputPath
                + ", mark = " + marker);
        UnzipManager.getInstance().unzipAsync(sourcePath, outputPath, marker, new UnzipCallback() {
            @Override
            public void onSuccess(String sourceFilePath, String outputDirPath) {
                AdEventTracker.onUnzipPath(1, outputDirPath, sourceFilePath);
            }

            @Override
            public void onFailure(String sourceFilePath, String outputDirPath) {
                AdEventTracker.onUnzipPath(0, outputDirPath, sourceFilePath);
            }
        });
    }

    /**
     * Same effect as stopAllEffects: every effect is stopped.
     */
    public static void endAudio() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7119, function = end");
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.stopAll();
        }
    }

    /**
     * Deletes the archive under key, or JSON [key], and reports the result, the callback's key and
     * the requested key.
     */
    public static void deleteCloudArchive(String key, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            key = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7166, function = deleteCloudArchive, keys = " + key);
        final String finalKey = key;
        CloudArchiveClient.deleteCloudArchive(key, (result, resultKey, msg) -> onDeleteCloudArchive(finalKey, result, resultKey, msg));
    }

    /**
     * The requested key is captured at call time, so the report carries it even if the callback's
     * key differs.
     */
    private static void onDeleteCloudArchive(String key, int result, String resultKey, String msg) {
        AdEventTracker.onDeleteCloudArchive(result, resultKey, key);
    }

    /**
     * Answers "1" when new users should see fewer games; checks run in order and the first that
     * gives "0" wins.
     */
    public static String checkNeedLimitShowGames() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7058, function = checkNeedLimitShowGamesStatic");
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");
        // 老用户不需要限制游戏显示
        if (!CommonConfig.isInstallVersion(UserApp.curApp())) {
            UserApp.LogD("老用户不限制");
            return "0";
        }
        boolean ret = false;
        // AppLocation 1, or the notLimitShowGame constant, removes the limit.
        int app_location = ConstantsLookup.getAdsInt("AppLocation", 0);
        if (app_location == 1) {
            ret = true;
        }
        boolean notNeedLimit = ConstantsLookup.getAdsBoolean("notLimitShowGame", false);
        if (ret || notNeedLimit) {
            UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
            return "0";
        }
        // The online gameLimitSwitch defaults to 1; 0 removes the limit, 1 applies the time rule,
        // and any other value keeps the limit.
        int onLineTime = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("gameLimitSwitch"), 1);
        UserApp.LogD("GameBridgeHelper", "gamelimitstr:" + onLineTime);
        if (onLineTime == 0) {
            return "0";
        } else if (onLineTime == 1) {
            // Debug mode lowers the threshold from 3600 seconds to 60 seconds.
            int moregametime = 60 * 60; //3600秒
            if (CommonConfig.getAppDebugStatic() == 1) {
                moregametime = 60;
            }
            String liveTimeStr = OnlineTimeAgent.getInstance().getSavedLiveTime();
            int liveTime = ValueConverter.toIntOrDefault(liveTimeStr, 0);
            UserApp.LogD("GameBridgeHelper", "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
            // Example: a saved live time of 1800 is below 3600, so "1"; 4000 gives "0".
            if (liveTime >= moregametime) {
                return "0";
            } else {
                return "1";
            }
        }
        return "1";
    }

    /**
     * Same argument handling as getGameBizDomain, returning DomainConfig's info string for the
     * pair.
     */
    public static String getGameBizInfo(String gameName, String envType, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameName = jsonParConfigArray.optString(0);
            envType = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7057, function = getGameBizInfoStatic, gameName = " + gameName + ", businessName = " + envType);
        if (TextUtils.isEmpty(envType)) {
            envType = "default";
        }
        String result = DomainConfig.getInstance().getGameBizInfo(gameName, envType);
        SdkLog.debugWithTag("GameBridgeHelper", "getGameBizInfoStatic---result:" + result);
        return result;
    }

    /**
     * Same argument handling as getGameBizDomain, returning DomainConfig's IP string for the pair.
     */
    public static String getGameBizIp(String gameName, String envType, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameName = jsonParConfigArray.optString(0);
            envType = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7056, function = getGameBizIpStatic, gameName = " + gameName + ", businessName = " + envType);
        if (TextUtils.isEmpty(envType)) {
            envType = "default";
        }
        String result = DomainConfig.getInstance().getGameBizIp(gameName, envType);
        SdkLog.debugWithTag("GameBridgeHelper", "getGameBizIpStatic---result:" + result);
        return result;
    }

    /**
     * Returns the CDN domain for key, or JSON [key]; an empty lookup falls back to the first
     * configured CDN domain.
     */
    public static String getGameCDNDomain(String key, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            key = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7054, function = getGameCDNDomainStatic, key = " + key);
        String result = DomainConfig.getInstance().getGameCdnDomain(key);
        if (TextUtils.isEmpty(result)) {
            result = DomainConfig.getInstance().getFirstCdnDomain();
            SdkLog.debugWithTag("GameBridgeHelper", "getDefaultGameCDNDomain---result:" + result);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    /**
     * JSON layout is [from, type, message, dumpFile, exit]; values default to 0, empty strings and
     * false, and go to BuglyFacade.reportException.
     */
    public static void reportException(String jsonParam) {
        int from = 0;
        String type = "";
        String msg = "";
        String dumpFile = "";
        boolean exit = false;

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            from = jsonParConfigArray.optInt(0, 0);
            type = jsonParConfigArray.optString(1);
            msg = jsonParConfigArray.optString(2);
            dumpFile = jsonParConfigArray.optString(3);
            exit = jsonParConfigArray.optBoolean(4);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7066, function = reportException, type = " + from +
                ", name = " + type +
                ", message = " + msg +
                ", stackTrace = " + dumpFile +
                ", quitProgram = " + exit);
        BuglyFacade.reportException(from, type, msg, dumpFile, exit);
    }

    /**
     * Sets one key-value extra for crash reports; JSON layout is [key, msg].
     */
    public static void setExceptionExtrasFromGame(String key, String msg, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            key = jsonParConfigArray.optString(0);
            msg = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7067, function = setExceptionExtrasFromGameStatic, key = " + key + ", msg = " + msg);
        BuglyFacade.setExceptionExtras(key, msg);
    }

    /**
     * Like unZipPathToPath with an empty marker; JSON layout is [sourcePath, outputPath].
     */
    public static void unZipPathToPathSimple(String sourcePath, String outputPath, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            sourcePath = jsonParConfigArray.optString(0);
            outputPath = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7069, function = unZipPathToPath, sourcePath = " + sourcePath + ", outputPath = " + outputPath);
        UnzipManager.getInstance().unzipAsync(sourcePath, outputPath, "", new UnzipCallback() {
            @Override
            public void onSuccess(String sourceFilePath, String outputDirPath) {
                AdEventTracker.onUnzipPath(1, outputDirPath, sourceFilePath);
            }

            @Override
            public void onFailure(String sourceFilePath, String outputDirPath) {
                AdEventTracker.onUnzipPath(0, outputDirPath, sourceFilePath);
            }
        });
    }

    /**
     * The decibel value is logged only when debug logging is on.
     */
    public static String getAudioDecibel() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7153, function = getAudioDecibelStatic");
        int decibel = VoiceControlHelper.getAudioDecibel();
        if (SdkLog.isDebugEnabled()) {
            SdkLog.debugWithTag("GameBridgeHelper", "getAudioDecibelStatic: " + decibel);
        }
        return String.valueOf(decibel);
    }

    /**
     * Always answers the game with "-1" and an empty message through AdEventTracker.
     */
    public static void exchangeCodeConfirm(String exchangeCode, String jsonParam) {
        SdkLog.error("GameBridgeHelper", "action = 7187, function = ExchangeCodeConfirmStatic 已过时");
        AdEventTracker.onExchangeCodeConfirm("-1", "");
    }

    /**
     * Returns the AppLocation constant as text, the same value as getPublishCountryCode.
     */
    public static String getAppLocal() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7017, function = getAppLocal");
        return String.valueOf(ConstantsLookup.getAdsInt("AppLocation", 0));
    }

    /**
     * Returns "1" for a dev version as reported by UserApp.
     */
    public static String isDevVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7019, function = isDevVersion");
        return UserApp.isDevVersion() ? "1" : "0";
    }

    /**
     * Requests notification permission on the UI thread without the enable checks that
     * requestNotificationPermissionIfEnabled applies.
     */
    public static void requestNotificationPermission() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7133, function = requestNoticificationPermission");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationPermissionHelper.requestNotificationPermission(activity);
                }
            });
        }
    }

    /**
     * The path comes from JSON [path] or path; an empty path or a missing player unloads nothing.
     */
    public static void unloadEffect(String path, String pathJsonStr) {
        String realPath = "";

        if (!TextUtils.isEmpty(pathJsonStr)) {
            // json str格式：[path]
            JSONArray jsonArray = GameValueParser.toJsonArray(pathJsonStr);
            realPath = jsonArray.optString(0);
        } else {
            realPath = path;
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7114, function = unloadEffect, path = " + realPath);
        if (soundPlayer != null && !TextUtils.isEmpty(realPath)) {
            soundPlayer.unloadSound(realPath);
        }
    }

    /**
     * Returns the local path of the asset module named by moduleName or JSON [moduleName].
     */
    public static String getGoogleAssetPath(String moduleName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            moduleName = jsonParConfigArray.optString(0);
        }
        UserApp.LogD("GameBridgeHelper", "getGoogleAssetPath---moduleName:" + moduleName);
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7183, function = getGoogleAssetPath, moduleName = " + moduleName);
        String ret = GoogleAssetBridge.getAssetPath(moduleName);
        UserApp.LogD("GameBridgeHelper", "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + ret);
        return ret;
    }

    /**
     * Starts downloading the named module; failure, progress and success each map to their own
     * AdEventTracker call.
     */
    public static void downloadGoogleAsset(String moduleName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            moduleName = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7182, function = downloadGoogleAsset, moduleName = " + moduleName);
        GoogleAssetBridge.downloadAsset(moduleName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadFailCallBack(String name, int errorCode) {
                AdEventTracker.onGoogleAssetDownloadFailed(name, errorCode);
            }

            @Override
            public void downloadScheduleCallBack(String name, long downloaded, long total) {
                AdEventTracker.onGoogleAssetDownloadProgress(name, downloaded, total);
            }

            @Override
            public void downloadSuccessCallBack(String name, String path) {
                // Success is reported only with a non-empty path, so a success with an empty path
                // reaches the game as no event at all.
                if (!TextUtils.isEmpty(path)) {
                    AdEventTracker.onGoogleAssetDownloadSuccess(name, path);
                }
            }
        });
    }

    /**
     * Returns "1" on the first start of this version as tracked by LaunchDayTracker.
     */
    public static String isFirstStartVer() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7008, function = isFirstStartVer");
        boolean res = LaunchDayTracker.getInstance().isFirstStartVer();
        return res ? "1" : "0";
    }

    /**
     * The online value decides, with the local constant as its default. Example: local true and
     * online unset gives 1 and a request; online "0" blocks the request even when local is true.
     */
    private static void requestNotificationPermissionIfEnabled(Activity activity) {
        boolean enable = ConstantsLookup.getAdsBoolean("enableNotiPermissionReq", false);
        boolean enableOnline = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("enable_notify_permission_request"), enable ? 1 : 0) == 1;
        SdkLog.debugWithTag("GameBridgeHelper", "requestNoticificationPermission enabledLocal = " + enable + ", enableOnline = " + enableOnline);
        if (enableOnline) {
            NotificationPermissionHelper.requestNotificationPermission(activity);
        }
    }

    /**
     * JSON layout is [key, valueJson]; the upload result, key and message go to
     * AdEventTracker.onUploadCloudArchive.
     */
    public static void uploadCloudArchive(String key, String valueJson, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            key = jsonParConfigArray.optString(0);
            valueJson = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7164, function = uploadCloudArchive, key = " + key + ", valueJson = " + valueJson);

        CloudArchiveClient.uploadCloudArchive(key, valueJson, new CloudArchiveClient.ActionCallback() {
            @Override
            public void onResult(int result, String key, String msg) {
                AdEventTracker.onUploadCloudArchive(result, key, msg);
            }
        });
    }

    /**
     * Blocks the caller while the clipboard is read on a TaskExecutor task, polling a shared
     * buffer for at most about 500 ms.
     */
    public static String fetchClipboardText() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7198, function = getClipboardMsg");
        // 初始化StringBuffer对象
        StringBuffer buffer = new StringBuffer("");

        // 创建新任务
        TaskExecutor.execute(new NamedTask("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                // 准备线程
                if (Looper.myLooper() == null) {
                    // The task's thread gets a Looper only if it has none, before the clipboard is
                    // read.
                    Looper.prepare();
                }

                // 获取剪贴板文本
                String text = GameAppBridge.getClipboardText(AppHelper.getInstance().getAppContext());

                // 向StringBuffer对象追加文本
                buffer.append(text);

                // The looper is quit and never looped, so this worker thread is free at once.
                Looper.myLooper().quit();
            }
        });

        // 等待剪贴板文本
        int i = 0;
        // Polls every 100 ms and stops once text has arrived or after five waits; text that
        // arrives later is never returned.
        do {
            try {
                // 等待100毫秒
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // 捕获InterruptedException异常
                SdkLog.error("GameBridgeHelper", "getClipboardMsg error,error = " + e.getMessage());
                // The interrupt flag is restored, so the remaining sleeps throw at once and the
                // loop finishes without further waiting.
                Thread.currentThread().interrupt();
            }
            i++;
        }
        // 剪贴板文本非空或已等待5次时，停止等待
        while ("".equals(buffer.toString()) && i < 5);

        // 输出剪贴板文本
        UserApp.LogD("GameBridgeHelper", "ClipbordStr = " + buffer.toString());

        // 返回剪贴板文本
        return buffer.toString();
    }

    /**
     * Answers "1" when the stored first-install version name equals the current one; with nothing
     * stored the current name is used, so a fresh install answers "1".
     */
    public static String isInstallVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7007, function = isInstallVersion");
        String installVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), "InsVerName", "");
        if (TextUtils.isEmpty(installVersion)) {
            installVersion = UserApp.getVersionName(UserApp.curApp());
        }
        String versionName = UserApp.getVersionName(UserApp.curApp());
        // An empty version name always gives "0".
        boolean ret = !TextUtils.isEmpty(installVersion) && TextUtils.equals(installVersion, versionName);
        return ret ? "1" : "0";
    }

    /**
     * Returns the stored first-install version name, or the current version name when none is
     * stored.
     */
    public static String getInstallVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7005, function = getInstallVersion");
        String installVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), "InsVerName", "");
        return TextUtils.isEmpty(installVersion) ? UserApp.getVersionName(UserApp.curApp()) : installVersion;
    }

    /**
     * Only logs.
     */
    public static void requestNotificationPermissionWithArgs(String title, String message) {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7134，function = requestNoticificationPermission");
    }

    /**
     * Passes gameData, or JSON [gameData], to PayManagerTemplate.uploadGameData.
     */
    public static void uploadGameData(String gameData, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            gameData = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7167, function = uploadGameData, gameData = " + gameData);
        PayManagerTemplate.uploadGameData(gameData);
    }

    /**
     * Loads a native library by name, or JSON [name], answering "1" on success.
     */
    public static String loadGameLibrary(String libName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            libName = jsonParConfigArray.optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7071, function = gameLoadLibrary, libName = " + libName);
        boolean result = app.util3.AppHelper.loadNativeLibrary(UserApp.curApp(), libName);
        SdkLog.debugWithTag("GameBridgeHelper", "gameLoadLibrary , libName:" + libName + "_result:" + result);
        return result ? "1" : "0";
    }

    /**
     * Returns the Bluetooth name from BluetoothHelper.
     */
    public static String getBluetoothName() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7163, function = getBluetoothNameStatic");
        return BluetoothHelper.getBluetoothName();
    }

    /**
     * A version type containing "HIDDEN_COMMENT0" hides the evaluate entry; otherwise
     * isShowComment decides, defaulting to shown.
     */
    public static String isShowEvaluate() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7122, function = isShowEvaluate");
        boolean isShowCommentChannel = false;
        String appVerType = UserApp.getAppVerType();
        if (appVerType != null) {
            if (appVerType.contains("HIDDEN_COMMENT0")) {
                return "0";
            }
        }
        isShowCommentChannel = ConstantsLookup.getAdsBoolean("isShowComment", true);
        return isShowCommentChannel ? "1" : "0";
    }

    /**
     * Asks VoiceControlHelper to request the record-audio permission.
     */
    public static void requestRecordAudioPermission() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7150, function = requestRecordAudioPermission");
        VoiceControlHelper.requestRecordAudioPermission();
    }

    /**
     * Public entry to getClipboardMsg; fetchClipboardText calls it from its task.
     */
    public static String getClipboardText(Context context) {
        return getClipboardMsg(context);
    }

    /**
     * Returns the static app channel string.
     */
    public static String getAppChannel() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7024, function = getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }

    /**
     * Returns the static channel id as text.
     */
    public static String getAppChannelId() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7025, function = getAppChannelId");
        return String.valueOf(UserApp.getAppChannelIdStatic());
    }

    /**
     * The id comes from JSON [id] or channelIdStr, default 0 when missing or unparseable, and is
     * stored as UserApp's static channel id.
     */
    public static void setAppChannelId(String channelIdStr, String jsonParam) {
        int channelId;
        if (!TextUtils.isEmpty(jsonParam)) {
            channelId = GameValueParser.toJsonArray(jsonParam).optInt(0, 0);
        } else {
            channelId = GameValueParser.toInt(channelIdStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7026, function = setAppChannelId, channelId = " + channelId);
        UserApp.setAppChannelIdStatic(channelId);
    }

    /**
     * Serialises five ChannelUtil values into one JSON object with Gson; HashMap gives no fixed
     * key order in the output.
     */
    public static String getChannelInfo() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7028, function = getChannelInfoStatic");
        Map<String, Object> map = new HashMap<>();
        map.put("chnlFlag", ChannelUtil.getInstance().getPrimaryChannelCache());
        map.put("chnlCountry", ChannelUtil.getInstance().getLocalRegionCache());
        map.put("chnlAb", ChannelUtil.getInstance().getChannelIdText());
        map.put("chnlAzb", ChannelUtil.getInstance().getEffectiveChannelIdText());
        map.put("chnl2Flag", ChannelUtil.getInstance().getChannel2());
        String result = GsonUtil.gson.toJson(map);
        SdkLog.debugWithTag("GameBridgeHelper", "getChannelInfoStatic---result:" + result);
        return result;
    }

    /**
     * Returns "1" when ChannelUtil reports more than one channel.
     */
    public static String isSpliteChannelMode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7029, function = isSpliteChannelMode");
        return ChannelUtil.getInstance().hasMultipleChannels() ? "1" : "0";
    }

    /**
     * The debug value comes from JSON [value] or debugStr, default 0; checkNeedLimitShowGames
     * reads it back through getAppDebugStatic.
     */
    public static void setAppDebug(String debugStr, String jsonParam) {
        int debug;
        if (!TextUtils.isEmpty(jsonParam)) {
            debug = GameValueParser.toJsonArray(jsonParam).optInt(0, 0);
        } else {
            debug = GameValueParser.toInt(debugStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7030, function = setAppDebugStatic, debug = " + debug);
        CommonConfig.setAppDebugStatic(debug);
    }

    /**
     * Returns the debug value last set through setAppDebug or CommonConfig.
     */
    public static String getAppDebug() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7031, function = getAppDebugStatic");
        return String.valueOf(CommonConfig.getAppDebugStatic());
    }

    /**
     * Returns "1" when SDK debug logging is on.
     */
    public static String isSupportLog() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7032, function = isSupportLogStatic");
        boolean ret = SdkLog.isDebugEnabled();
        SdkLog.debugWithTag("GameBridgeHelper", "isSupportLogStatic---result:" + ret);
        return ret ? "1" : "0";
    }

    /**
     * Looks up a manifest meta-data value by name; an empty JSON array clears the name to "".
     */
    public static String getAndroidValue(String name, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            if (jsonParConfigArray.length() > 0) {
                name = jsonParConfigArray.optString(0);
            } else {
                name = "";
            }
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7041, function = getAndroidValueStatic, name = " + name);
        return app.util3.AppHelper.getMetaData(name);
    }

    /**
     * Only logs.
     */
    public static void getNowUserDefaultsAllKeyValue() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7042，function = getNowUserDefaultsAllKeyValueStatic");
    }

    /**
     * Dumps one SharedPreferences file as a JSON object. Example: a file holding a=1 and b="x"
     * gives {"a":1,"b":"x"}.
     */
    public static String getAllDataFromStore(String fileName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            fileName = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7043, function = getAllDataFromStore, fileName = " + fileName);
        Map<String, ?> all = AppHelper.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    result.put(key, (String) value);
                    continue;
                }
                if (value instanceof Integer) {
                    result.put(key, (Integer) value);
                    continue;
                }
                if (value instanceof Boolean) {
                    result.put(key, (Boolean) value);
                    continue;
                }
                if (value instanceof Float) {
                    // Floats go through put(String, double), which throws JSONException on NaN or
                    // infinity; the catch below then ends the loop and the entries added so far
                    // are returned.
                    result.put(key, ((Float) value).doubleValue());
                    continue;
                }
                if (value instanceof Long) {
                    result.put(key, (Long) value);
                    continue;
                }
                // String sets, the remaining SharedPreferences type, are logged and left out.
                SdkLog.debugWithTag("GameBridgeHelper", "不支持的类型，键：" + key + "，值：" + value);
            }
        } catch (JSONException e) {
            SdkLog.debugWithTag("GameBridgeHelper", "getAllDataFromStore JSONException:" + e.getMessage());
        }
        return result.toString();
    }

    /**
     * Returns only the requested keys from one SharedPreferences file; keys is a JSON array such
     * as ["a","b"].
     */
    public static String getDataFromStore(String fileName, String keys, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            fileName = jsonParConfigArray.optString(0);
            keys = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7044, function = getDataFromStore, fileName = " + fileName + ", keys = " + keys);
        SharedPreferences sharedPreferences = AppHelper.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        JSONObject result = new JSONObject();
        try {
            JSONArray keyArray = GameValueParser.toJsonArray(keys);
            // Each stored entry is compared with every requested key, so requested keys absent
            // from the file are simply absent from the result. Example: keys ["a","b"] over stored
            // a=1, c=2 give {"a":1}.
            for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                for (int i = 0; i < keyArray.length(); i++) {
                    if (Objects.equals(key, keyArray.getString(i))) {
                        if (value instanceof String) {
                            result.put(key, (String) value);
                        } else if (value instanceof Integer) {
                            result.put(key, (Integer) value);
                        } else if (value instanceof Boolean) {
                            result.put(key, (Boolean) value);
                        } else if (value instanceof Float) {
                            result.put(key, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            result.put(key, (Long) value);
                        } else {
                            SdkLog.debugWithTag("GameBridgeHelper",
                                    "[getDataFromStore]不支持的类型，键：" + key + "，值：" + value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            SdkLog.debugWithTag("GameBridgeHelper", "getDataFromStore JSONException: " + e.getMessage());
        }
        return result.toString();
    }

    /**
     * Runs the first-scene hooks once per process.
     */
    public static void gameFirstSceneLoadEnd() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7047, function = gameFirstSenceLoadEnd");
        if (firstSceneLoaded) {
            return;
        }
        // The flag is set before the context and host-view checks, so a call made while either is
        // missing still uses up the one run.
        firstSceneLoaded = true;
        SceneLoadNotifier.notifyFirstSceneLoaded();
        CommonConfig.setAppLoadingComplate();
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (AppHelper.getInstance().getAppContext() != null && mainAct != null) {
            ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(() -> onFirstSceneLoadEnd(mainAct));
            // For the Unity app type the Unity bridge is told as well, on the calling thread
            // rather than the UI thread.
            if (AppType.U3D_GAME_APP.equals(AppHelper.getAppTypeName())) {
                UnityGameBridge.onGameFirstSceneLoadEnd();
            }
        }
    }

    /**
     * Runs on the UI thread: removes the welcome background, then notifies the app, ads,
     * notification permission, account login, announcements and online config in that order.
     */
    private static void onFirstSceneLoadEnd(MainGameAct mainAct) {
        mainAct.removeWeclomeBg();
        UserApp.curApp().onAppInGame();
        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(AppHelper.getInstance().getAppContext());
        requestNotificationPermissionIfEnabled((Activity) AppHelper.getInstance().getAppContext());
        AccountLoginBridge.onFirstSceneLoaded(AppHelper.getInstance().getAppContext());
        AnnouncementHelper.onInGameFirstSceneLoadEnd(AppHelper.getInstance().getAppContext());
        OnlineConfig.onFirstSceneLoaded();
    }

    /**
     * Answers "1" when a marker file exists under external storage or the IsPocoTest constant is
     * on. Example: app key K gives the path <storage>/APP_TOOLS/K_pocoTest.
     */
    public static String isPocoTest() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7060, function = IsPocoTestStatic");
        String appToolsName = app.util3.AppHelper.getAppKey(app.config.AppConstants.appType.name, UserApp.curApp());
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        String filePath = absolutePath + separator + "APP_TOOLS" + separator + appToolsName + "_pocoTest";
        boolean fileResult = new File(filePath).exists();
        boolean localResult = ConstantsLookup.getAdsBoolean("IsPocoTest", false);
        boolean result = fileResult || localResult;
        SdkLog.debugWithTag("GameBridgeHelper", "IsPocoTestStatic---fileResult:" + fileResult + ",localResult:" + localResult + ",result:" + result);
        return result ? "1" : "0";
    }

    /**
     * JSON layout is [accountId, serverGroupId, serverId], each empty when missing; passed to
     * DevicesUtils.setAppInfo.
     */
    public static void setGameLoginAccountId(String jsonParam) {
        String accountId = "";
        String serverGroupId = "";
        String serverId = "";
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            accountId = jsonParConfigArray.optString(0);
            serverGroupId = jsonParConfigArray.optString(1);
            serverId = jsonParConfigArray.optString(2);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7061, function = setGameLoginAccountId, accountId = " + accountId + ", serverGroupId = " + serverGroupId
                        + ", serverId = " + serverId);
        DevicesUtils.setAppInfo(accountId, serverGroupId, serverId);
    }

    /**
     * Stores resourceVersion, or JSON [version], through DevicesUtils.setCustomParam.
     */
    public static void setGameResourceVersion(String resourceVersion, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            resourceVersion = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7062, function = setGameResourceVersion, resourceVersion = " + resourceVersion);
        DevicesUtils.setCustomParam(resourceVersion);
    }

    /**
     * Returns StatisticFilter's main game name.
     */
    public static String getMainGameName() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7064, function = getMainGameNameStatic");
        return StatisticFilter.getInstance().getMainGameName();
    }

    /**
     * Returns "1" when the isOpenGameLogCollect constant is on; absent means off.
     */
    public static String isSupportCollectGameLog() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7072, function = isSupportCollectGameLog");
        return ConstantsLookup.getAdsBoolean("isOpenGameLogCollect", false) ? "1" : "0";
    }

    /**
     * JSON layout is [path, tag]; passed to GameLogBridge.recordGameLog.
     */
    public static void gameLogPath(String path, String tag, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            path = jsonParConfigArray.optString(0);
            tag = jsonParConfigArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7073, function = gameLogPathStatic, path = " + path + ", tag = " + tag);
        GameLogBridge.recordGameLog(path, tag);
    }

    /**
     * Returns "1" unless the ShowShare constant is set to false.
     */
    public static String isShowShare() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7074, function = isShowShare");
        return ConstantsLookup.getAdsBoolean("ShowShare", true) ? "1" : "0";
    }

    /**
     * Uses the system share with [title, content, url] and then reports the after-share event with
     * 0.
     */
    public static void shareAppBySys(String jsonParam) {
        String title = "";
        String content = "";
        String url = "";

        if (!TextUtils.isEmpty(jsonParam)) {
            JSONArray jsonParConfigArray = GameValueParser.toJsonArray(jsonParam);
            title = jsonParConfigArray.optString(0);
            content = jsonParConfigArray.optString(1);
            url = jsonParConfigArray.optString(2);
        }
        SdkLog.debugWithTag("GameBridgeHelper",
                "action = 7082, function = shareAppBySys, title = " + title + ", content = " + content + ", url = " + url);
        CommonConfig.shareAppBySys(AppHelper.getInstance().getAppContext(), title, content, url);
        AdEventTracker.onAfterShareApp(0);
    }

    /**
     * Same link rules as getShareUrl, with an extra log of the chosen link.
     */
    public static String getMarketShareUrl() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7084, function = getMarketShareUrl");
        UserApp curApp = UserApp.curApp();
        if (curApp == null) {
            return "";
        }
        String shareUrl = OnlineConfig.getString("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = ConstantsLookup.getAdsString("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                String googleStartUrl = "";
                try {
                    // A failed decode leaves the prefix empty, so the link becomes the package
                    // name alone.
                    googleStartUrl = XorCodec.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ==".getBytes(), new byte[0]);
                } catch (Exception e) {
                    SdkLog.error("GameBridgeHelper", "getMarketShareUrl error: " + e.getMessage());
                }
                shareUrl = googleStartUrl + UserApp.curApp().getPackageName();
            } else {
                String baseShareUrl = "";
                try {
                    baseShareUrl = XorCodec.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9".getBytes(), new byte[0]);
                } catch (Exception e) {
                    SdkLog.error("GameBridgeHelper", "getMarketShareUrl error: " + e.getMessage());
                }
                shareUrl = baseShareUrl + UserApp.curApp().getPackageName();
            }
        }
        UserApp.LogD("GameBridgeHelper", "游戏调用获取分享URL" + shareUrl);
        return shareUrl;
    }

    /**
     * Passes info, or JSON [info], to FeedBackHelper.setGameInfo.
     */
    public static void setFeedbackGameInfo(String info, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            info = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7088, function = setFeedbackGameInfo, info = " + info);
        FeedBackHelper.setGameInfo(info);
    }

    /**
     * Only ids above 0 are stored, so a missing or unparseable id, which becomes 0, leaves the
     * stored GameID unchanged.
     */
    public static void setGameId(String gameIdStr, String jsonParam) {
        int gameId;
        if (!TextUtils.isEmpty(jsonParam)) {
            gameId = GameValueParser.toJsonArray(jsonParam).optInt(0, 0);
        } else {
            gameId = GameValueParser.toInt(gameIdStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7089, function = setGameId, gameId = " + gameId);
        if (gameId > 0) {
            UserApp.LogD("设置GameID成功：" + gameId);
            UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
        }
    }

    /**
     * The volume comes from JSON [volume] or volumeStr, defaulting to 1.0; nothing changes before
     * initGame.
     */
    public static void setEffectsVolume(String volumeStr, String jsonParam) {
        float volume;
        if (!TextUtils.isEmpty(jsonParam)) {
            volume = (float) GameValueParser.toJsonArray(jsonParam).optDouble(0, 1.0);
        } else {
            volume = GameValueParser.toFloat(volumeStr, 1.0F);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7113, function = setEffectsVolume, volume = " + volume);
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.setVolume(volume);
        }
    }

    /**
     * Defaults differ by path: an empty JSON array enables focus, while a missing or unparseable
     * volume string disables it.
     */
    public static void setAudioFocus(String audioFocusStr, String jsonParam) {
        boolean isAudioFocus;
        if (!TextUtils.isEmpty(jsonParam)) {
            isAudioFocus = GameValueParser.toJsonArray(jsonParam).optBoolean(0, true);
        } else {
            isAudioFocus = GameValueParser.toBoolean(audioFocusStr, false);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7118, function = setAudioFocus, isAudioFocus = " + isAudioFocus);
        SoundEffectPlayer audioProcessorPlayer = soundPlayer;
        if (audioProcessorPlayer != null) {
            audioProcessorPlayer.setEnabled(isAudioFocus);
        }
    }

    /**
     * Always answers "0".
     */
    public static String getEvaluateMode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7121, function = getEvaluateMode");
        return "0";
    }

    /**
     * Only logs.
     */
    public static void cancelUserNotificationInfo() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7128, function = cancelUserNotificationInfoStatic");
    }

    /**
     * Passes jsonStr, or JSON [jsonStr], to NotificationHelper.showDelayNotify.
     */
    public static void gameShowDelayNotify(String jsonStr, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            jsonStr = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7135, function = gameShowDelayNotify, jsonStr = " + jsonStr);
        NotificationHelper.showDelayNotify(jsonStr);
    }

    /**
     * On the JSON path an empty id becomes null before NotificationHelper.cancelCurNotify; a plain
     * notifyId argument is passed on unchanged.
     */
    public static void gameClearElvaLin(String notifyId, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            notifyId = GameValueParser.toJsonArray(jsonParam).optString(0);
            if (TextUtils.isEmpty(notifyId)) {
                notifyId = null;
            }
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7136, function = gameClearElvaLin, notifyId = " + notifyId);
        NotificationHelper.cancelCurNotify(notifyId);
    }

    /**
     * Triggers the in-app message event named by eventName or JSON [eventName].
     */
    public static void gameInAppMsgTriggerEvent(String eventName, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            eventName = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7138, function = gameInAppMsgTriggerEvent, eventName = " + eventName);
        InAppMessagingHelper.triggerEvent(eventName);
    }

    /**
     * The open state comes from JSON [bool] or isOpenStr, both defaulting to false.
     */
    public static void gameSetInAppMsgOpenState(String isOpenStr, String jsonParam) {
        boolean isOpen;
        if (!TextUtils.isEmpty(jsonParam)) {
            isOpen = GameValueParser.toJsonArray(jsonParam).optBoolean(0, false);
        } else {
            isOpen = GameValueParser.toBoolean(isOpenStr, false);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7139, function = gameSetInAppMsgOpenState, isOpen = " + isOpen);
        InAppMessagingHelper.setOpenState(isOpen);
    }

    /**
     * Returns the GooglePlayLikeType constant, "0" when not configured.
     */
    public static String getLikeType() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7147, function = getLikeType");
        return String.valueOf(ConstantsLookup.getAdsInt("GooglePlayLikeType", 0));
    }

    /**
     * Returns VoiceControlHelper's mic support status as text.
     */
    public static String getMicSupportStatus() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7149, function = getMicSupportStatus");
        int status = VoiceControlHelper.getMicSupportStatus();
        SdkLog.debugWithTag("GameBridgeHelper", "getMicSupportStatus: " + status);
        return String.valueOf(status);
    }

    /**
     * Starts BluetoothHelper's connection setup.
     */
    public static void createBluetoothConnect() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7154, function = createBluetoothConnectStatic");
        BluetoothHelper.createBluetoothConnect();
    }

    /**
     * The device index comes from JSON [index] or indexStr, default 0.
     */
    public static void connectBluetooth(String indexStr, String jsonParam) {
        int index;
        if (!TextUtils.isEmpty(jsonParam)) {
            index = GameValueParser.toJsonArray(jsonParam).optInt(0, 0);
        } else {
            index = GameValueParser.toInt(indexStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7158, function = connectBluetoothStatic, index = " + index);
        BluetoothHelper.connectBluetooth(index);
    }

    /**
     * Only logs.
     */
    public static void sendMessageLegacy() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7159，function = sendMessageStatic");
    }

    /**
     * The JSON array is turned into bytes; an empty result answers "0" without touching Bluetooth,
     * otherwise "1" reports a successful send.
     */
    public static String sendMessage(String jsonParam) {
        byte[] data = GameValueParser.toByteArray(jsonParam);
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7160, function = sendMessageStatic, data = " + Arrays.toString(data));
        if (data.length == 0) {
            SdkLog.error("GameBridgeHelper", "sendMessageStatic parse json array to byte[] failed, json = " + jsonParam);
            return "0";
        }
        return BluetoothHelper.sendMessage(data) ? "1" : "0";
    }

    /**
     * Reads up to length received bytes, from JSON [length] or lengthStr with default 0, and
     * decodes them as UTF-8.
     */
    public static String getMessage(String lengthStr, String jsonParam) {
        int length;
        if (!TextUtils.isEmpty(jsonParam)) {
            length = GameValueParser.toJsonArray(jsonParam).optInt(0, 0);
        } else {
            length = GameValueParser.toInt(lengthStr, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7161, function = getMessageStatic, length = " + length);
        byte[] data = BluetoothHelper.getReceivedMessage(length);
        // Malformed UTF-8 sequences are replaced by the replacement character rather than raising
        // an error.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Closes the Bluetooth connection.
     */
    public static void disconnect() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7162, function = disconnectStatic");
        BluetoothHelper.disconnect();
    }

    /**
     * Answers "0" without an app context; otherwise AppWidgetHelper decides.
     */
    public static String isSupportQuickAdd() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7168, function = isSupportQuickAdd");
        SdkLog.debugWithTag("GameBridgeHelper", "isSupportQuickAdd");
        boolean ret = false;
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            ret = AppWidgetHelper.isSupportQuickAdd(context);
        }
        return ret ? "1" : "0";
    }

    /**
     * Passes the widget JSON, or JSON [info], to AppWidgetHelper; nothing happens without an app
     * context.
     */
    public static void setExternWidgetInfo(String jsonInfoStr, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            jsonInfoStr = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7170, function = setExternWidgetInfoStatic, jsonInfoStr = " + jsonInfoStr);
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            AppWidgetHelper.setExternWidgetInfo(context, jsonInfoStr);
        }
    }

    /**
     * Only logs.
     */
    public static void gamePromotionEvent() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 7171，function = gamePromotionEventStatic");
    }

    /**
     * Answers "1" only when the static channel contains "oppo" and the supportHuTui constant is
     * on; an empty channel gives "0".
     */
    public static String getHuTuiEnable() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7175, function = getHuTuiEnableStatic");
        SdkLog.debugWithTag("GameBridgeHelper", "getHuTuiEnableStatic");
        String appChannel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(appChannel)) {
            return "0";
        }
        if (appChannel.contains("oppo") && ConstantsLookup.getAdsBoolean("supportHuTui", false)) {
            return "1";
        }
        return "0";
    }

    /**
     * Returns "1" when PayManagerTemplate reports the app was launched from the game center.
     */
    public static String launcherByVivoGameCenter() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7181, function = launcherByVivoGameCenterStatic");
        return PayManagerTemplate.getInstance().launcherByGameCenter() ? "1" : "0";
    }

    /**
     * Sends msg, or JSON [msg], to the watch; the integer result reaches the game through
     * onSendMessageToWatch.
     */
    public static void sendMessageToWatch(String msg, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            msg = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7194, function = sendMessageToWatch, msg = " + msg);
        WatchHelper.getInstance().sendMessageToWatch(msg, result -> onSendMessageToWatch(result));
    }

    /**
     * Sends the file at filePath, or JSON [path], to the watch; the result reaches the game
     * through onSendFileToWatch.
     */
    public static void sendFileToWatch(String filePath, String jsonParam) {
        if (!TextUtils.isEmpty(jsonParam)) {
            filePath = GameValueParser.toJsonArray(jsonParam).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7195, function = sendFileToWatch, filePath = " + filePath);
        WatchHelper.getInstance().sendFileToWatch(filePath, result -> onSendFileToWatch(result));
    }

    /**
     * Forwards the cancel result to the game.
     */
    private static void onCancelFileToWatch(int result) {
        AdEventTracker.onCancelFileToWatchResult(result);
    }

    /**
     * Forwards each watch connection result to the game.
     */
    private static void onWatchConnectChanged(int result) {
        AdEventTracker.onInitWatchConnect(result);
    }

    /**
     * Forwards the file-send result to the game.
     */
    private static void onSendFileToWatch(int result) {
        AdEventTracker.onSendFileToWatchResult(result);
    }

    /**
     * Forwards the message-send result to the game.
     */
    private static void onSendMessageToWatch(int result) {
        AdEventTracker.onSendMessageToWatchResult(result);
    }

    /**
     * Only logs.
     */
    public static void jumpToNotificationSettings() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7200, function = jumpToNotificationSettings");
    }

    /**
     * Only logs.
     */
    public static void scheduleInAppMessage() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7201, function = scheduleInAppMessageStatic");
    }

    /**
     * Returns the current app's package name.
     */
    public static String getPackageName() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7002, function = getPackageName");
        return UserApp.curApp().getPackageName();
    }

    /**
     * Returns the number of days since first launch as computed by CommonConfig.
     */
    public static String getDaysByFirstLaunch() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7012, function = getDaysByFirstLaunch");
        return String.valueOf(CommonConfig.getLauncherDays(AppHelper.getInstance().getAppContext()));
    }

    /**
     * Returns UserApp's last go-back value as text.
     */
    public static String getLastGoBackDu() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7013, function = getLastGoBackDuStatic");
        return String.valueOf(UserApp.curApp().getLastGoBackDu());
    }

    /**
     * Tracks the version before the current one in two preferences. Example: the first call on 2.0
     * stores 2.0 as last and returns ""; after upgrading to 2.1 the next call stores 2.0 as
     * previous and 2.1 as last and returns "2.0", and later calls keep returning "2.0".
     */
    public static String getPreviousVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7014, function = getPreviousVersion");
        String versionName = UserApp.getVersionName(UserApp.curApp());
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        // With no recorded last version, the current one is recorded, so a fresh install never
        // sees a version change.
        if (TextUtils.isEmpty(lastVersion)) {
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            lastVersion = versionName;
        }
        // A differing version shifts last into previous and records the current one as last.
        if (!lastVersion.equals(versionName)) {
            UserApp.curApp().setSharePrefParamValue("previVerSp", lastVersion);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            previousVersion = lastVersion;
        }
        UserApp.LogD("获取上一版本号getPreviousVersion:" + previousVersion);
        return previousVersion;
    }

    /**
     * Returns the BUGLY_ID constant, empty when absent.
     */
    public static String getBuglyId() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 7022, function = getBuglyIdStatic");
        String buglyId = ConstantsLookup.getAdsString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyId);
        return buglyId;
    }

    /**
     * The online value defaults to 12 and the local to 10. Online 11 means yes, and either value
     * being 10 means no; otherwise local 11 means yes, and any other local value means yes only
     * when it equals the static channel id. Example: online unset, local 5, channel id 5 gives
     * true.
     */
    public static boolean delayPlayInterstitial() {
        SdkLog.debugWithTag("GameBridgeHelper", "delayPlayInterstital");
        int onlineValue = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("delayShowPlayInter"), 12);
        int localValue = ConstantsLookup.getAdsInt("delayShowPlayInter", 10);
        if (onlineValue == 11) {
            return true;
        }
        if (onlineValue != 10 && localValue != 10) {
            if (localValue == 11) {
                return true;
            }
            return localValue == UserApp.getAppChannelIdStatic();
        }
        return false;
    }

    /**
     * Stores the keyboard height under KeyboardHeight as an int preference.
     */
    public static void setKeyBoardHeight(int height) {
        SdkLog.debugWithTag("GameBridgeHelper", "setKeyBoardHeight");
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);
    }

    // 根据action编号分发游戏调用，无返回值的调用返回空字符串
    public static String dispatchAction(int action, String param1, String param2, String jsonParam) {
        // Void actions fall through to the empty string below, while actions 7045 and 7046 can
        // return null from their methods and that null is passed straight back. Codes outside
        // 7001–7201 also return "".
        switch (action) {
            // Codes 7001 to 7025 read app identity, version, launch and channel data and need no
            // arguments.
            case 7001:
                return getUmengAppKey();
            case 7002:
                return getPackageName();
            case 7003:
                return getAppName();
            case 7004:
                return getVersionName();
            case 7005:
                return getInstallVersion();
            case 7006:
                return getVersionCode();
            case 7007:
                return isInstallVersion();
            case 7008:
                return isFirstStartVer();
            case 7009:
                return getStartNum();
            case 7010:
                return getFirstInstallTime();
            case 7011:
                return getAppLastLaunchTime();
            case 7012:
                return getDaysByFirstLaunch();
            case 7013:
                return getLastGoBackDu();
            case 7014:
                return getPreviousVersion();
            case 7015:
                return getAppBuildTime();
            case 7016:
                return getDurationTime();
            case 7017:
                return getAppLocal();
            case 7018:
                return getPublishCountryCode();
            case 7019:
                return isDevVersion();
            case 7020:
                return isDebugVersion();
            case 7021:
                return getAppVerType();
            case 7022:
                return getBuglyId();
            case 7023:
                return getDesignMode();
            case 7024:
                return getAppChannel();
            case 7025:
                return getAppChannelId();
            case 7026:
                // Setters take param1 as the plain value and jsonParam as its JSON form.
                setAppChannelId(param1, jsonParam);
                break;
            case 7027:
                return getAppChannelGroup();
            case 7028:
                return getChannelInfo();
            case 7029:
                return isSpliteChannelMode();
            case 7030:
                setAppDebug(param1, jsonParam);
                break;
            case 7031:
                return getAppDebug();
            case 7032:
                return isSupportLog();
            case 7033:
                checkTestMode();
                break;
            case 7034:
                showExitDialog();
                break;
            case 7035:
                return gameIsUsingExitDialog();
            case 7036:
                gameExitGame();
                break;
            case 7037:
                copyMsgToClipboard(param1, jsonParam);
                break;
            case 7038:
                // Vibration is the one call here that uses both plain parameters as duration and
                // level.
                vibrate(param1, param2, jsonParam);
                break;
            case 7039:
                gameShareDynamicLinks(param1, jsonParam);
                break;
            case 7040:
                return gameGetCurDynamicLinks();
            case 7041:
                return getAndroidValue(param1, jsonParam);
            case 7042:
                getNowUserDefaultsAllKeyValue();
                break;
            case 7043:
                return getAllDataFromStore(param1, jsonParam);
            case 7044:
                return getDataFromStore(param1, param2, jsonParam);
            case 7045:
                return querySqliteDataByKey(param1, jsonParam);
            case 7046:
                return querySqliteDataByKeys(jsonParam);
            case 7047:
                // Only the first such call has any effect for the process.
                gameFirstSceneLoadEnd();
                break;
            case 7048:
                showUnionGame();
                break;
            case 7049:
                // Each call may store preferences, so the answer can change from "0" to a
                // remembered "1".
                return showMoreGame();
            case 7050:
                goUnionGameHome();
                break;
            case 7051:
                return getGameHomePageEngine();
            case 7052:
                return getGameNetGroup();
            case 7053:
                return getBackupUrl(param1, jsonParam);
            case 7054:
                return getGameCDNDomain(param1, jsonParam);
            case 7055:
                return getGameBizDomain(param1, param2, jsonParam);
            case 7056:
                return getGameBizIp(param1, param2, jsonParam);
            case 7057:
                return getGameBizInfo(param1, param2, jsonParam);
            case 7058:
                return checkNeedLimitShowGames();
            case 7059:
                return isShowOneEntraceForMoreGame();
            case 7060:
                return isPocoTest();
            case 7061:
                setGameLoginAccountId(jsonParam);
                break;
            case 7062:
                setGameResourceVersion(param1, jsonParam);
                break;
            case 7063:
                return getOnlineRes();
            case 7064:
                return getMainGameName();
            case 7065:
                postJSException();
                break;
            case 7066:
                reportException(jsonParam);
                break;
            case 7067:
                setExceptionExtrasFromGame(param1, param2, jsonParam);
                break;
            case 7068:
                return getZipDownLoadUrl();
            case 7069:
                unZipPathToPathSimple(param1, param2, jsonParam);
                break;
            case 7070:
                unZipPathToPath(jsonParam);
                break;
            case 7071:
                return loadGameLibrary(param1, jsonParam);
            case 7072:
                return isSupportCollectGameLog();
            case 7073:
                gameLogPath(param1, param2, jsonParam);
                break;
            case 7074:
                return isShowShare();
            case 7075:
                return getShareMode();
            case 7076:
                shareAppWithFile(jsonParam);
                break;
            case 7077:
                shareApp(jsonParam);
                break;
            case 7078:
                shareAppCocos();
                break;
            case 7079:
                shareText(jsonParam);
                break;
            case 7080:
                shareImage(jsonParam);
                break;
            case 7081:
                return getShareUrl();
            case 7082:
                shareAppBySys(jsonParam);
                break;
            case 7083:
                shareImageBySys(jsonParam);
                break;
            case 7084:
                return getMarketShareUrl();
            case 7085:
                return getAppIconPath();
            case 7086:
                return isShowFeedback();
            case 7087:
                showFeedback();
                break;
            case 7088:
                setFeedbackGameInfo(param1, jsonParam);
                break;
            case 7089:
                setGameId(param1, jsonParam);
                break;
            case 7090:
                ranklistQueryRank(param1, jsonParam);
                break;
            case 7091:
                ranklistAddRankData(jsonParam);
                break;
            case 7092:
                ranklistRequestUserData(jsonParam);
                break;
            case 7093:
                ranklistRequestRankData(jsonParam);
                break;
            case 7094:
                gameServiceGetUserInfo();
                break;
            case 7095:
                gameServiceSignIn();
                break;
            case 7096:
                gameServiceSignOut();
                break;
            case 7097:
                gameServiceUpdateScore(param1, param2, jsonParam);
                break;
            case 7098:
                gameServiceShowLeaderboards(param1, param2, jsonParam);
                break;
            case 7099:
                return gameServiceGetAccountStatus();
            case 7100:
                gameServiceUnlockAchievements(jsonParam);
                break;
            case 7101:
                gameServiceShowAchievements();
                break;
            case 7102:
                return gameServiceIsShowAchievements();
            case 7103:
                showUpdateDialog();
                break;
            case 7104:
                showUpdateClickDialog();
                break;
            case 7105:
                return checkShowUpdateEntrance();
            case 7106:
                // 7106 plays with fixed pitch, pan and gain, while 7107 takes them from JSON.
                return playEffectByPath(param1, param2, jsonParam);
            case 7107:
                return playEffect(jsonParam);
            case 7108:
                preloadEffect(param1, jsonParam);
                break;
            case 7109:
                pauseEffect(param1, jsonParam);
                break;
            case 7110:
                resumeEffect(param1, jsonParam);
                break;
            case 7111:
                stopEffect(param1, jsonParam);
                break;
            case 7112:
                return getEffectsVolume();
            case 7113:
                setEffectsVolume(param1, jsonParam);
                break;
            case 7114:
                unloadEffect(param1, jsonParam);
                break;
            case 7115:
                resumeAllEffects();
                break;
            case 7116:
                pauseAllEffects();
                break;
            case 7117:
                stopAllEffects();
                break;
            case 7118:
                setAudioFocus(param1, jsonParam);
                break;
            case 7119:
                endAudio();
                break;
            case 7120:
                showEvaluate();
                break;
            case 7121:
                return getEvaluateMode();
            case 7122:
                return isShowEvaluate();
            case 7123:
                inAppReview();
                break;
            case 7124:
                // 7124 builds the QR code before returning its path, while 7125 returns at once
                // and reports the path later.
                return createQRcodeSync(jsonParam);
            case 7125:
                createQRcodeAsync(jsonParam);
                break;
            case 7126:
                return isAllowedUserNotification();
            case 7127:
                showAllowedUserNotification();
                break;
            case 7128:
                cancelUserNotificationInfo();
                break;
            case 7129:
                createUserNotificationInfo(jsonParam);
                break;
            case 7130:
                createUserNotificationInfoWithPStartParam();
                break;
            case 7131:
                createBadgeNumberNotificationInfo(param1, jsonParam);
                break;
            case 7132:
                registerServerPushUserTagInfo();
                break;
            case 7133:
                requestNotificationPermission();
                break;
            case 7134:
                requestNotificationPermissionWithArgs(param1, jsonParam);
                break;
            case 7135:
                gameShowDelayNotify(param1, jsonParam);
                break;
            case 7136:
                gameClearElvaLin(param1, jsonParam);
                break;
            case 7137:
                return gameGetNotificationOpenState();
            case 7138:
                gameInAppMsgTriggerEvent(param1, jsonParam);
                break;
            case 7139:
                gameSetInAppMsgOpenState(param1, jsonParam);
                break;
            case 7140:
                getGameCenterStatus();
                break;
            case 7141:
                getGameCenterScoreList();
                break;
            case 7142:
                submitScoreToGameCenter();
                break;
            case 7143:
                showGameCenterLeaderboard();
                break;
            case 7144:
                submitAchievementToGameCenter();
                break;
            case 7145:
                showGameCenterAchievement();
                break;
            case 7146:
                return getCommentType();
            case 7147:
                return getLikeType();
            case 7148:
                isAllowAppUseMIC();
                break;
            case 7149:
                return getMicSupportStatus();
            case 7150:
                requestRecordAudioPermission();
                break;
            case 7151:
                return startGetAudioDecibel();
            case 7152:
                return stopGetAudioDecibel();
            case 7153:
                return getAudioDecibel();
            case 7154:
                createBluetoothConnect();
                break;
            case 7155:
                return getConnectionDevices();
            case 7156:
                scanDevices();
                break;
            case 7157:
                scanDevicesCancle();
                break;
            case 7158:
                connectBluetooth(param1, jsonParam);
                break;
            case 7159:
                sendMessageLegacy();
                break;
            case 7160:
                return sendMessage(jsonParam);
            case 7161:
                return getMessage(param1, jsonParam);
            case 7162:
                disconnect();
                break;
            case 7163:
                return getBluetoothName();
            case 7164:
                uploadCloudArchive(param1, param2, jsonParam);
                break;
            case 7165:
                pullCloudArchive(param1, jsonParam);
                break;
            case 7166:
                deleteCloudArchive(param1, jsonParam);
                break;
            case 7167:
                uploadGameData(param1, jsonParam);
                break;
            case 7168:
                return isSupportQuickAdd();
            case 7169:
                return isShowExternWidget();
            case 7170:
                setExternWidgetInfo(param1, jsonParam);
                break;
            case 7171:
                gamePromotionEvent();
                break;
            case 7172:
                gamePromotionClickJump();
                break;
            case 7173:
                return getUatt();
            case 7174:
                getUserAttributes();
                break;
            case 7175:
                return getHuTuiEnable();
            case 7176:
                launchMiniGame(param1, jsonParam);
                break;
            case 7177:
                return canShowOppoGameCenter();
            case 7178:
                openOppoGameCenter();
                break;
            case 7179:
                return canShowVivoGameCenter();
            case 7180:
                openVivoGameCenter();
                break;
            case 7181:
                return launcherByVivoGameCenter();
            case 7182:
                downloadGoogleAsset(param1, jsonParam);
                break;
            case 7183:
                return getGoogleAssetPath(param1, jsonParam);
            case 7184:
                return getGoogleAssetTotalSize(param1, jsonParam);
            case 7185:
                return getGoogleAssetDownloadSize(param1, jsonParam);
            case 7186:
                exchangeCodeVerify(param1, jsonParam);
                break;
            case 7187:
                exchangeCodeConfirm(param1, jsonParam);
                break;
            case 7188:
                redeemGetAllInfo();
                break;
            case 7189:
                redeemGetCode(param1, jsonParam);
                break;
            case 7190:
                redeemVerifyCode(param1, jsonParam);
                break;
            case 7191:
                offCodeRedeem(param1, param2, jsonParam);
                break;
            case 7192:
                initWatchConnect();
                break;
            case 7193:
                receiveMessageFromWatch();
                break;
            case 7194:
                sendMessageToWatch(param1, jsonParam);
                break;
            case 7195:
                sendFileToWatch(param1, jsonParam);
                break;
            case 7196:
                querySendFileToWatchProgress(param1, jsonParam);
                break;
            case 7197:
                cancelFileToWatch(param1, jsonParam);
                break;
            case 7198:
                // Blocks the calling thread for up to about half a second while the clipboard is
                // read.
                return fetchClipboardText();
            case 7199:
                return getPublicModuleVersion();
            case 7200:
                jumpToNotificationSettings();
                break;
            case 7201:
                scheduleInAppMessage();
                break;
            default:
                break;
        }
        return "";
    }
}
