package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import bridge.AdEventTracker;
import bridge.SoundEffectPlayer;

import app.cloud.CloudArchiveClient;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.watch.callback.CancelFileTransferCallback;

import app.config.AppConfig2;
import app.config.AppHelper;
import app.config.ConstantsLookup;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import lifecycle.GameActivityHelper;

import app.onlinetime.OnlineTimeAgent;

import app.route.AccountLoginBridge;
import app.route.BluetoothHelper;
import app.route.CertificationBridge;
import app.route.GoogleAssetBridge;
import app.route.QrCodeBridge;
import app.route.SensitiveWordBridge;
import app.route.ThirdLoginOffHelper;
import app.route.UpgradeHelper;
import app.route.WatchHelper;

import util.AppInfoUtil;
import util.MediaStoreHelper;
import app.util3.SdkLog;
import app.util3.ValueConverter;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
    private static final String GAME_KV_FILE_TAG = "GameActHelper";
    private static final String METHOD_REVOKE_HINT = "This method has been revoked";
    public static SoundEffectPlayer sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    public static boolean isFirstSenceLoadEnd = false;
    public static int orientation = 1;
    private static Vibrator vibrator = null;
    private static boolean vibrateCheck = false;
    private static boolean delayelayInitThirtySDK = false;
    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    public static String SP_KEY_START_COUNT = "StartCount";
    private static boolean getOnlineOsCountryCodeIng = false;
    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};
    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1L;
    private Dialog qDialog = null;

    /**
     * Returns true by default. Only when interstitial control is on does a ready or showing
     * interstitial suppress the game-over big ad.
     */
    public static boolean ShowGameOverBigAdsStatic() {
        boolean result = true;
        if (isControlInsterAndBidAds()) {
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

    public static void adsGameAdsApiStatic(String upType, String pid, String revenue) {
        SdkLog.debugWithTag(TAG, "adsGameAdsApiStatic downPackageName = " + upType + ", videoMaterialId = " + pid + ", url = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(upType, pid, revenue);
    }

    public static void adsGameAdStatusCallBack(String adType, String description, String extra) {
        SdkLog.debugWithTag(TAG, "adsGameAdStatusCallBack upType = " + adType + ", pid = " + description + ", revenue = " + extra);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(adType, description, extra);
    }

    public static void baiduStatisticsOnPause(MainGameAct act) {
        SdkLog.debugWithTag(TAG, "baiduStatisticsOnPause");
        // StatService is reached only through reflection, so builds without the Baidu library
        // still run. Any lookup or invoke failure is logged and ignored.
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            // 通过反射调用百度统计，未集成时忽略
            try {
                Class<?> statService = Class.forName("com.baidu.mobstat.StatService");
                statService.getMethod("onPause", Context.class).invoke(statService.newInstance(), act);
            } catch (Exception e) {
                UserApp.LogD(TAG, "Baidu Stat onPause Failed");
            }
        }
    }

    public static void baiduStatisticsOnResume(MainGameAct act) {
        SdkLog.debugWithTag(TAG, "baiduStatisticsOnResume");
        // Same reflective call as onPause. A missing class or method is only logged.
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

    public static void exitAppStatic() {
        SdkLog.debugWithTag(TAG, "exitAppStatic");
        ((Activity) AppHelper.getInstance().getAppContext()).finish();
        UserApp.curApp().exitApp();
    }

    public static void clearAppAllDataStatic() {
        SdkLog.debugWithTag(TAG, "clearAppAllDataStatic");
        ((ActivityManager) AppHelper.getGlobalContext().getSystemService("activity")).clearApplicationUserData();
    }

    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    public static void createBluetoothConnectStatic() {
        SdkLog.debugWithTag(TAG, "createBluetoothConnectStatic");
        BluetoothHelper.createBluetoothConnect();
    }

    public static void cancelFileToWatch(final String srcFilePath) {
        WatchHelper.getInstance().cancelFileToWatch(srcFilePath, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int resultCode) {
                AdEventTracker.onCancelFileToWatchResult(resultCode);
            }
        });
    }

    public static void connectBluetoothStatic(int mac) {
        SdkLog.debugWithTag(TAG, "connectBluetoothStatic");
        BluetoothHelper.connectBluetooth(mac);
    }

    public static void disconnectStatic() {
        SdkLog.debugWithTag(TAG, "disconnect ");
        BluetoothHelper.disconnect();
    }

    /**
     * Any IOException from opening the asset, including a missing path, is reported as false.
     */
    public static boolean fileAssetsExists(String path) {
        SdkLog.debugWithTag(TAG, "fileAssetsExists");
        AssetManager am = UserApp.curApp().getAssets();
        try {
            am.open(path);
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    public static String buyProductStatic(final String productID) {
        SdkLog.debugWithTag(TAG, "buyProductStatic productID = " + productID);
        return PayManagerTemplate.buyProductStatic(productID);
    }

    public static void buyProductEventStatic(String sku, String state) {
        SdkLog.debugWithTag(TAG, "buyProductEventStatic---sku:" + sku + ", action = " + state);
        PayManagerTemplate.buyProductEventStatic(sku, state);
    }

    public static void buySuccessCallBackFormUserStatic(final String errorCode) {
        SdkLog.debugWithTag(TAG, "buySuccessCallBackFormUserStatic");
        PayManagerTemplate.buySuccessCallBackFormUserStatic(errorCode);
    }

    /**
     * This stays callable but always reports -1, so the game still receives a result callback.
     */
    @Deprecated
    public static void cancelAccount(String account, int type) {
        SdkLog.error(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        AdEventTracker.onCancelAccountResult(-1, 0, "");
    }

    /**
     * The type is an ActivityInfo orientation constant, where 1 is portrait and 0 is landscape.
     * The shared orientation field is set to 1 or 2 only for those two values. Sensor variants are
     * still applied to the activity, but they leave the field unchanged.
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

        activity.setRequestedOrientation(type);
    }

    public static void changeScreenOrientation() {
        SdkLog.debugWithTag(TAG, "changeScreenOrientation");

        Activity curActivity = (Activity) AppHelper.getInstance().getAppContext();

        // An unspecified request falls back to the current configuration: orientation 2 is
        // landscape and 1 is portrait, so each is flipped to the other. Any other value is only
        // logged, and no orientation is requested.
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

    public static void checkAndSaveFirstInstallVersion(Context context) {
        SdkLog.debugWithTag(TAG, "checkAndSaveFirstInstallVersion");
        // The value is written only while empty, so it keeps the version name from the first
        // launch after install.
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }
    }

    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");
        // With no activity, this returns without reporting anything, so the game gets no
        // certification callback in that case.
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationBridge.checkCertification(UserApp.curApp(), false, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isAdult) {
                        // The result is reported as 1 for certified and 0 otherwise. The adult
                        // flag is not passed on.
                        AdEventTracker.onCertificationedResult(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    public static void checkNeedCertification() {
        UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");
        // The channel is upper-cased with Locale.ENGLISH so the OPPO, OVERSEA and FOREIGN matches
        // do not depend on the device locale's case rules.
        String channel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(TAG, "渠道大写：" + channel);
        // Only domestic OPPO channels run the real check. Every other path, including a missing
        // activity, reports 0, meaning no certification is needed.
        if (channel.contains("OPPO") && !channel.contains("OVERSEA") && !channel.contains("FOREIGN")) {
            UserApp.LogD(TAG, "调用检测认证结果");
            if (AppHelper.getInstance().getAppContext() == null) {
                AdEventTracker.onNeedCertificationResult(0);
                return;
            }
            ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CertificationBridge.checkCertification(UserApp.curApp(), false, new CertificationResultCallback() {
                        @Override
                        public void onResult(boolean isCertificated, boolean isAdult) {
                            UserApp.LogD(GameActHelper.TAG, "调用检测认证结果 isCertificated：" + isCertificated);
                            // 未认证时通知游戏需要认证
                            AdEventTracker.onNeedCertificationResult(!isCertificated ? 1 : 0);
                        }
                    });
                }
            });
        } else {
            UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
            AdEventTracker.onNeedCertificationResult(0);
        }
    }

    public static boolean IsPocoTestStatic() {
        SdkLog.debugWithTag(TAG, "IsPocoTestStatic");
        String pckName = AppInfoUtil.getAppKey(AppConfig2.appType.name, UserApp.curApp());
        // Test mode is on if a marker file named after the app key exists under APP_TOOLS on
        // external storage, or if the local "IsPocoTest" flag is set.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + pckName + "_pocoTest";
        File file = new File(path);
        boolean appTools = file.exists();
        boolean local = ConstantsLookup.getAdsBoolean("IsPocoTest", false);
        boolean result = appTools || local;
        SdkLog.debugWithTag(TAG, "IsPocoTestStatic---fileResult:" + appTools + ",localResult:" + local + ",result:" + result);
        return result;
    }

    /**
     * Returns 0 when show-games is not limited and 1 when it is. Only users on their install
     * version are checked; foreign apps and apps with the local "notLimitShowGame" flag are never
     * limited.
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

        // A missing or unparsable online value counts as 1, the online-time rule. Any value other
        // than 0 or 1 skips the time check and always returns 1.
        int gamelimitstr = ValueConverter.toIntOrDefault(getOnlineConfigParams("gameLimitSwitch"), 1);
        UserApp.LogD(TAG, "gamelimitstr:" + gamelimitstr);
        //游戏设置0不拦截，设置1在线时长
        if (gamelimitstr == 0) {
            return 0;
        } else if (gamelimitstr == 1) {

            // The threshold is 60 seconds of saved live time in debug builds and 3600 otherwise.
            // For example, 3599 seconds in a release build still returns 1.
            int limitTime = 60;
            if (getAppDebugStatic() != 1) {
                limitTime = 3600;
            }
            int liveTime = ValueConverter.toIntOrDefault(OnlineTimeAgent.getInstance().getSavedLiveTime(), 0);
            UserApp.LogD(TAG, "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
            if (liveTime >= limitTime) {
                return 0;
            }
        }

        return 1;
    }

    public static boolean checkShowUpdateEntranceStatic() {
        boolean result = UpgradeHelper.checkShowUpdateEntrance();
        SdkLog.debugWithTag(TAG, "checkShowDoConfigEntranceStatic...>" + result);
        return result;
    }

    public static void checkThirdSensitiveInfoStatic(int type, String checkInfo, String scene) {
        SdkLog.debugWithTag(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + type
                + ",checkInfo = " + checkInfo + ", scene = " + scene);
        SensitiveWordBridge.checkSensitiveInfo(type, checkInfo, scene, result -> onThirdSensitiveInfoChecked(result));
    }

    public static void copy2SystemDCIM(String copyFile) {
        SdkLog.debugWithTag(TAG, "copy2SystemDCIM---copyFile:" + copyFile);
        Context context = AppHelper.getInstance().getAppContext();
        MediaStoreHelper.getInstance().copyToSystemDcim(context, copyFile, new MediaStoreHelper.CopyFileCallback() {
            @Override
            public void onCopyFileResult(int status) {
                SdkLog.debugWithTag(GameActHelper.TAG, "copy2SystemDCIM---onCopyFileResult---status:" + status);
                AdEventTracker.onCopyToSystemDcimResult(status);
            }
        });
    }

    @JavascriptInterface
    public static void copyMsgToClipboard(final String msg) {
        SdkLog.debugWithTag(TAG, "copyMsgToClipboard");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // Clipboard access is posted to the UI thread, because this can be called from a
        // JavaScript bridge thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CommonConfig.copyMsgToClipboard(activity, msg);
            }
        });
    }

    public static void createQRcodeAsyncStatic(final String content, final int size, int extra) {
        SdkLog.debugWithTag(TAG, "createQRcodeAsyncStatic");
        // The QR code is built on the app thread pool, and the result comes back through the
        // tracker rather than a return value.
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = QrCodeBridge.createQRcode(content, size, 0);
                SdkLog.debugWithTag(GameActHelper.TAG, "createQRcodeAsyncStatic...>" + result);
                AdEventTracker.onQRcodeCreated(result);
            }
        });
    }

    public static String createQRcodeSyncStatic(String content, int size, int extra) {
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic");
        String result = QrCodeBridge.createQRcode(content, size, 0);
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic...>" + result);
        return result;
    }

    public static boolean delayShowBigAdsStatic() {
        boolean rst;
        // The match is case-sensitive and looks for lower-case "huawei". On that channel with
        // real-time big ads, the online switch is not consulted.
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

    public static void deleteCloudArchive(String key) {
        SdkLog.debugWithTag(TAG, "deleteCloudArchive---key :" + key);
        CloudArchiveClient.deleteCloudArchive(key, (resultCode, message, data) -> onCloudArchiveDeleted(key, resultCode, message, data));
    }

    public static void doAccountLoginOffStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用 doLoginOffStatic 注销 ");
        AccountLoginBridge.doAccountLoginOff();
    }

    public static void doAccountLoginOffSuccessStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        ThirdLoginOffHelper.doAccountLoginOffSuccess();
    }

    public static void end() {
        SdkLog.debugWithTag(TAG, "end");
        sC2dSound.stop();
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "createAdsWidget");
        return C2dxAdsViewHelper.createAdsWidget();
    }

    public static boolean canShowVivoGameCenterStatic() {
        // localSwitch 和 onlineSwitch 同时满足才展示
        final boolean localSwitch = ConstantsLookup.getAdsBoolean("canShowVivoGameCenter", false);
        final boolean onlineSwitch = ValueConverter.toBooleanOrDefault(getOnlineConfigParams("canShowVivoGameCenter"), true);
        boolean result = localSwitch && onlineSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwitch + "}, return:" + result);
        return result;
    }

    public static boolean canShowOppoGameCenterStatic() {
        // localSwitch 和 onlineSwitch 同时满足才展示
        final boolean localSwitch = ConstantsLookup.getAdsBoolean("canShowOppoGameCenter", false);
        final boolean onlineSwitch = ValueConverter.toBooleanOrDefault(getOnlineConfigParams("canShowOppoGameCenter"), true);
        boolean result = localSwitch && onlineSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwitch + "}, return:" + result);
        return result;
    }

    public static void delayInitThirtySDK() {
        SdkLog.debugWithTag(TAG, "delayInitThirtySDK");
        // The flag is cleared before init, and the host view must be a MainGameAct or the cast
        // throws.
        delayelayInitThirtySDK = false;
        MainGameAct app = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        app.delayInitThirtySDK();
    }

    /**
     * The online value wins when it is 11 (true) or 10 (false). Its default of 12, or any other
     * value, defers to the local value. Locally, 11 means true, and so does a value equal to the
     * app channel id.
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
     * The three overloads route to the same bridge call and fill in null for the arguments they do
     * not take.
     */
    public static String callGameBridgeJson(int what, String jsonparam) {
        return startToCallBridge(what, null, null, jsonparam);
    }

    public static String callGameBridgeParam(int what, String param) {
        return startToCallBridge(what, param, null, null);
    }

    public static String callGameBridgeParams(int what, String param1, String param2) {
        return startToCallBridge(what, param1, param2, null);
    }

    public static void downloadGoogleAsset(String moduleName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);
        GoogleAssetBridge.downloadAsset(moduleName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadSuccessCallBack(String moduleName, String path) {
                // A success with an empty path is dropped, so the game receives neither a success
                // nor a fail event for it.
                if (!TextUtils.isEmpty(path)) {
                    AdEventTracker.onGoogleAssetDownloadSuccess(moduleName, path);
                }
            }

            @Override
            public void downloadFailCallBack(String moduleName, int errorCode) {
                AdEventTracker.onGoogleAssetDownloadFail(moduleName, errorCode);
            }

            @Override
            public void downloadScheduleCallBack(String moduleName, long currentBytes, long totalBytes) {
                AdEventTracker.onGoogleAssetDownloadSchedule(moduleName, currentBytes, totalBytes);
            }
        });
    }

    /**
     * This always reports "-1" so the game's verify callback still fires.
     */
    @Deprecated
    public static void ExchangeCodeVerifyStatic(String Code) {
        SdkLog.error(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        AdEventTracker.onExchangeCodeVerifyResult("-1", "");
    }

    /**
     * This always reports "-1" so the game's confirm callback still fires.
     */
    @Deprecated
    public static void ExchangeCodeConfirmStatic(String i) {
        SdkLog.error(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        AdEventTracker.onExchangeCodeConfirmResult("-1", "");
    }

    /**
     * An empty tag uses the untagged overload. The tag must not be null, because isEmpty is called
     * on it.
     */
    public static void LogD(String TAG, String msg) {
        if (TAG.isEmpty()) {
            UserApp.LogD(msg);
        } else {
            UserApp.LogD(TAG, msg);
        }
    }


}
