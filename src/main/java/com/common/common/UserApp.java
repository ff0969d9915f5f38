/*
 * Application subclass that sets up process-wide state and exposes static helpers, most of them
 * thin wrappers over the app.config, app.util3 and storage helpers. Android calls
 * attachBaseContext before onCreate, so the debug flags and UserAppEnv.appContext are already set
 * when onCreate runs its hooks and its consent-gated startup. Activities are expected to call
 * onAppStart, onAppResume and onAppInGame. Each of these does its main work only once per process,
 * guarded by a static flag. User properties live in the static userProps map, which is filled by
 * initDefUserProps, restoreUserInfo and updateUserInfo and written out by saveUserInfo. Code
 * elsewhere reaches the live instance through curApp().
 */
package com.common.common;

import analytics.StatisticHelper;
import app.base.BaseActivityDelegate;
import app.compat.ToastServiceHook;
import app.compat.WebViewDirFixer;
import app.config.AppConstants;
import app.config.AppHelper;
import app.config.AppLifecycleListener;
import Oies.DebugFlags;
import app.onlinetime.OnlineTimeAgent;
import app.route.TaskHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.common.common.act.v2.BaseAgentAct;
import com.common.common.store.CMStore;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.util3.ActivityLifecycleTracker;
import app.util3.AppInstallInfo;
import app.util3.AnalyticsEvents;
import app.util3.AppLaunchTracker;
import app.util3.ChannelUtil;
import app.util3.ConsentChecker;
import app.util3.DurationTracker;
import app.util3.FilePathResolver;
import app.util3.DialogHelper;
import app.util3.LaunchParams;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;
import app.util3.VersionTracker;

import storage.KeyValueStore;

/**
 * UserApp 类
 * <p>
 * 封装了应用级生命周期与配置能力。
 */
public class UserApp extends Application {

    // 日志 DEBUG INFO
    public static final String TAG = "COM-UserApp";

    // 一些服务器地址设置
    public static final String SERVER_URL_PARAM = "SERVER_URL";

    // 应用启动标识
    public static boolean appStarted;

    // 应用恢复标识
    public static boolean appResumed;

    // 游戏显示
    public static boolean appGamed;

    /**
     * Only setAppParams writes this field, and nothing in this class reads it. It stays null until
     * that call.
     */
    public static SharedPreferences app_params;

    // 用户信息
    public static Map<String, Object> userProps = new HashMap<>();

    // 正式版 true, 开发版: false
    public static boolean IS_PRO_MODE = true;

    /**
     * Returned by the deprecated isGameApp(). Nothing in this class changes it from true.
     */
    public boolean isGameApp = true;

    /**
     * One key used both as the DurationTracker lookup and as the event name in
     * sendFirstSceneEvent, so the first-scene duration is measured from whatever was recorded
     * under this key.
     */
    public static String APP_LAUNCH = "app_launch";


    /**
     * By the time this runs, attachBaseContext has already set appContext and the debug flags. SDK
     * startup comes last, after the WebView directory fix and the toast hook are in place.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "app create");

        // 日志 DEBUG INFO
        SdkLog.initDebugEnabled(this);

        // 初始化业务上下文
        AppHelper.getInstance().initApp();

        // 初始化静态库
        com.common.UserAppEnv.initStaticLibrary(this);

        // WebView 缓存修复
        WebViewDirFixer.lockWebViewDirs(this);

        // Toast hook
        ToastServiceHook.hookToastService();

        // 初始化 SDK
        initSdkIfAllowed();
    }

    public static void initServerURL(Context context) {
        AppHelper.isDebug();
    }

    /**
     * Runs before onCreate. Everything here has to work without onCreate's setup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext");
        super.attachBaseContext(base);

        // Set only after super.attachBaseContext, because before that this ContextWrapper has no
        // base context and cannot serve as one.
        com.common.UserAppEnv.appContext = this;

        // Both flags come from IS_PRO_MODE, read once here. Changing IS_PRO_MODE later does not
        // update them.
        AppConstants.debug = isDebugVersion();

        DebugFlags.debugEnabled = isDebugVersion();

        AppLaunchTracker.reportAppLaunch();
    }

    /**
     * 初始化 SDK
     */
    private void initSdkIfAllowed() {
        // Without consent, none of the three calls below run here. TaskHelper.executeLaunch can
        // still run later, through initApp, when onAppStart finds the app exiting.
        if (ConsentChecker.isConsentGiven(this)) {
            AnalyticsEvents.initBugly(this);
            com.common.UserAppEnv.getAppEnv().jniCall("1", "1");
            TaskHelper.executeLaunch();
        }
    }

    /**
     * Called from activities when the app starts. The exiting check runs before clearExiting, so a
     * process that was exiting and is started again re-runs initApp. The startup block after it
     * runs only the first time, because appStarted is static and this class never resets it.
     */
    public void onAppStart() {
        if (AppHelper.isAppExiting()) {
            initApp();
        }
        if (!appStarted) {
            SdkLog.debugWithTag(TAG, "app on start...");
            appStarted = true;
            AppHelper.setStatisticDebugMode(AppHelper.isDebug());
            SdkLog.debugWithTag(TAG, "app started...");
        }

        // 当前 APP 退出状态
        AppHelper.getInstance().clearExiting();
    }

    /**
     * The resume tasks run at most once per process. Later calls do nothing, because appResumed is
     * static and never cleared in this class.
     */
    public void onAppResume() {
        if (!appResumed) {
            appResumed = true;
            SdkLog.debugWithTag(TAG, "app on start activity resume start...");
            TaskHelper.executeResume();
            SdkLog.debugWithTag(TAG, "app on start activity resume end...");
        }
    }

    /**
     * The first call sends the first-scene event and then runs the game tasks. Later calls only
     * log.
     */
    public void onAppInGame() {
        SdkLog.debugWithTag(TAG, "app on game...");
        if (!appGamed) {
            appGamed = true;
            SdkLog.debugWithTag(TAG, "game start...");
            sendFirstSceneEvent();
            TaskHelper.executeGame();
            SdkLog.debugWithTag(TAG, "game end...");
        }
    }

    public boolean initAfterPrivacy() {
        return true;
    }

    @Override
    public void onLowMemory() {
        SdkLog.debugWithTag(TAG, "mem low");
        super.onLowMemory();
    }

    /**
     * The platform calls onTerminate only in emulated process environments, so this exit path
     * cannot be relied on as a shutdown hook on devices.
     */
    @Override
    public void onTerminate() {
        SdkLog.debugWithTag(TAG, "app term");
        doAppExit();
        super.onTerminate();
    }

    /**
     * These deprecated wrappers forward to SdkLog. The one-argument forms always log under TAG.
     */
    @Deprecated
    public static void LogD(String msg) {
        SdkLog.debugWithTag(TAG, msg);
    }

    @Deprecated
    public static void LogE(String msg) {
        SdkLog.error(TAG, msg);
    }

    @Deprecated
    public static void LogI(String msg) {
        SdkLog.info(TAG, msg);
    }

    @Deprecated
    public static void LogD(String tag, String msg) {
        SdkLog.debugWithTag(tag, msg);
    }

    @Deprecated
    public static void LogE(String tag, String msg) {
        SdkLog.error(tag, msg);
    }

    @Deprecated
    public static void LogI(String tag, String msg) {
        SdkLog.info(tag, msg);
    }

    /**
     * Reports the flag that SdkLog.initDebugEnabled set up in onCreate.
     */
    @Deprecated
    public static boolean isShowLog() {
        return SdkLog.isDebugEnabled();
    }


    /**
     * Copies every key stored under "USER_INFO" into userProps as a String, overwriting keys that
     * are already present. A USERID stored as Integer 0 and saved earlier comes back as the String
     * "0". Keys already in userProps but absent from storage are kept.
     */
    public void restoreUserInfo() {
        KeyValueStore kv = CMStore.get("USER_INFO");
        Map<String, String> uinfoMap = new HashMap<>();
        String val;
        for (String key : kv.getAllKeys()) {
            val = kv.getString(key, "");
            uinfoMap.put(key, val);
        }
        userProps.putAll(uinfoMap);
    }

    /**
     * Writes every userProps entry as a string. Values that ValueConverter turns into null are
     * stored as "" so that each key is still written. Keys that exist only in storage are left
     * there.
     */
    public void saveUserInfo() {
        KeyValueStore kv = CMStore.get("USER_INFO");
        String val;
        for (String key : userProps.keySet()) {
            val = ValueConverter.toStringOrNull(userProps.get(key));
            if (val == null) {
                val = "";
            }
            kv.putString(key, val);
        }
    }

    /**
     * Returns the shared static map itself, so callers' changes affect every user of userProps.
     */
    public Map<String, Object> getUserProps() {
        return userProps;
    }

    /**
     * Only keys whose upper-case form already exists in userProps are updated, and the value is
     * stored under that upper-case key. For example, {"userName":"bob"} sets USERNAME to "bob",
     * while {"age":3} is ignored because AGE is absent. A null or empty map does nothing.
     */
    public void updateUserInfo(Map<String, Object> uinfo) {
        if (uinfo != null && !uinfo.isEmpty()) {
            for (String key : uinfo.keySet()) {
                if (userProps.containsKey(key.toUpperCase())) {
                    userProps.put(key.toUpperCase(), uinfo.get(key));
                }
            }
        }
    }

    /**
     * Resets the shared map to three guest entries. Any earlier properties are cleared first, so
     * call it before restoreUserInfo or updateUserInfo, not after.
     */
    public static void initDefUserProps() {
        userProps.clear();
        userProps.put("USERID", 0);
        userProps.put("USERNAME", "guest");
        userProps.put("REALNAME", "游客");
    }

    /**
     * Synchronized, so concurrent re-initialisations run one at a time. Each call still runs
     * TaskHelper.executeLaunch again.
     */
    public synchronized void initApp() {
        Log.d(TAG, "app init...");
        com.common.UserAppEnv.appContext = this;
        TaskHelper.executeLaunch();
        SdkLog.debugWithTag(TAG, "app init end");
    }

    @Deprecated
    public boolean isRestored() {
        return AppHelper.getInstance().getAppInfoRestored();
    }


    @Deprecated
    public static void initGlobalParams() {
        LaunchParams.getInstance().clearParams();
    }

    /**
     * The GDPR flag is stored as the special mode of app.util3.AppHelper, which is a different
     * class from the imported app.config.AppHelper.
     */
    public boolean getShowGDPRSuccess() {
        return app.util3.AppHelper.isSpecialMode();
    }

    public void setShowGDPRSuccess(boolean showGDPRSuccess) {
        app.util3.AppHelper.setSpecialMode(showGDPRSuccess);
    }

    public void initLimitationAfterGDPR() {
    }

    @Deprecated
    public void restoreAppInfo() {
    }

    @Deprecated
    public void saveAppInfo() {
    }

    /**
     * Same as curApp(null).
     */
    public static UserApp curApp() {
        return curApp(null);
    }

    /**
     * Gets the instance from UserAppEnv's jniCall with selector "0". A null result is returned as
     * null; any other result is cast to UserApp, which throws if it is some other type.
     */
    public static UserApp curApp(Context pobj) {
        Object objx = com.common.UserAppEnv.getAppEnv().jniCall("0", pobj);
        return objx != null ? (UserApp) objx : null;
    }

    /**
     * Returns the context that AppHelper holds, which exitApp treats as an Activity.
     */
    public Context getMainAct() {
        return AppHelper.getInstance().getAppContext();
    }

    @Deprecated
    public static String getAppVerType() {
        return app.util3.AppHelper.getAppVersionType(curApp());
    }

    /**
     * Follows IS_PRO_MODE, so with the default of true this reports false.
     */
    public static boolean isDebugVersion() {
        return !IS_PRO_MODE;
    }

    public String getUmengAppKey() {
        return UnionIdUtils.getInstance().readUmengAppKey();
    }

    @Deprecated
    public String getUmengChannel() {
        return ChannelUtil.getInstance().getUmengChannel();
    }

    @Deprecated
    public static String getAppSecret(Context pct) {
        return app.util3.AppHelper.getSignatureDigest(pct);
    }

    /**
     * A null context falls back to curApp(), so the lookup depends on that instance being
     * available.
     */
    public static String getAppPkgName(Context ctx) {
        ctx = ctx == null ? curApp() : ctx;
        return app.util3.AppHelper.getPackageName(ctx);
    }

    @Deprecated
    public static void setGlobeIntent(Intent pintent) {
        LaunchParams.getInstance().handleIntent(pintent);
    }

    @Deprecated
    public String getGParamValue(String pkeyv) {
        return LaunchParams.getInstance().getParamString(pkeyv);
    }

    @Deprecated
    public Object getGParamObject(String pkeyv) {
        return LaunchParams.getInstance().getParam(pkeyv);
    }

    @Deprecated
    public void setGParamValue(String pkeyv, Object pval) {
        LaunchParams.getInstance().putParam(pkeyv, pval);
    }

    @Deprecated
    public void removeGParam(String pkeyv) {
        LaunchParams.getInstance().removeParam(pkeyv);
    }

    @Deprecated
    public static String getGameId() {
        return app.util3.AppHelper.getGameId(curApp());
    }

    /**
     * Checks whether the named receiver is registered for the boot-completed broadcast.
     */
    public static Boolean canReceiverBootStart(Context pcontext, String className) {
        return isReceiverEnable(pcontext, className, Intent.ACTION_BOOT_COMPLETED);
    }

    /**
     * Asks PackageManager for the receivers of the given action and matches their class names
     * exactly against className, which must be the fully qualified name. A null context falls back
     * to curApp().
     */
    public static Boolean isReceiverEnable(Context pcontext, String className, String action) {
        pcontext = pcontext != null ? pcontext : curApp();

        PackageManager pm = pcontext.getPackageManager();
        Intent it = new Intent(action, null);
        List<ResolveInfo> ris = pm.queryBroadcastReceivers(it, 0);

        for (ResolveInfo ri : ris) {
            // Entries without activityInfo carry no class name to compare, so they are skipped.
            if (ri.activityInfo == null) continue;

            if (ri.activityInfo.name.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by onTerminate, finishApp and the fallback in exitApp. All three end in
     * AppHelper.exitApp.
     */
    public void doAppExit() {
        AppHelper.getInstance().exitApp();
    }

    /**
     * Stops the online-time agent first. If AppHelper holds a context, that context is cast to
     * Activity and finished. Otherwise the exit goes through curApp().doAppExit().
     */
    public void exitApp() {
        OnlineTimeAgent.getInstance().stop();
        Context ctx = AppHelper.getInstance().getAppContext();
        if (ctx != null) {
            ((Activity) ctx).finish();
        } else {
            curApp().doAppExit();
        }
    }

    /**
     * After doAppExit the process is ended with status 0, so this call does not return to the
     * caller.
     */
    public void finishApp() {
        doAppExit();
        System.exit(0);
    }

    @Deprecated
    public static String getDeviceId(boolean listenPermission) {
        return DevicesUtils.getOrCreateDeviceId(listenPermission);
    }

    @Deprecated
    public static boolean checkAppKey(Context pcontext, String appkey) {
        return app.util3.AppHelper.checkAppKey(pcontext, appkey);
    }

    @Deprecated
    public static String getAppsflyerId() {
        return UnionIdUtils.getAppsFlyerId(curApp());
    }

    @Deprecated
    public static String getAppUmengKey(Context pct) {
        return UnionIdUtils.getUnionId(pct);
    }

    @Deprecated
    public static void setUmengKey(Context pct, String key) {
        UnionIdUtils.saveUnionId(pct, key);
    }

    @Deprecated
    public static String getBuglyKey(Context pct) {
        return UnionIdUtils.getUnionIdCache(pct);
    }

    @Deprecated
    public static void setBuglyKey(Context pct, String key) {
        UnionIdUtils.saveUnionIdCache(pct, key);
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FilePathResolver.toContentUri(context, file);
    }

    @Deprecated
    public static String getDBTFileProviderAuthorities(Context context) {
        return FilePathResolver.getFileProviderAuthority(context);
    }

    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelUtil.getInstance().getChannel();
    }

    @Deprecated
    public static int getAppChannelIdStatic() {
        return ChannelUtil.getInstance().getChannelId();
    }

    @Deprecated
    public static void setAppChannelIdStatic(int cid) {
        ChannelUtil.getInstance().setExternalChannelId(cid);
    }

    @Deprecated
    public static String getAndroidValueStatic(String key) {
        return curApp().getAndroidValue(key);
    }

    @Deprecated
    public String getAppChannel() {
        return ChannelUtil.getInstance().getChannel();
    }

    @Deprecated
    public int getAppChannelId() {
        return ChannelUtil.getInstance().getChannelId();
    }

    @Deprecated
    public String getAndroidValue(String key) {
        return app.util3.AppHelper.getMetaData(key);
    }

    @Deprecated
    public static String getVersionName(Context pct) {
        pct = pct != null ? pct : curApp();
        return VersionTracker.getInstance().getVersionName(pct);
    }

    @Deprecated
    public static String getVersionNameOrg(Context pct) {
        return VersionTracker.getInstance().getVersionNameOrg(pct);
    }


    @Deprecated
    public static int getVersionCode(Context pct) {
        return VersionTracker.getInstance().getVersionCode(pct);
    }

    @Deprecated
    public static String getPhoneNo() {
        return "";
    }

    public static String getDataVersion() {
        return "1";
    }

    @Deprecated
    public static String getInstallInfo() {
        return "";
    }

    public static void killProcess() {
        System.exit(0);
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Logs and reads the BuildConfig DEBUG value of the package that AppHelper reports.
     */
    public static boolean isDevVersion() {
        try {
            Log.d(TAG, "2");
            String appPackage = AppHelper.getPackageName(curApp());
            // Reads DEBUG from the BuildConfig class of the package that AppHelper.getPackageName
            // returns, by reflection.
            Class clz = Class.forName(appPackage + ".BuildConfig");
            Object obj = clz.getField("DEBUG").get(clz);
            Log.d(TAG, "1:" + obj);
            return (Boolean) obj;
        } catch (Exception e) {
            // Any failure ends here and reports false: a missing class or field, a non-Boolean
            // value, or a null value that fails to unbox.
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static String getLocalIpAddress() {
        return app.util3.AppHelper.getDeviceIdentifier();
    }

    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getDefaultValue();
    }

    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getMacAddress(context);
    }

    @Deprecated
    public static long getFirstInstallTime() {
        return AppInstallInfo.getInstance().getFirstInstallTime(curApp());
    }

    @Deprecated
    public static long getCurrentInstallTime() {
        return AppInstallInfo.getInstance().getLastUpdateTime(curApp());
    }

    @Deprecated
    public void registerLauncherTask(String taskName, boolean isRestore) {
        AppHelper.getInstance().registerLauncherTask(taskName, isRestore);
    }

    @Deprecated
    public void notifyComplateLauncherTask(String taskName, boolean complate) {
        AppHelper.getInstance().notifyLauncherTaskComplete(taskName, complate);
    }

    @Deprecated
    public boolean checkAllTaskComplate() {
        return AppHelper.getInstance().allTasksDone();
    }

    @Deprecated
    public ExecutorService getThreadPool() {
        return AppHelper.getExecutor();
    }

    /**
     * Adds a listener to the lifecycle tracker of curApp(). isBackground and getLastGoBackDu read
     * the same tracker.
     */
    @Deprecated
    public void registerAppForeBackground(AppLifecycleListener l) {
        ActivityLifecycleTracker.getInstance(curApp()).addListener(l);
    }

    public static boolean isBackground() {
        return ActivityLifecycleTracker.getInstance(curApp()).isInBackground();
    }

    @Deprecated
    public int getLastGoBackDu() {
        return ActivityLifecycleTracker.getInstance(curApp()).getBackgroundDuration();
    }

    @Deprecated
    public int getAdChannelId() {
        return ChannelUtil.getInstance().getChannelAdId();
    }


    @Deprecated
    public boolean isGameApp() {
        return isGameApp;
    }

    @Deprecated
    public static String getPhoneInfo() {
        return DevicesUtils.getDeviceInfoWithNumber();
    }

    @Deprecated
    public static String getPhoneInfo2() {
        return DevicesUtils.getBuildInfo();
    }

    @Deprecated
    public static String getAppType() {
        return AppHelper.getAppTypeName();
    }

    @Deprecated
    public static void setAppType(AppType _apptype) {
        AppHelper.setAppType(_apptype);
    }

    /**
     * Common start activity for common use.
     */
    public static void startActivity(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {

        // The context must be an Activity when isFinish is true, and in every case for the
        // transition call below, because both cast it.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        // The transition is overridden after startActivity and finish, since the override applies
        // to the transition that was just started.
        if (isFinish) {
            ((Activity) context).finish();
        }
        // The default is to enter from the right and leave to the left. A target whose simple name
        // is "GameAct" (in any case) gets no enter animation and an alpha fade for the exit.
        int leftExit = com.common.common.interior.R.anim.common_out_to_left;
        int inhere = com.common.common.interior.R.anim.common_in_from_right;
        if (cls.getSimpleName().equalsIgnoreCase("GameAct")) {
            leftExit = com.common.common.interior.R.anim.common_alpha_out;
            inhere = 0;
        }
        ((Activity) context).overridePendingTransition(inhere, leftExit);
    }

    /**
     * Hands the page's Activity to the Context overload, so the same finish and animation rules
     * apply.
     */
    public static void startActivity(BaseActivityDelegate page, Class<?> cls,
                                     boolean isFinish, Bundle bundle) {
        // A page class that is no Activity is the game page, which BaseAgentAct hosts.
        startActivity(page.getAct(), Activity.class.isAssignableFrom(cls) ? cls : BaseAgentAct.class, isFinish, bundle);
    }

    /**
     * Common start activity for common use with an alpha effect.
     */
    public static void startActivityAlphaOut(Context context, Class<?> cls, boolean isFinish,
                                             Bundle bundle) {

        // Same steps as startActivity, but always with no enter animation and an alpha fade on
        // exit, whatever the target class.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        if (isFinish) {
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(0,
                com.common.common.interior.R.anim.common_alpha_out);
    }

    /**
     * Common start activity for common use with no animation.
     */
    @Deprecated
    public static void startActivityNoAnima(Context context, Class<?> cls, boolean isFinish,
                                            Bundle bundle) {

        // Same steps as startActivity, with both animations set to 0 so the switch happens without
        // a transition.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        if (isFinish) {
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Deprecated
    public static void startActivityNoAnima(BaseActivityDelegate page, Class<?> cls, boolean isFinish,
                                            Bundle bundle) {
    }

    @Deprecated
    public static void startActivityForResult(Context context, Class<?> cls,
                                              boolean isFinish, Bundle bundle) {

        // Request code 0 is always used, and the default transition is not overridden.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(((Activity) context), intent, 0);
        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    @Deprecated
    public static boolean isAllowShowInter() {
        return app.util3.AppHelper.isLogEnabled();
    }

    @Deprecated
    public static void setAllowShowInter(boolean tf) {
        app.util3.AppHelper.setLog(tf);
    }

    /**
     * Replaces the shared static preferences reference for the whole process.
     */
    public static void setAppParams(SharedPreferences appParams) {
        app_params = appParams;
    }

    /**
     * Reads a string through SharedPreferencesUtil with the caller's context and default.
     */
    @Deprecated
    public static String getSharePrefParamValue(Context context, String key, String defValue) {

        return SharedPreferencesUtil.getInstance().getString(context, key, defValue);
    }

    @Deprecated
    public static void setSharePrefParamValue(Context context, String key, String val) {

        SharedPreferencesUtil.getInstance().setString(context, key, val);
    }

    /**
     * The instance-level preference wrappers below pass curApp() as the context rather than this,
     * so they rely on curApp() returning an instance.
     */
    @Deprecated
    public String getSharePrefParamValue(String key, String defValue) {
        return SharedPreferencesUtil.getInstance().getString(curApp(), key, defValue);
    }

    /**
     * Runs the same LaunchParams.loadFromPrefs call as restoreGParamMap.
     */
    @Deprecated
    public void clearSaveGParamMap() {
        LaunchParams.getInstance().loadFromPrefs(curApp());
    }

    @Deprecated
    public void setSharePrefParamValue(String key, String val) {
        SharedPreferencesUtil.getInstance().setString(curApp(), key, val);
    }

    /**
     * Writes the LaunchParams map to preferences. restoreGParamMap loads it back.
     */
    @Deprecated
    public void saveGParamMap() {
        LaunchParams.getInstance().saveToPrefs(curApp());
    }

    @Deprecated
    public boolean getSharePrefParamBooleanValue(String key, boolean defVal) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), key, defVal);
    }

    @Deprecated
    public void setSharePrefParamBooleanValue(String key, boolean val) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, val);
    }

    @Deprecated
    public int getSharePrefParamIntValue(String key, int defVal) {
        return SharedPreferencesUtil.getInstance().getInt(curApp(), key, defVal);
    }

    @Deprecated
    public void setSharePrefParamIntValue(String key, int val) {
        SharedPreferencesUtil.getInstance().setInt(curApp(), key, val);
    }

    @Deprecated
    public void restoreGParamMap() {
        LaunchParams.getInstance().loadFromPrefs(curApp());
    }

    @Deprecated
    public boolean isEmulator(Context pcontext) {
        return DevicesUtils.isRunningOnEmulator(pcontext);
    }

    /**
     * Returns the map that LaunchParams.getParams returns. The get/set/removeGParam wrappers act
     * on the same LaunchParams singleton.
     */
    @Deprecated
    public Map<String, Object> getGParamMap() {
        return LaunchParams.getInstance().getParams();
    }

    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRooted();
    }

    @Deprecated
    public String getChannelFlag() {
        return ChannelUtil.getInstance().getPrimaryChannel();
    }

    @Deprecated
    public String getChannelLocal() {
        return ChannelUtil.getInstance().getLocalRegion();
    }

    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelUtil.getInstance().isMajorStoreChannel();
    }

    @Deprecated
    public static boolean isTabletDevice(Context pcontext) {
        return DevicesUtils.isTablet(pcontext);
    }

    @Deprecated
    public static Map<String, Object> getUrlParams(String fullUrl) {
        return LaunchParams.getInstance().parseQuery(fullUrl);
    }

    @Deprecated
    public static String getGlobeIntent() {
        return LaunchParams.getInstance().getOpenAppInfo();
    }

    @Deprecated
    public static void setGlobeIntent(String openApp) {
        LaunchParams.getInstance().setOpenAppInfo(openApp);

    }

    @Deprecated
    public boolean doOpenApp(String pkgInfo) {

        return app.util3.AppHelper.launchApp(curApp(), pkgInfo);
    }

    @Deprecated
    public void openApp(String pkgInfo) {

        app.util3.AppHelper.launchApp(curApp(), pkgInfo);

    }

    @Deprecated
    public void findPassword(Context pcontext) {
    }

    @Deprecated
    public static void showMessage(Context context, String title, String msg) {
        DialogHelper.getInstance().showMessage(context, title, msg);
    }

    @Deprecated
    public static void showMessage2(Context context, String title, String msg,
                                    String btnVal, DialogInterface.OnClickListener listener1,
                                    DialogInterface.OnClickListener listener2) {
        DialogHelper.getInstance().showMessageWithButtons(
                context, title, msg, btnVal, listener1, listener2
        );
    }

    /**
     * The toast wrappers differ only in which ToastHelper method they call. The forms without a
     * context leave the choice of context to the helper, and showToast with len passes the
     * duration straight through.
     */
    @Deprecated
    public static void showToast(String tip) {
        ToastHelper.getInstance().showShortWithAppContext(tip);
    }

    @Deprecated
    public static void showToast(Context ctx, String tip) {
        ToastHelper.getInstance().showShort(ctx, tip);
    }

    @Deprecated
    public static void showToastLong(String tip) {
        ToastHelper.getInstance().showLongNoContext(tip);
    }

    @Deprecated
    public static void showToastLong(Context ctx, String tip) {
        ToastHelper.getInstance().showLong(ctx, tip);
    }

    @Deprecated
    public static void showToast(Context ctx, String tip, int len) {
        ToastHelper.getInstance().showWithDuration(ctx, tip, len);
    }

    @Deprecated
    public static void showToastEx(Context ctx, String tip, boolean showlong) {
        ToastHelper.getInstance().showToast(ctx, tip, showlong);
    }

    @Deprecated
    public static void showToastInThread(Context ctx, String tip, boolean showlong) {
        ToastHelper.getInstance().showOnUiThread(ctx, tip, showlong);
    }

    @Deprecated
    public static int installApk(Context context, File file) {
        return AppInstallInfo.getInstance().getFileStatus(context, file);
    }

    @Deprecated
    public static boolean isFirstStartVer(Context ctx) {
        return app.util3.AppHelper.isVersionChanged(ctx);
    }

    @Deprecated
    public static void setLastVer(Context ctx) {
        VersionTracker.getInstance().saveLastUseVersion(ctx);
    }

    @Deprecated
    public static String getUUID() {
        return DevicesUtils.generateUuid();
    }

    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getImei();
    }

    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getImsi();
    }

    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getSimCountry();
    }

    @Deprecated
    public static String getMode() {
        return DevicesUtils.getDeviceInfo();
    }

    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getOsName();
    }

    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbiList();
    }

    @Deprecated
    public static String getAppName(Context ctx) {
        return app.util3.AppHelper.getAppLabel(ctx);
    }

    @Deprecated
    public static List<Activity> getActivitiesList(){
        return AppHelper.getActivities();
    }

    @Deprecated
    public static Activity getTopAct(){
        return AppHelper.getTopActivity();
    }

    @Deprecated
    public static String getAppRealPkgName(Context ctx) {
        return app.util3.AppHelper.getAppPackageName(ctx);
    }

    @Deprecated
    public static String getAppLanguage(Context ctx) {
        return DevicesUtils.getLocaleCode(ctx);
    }

    @Deprecated
    public static String getOsLanguage(Context ctx) {
        return DevicesUtils.getLocaleLanguageTag(ctx);
    }

    @Deprecated
    public static String getOsCountryCode(Context ctx) {
        return DevicesUtils.getSerialNumber(ctx);
    }

    @Deprecated
    public static String getOsTimeZone(Context ctx) {
        return DevicesUtils.getTimeZoneName(ctx);
    }

    @Deprecated
    public static int getDesignMode(Context pContext) {
        return app.util3.AppHelper.getReviewState(pContext);
    }

    @Deprecated
    public static String getProcessName(Context pCtx, int pid) {
        return app.util3.AppHelper.getProcessName(pCtx, pid);
    }

    @Deprecated
    public static boolean checkInstallPkg(Context pCtx, String pkg) {
        return AppInstallInfo.getInstance().isPackageInstalled(pCtx, pkg);
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    @Deprecated
    public boolean isRunningInEmualtor() {
        return DevicesUtils.isRunningInQemu();
    }


    /**
     * Looks up the time elapsed since APP_LAUNCH was recorded and sends it under "_duration_ms"
     * with type "first_scene". A null duration is put into the map as null.
     */
    private void sendFirstSceneEvent() {
        Long duration = DurationTracker.getInstance().getElapsed(APP_LAUNCH);

        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("type", "first_scene");
        eventMap.put("_duration_ms", duration);
        StatisticHelper.trackEventSync(APP_LAUNCH, eventMap, 1);
    }


    /**
     * Logs a fixed marker through Logger. A null intent returns without starting anything;
     * otherwise the intent goes to context.startActivity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Logs a fixed marker through Logger. A null intent is ignored; otherwise the activity starts
     * it for a result with the given request code.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
