/*
 * Holds app-wide state and helpers behind one lazily created AppHelper instance, which captures
 * the Application from UserAppEnv; most static accessors reach preferences, activity tracking and
 * device data through getApplication(). Startup runs through initApp, which sets up the store,
 * thread-pool stats logging, the channel, the service locator, log recording, request encryption
 * and a request interceptor that feeds per-module network statistics. Launcher tasks are
 * registered into taskStatusMap and later marked done, and allTasksDone reports whether all
 * registered tasks have finished; completions of tasks not run on each start persist in
 * preferences across launches. The static flags appStarted, appExiting and appLoadingComplete
 * track the lifecycle, and exitApp reports close events, kills the package's main-named processes
 * and exits the VM.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.UserAppEnv;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.store.CMStore;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import analytics.RequestStatistics;
import analytics.StatisticHelper;

import app.crypto.XorCodec;
import app.route.LogRecordBridge;
import app.util3.ActivityLifecycleTracker;
import app.gate.NetworkUtils;
import app.util3.AnalyticsEvents;
import app.util3.AppInstallInfo;
import app.util3.VersionNameReader;
import app.util3.ChannelUtil;
import app.util3.FilePathResolver;
import app.util3.DialogHelper;
import app.util3.LaunchParams;
import app.util3.SdkLog;
import app.util3.ToastHelper;
import app.util3.UnionIdUtils;
import app.util3.VersionTracker;

import threadpool.TaskExecutor;
import stats.sampling.StatsLogger;
import service.ServiceLocator;
import storage.StoreHost;

public class AppHelper {

    public static String userId;

    /**
     * Set by recordActivity to the fully qualified class name of the last recorded activity; stays
     * empty until then.
     */
    public static String currentActivityName = "";
    //app是否开启
    public static boolean appStarted = false;
    //app是否正在退出
    public static boolean appExiting = false;

    /**
     * Only setAppLoadingComplete writes this, and only ever to true; nothing in this class resets
     * it.
     */
    private static boolean appLoadingComplete = false;

    public static boolean isAppLoadingComplete() {
        return appLoadingComplete;
    }

    /**
     * Writes the same preference key that resolveDebugLevel reads back.
     */
    public static void setDebugLevel(int debug) {
        SdkLog.debugWithTag("COM-UserAppHelper", "setAppDebugStatic---debug:" + debug);
        AppHelper.putInt("COM-game-debug", debug);
    }

    public static int getStoredLaunchValue() {
        // Falls back to -2 when nothing has been saved; saveLaunchCount writes under the same
        // decoded key.
        return AppHelper.getStoredInt(XorCodec.decode(new byte[]{}, new byte[]{}), -2);
    }

    public static void saveLaunchCount(int value) {
        AppHelper.putInt(XorCodec.decode(new byte[]{}, new byte[]{}), value);
    }

    /**
     * Type 3 gives 1 only when the stored flag is exactly 1 and SdkLog debug is on; type 1 returns
     * the raw stored value. After setDebugLevel(2), type 1 yields 2 but type 3 yields 0. Any other
     * type yields 0.
     */
    public static int resolveDebugLevel(int inputType) {

        int result = 0;
        switch (inputType) {
            case 3:
                if (AppHelper.getStoredInt("COM-game-debug", 0) == 1 && SdkLog.isDebugEnabled()) {
                    result = 1;
                }
                break;
            case 1:
                result = AppHelper.getStoredInt("COM-game-debug", 0);
                break;
            default:
                break;
        }

        SdkLog.debugWithTag("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + inputType + ",result:" + result);
        return result;
    }

    public static String getAppTypeName() {
        return AppConstants.appType.name;
    }

    public static void setAppType(AppType appType) {
        AppConstants.appType = appType;
    }

    public static boolean isAppExiting() {
        // A missing Application is treated as the app exiting.
        if (getApplication() == null) {
            return true;
        }
        return appExiting;
    }

    public static String getUnionId() {
        return UnionIdUtils.getUnionId(getApplication());
    }

    public static boolean isHWPPS() {
        // Returns the ads-constant flag, default false, only when the channel check passes; it
        // reads the channel, so ChannelUtil must already be initialised.
        if (getChannel().contains(""))
            return ConstantsLookup.getAdsBoolean("", false);
        return false;
    }

    public static boolean isDebug() {
        return AppConstants.debug;
    }

    @Deprecated
    public static boolean isLogEnabled() {
        return SdkLog.isDebugEnabled();
    }

    @Deprecated
    public static String getChannel() {
        return ChannelUtil.getInstance().getChannel();
    }

    @Deprecated
    public static String getAppChannel(Context context) {
        return FilePathResolver.getAppChannel(context);
    }

    @Deprecated
    public static String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    @Deprecated
    public static String getSessionKey() {
        // Returns the same value as getChannel.
        return ChannelUtil.getInstance().getChannel();
    }

    @Deprecated
    public static String getChannelIdText() {
        return ChannelUtil.getInstance().getChannelIdText();
    }

    @Deprecated
    public static ExecutorService getExecutor() {
            return TaskExecutor.get();
    }

    @Deprecated
    public static void setStatisticDebugMode(boolean debug) {
        StatisticHelper.setDebugMode(debug);
    }

    @Deprecated
    public static void logDebug(String tag, String msg) {
        SdkLog.debugWithTag(tag, msg);
    }

    public static void showAlertDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    @Deprecated
    public static void showShortToast(Context context, String msg) {
        ToastHelper.getInstance().showShort(context, msg);
    }

    @Deprecated
    public static void showToastOnUiThread(Context context, String msg, boolean longTime) {
        ToastHelper.getInstance().showOnUiThread(context, msg, longTime);
    }

    @Deprecated
    public static void showShortToastWithAppContext(String msg) {
        ToastHelper.getInstance().showShortWithAppContext(msg);
    }

    @Deprecated
    public static void setAppNetworkEnabled(boolean isSupport) {
        // Creates the singleton if needed; the flag is what isEnabled later reports.
        getInstance().enabled = isSupport;
    }

    @Deprecated
    public static int getStoredInt(String key, int defaultValue) {
        // Each preference helper below passes getApplication(), so the singleton must have
        // captured a non-null Application before these are used.
        return SharedPreferencesUtil.getInstance().getInt(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static boolean getStoredBoolean(String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static void putInt(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(getApplication(), key, value);
    }

    @Deprecated
    public static String getStoredString(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static void putString(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(getApplication(), key, value);
    }


    @Deprecated
    public static void putBoolean(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(getApplication(), key, value);
    }

    @Deprecated
    public static Activity getTopActivity() {
        return ActivityLifecycleTracker.getInstance(getApplication()).getTopActivity();
    }

    @Deprecated
    public static boolean isAppForeground() {
        return ActivityLifecycleTracker.getInstance(getApplication()).isAppForeground();
    }



    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static String getImei(Context context) {
        return DevicesUtils.getImei();
    }

    @Deprecated
    public static String getConfigUrl() {
        return LaunchParams.getInstance().getConfigUrl();
    }

    @Deprecated
    public static void setConfigUrl(String configUrl) {
        LaunchParams.getInstance().setConfigUrl(configUrl);
    }

    @Deprecated
    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(getApplication());
    }
    public static String getScreenSize(Context context) {
        // Joins width and height with an "x", e.g. 1080 and 2340 give "1080x2340"; both come from
        // the util3 AppHelper, not this class.
        return app.util3.AppHelper.getScreenWidth(context) + "x" + app.util3.AppHelper.getScreenHeight(context);
    }

    @Deprecated
    public static String getPackageName(Context context) {
        return app.util3.AppHelper.getPackageName(context);
    }

    @Deprecated
    public static String getVersionName(Context context) {
        return VersionNameReader.getInstance().getVersionName(context);
    }

    @Deprecated
    public static String getTimeZoneName(Context context) {
        return DevicesUtils.getTimeZoneName(context);
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    @Deprecated
    public static boolean isRooted() {
        return DevicesUtils.isRooted();
    }

    @Deprecated
    public static void logInfo(final String out) {
        SdkLog.debugWithTag("COM-UserAppHelper", out);
    }
    @Deprecated
    public static void logWarn(final String out) {
        // Despite the name, the message goes to SdkLog's error channel.
        SdkLog.error("COM-UserAppHelper", out);
    }


    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppHelper instance = null;
    /**
     * Captured once when the singleton is built; the cast requires UserAppEnv.getAppMain() to
     * return an Application at that moment.
     */
    private Application application = (Application) UserAppEnv.getAppMain();

    // 获取单例模式
    public static AppHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    public static Application getApplication() {
        // The first call to any helper that goes through here builds the singleton.
        return getInstance().application;
    }

    public static void setAppLoadingComplete() {
        appLoadingComplete = true;
    }


    @Deprecated
    public static List<Activity> getActivities() {
        return ActivityLifecycleTracker.getInstance(getApplication()).getActivities();
    }

    @Deprecated
    public static void handleIntent(Intent intent) {
        LaunchParams.getInstance().handleIntent(intent);
    }

    /**
     * Collects the pids of running processes whose name equals the package name exactly, so
     * processes with a suffix such as ":remote" are not matched, then kills each nonzero pid. A
     * null context or an empty process list does nothing, and any exception is printed and
     * swallowed.
     */
    public static void killAppProcesses(final Context context) {
        try {
            if (context != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningAppProcesses();
                Iterator<?> iterator = null;
                if (runningApps != null && !runningApps.isEmpty()) {
                    iterator = runningApps.iterator();
                }
                if (iterator != null) {
                    // All matching pids are gathered before the first kill is issued.
                    List<Integer> pidList = new ArrayList<>();
                    String pkgName = context.getPackageName();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo pi = (ActivityManager.RunningAppProcessInfo) iterator.next();
                        if (pi.processName.equals(pkgName)) {
                            pidList.add(pi.pid);
                        }
                    }
                    for (int pid : pidList) {
                        if (pid != 0) {
                            SdkLog.debugWithTag("COM-BaseActivity", "killProcess：" + pid);
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FilePathResolver.getFileUri(context, file);
    }

    @Deprecated
    public static String getAppName() {
        return app.util3.AppHelper.getAppLabel(getApplication());
    }

    @Deprecated
    public static String getOrCreateDeviceId(boolean sha1) {
        return DevicesUtils.getOrCreateDeviceId(sha1);
    }

    @Deprecated
    public static void saveKeyValue(Context context, String key, String keyValue) {
        DialogHelper.getInstance().saveKeyValue(context, key, keyValue);
    }

    @Deprecated
    public static long getFirstInstallTime() {
        return AppInstallInfo.getInstance().getFirstInstallTime(getApplication());
    }

    @Deprecated
    public static int getFileStatus(Context context, File file) {
        return AppInstallInfo.getInstance().getFileStatus(context, file);
    }

    @Deprecated
    public static Map<String, Object> getConfigMap(String key) {
        return LaunchParams.getInstance().getConfigMap(key);
    }

    public boolean isEnabled() {
        // True until setAppNetworkEnabled(false) clears it.
        return enabled;
    }

    public Context getAppContext() {
        return appContext;
    }

    private boolean enabled = true;
    /**
     * Read and written through getReady and setReady; nothing else in this class touches it.
     */
    public boolean ready;
    private boolean hasLaunched = false;

    /**
     * Replaced on each attachContext call.
     */
    public Context appContext = null;

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void recordActivity(Activity activity) {
        // A null activity is ignored and the previous name kept.
        if (activity != null) {
            currentActivityName = activity.getClass().getName();
        }
    }


    public void initApp() {
        // The steps run in this fixed order; encryption data is set on VolleySingleton before the
        // request interceptor is registered last.
        initStore(application);
        initThreadMonitor();
        ChannelUtil.getInstance().init(application);
        ServiceLocator.init();
        LogRecordBridge.startRecord(application);
        initEncryption();
        registerIntercepter();
    }

    /**
     * The store host reports itself enabled, and logs to Logcat, only in debug builds; its context
     * is the one passed in.
     */
    private void initStore(Context app){
        CMStore.init(app, new StoreHost() {
            @Override
            public boolean isEnabled() {
                return AppHelper.isDebug();
            }
            @Override
            public Context getContext() {
                return app;
            }
            @Override
            public void log(String tag, String msg) {
                if(isDebug()){
                    Log.i(tag,msg);
                }
            }
        });
    }

    /**
     * Thread-pool reports go to analytics as the event "cmwm_thread_info"; log lines go through
     * SdkLog.
     */
    private void initThreadMonitor(){
        TaskExecutor.initLogger(isDebug(),"0",new StatsLogger() {
            @Override
            public void onReport(HashMap<String,Object> map) {
                StatisticHelper.trackEventAsyncNoDate("cmwm_thread_info", map);
            }
            @Override
            public void onLog(String tag, String msg) {
                SdkLog.debugWithTag(tag, msg);
            }
        });
    }

    public boolean allTasksDone() {
        // No registered tasks counts as all done.
        if (taskStatusMap.size() == 0) {
            logDebug("COM-UserAppHelper", "没有注册启动任务");
            return true;
        }

        Iterator<Map.Entry<String, Boolean>> iterator = taskStatusMap.entrySet().iterator();
        // Stops at the first entry whose value is null or false and logs its name; {a:true,
        // b:false} yields false. HashMap order decides which unfinished task gets logged.
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            if (entry.getValue() == null || !entry.getValue()) {
                if (entry.getKey() != null) {
                    logDebug("COM-UserAppHelper", "启动任务未完成(taskName:" + entry.getKey() + ")");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each launcher task name to whether it has finished on this launch.
     */
    private Map<String, Boolean> taskStatusMap = new HashMap<>();

    public void notifyTaskListeners() {
        // A null list or null entries are skipped; listeners run in list order on the caller's
        // thread.
        if (taskListeners != null) {
            for (TaskListener listener : taskListeners) {
                if (listener != null) {
                    listener.execute();
                }
            }
        }
    }

    private List<TaskListener> taskListeners;

    public void clearExiting() {
        appExiting = false;
    }

    public void exitApp(){
        logInfo("app exit..");
        // LaunchParams is re-initialised before the close events go out through both CommonConfig
        // event APIs and AnalyticsEvents.
        AppHelper.getInstance().initConfig();
        CommonConfig.onEvent("app", "app_close");
        CommonConfig.onNewEvent("app_close");

        AnalyticsEvents.onAppExit(getApplication());
        // The exiting flag is set before the process kill, so code still running sees isAppExiting
        // as true.
        appExiting = true;
        killAppProcesses(getApplication());
        System.exit(0);
    }
    //是否恢复应用的信息
    public boolean appInfoRestored = false;
    public boolean getAppInfoRestored() {
        return appInfoRestored;
    }

    public void restoreAppInfo() {
        // One-shot: only the first call flips the flag and logs.
        if (!appInfoRestored) {
            appInfoRestored = true;
            logInfo("还原应用信息了");
        }
    }

    public void initConfig(){
        LaunchParams.getInstance().init(getApplication());
    }

    public void attachContext(Context context){
        // appStarted flips and logs only once, while appContext is overwritten on every call.
        if (!appStarted) {
            logInfo("app started...");
            appStarted = true;
        }
        appContext = context;
    }

    private void initEncryption() {
        // Each of the three values falls back to an empty string when absent from the ads
        // constants.
        VolleySingleton.initEncryptionData(ConstantsLookup.getAdsString("APISIX_APPID", ""), ConstantsLookup.getAdsString("APISIX_KEY", ""), ConstantsLookup.getAdsString("APISIX_PUBLIC_KEY", ""));
    }

    private void registerIntercepter(){
        RequestIntercepter intercepter = new RequestIntercepter() {
            @Override
            public boolean isRequestOnIntercept(String originUrl, String module) {
                boolean enable = RequestStatistics.getInstance().isStatisticEnabled();
                boolean hit = false;
                if(enable){
                    List<String> whitelist =  RequestStatistics.getInstance().getBizWhitelist();
                    if(module!=null&&module.equals("remotecfg")){
                        SdkLog.debugWithTag("COM-UserAppHelper","CONFIG URL = "+originUrl );
                        if(originUrl.contains("appUpgrade")){
                            return false;
                        }
                    }
                    // A null module never counts as a hit.
                    hit = module!=null&&whitelist.contains(module);
                }
                return  hit;
            }

            @Override
            public void networkOnCodeFail(String originUrl, String module, String method, String key, int errorCode, String cause) {
                // TextUtils.isEmpty covers both null and "", so a missing cause is reported as an
                // empty string.
                String target = TextUtils.isEmpty(cause)?"":cause;
                RequestStatistics.getInstance().reportStatusCode(originUrl,target,module, method, key,errorCode);
            }

            @Override
            public void networkOnFail(String originUrl, String module, String key, int netCode, String message) {
                String target = TextUtils.isEmpty(message)?"":message;
                RequestStatistics.getInstance().reportDefaultError(originUrl,target,module,key,netCode);
            }

            @Override
            public void networkOnStart(String originUrl,String module, String method) {
                // A missing method is reported as an empty key.
                String key = TextUtils.isEmpty(method)?"":method;
                RequestStatistics.getInstance().reportStart(originUrl,key,module);
            }

            @Override
            public void networkOnSuccess(String originUrl,String module,int netCode, String method) {
                String key = TextUtils.isEmpty(method)?"":method;
                RequestStatistics.getInstance().reportSuccess(originUrl,key,module,netCode);
            }

            @Override
            public void networkOnTimeoutFail(String originUrl, String module, String cause, int errorCode, String key) {
                // Only the key is normalised here, and the module is not passed on to
                // reportTimeout.
                String target = TextUtils.isEmpty(key)?"":key;
                RequestStatistics.getInstance().reportTimeout(originUrl,target,cause,errorCode);
            }

            @Override
            public boolean isNetworkReachable() {
                // Always reports the network as reachable.
                return  true;
            }
        };
        VolleySingleton.registerIntercepter(intercepter);
    }

    /**
     * 注册当前期望启动的任务
     */
    public void registerLauncherTask(String name, boolean eachStart) {
        // Tasks run on each start always begin unfinished; other tasks start from the flag
        // persisted under the prefixed name, so one completed on an earlier launch already counts
        // as done. Registering a name again overwrites its entry.
        boolean stored = eachStart ? false :
        SharedPreferencesUtil.getInstance().getBoolean(getApplication(), XorCodec.decode(new byte[]{}, new byte[]{}) + name, false);
        taskStatusMap.put(name, stored);
        SdkLog.debugWithTag("COM-UserAppHelper", "" + name + ",是否每次启动任务:" + eachStart + "" + stored + ")");
    }

    /**
     * 某个启动任务完成通知(task:启动任务名称)
     */
    public void notifyLauncherTaskComplete(String task, boolean eachstart) {
        // Returns early when the task is already marked done, so repeat notifications neither log
        // nor write preferences.
        if (taskStatusMap.containsKey(task) && taskStatusMap.get(task)) {
            return;
        }
        // An unregistered name is added here as done, and from then on it counts in allTasksDone.
        taskStatusMap.put(task, true);
        if (!eachstart) {
            // Persists under the same prefixed key that registerLauncherTask reads, so this
            // completion carries over to later launches.
            SharedPreferencesUtil.getInstance().setBoolean(getApplication(), XorCodec.decode(new byte[]{}, new byte[]{}) + task, true);
        }
        logDebug("COM-UserAppHelper", "启动任务通知完成(任务名称:" + task + ",是否每次启动任务:" + eachstart + ")");
    }

    /**
     * Callback that notifyTaskListeners invokes, with no arguments.
     */
    public interface TaskListener {
        void execute();
    }


}
