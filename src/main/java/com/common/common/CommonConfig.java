package com.common.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.common.common.setting.SettingActivity;
import com.common.common.utils.StatisticUtils;

import java.io.File;
import java.util.HashMap;

import app.config.AppHelper;
import app.config2.OnlineConfig;
import app.sync.OnlineConfigManager;
import app.util3.AppInstallInfo;
import app.util3.DurationTracker;
import app.util3.LaunchDayTracker;
import app.util3.MarketUtils;
import app.util3.VersionTracker;

/**
 * The SDK's common facade for pages and the game: online config, events, launch and install
 * facts, and the system's share, comment, keyboard and window actions. A page builds one and
 * inits it with its activity; everything else is static.
 */
public class CommonConfig {
    private static final String TAG = "COM-CommonConfig";
    private static final String PAGE_TIME = "page_";

    protected Activity act;

    public void init(Activity activity) {
        this.act = activity;
    }

    public Activity getAct() {
        return act;
    }

    // ---- online config

    public static String getOnlineConfigParams(String key) {
        return OnlineConfigManager.getInstance().getParam(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /** The platform is the caller's, for its own log; the value is the one online config holds. */
    public static String getOnlineConfigParams(String key, int platform) {
        return getOnlineConfigParams(key);
    }

    /** The value, when online config was given for this app version. */
    public static String getOnlineConfigParamsByAppVer(String key) {
        return OnlineConfig.getConfigIfMatched(UserApp.curApp(), key);
    }

    // ---- events

    public static void onEvent(String eventId) {
        StatisticUtils.onEvent(eventId);
    }

    public static void onEvent(String eventId, String label) {
        StatisticUtils.onEvent(eventId, label);
    }

    public static void onEvent(String eventId, int value) {
        StatisticUtils.onEvent(eventId, value);
    }

    public static void onEvent(Context context, String eventId, String label, int value) {
        StatisticUtils.onEvent(context, eventId, label, value);
    }

    public static void onEventOnlyOnce(String eventId, String label) {
        StatisticUtils.onEventOnlyOnce(eventId, label);
    }

    public static void onEventOnlyOnce(String eventId, String label, int value) {
        StatisticUtils.onEventOnlyOnce(eventId, label, value);
    }

    public static void onEventDuration(String eventId, int duration) {
        StatisticUtils.onEventDuration(eventId, duration);
    }

    public static void onEventDuration(String eventId, String label, int duration) {
        StatisticUtils.onEventDuration(eventId, label, duration);
    }

    public static void onNewEvent(String eventId) {
        StatisticUtils.onNewEvent(eventId);
    }

    public static void onNewEvent(String eventId, String label) {
        StatisticUtils.onNewEvent(eventId, label);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> map) {
        StatisticUtils.onNewEvent(eventId, map);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> map, int... values) {
        StatisticUtils.onNewEvent(eventId, map, values);
    }

    public static void onNewEventOnlyOnce(String eventId) {
        StatisticUtils.onNewEventOnlyOnce(eventId);
    }

    public static void onNewEventOnlyOnce(String eventId, String label) {
        StatisticUtils.onNewEventOnlyOnce(eventId, label);
    }

    public static void onNewEventDurationStart(String eventId) {
        StatisticUtils.onNewEventDurationStart(eventId);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        StatisticUtils.onEventFirebaseSelectContent(contentType, itemId);
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        StatisticUtils.onEventFirebaseUnlockAchievement(achievementId);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String name, int value) {
        StatisticUtils.onEventFirebaseEarnVirtualCurrency(name, value);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String name, int value) {
        StatisticUtils.onEventFirebaseSpendVirtualCurrency(name, value);
    }

    public static void onEventFirebaseTutorialBegin(String id) {
        StatisticUtils.onEventFirebaseTutorialBegin(id);
    }

    public static void onEventFirebaseTutorialComplete(String id) {
        StatisticUtils.onEventFirebaseTutorialComplete(id);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        StatisticUtils.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        StatisticUtils.onEventFirebaseShare(contentType, itemId);
    }

    public static void onPageStart(String pageName) {
        StatisticUtils.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        StatisticUtils.onPageEnd(pageName);
    }

    public static void onLevelStart(String level) {
        StatisticUtils.onLevelStart(level);
    }

    public static void onLevelFinish(String level) {
        StatisticUtils.onLevelFinish(level);
    }

    public static void onLevelFail(String level) {
        StatisticUtils.onLevelFail(level);
    }

    public static void onEventOrder(String orderId, String orderInfo) {
        StatisticUtils.onEventOrder(orderId, orderInfo);
    }

    public static void onBuyItem(String itemName, int number, double price) {
        StatisticUtils.onBuyItem(itemName, number, price);
    }

    public static void onEventNextDayStart(Context context) {
        StatisticUtils.onEventNextDayStart(context);
    }

    public static void reportError(Context context, String error) {
        StatisticUtils.reportError(context, error);
    }

    /** A page's time on screen: from its resume to its pause, sent as a duration event. */
    public static void onResume(Activity activity) {
        DurationTracker.getInstance().start(PAGE_TIME + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        String page = activity.getClass().getSimpleName();
        Long elapsed = DurationTracker.getInstance().getElapsed(PAGE_TIME + page);
        if (elapsed != null && elapsed > 0) {
            onEventDuration("page_time", page, (int) (long) elapsed);
        }
    }

    // ---- launch, install and build facts

    public static int getUserLauncherCount() {
        return LaunchDayTracker.getInstance().getLaunchCount();
    }

    public static boolean isFirstLuncherInLife() {
        return getUserLauncherCount() <= 1;
    }

    public static boolean isFirstLuncherEveryDay() {
        return LaunchDayTracker.getInstance().isFirstLaunchToday();
    }

    public static int getLauncherDays(Context context) {
        return LaunchDayTracker.getInstance().getLaunchDays(context);
    }

    /** The version name that the app had when it was first installed. */
    public static String getInstallVersion(Context context) {
        return AppInstallInfo.getInstance().getInstallVersion(context);
    }

    /** True while the app still runs the version it was installed with. */
    public static boolean isInstallVersion(Context context) {
        String installed = getInstallVersion(context);
        return installed != null && installed.equals(VersionTracker.getInstance().getVersionName(context));
    }

    public static int getAppDebugStatic() {
        return AppHelper.resolveDebugLevel(1);
    }

    public static void setAppDebugStatic(int debug) {
        AppHelper.setDebugLevel(debug);
    }

    public static void setAppLoadingComplate() {
        AppHelper.setAppLoadingComplete();
    }

    public static boolean getAppLoadingComplate() {
        return AppHelper.isAppLoadingComplete();
    }

    public static String getBackupUrlStatic(String url) {
        return app.util3.AppHelper.getBackupUrl(url);
    }

    public static String getNetworkTypeStatic() {
        return AppHelper.getNetworkType();
    }

    public static String getAdzConfigAppId() {
        return app.util3.AppHelper.getDauAppId();
    }

    /** A build whose channel takes the A/B-test suffix: the ads constant "AdsABTest". */
    public static boolean isAdsABTest() {
        return app.config.ConstantsLookup.getAdsBoolean("AdsABTest", false);
    }

    /** The real-name state: -1 unknown, 0 not verified, 1 adult, 2 minor. */
    public static int getCertificationInfo() {
        return UserApp.curApp().getSharePrefParamIntValue("certification_info", -1);
    }

    public static String getGlobeIntent() {
        return UserApp.getGlobeIntent();
    }

    public static void setGlobeIntent(String value) {
        UserApp.setGlobeIntent(value);
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.setGlobeIntent(intent);
    }

    // ---- screen and window

    public static int getScreenWidth(Context context) {
        return app.util3.AppHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return app.util3.AppHelper.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Full screen with the navigation bar hidden until the user swipes it in. */
    public static void hideVirtualNavigation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void quitFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** The window's use of the display cutout (WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*). */
    public static void setDisplayCutoutMode(Activity activity, int mode) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = mode;
            activity.getWindow().setAttributes(params);
        }
    }

    /** 1: dark text on the status bar; any other value: light text. */
    public static void setStatusBarFontColor(Activity activity, int color) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = color == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    // ---- system actions

    public static void copyMsgToClipboard(Context context, String msg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("msg", msg));
        }
    }

    public static void shareAppBySys(Context context, String title, String content, String url) {
        shareAppBySys(context, title, content, url, null);
    }

    public static void shareAppBySys(Context context, String title, String content, String url, PendingIntent callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content == null || content.isEmpty() ? url : content);
        startChooser(context, intent, title, callback);
    }

    public static void shareImageBySys(Context context, String title, String content, String url, String imageFile) {
        shareImageBySys(context, title, content, url, imageFile, null);
    }

    public static void shareImageBySys(Context context, String title, String content, String url, String imageFile,
                                       PendingIntent callback) {
        shareFileBySys(context, title, content, url, imageFile, callback, "image/*");
    }

    public static void shareFileBySys(Context context, String title, String content, String url, String file,
                                      PendingIntent callback) {
        shareFileBySys(context, title, content, url, file, callback, "*/*");
    }

    private static void shareFileBySys(Context context, String title, String content, String url, String file,
                                       PendingIntent callback, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content == null || content.isEmpty() ? url : content);
        if (file != null && !file.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, UserApp.getFileUri(context, new File(file)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startChooser(context, intent, title, callback);
    }

    private static void startChooser(Context context, Intent intent, String title, PendingIntent callback) {
        Intent chooser = callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? Intent.createChooser(intent, title, callback.getIntentSender())
                : Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Opens the store page to rate the app; false when no store could be opened. */
    public static boolean showComment(Context context) {
        return MarketUtils.gotoMarketForComment(context);
    }

    public static boolean showCommentForResult(Activity activity) {
        return MarketUtils.gotoMarketForResult(activity);
    }

    public static void showFeedback(Context context) {
        MarketUtils.openFeedbackPage(context);
    }

    public static void showPreferences(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
