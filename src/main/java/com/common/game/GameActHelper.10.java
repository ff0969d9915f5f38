package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import game.bridge.GameAdsBridge;
import game.bridge.GameBridgeHelper;
import game.bridge.GameBridgeHelper2;
import game.bridge.GameBridgeHelper3;
import game.bridge.GameBridgeHelper4;
import game.bridge.GameBridgeHelper5;
import game.bridge.GameBridgeHelper6;
import app.cloud.CloudArchiveClient;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.LoginDialogManager;
import com.safedk.android.utils.Logger;

import app.config.AppHelper;
import core.LocalConfig;
import engine.AdEventTracker;
import engine.SoundEffectPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import lifecycle.GameActivityHelper;
import app.listener.ProgressListener;
import app.util2.SceneLoadNotifier;
import perf.PerfTraceHelper;
import permission.NotificationPermissionHelper;
import permission.SignatureVerifier;
import app.route.AccountLoginBridge;
import app.route.AnnouncementHelper;
import app.route.GivenGiftBridge;
import app.route.QrCodeBridge;
import app.route.ShareHelper;
import app.route.VoiceControlHelper;
import app.config2.AppConfig2;
import app.util3.MarketUtils;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import app.util3.ValueConverter;
import threadpool.NamedTask;
import worker.ThreadRunner;
import app.zip.UnzipCallback;
import app.zip.UnzipManager;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
    public static SoundEffectPlayer sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    public static boolean isFirstSenceLoadEnd = false;
    private static Vibrator vibrator = null;
    private static boolean vibrateCheck = false;

    public static void changeScreenOrientation(final int orientation) {
        SdkLog.debugWithTag(TAG, "changeScreenOrientation---type:" + orientation);
        // Only orientations 1, 6 and 0 are passed on, and any other value is ignored. The app
        // context is cast to Activity, so it must be an Activity at this point.
        if (new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(6), 0})).contains(Integer.valueOf(orientation))) {
            SdkLog.debugWithTag(TAG, "changeScreenOrientation---type1:" + orientation);
            changeOrientation((Activity) AppHelper.getInstance().getAppContext(), orientation);
        }
    }

    public static void unZipPathToPath(String zipPath, String unZipPath, String mark) {
        SdkLog.debugWithTag(TAG, "unZipPathToPath sourcePath " + zipPath + " outputPath " + unZipPath + " mark " + mark);
        UnzipManager.getInstance().unzip(zipPath, unZipPath, mark, new UnzipCallback() {
            @Override
            public void onSuccess(String markId, String result) {
                SdkLog.debugWithTag(GameActHelper.TAG, "压缩结果 :onSuccess: " + result + " for mark: " + markId);
                // Result code 1 means success and 0 means failure. The mark is passed back so the
                // game can match the result to its request.
                AdEventTracker.onUnzipResult(1, result, markId);
            }

            @Override
            public void onFailure(String markId, String result) {
                SdkLog.debugWithTag(GameActHelper.TAG, "压缩结果 :onFailure: " + result + " for mark: " + markId);
                AdEventTracker.onUnzipResult(0, result, markId);
            }
        });
    }

    public static void uploadCloudArchive(String str_param1, String str_param2) {
        SdkLog.debugWithTag(TAG, "uploadCloudArchive---key :" + str_param1);
        CloudArchiveClient.uploadCloudArchive(str_param1, str_param2, new CloudArchiveClient.ActionCallback() {
            @Override
            public void onResult(int result, String msg, String extra) {
                AdEventTracker.onCloudArchiveResult(result, msg, extra);
            }
        });
    }

    public static void uploadGameData(String str_param1) {
        SdkLog.debugWithTag(TAG, "uploadGameData---gameData :" + str_param1);
        PayManagerTemplate.uploadGameData(str_param1);
    }

    public static void vibrateStatic(long milliseconds, int shakeLevel) {
        SdkLog.debugWithTag(TAG, "vibrateStatic---milliseconds:" + milliseconds + ",shakeLevel:" + shakeLevel);
        // The permission check runs only on the first call. After a missing permission the method
        // returns once with a toast, and later calls try to vibrate anyway.
        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!SignatureVerifier.hasPermission(AppHelper.getInstance().getAppContext(), "android.permission.VIBRATE")) {
                ToastHelper.getInstance().showOnUiThread(AppHelper.getInstance().getAppContext(), "没有震动权限", true);
                return;
            }
        }
        // The Vibrator is fetched once and reused. On every later call, any vibration still
        // running is cancelled before the new one starts.
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }
        // Durations under 20 ms are raised to a length that can be felt. Level 0 gives 40 ms, and
        // other levels give level*10+40, so level 3 with 5 ms becomes 70 ms. Durations of 20 ms or
        // more pass through unchanged.
        long correctedDuration = milliseconds;
        if (shakeLevel == 0) {
            if (correctedDuration < 20) {
                correctedDuration = 40;
            }
        } else if (correctedDuration < 20) {
            correctedDuration = shakeLevel * 10L + 40;
        }
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Usage 14 is AudioAttributes.USAGE_GAME. This attribute form exists only from API
                // 21, so older devices take the plain call.
                vibrator.vibrate(correctedDuration, new AudioAttributes.Builder().setUsage(14).build());
            } else {
                vibrator.vibrate(correctedDuration);
            }
        }
    }

    public boolean checkShowComment(int count, int level) {
        SdkLog.debugWithTag(TAG, "checkShowComment");
        return true;
    }

    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter
    }

    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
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

    /**
     * sC2dSound must be assigned before any effect call. It is not set in this class, and every
     * effect method dereferences it directly.
     */
    public static void stopEffect(int nSoundId) {
        SdkLog.debugWithTag(TAG, "stopEffect");
        sC2dSound.stop(nSoundId);
    }

    public static void stopFirebasePrefTrace(String traceName) {
        SdkLog.debugWithTag(TAG, "stopFirebasePrefTrace");
        PerfTraceHelper.stopTrace(traceName);
    }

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

    public static void u3DGameStart() {
        SdkLog.debugWithTag(TAG, "u3DGameStart");
        // Captured before the UI runnable sets isFirstSenceLoadEnd to true, so a first-load-only
        // step still sees the original value even after the flag has changed.
        final boolean isFirstLoad = !isFirstSenceLoadEnd;
        SceneLoadNotifier.notifyFirstSceneLoaded();
        final MainGameAct gameAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        // With no activity the UI block is skipped entirely. The scene-load flag stays false, so
        // the next call is again treated as a first load.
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
                        AppConfig2.reload();
                    }
                }
            });
        }
        // Runs on the calling thread and does not wait for the UI runnable, so this event can fire
        // before the first-load steps posted above. It still fires when there is no activity and
        // that block was skipped.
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
        sC2dSound.unload(effectFilePath);
    }

    public static void loginGetUserDataStatic(String str_param1, String str_param2) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + str_param1 + ",keyInfo:" + str_param2);
        serverLoginGetDataStatic(str_param2);
    }

    public static String getFireConfigValue(String key) {
        return "";
    }

    /**
     * An empty mark is used when the caller does not supply one.
     */
    public static void unZipPathToPath(String zipPath, String unZipPath) {
        unZipPathToPath(zipPath, unZipPath, "");
    }

    // Reads the clipboard on a looper thread and waits up to about half a second for a result.
    public static String getClipboardMsg() {
        SdkLog.debugWithTag(TAG, "getClipboardMsg");
        final StringBuffer clipboardText = new StringBuffer("");
        ThreadRunner.run(new NamedTask("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                // The worker needs its own Looper before the clipboard read. Looper.loop() then
                // blocks this worker thread after the text has been appended.
                Looper.prepare();
                String clipboardMsg = GameActHelper.getClipboardMsg(AppHelper.getInstance().getAppContext());
                clipboardText.append(clipboardMsg);
                Looper.loop();
            }
        });
        // Polls every 100 ms for at most 5 rounds, so the caller blocks for about 500 ms when the
        // clipboard stays empty. An empty clipboard and a read that is still running both come
        // back as "".
        int attempts = 0;
        do {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so the calling thread still sees the interrupt. The
                // loop keeps going until it reaches the attempt limit or gets text.
                Thread.currentThread().interrupt();
            }
            attempts++;
        } while ("".equals(clipboardText.toString()) && attempts < 5);
        UserApp.LogD(TAG, "ClipbordStr = " + clipboardText.toString());
        return clipboardText.toString();
    }

    public static void upSendGivenGiftResultStatic(String orderId) {
        SdkLog.debugWithTag(TAG, "upSendGivenGiftResultStatic orderId = " + orderId);
        GivenGiftBridge.sendGivenGiftResult(orderId);
    }

    public static void openUrl(final String URL) {
        SdkLog.debugWithTag(TAG, "openUrl:" + URL);
        // The cast fails when the app context is not an Activity. That failure is only logged, and
        // the URL is not opened.
        try {
            final Activity act = (Activity) AppHelper.getInstance().getAppContext();
            act.runOnUiThread(new Runnable() {
                public final void run() {
                    GameActHelper._lambda$openUrl$0(act, URL);
                }
            });
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:URL = " + URL + "; \n错误原因:\n");
            e.printStackTrace();
        }
    }

    public static void updateGlViewSize(Activity act) {
        Resources res = act.getResources();
        // This reads the platform's navigation bar dimen by name. If the identifier is not found,
        // getIdentifier returns 0 and the lookup throws.
        int bottom_h = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        UserApp.LogD(TAG, "navigation bar height:" + bottom_h);
        Point outSize = new Point();
        Point realSize = new Point();
        act.getWindowManager().getDefaultDisplay().getSize(outSize);
        int decorWidth = outSize.x;
        int decorHeight = outSize.y;
        // getRealSize exists only from API 17. Below that, the real size equals the decor size,
        // and the height adjustment applies only when the bar height is 0 or less.
        if (Build.VERSION.SDK_INT >= 17) {
            act.getWindowManager().getDefaultDisplay().getRealSize(realSize);
            outSize = realSize;
        }
        int realWidth = outSize.x;
        int realHeight = outSize.y;
        int width = decorWidth;
        // The navigation bar counts as hidden when the widths match and decor height plus bar
        // height reaches the real height. For example, decor 2160 plus bar 120 against real 2280
        // means the full real height is used. The width is always the decor width.
        if (width == realWidth && decorHeight + bottom_h >= realHeight) {
            decorHeight = realHeight;
        }
        UserApp.LogD(TAG, "updateGlViewSize width" + width + "height" + decorHeight);
        AdEventTracker.setGlViewSize(width, decorHeight);
    }

    public static void onEvent(String event_id, int ms) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onEvent event_id = " + event_id + ",n = " + ms);
        }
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
        CommonConfig.onNewEvent(event_id, key_value_pairs);
    }

    public static void onNewEventOnlyOnce(String event_id, String key_value_pairs) {
        SdkLog.debugWithTag(TAG, "onNewEventOnlyOnce event_id = " + event_id + ",jsonProperties = " + key_value_pairs);
        CommonConfig.onNewEventOnlyOnce(event_id, key_value_pairs);
    }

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
     * The height argument is not passed on, so only the width sizes the QR image.
     */
    public static String createQRcodeSyncStatic(String url, int width, int height, int invert) {
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic");
        String qrpath = QrCodeBridge.getQrCodePath(url, width, invert);
        SdkLog.debugWithTag(TAG, "createQRcodeSyncStatic...>" + qrpath);
        return qrpath;
    }

    public static void shareApp(int type, String title, String content, String picPath, String[] callBackType, int scalertype) {
        SdkLog.debugWithTag(TAG, "shareApp type = " + type + ", title = " + title + ", content = " + content);
        ShareHelper.shareAppWithType(type, title, content, picPath, callBackType, scalertype);
    }

    public static String getDeviceId(boolean checkUpdate) {
        SdkLog.debugWithTag(TAG, "getDeviceId checkDev = " + checkUpdate);
        return UserApp.getDeviceId(checkUpdate);
    }

    public static String getVersionName(Context applicationContext) {
        SdkLog.debugWithTag(TAG, "getVersionName");
        return UserApp.getVersionName(applicationContext);
    }

    public static void createQRcodeAsyncStatic(final String url, final int width, final int height, final int invert) {
        SdkLog.debugWithTag(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            public void run() {
                String qrpath = QrCodeBridge.getQrCodePath(url, width, invert);
                SdkLog.debugWithTag(GameActHelper.TAG, "createQRcodeAsyncStatic...>" + qrpath);
                AdEventTracker.onQrCodeCreated(qrpath);
            }
        });
    }

    public static void buyProductStatic(String productId, String orderId) {
        SdkLog.debugWithTag(TAG, "buyProductStatic productID = " + productId + ", orderID = " + orderId);
        PayManagerTemplate.buyProductStatic(productId, orderId);
    }

    public static void setGlobeIntent(String value) {
        UserApp.LogD(TAG, "setGlobeIntent---value:" + value);
        CommonConfig.setGlobeIntent(value);
    }

    public static void trackOfferWallAdsStatic(String str_param1, int placement) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + str_param1 + ",type = " + placement);
        AdsManagerHelper.getInstance().trackOfferWallAds(str_param1, placement);
    }

    public static void showInterstitialStatic(String placement) {
        SdkLog.debugWithTag(TAG, "showInterstitialStatic game = " + placement);
        // Defaults to no filter and show type "0".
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
        // Defaults to show type "0".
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
     * iBannerTopY is only logged, so this overload behaves like the two-argument one.
     */
    public static void showBannerStatic(int type_param1, boolean filterHighMemorySDK, int iBannerTopY) {
        SdkLog.debugWithTag(TAG, "showBannerStatic pos = " + type_param1 + ", filterHighMemorySDK = " + filterHighMemorySDK + ", iBannerTopY = " + iBannerTopY);
        AdsManagerHelper.getInstance().showBanner(type_param1, filterHighMemorySDK);
    }

    @Deprecated
    public static boolean isShowForeignPolicy() {
        return false;
    }

    public static String getOnlineConfigParams(String key, int defValue) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "getOnlineConfigParams param = " + key + ", platform = " + defValue);
        }
        return CommonConfig.getOnlineConfigParams(key, defValue);
    }

    public static void requestNoticificationPermission(Activity activity) {
        boolean enableOnline = false;
        int enabledLocal = LocalConfig.getBoolean("enableNotiPermissionReq", false) ? 1 : 0;
        // The online setting wins; the local flag is only its default.
        if (ValueConverter.toInt(CommonConfig.getOnlineConfigParams("enable_notify_permission_request"), enabledLocal) == 1) {
            enableOnline = true;
        }
        SdkLog.debugWithTag(TAG, "requestNoticificationPermission enabledLocal = " + (enabledLocal != 0) + ", enableOnline = " + enableOnline);
        if (enableOnline) {
            NotificationPermissionHelper.request(activity);
        }
    }

    public static void loginComStatic(int type, ProgressListener listener) {
        SdkLog.debugWithTag(TAG, "loginComStatic");
        loginComStatic((Activity) AppHelper.getInstance().getAppContext(), type, listener);
    }

    public static void loginComStatic(final Activity act, final int type, final ProgressListener listener) {
        SdkLog.debugWithTag(TAG, "loginComStatic");
        act.runOnUiThread(new Runnable() {
            public void run() {
                String loginType = String.valueOf(LoginDialogManager.getLoginType(act));
                // Only onProgress is overridden, and every call is reported as a login failure
                // with code 0.
                ProgressListener proxyListener = new ProgressListener() {
                    @Override
                    public void onProgress(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        AdEventTracker.onLoginFailed(0, msg);
                    }
                };
                // Login type "2" uses the forced login flow. All other types, including an
                // unrecognised one, go through loginCom with the requested type.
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

    public static void startActivityFromApplication(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped silently instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped silently instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static boolean supportMsgPayStatic() {
        SdkLog.debugWithTag(TAG, "supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static boolean stopGetAudioDecibelStatic() {
        boolean ret = VoiceControlHelper.stopGetAudioDecibel();
        SdkLog.debugWithTag(TAG, "stopGetAudioDecibelStatic: " + ret);
        return ret;
    }

    // Routes a bridge command to its handler by the command's thousand range.
    private static String startToCallBridge(int cmd, String args1, String args2, String args3) {
        // Integer division picks the handler from the thousands digit: cmd 2045 gives 2 and goes
        // to GameBridgeHelper4, cmd 7001 gives 7 and goes to GameBridgeHelper6. Commands below
        // 1000, from 8000 up, or negative fall to the default and get an empty string, so a new
        // handler range needs its own case here.
        switch (cmd / 1000) {
            case 1:
                return GameBridgeHelper.dispatch(cmd, args1, args2, args3);
            case 2:
                return GameBridgeHelper4.dispatchAction(cmd, args1, args2, args3);
            case 3:
                return GameAdsBridge.invokeAction(cmd, args1, args2, args3);
            case 4:
                return GameBridgeHelper3.dispatchAction(cmd, args1, args2, args3);
            case 5:
                return GameBridgeHelper5.dispatch(cmd, args1, args2, args3);
            case 6:
                return GameBridgeHelper2.dispatchAction(cmd, args1, args2, args3);
            case 7:
                return GameBridgeHelper6.dispatchAction(cmd, args1, args2, args3);
            default:
                return "";
        }
    }
}
