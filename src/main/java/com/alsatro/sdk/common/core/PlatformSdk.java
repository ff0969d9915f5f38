/*
 * Gathers static entry points to shared SDK singletons, such as the config manager, app state,
 * component hub and device utilities, plus a few helpers built on them. It builds messages that
 * describe the config version and the host app, and keeps the app message in a static field after
 * the first build. It creates one shared thread pool lazily under the class lock. The main-thread
 * Handler lives in a nested holder class, so it is created only when that holder is first used.
 */
package com.alsatro.sdk.common.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alsatro.sdk.common.proto.Config;
import com.alsatro.sdk.common.proto.MyApp;
import com.alsatro.sdk.common.utils.DeviceUtils;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.config.AppState;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.config.InstalledAppConfig;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 所有公共模块都可以通过PlatformSdk对象的static方法方便调用
 * <p>
 */
public class PlatformSdk {

    public static InstalledAppConfig getInstalledAppConfig() {
        // Goes through the AppState singleton, so the result is whatever that instance holds at
        // call time.
        return AppState.ComponentInitializer.getInstance().getInstalledAppConfig();
    }

    public static ConfigManager getConfigManager() {
        return ConfigManager.getInstance();
    }


    public static class MainThreadHolder {
        /**
         * Bound to the main looper, so posted work runs on the UI thread no matter which thread
         * first loads this holder.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());

        // 获取主线程Handler
        public static Handler getHandler() {
            return mainHandler;
        }
    }

    // 外部调用方法
    public static Handler getMainHandler() {
        return MainThreadHolder.getHandler();
    }

    public static ComponentHub getComponentHub() {
        return ComponentHub.ModuleInitializer.getInstance();
    }

    public static AppState getAppState() {
        return AppState.ComponentInitializer.getInstance();
    }

    public static Config.ConfigEffectiveInfo buildConfigInfo(Context application) {
        Config.ConfigEffectiveInfo.Builder builder = Config.ConfigEffectiveInfo.newBuilder();
        String version = AppUtils.getConfigVersion(application);
        // A null or empty stored version falls back to the version held in AppState, while the
        // effective time is always read from storage.
        if (TextUtils.isEmpty(version)) {
            AdsLogger.error("=======从本地存储获取configVersion为空,读取全局变量=======");
            version = PlatformSdk.getAppState().getConfigVersion();
        }
        builder.setConfigVersion(version);
        builder.setEffectiveTime(AppUtils.getConfigEffectiveTime(application));
        return builder.build();
    }

    /**
     * Filled by the first getAppInfo call and then reused, so later calls ignore the context they
     * pass.
     */
    public static MyApp.App cachedAppInfo = null;
    /**
     * 获取当前app信息
     *
     * @param context 上下文
     * @return App
     */
    public static MyApp.App buildAppInfo(Context context) {
        MyApp.App.Builder builder = MyApp.App.newBuilder();
        builder.setPackageName(context.getPackageName());//App包名
        builder.setAppName(AppInfoUtils.getAppName(context));//App名称
        builder.setAppVersion(AppInfoUtils.getAppVersion(context));//App版本号
        return builder.build();
    }
    public static MyApp.App getAppInfo(Context context) {
        // Only the first call builds, so the package name, app name and version come from the
        // context given at that time.
        if (cachedAppInfo == null) {
            cachedAppInfo = buildAppInfo(context);
        }
        return cachedAppInfo;
    }

    /**
     * Stays null until the first getExecutor call, which creates the pool that every later call
     * returns.
     */
    public static ExecutorService executor = null;

    /**
     * 获取线程池
     */
    public static synchronized ExecutorService getExecutor() {

        try {
            // The method is synchronized, so concurrent first calls create a single pool.
            if (executor == null) {
                int coreSize = 6;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    coreSize = 10;
                }
                LinkedBlockingQueue<Runnable> bQueue = new LinkedBlockingQueue<Runnable>();
                // The queue has no bound, so the pool runs up to coreSize core threads (6, or 10
                // from Android R onward) and queues further tasks.
                executor = new ThreadPoolExecutor(coreSize,//核心线程池大小
                        coreSize,//最大线程池大小
                        60,//空闲线程保持时间
                        TimeUnit.SECONDS,
                        bQueue//任务队列
                );
            }
        } catch (Throwable ignore) {
            // If building the pool throws, a scheduled pool with six core threads is stored
            // instead, so callers still get an executor.
            executor = Executors.newScheduledThreadPool(6);
        }

        return executor;
    }
    /**
     * 获取设备信息工具
     *
     * @return DeviceUtils
     */
    public static DeviceUtils device() {
        return DeviceUtils.getInstance();
    }

}
