package com.common.game;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.debug.DebugLog;
import app.listener.ProgressListener;
import app.route.AccountLoginBridge;
import app.route.AppWidgetHelper;
import app.route.FeedNativeBridge;
import app.route.UrlOpener;
import app.util3.AnalyticsEvents;
import app.util3.AppInstallInfo;
import app.util3.DurationTracker;
import app.util3.SdkLog;
import app.util3.ChannelUtil;
import app.util3.SystemActionHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.LoginDialogManager;
import com.common.game.feed.C2dxAdsViewHelper;
import com.safedk.android.utils.Logger;

import callback.AdEventTracker;
import callback.MiniGameLaunchListener;
import java.util.HashMap;

import lifecycle.GameActivityHelper;

/**
 * CommonIntfaces：游戏调用sdk的所有接口
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {

    // 日志TAG
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    public static void jumpToGPSSettingStatic() {
        SdkLog.debugWithTag(TAG, "jumpToGPSSettingStatic");
        // The app context is cast straight to Activity, so this only works while the holder keeps
        // an Activity there; the null and isFinishing checks stop a launch from a dead screen.
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Settings screens are started on the UI thread because the game calls these bridge
        // methods from its own thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                // The context is fetched again inside the runnable, so it is whatever the holder
                // has when the runnable runs, not the captured activity.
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

    public static void jumpToPermissionSettingStatic() {
        SdkLog.debugWithTag(TAG, "jumpToPermissionSettingStatic");
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only devices whose manufacturer equals "Xiaomi", ignoring case, get any action
                // here; every other manufacturer leaves this method with nothing launched.
                String device = Build.MANUFACTURER;
                SdkLog.debugWithTag(TAG, "jumpToPermissionSettingStatic: device:" + device);
                if ("Xiaomi".equalsIgnoreCase(device)) {
                    // 小米
                    try {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", getPackageName());
                        launchPermissionIntent(activity, intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            launchPermissionIntent(activity, intent);
                        } catch (Exception e1) {
                            // The final fallback is not wrapped, so an exception here propagates
                            // out of the runnable on the UI thread.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // The package URI has the form package:<name>, which the app details
                            // settings screen expects as data.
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
     * Unlike the other jump methods this one has no Activity check and runs on the caller's
     * thread; startActivitySafely receives the raw app context.
     */
    public static void jumpToSetAccessRightStatic() {
        SdkLog.debugWithTag(TAG, "jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppHelper.getInstance().getAppContext().getPackageName(), null));
        startActivitySafely(AppHelper.getInstance().getAppContext(), intent);
    }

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
        SystemActionHelper.openAppSettings();
    }

    public static void jumpGameRecommendStatic() {
        SdkLog.debugWithTag(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void killProcess() {
        SdkLog.debugWithTag(TAG, "killProcess");
        UserApp.killProcess();
    }

    /**
     * 判断是否应该支持log
     *
     * @return true为支持, false不支持
     */
    public static boolean isSupportLogStatic() {
        SdkLog.debugWithTag(TAG, "isSupportLogStatic");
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
        return ConstantsLookup.getAdsBoolean("isOpenGameLogCollect", false);
    }

    /**
     * GM调用此方法，查询支付sdk是否完成
     *
     * @return 是否初化成功
     */
    public static boolean isSupportPayStatic() {
        SdkLog.debugWithTag(TAG, "isSupportPayStatic");
        return PayManagerTemplate.isSupportPayStatic();
    }

    public static boolean isSupportOfferWallAdsStatic() {
        UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
        return AdsManagerHelper.getInstance().isSupportOfferWallAds();
    }

    public static boolean isSupportQuickAdd() {
        SdkLog.debugWithTag(TAG, "isSupportQuickAdd");
        Context context = AppHelper.getInstance().getAppContext();
        if (context != null) {
            return AppWidgetHelper.isQuickAddSupported(context);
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
     * The mask 0xf keeps the screen size bits of screenLayout; values 3 and 4 are the large and
     * xlarge classes, so for example a layout of 0x13 gives 3 and counts as a tablet.
     */
    public static boolean isTabletDevice(Context context) {
        SdkLog.debugWithTag(TAG, "isTabletDevice");
        // 屏幕尺寸为LARGE及以上视为平板
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    /**
     * Exposed to JavaScript in web views as well as to native callers.
     */
    @JavascriptInterface
    public static boolean isWifi() {
        SdkLog.debugWithTag(TAG, "isWifi");
        // This reports only whether Wi-Fi is switched on, not whether the device is connected
        // through it.
        return ((WifiManager) UserApp.curApp().getApplicationContext().getSystemService("wifi")).isWifiEnabled();
    }

    public static boolean launcherByVivoGameCenterStatic() {
        SdkLog.debugWithTag(TAG, "launcherByVivoGameCenterStatic");
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    /**
     * 启动微游戏
     */
    public static void launcherMiniGame(String gameID) {
        SdkLog.debugWithTag(TAG, "launcherMiniGame---gameID:" + gameID);
        // The listener is empty, so launch results are not passed back to the game.
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameID, new MiniGameLaunchListener() {
        });
    }

    public static boolean linkToMailMessageInfo(final String info) {
        SdkLog.debugWithTag(TAG, "linkToMailMessageInfo info " + info);
        Context context = AppHelper.getInstance().getAppContext();
        if (context == null) {
            SdkLog.debugWithTag(TAG, "linkToMailMessageInfo ctx null.");
            return false;
        }
        return SystemActionHelper.linkToMail(context, info);
    }

    public static boolean linkToWeiboProfileInfo(final String content) {
        SdkLog.debugWithTag(TAG, "linkToWeiboProfileInfo---call");
        Context context = AppHelper.getInstance().getAppContext();
        // The result stays false when the context is null or no Weibo service is found; in both
        // cases the analytics event still records "fail".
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
                startActivitySafely(context, intent);
                // Success is set as soon as the launch is handed off; whether an activity actually
                // opened is not checked here.
                linkResult = true;
            } else {
                linkResult = false;
            }
            if (linkResult) {
                resultMsg = "success";
            }
        }

        // The event is logged on every call, including the null-context case, with the raw content
        // attached.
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
        return C2dxAdsViewHelper.loadAdsNew(type, location, group);
    }

    public static int loadAndShowNewIconAndStreamerAdsStatic(String adKey, int adType, int x, int y, int width, int height) {
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + adKey +
                " type:" + adType +
                " x:" + x +
                " y:" + y +
                " width:" + width +
                " height:" + height);

        return FeedNativeBridge.getInstance().loadAndShowNewIconAndStreamerAds(adKey, adType, x, y, width, height);
    }

    public static void loadProductInfoStatic(String productIDStr) {
        SdkLog.debugWithTag(TAG, "loadProductInfoStatic skus = " + productIDStr);
        PayManagerTemplate.loadProductInfoStatic(productIDStr);
    }

    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountLoginBridge.changeLoginAccount();
    }

    public static void loginComStatic(final int result) {
        SdkLog.debugWithTag(TAG, "loginComStatic---inOrOut:" + result);
        // The host view is cast to MainGameAct; any other host type makes this throw before the
        // UI-thread hop.
        final Activity context = ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login type is turned into a string so it can be compared with the configured
                // value "2".
                String loginType = String.valueOf(LoginDialogManager.getLoginType(AppHelper.getInstance().getAppContext()));
                ProgressListener progressListener = new ProgressListener() {
                    @Override
                    public void onProgress(int state, String obj) {
                        // 仅在失败时回调
                        UserApp.LogD("COM-Login", "登入失败， code = " + state + ", msg = " + obj);
                        // Failure is always reported to the game with code 0, whatever state the
                        // listener received.
                        AdEventTracker.onLoginResult(0, obj);
                    }
                };
                // Type "2" takes the forced login path, which ignores the result argument; other
                // types pass result through to the common login.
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

    public static void loginFacebookStatic() {
        SdkLog.debugWithTag(TAG, "loginFacebookStatic");
        // This return value is discarded; the next line fetches the context again and casts it
        // with no null or finishing check.
        AppHelper.getInstance().getAppContext();
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 107 is passed as the login result selector with an empty login type.
                AccountLoginBridge.loginCom(107, "", new ProgressListener() {
                    @Override
                    public void onProgress(int state, String obj) {
                        // 仅在失败时回调
                        AdEventTracker.onLoginResult(0, obj);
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
        // The first local is unused; only this second fetch is checked and used.
        final Activity conext = (Activity) AppHelper.getInstance().getAppContext();
        if (conext == null || conext.isFinishing()) {
            return;
        }
        conext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userInfoStr = AccountLoginBridge.getUserInfo(false);
                SdkLog.debugWithTag(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                // Empty and null user info are both sent to the game as "", so the callback never
                // gets null.
                if (TextUtils.isEmpty(userInfoStr)) {
                    AdEventTracker.onUserInfoResult("");
                } else {
                    AdEventTracker.onUserInfoResult(userInfoStr);
                }
            }
        });
    }

    public static void loginGetUserDataStatic(String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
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
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + userInfo + " valueInfo:" + callback);
        AccountLoginBridge.uploadLoginData15(userInfo, callback);
    }

    public static void manageAllSubscriptionStatic() {
        SdkLog.debugWithTag(TAG, "manageAllSubscriptionStatic");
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
        // Share is disabled for any channel name containing "google", even when the ShowShare flag
        // is true. A null channel would throw here.
        return shareSDK && !channel.contains("google");
    }

    public static void newOrderInfoByGameStatic(String product_id, String extra) {
        SdkLog.debugWithTag(TAG, "newOrderInfoByGameStatic");
        PayManagerTemplate.newOrderInfoByGameStatic(product_id, extra);
    }

    public static void newOrderInfoByStrongNetGameStatic(String sku, String enqueueItem) {
        SdkLog.debugWithTag(TAG, "newOrderInfoByStrongNetGameStatic");
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(sku, enqueueItem);
    }

    public static boolean offWallAdsIsReadyStatic(String offerId) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + offerId);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(offerId);
    }

    public static void onBuyItem(String item_id, int number, double price) {
        SdkLog.debugWithTag(TAG, "onBuyItem item_id = " + item_id + ", number = " + number + ", price = " + price);
        CommonConfig.onBuyItem(item_id, number, price);
    }

    @JavascriptInterface
    public static void onDuration(String eventId, String label, int value) {
        CommonConfig.onEventDuration(eventId, label, value);
    }

    @JavascriptInterface
    public static void onEvent(String eventId, String label, final int value) {
        CommonConfig.onEvent(UserApp.curApp(), eventId, label, value);
    }

    public static void onEventDuration(String eventId, int ms) {
        // The string is built only when debug logging is on, which saves the concatenation in
        // release use.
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
        DebugLog.logError(DebugLog.encodedText9);
        DebugLog.logError(DebugLog.encodedText10);
        // The id gains suffixes in a fixed order, so a first launch that is also the first of the
        // day yields "app_home_life_first_day_first".
        String eventId = "app_home";
        // 首次在生命周期内
        if (isFirstLuncherInLife()) {
            eventId += "_life_first";
        }

        // 当天首次启动
        if (isFirstLuncherEveryDay()) {
            eventId += "_day_first";
        }
        // The suffixed event goes out at once; the parameterised "app_home" event is sent later
        // from the main looper.
        CommonConfig.onEvent("app", eventId);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The first-launch checks are called again here; if they change state between calls, the
        // params can disagree with the event id.
        params.put("count", getUserLauncherCount());
        params.put("life_first", isFirstLuncherInLife());
        params.put("day_first", isFirstLuncherEveryDay());

        // The elapsed time is added only when the tracker has a value for "game_act"; otherwise
        // the key is left out.
        Long duration = DurationTracker.getInstance().getElapsed("game_act");
        if (duration != null) {
            params.put("_duration_ms", duration);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper defers the send until after the current call returns, even
        // when the caller is already on the main thread.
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
        return ChannelUtil.getInstance().hasMultipleChannels();
    }

    // 敏感词检测结果回传给游戏，空结果按"{}"处理
    private static void onThirdSensitiveInfoChecked(String result) {
        SdkLog.debugWithTag(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        // An empty or null result becomes "{}", so the game always receives a JSON object string.
        AdEventTracker.onSensitiveInfoResult(TextUtils.isEmpty(result) ? "{}" : result);
    }

    private static void onCloudArchiveDeleted(String archiveKey, int code, String msg, String data) {
        // Only code, message and key reach the game; the data argument is dropped.
        AdEventTracker.onDeleteArchiveResult(code, msg, archiveKey);
    }

    private static void postHomeAppEvent(HashMap map) {
        CommonConfig.onNewEvent("app_home", map);
    }

    private static void openUrlInActivity(Activity activity, String url) {
        UrlOpener.openUrl(activity, url);
    }

    private static void onServerLoginAppOtherTypeResult(int code, String msg) {
        // These server login callbacks ignore code and message and always report 2 to the game.
        AdEventTracker.onServerLoginCallback(2);
    }

    private static void onServerLoginAppResult(int code, String msg) {
        AdEventTracker.onServerLoginCallback(2);
    }

    private static void onServerLoginSwitchAccountResult(int code, String msg) {
        AdEventTracker.onServerLoginCallback(2);
    }

    private static void onServerNoUiLoginAppResult(int code, String msg) {
        // The no-UI login callback reports "2" as a string instead of the int form used by the
        // other login callbacks.
        AdEventTracker.onNoUiLoginCallback("2");
    }

    private static void onServerTouristBindThridLoginResult(int code, String msg) {
        AdEventTracker.onServerLoginCallback(2);
    }

}
