/*
 * Hands out the mediation SDK's background threads: one handler thread, one looper thread for
 * extra handlers, a single-thread init executor, and eight named pools that are each built lazily
 * on first use. Every pool getter follows the same double-checked pattern under the class lock and
 * builds through createExecutorConfig. That method starts from fixed defaults in buildConfigByName
 * and, once mediation init has finished, lays remote per-pool settings over them. needsRebuild
 * links the two stages: a pool made before init finished is replaced on its next use after init,
 * so the remote settings reach it.
 */
package com.bytedance.sdk.openadsdk.mediation.thread.pool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.executor.ConfigurableThreadPool;
import com.bytedance.sdk.component.thread.executor.ExecutorTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.MediationInitManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class ThreadPoolManager {
    /**
     * Volatile so that a pool published inside the synchronized block is seen by the unlocked
     * first read in its getter.
     */
    private static volatile ConfigurableThreadPool workExecutor;
    private static volatile ConfigurableThreadPool callbackExecutor;
    private static volatile ConfigurableThreadPool cbExecutor;
    private static volatile ConfigurableThreadPool sbExecutor;

    private static volatile ExecutorService initExecutor;
    private static volatile ConfigurableThreadPool logsaveExecutor;
    private static volatile ConfigurableThreadPool commonExecutor;
    private static volatile ConfigurableThreadPool logUploadExecutor;
    private static volatile ConfigurableThreadPool ioExecutor;
    /**
     * Set by the static initializer, and set again by getHandler or newLooperHandler when the
     * thread is missing or no longer alive.
     */
    private static HandlerThread handlerThread;
    private static HandlerThread looperThread;
    private static Handler handler;

    static {
        // Both threads are started when the class loads, so the first getHandler call normally
        // finds them already running.
        initHandlerThread();
        initLooperThread();
    }

    private static void initHandlerThread() {
        // Any failure is swallowed; the fields keep whatever was assigned before the failure, and
        // the liveness check in the getter makes the next call try again.
        try {
            handlerThread = new HandlerThread("pagm_mediation", -19);
            handlerThread.start();
            // The handler is bound to this thread's looper, so every runnable posted through
            // getHandler runs in order on this one thread.
            handler = new Handler(handlerThread.getLooper());
        } catch (Throwable e) {
        }
    }

    private static boolean isHandlerReady() {
        return handlerThread != null && handlerThread.isAlive() && handler != null;
    }

    private static void initLooperThread() {
        try {
            // Started only to lend its looper: newLooperHandler creates a fresh Handler on it for
            // each call, and all of those handlers share this one thread.
            looperThread = new HandlerThread("pagm_mediation", -19);
            looperThread.start();
        } catch (Throwable e) {
        }
    }

    public static Handler getHandler() {
        if (!isHandlerReady()) {
            initHandlerThread();
        }
        return handler;
    }

    private static boolean isLooperThreadAlive() {
        return looperThread != null && looperThread.isAlive();
    }

    public static Handler newLooperHandler() {
        // Restarts the looper thread if it was never started or has ended, before its looper is
        // read.
        if (!isLooperThreadAlive()) {
            initLooperThread();
        }
        return new Handler(looperThread.getLooper());
    }

    public static void postToHandler(Runnable runnable) {
        // Posts to the shared handler thread, so these tasks run one at a time in the order they
        // were posted.
        getHandler().post(runnable);
    }

    public static void executeWork(ExecutorTask worker) {
        // Each execute helper fetches its pool through the matching getter, which may build or
        // rebuild the pool first.
        getWorkExecutor().execute(worker);
    }

    public static void executeCallback(ExecutorTask worker) {
        getCallbackExecutor().execute(worker);
    }

    public static void executeCb(ExecutorTask worker) {
        getCbExecutor().execute(worker);
    }

    public static void executeSb(ExecutorTask worker) {
        getSbExecutor().execute(worker);
    }

    public static void executeLogsave(ExecutorTask worker) {
        getLogsaveExecutor().execute(worker);
    }

    public static void executeCommon(ExecutorTask worker) {
        getCommonExecutor().execute(worker);
    }

    public static void executeLogUpload(ExecutorTask worker) {
        getLogUploadExecutor().execute(worker);
    }

    public static void executeIo(ExecutorTask worker) {
        getIoExecutor().execute(worker);
    }

    public static void executeOnInitThread(Runnable runnable) {
        // Double-checked creation under the class lock; this executor is never rebuilt, so all
        // init tasks run one after another on a single pagm_initm thread.
        if (initExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (initExecutor == null) {
                    initExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("initm"));
                }
            }
        }
        initExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs at once, before this method returns; otherwise it
        // is queued to the main looper and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Builds a separate one-thread pool that this class does not track. Its queue holds at most
     * maxTaskCount waiting tasks, and LinkedBlockingQueue throws IllegalArgumentException when
     * maxTaskCount is zero or less.
     */
    public static ExecutorService newExecutor(String threadName, int maxTaskCount) {
        return new ConfigurableThreadPool.Builder()
                .setCorePoolSize(1)
                .setMaxPoolSize(1)
                .setKeepAliveTime(0L)
                .setWorkQueue(new LinkedBlockingQueue(maxTaskCount))
                .setThreadFactory(new NamedThreadFactory(threadName))
                .build();
    }

    private static ThreadPoolExecutor getWorkExecutor() {
        // Reads the volatile field once, so the fast path returns that same pool without taking
        // the lock.
        ConfigurableThreadPool executor = workExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                // Checked again under the lock, because another thread may have built the pool
                // between the first check and here.
                if (needsRebuild(workExecutor)) {
                    try {
                        workExecutor = createExecutorConfig("wf").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                // Re-read inside the lock so the caller gets whichever pool is current after this
                // thread or another one built it.
                executor = workExecutor;
            }
        }
        return executor;
    }

    /**
     * Same lazy, rebuild-aware pattern as getWorkExecutor, using the "callback" defaults.
     */
    private static ThreadPoolExecutor getCallbackExecutor() {
        ConfigurableThreadPool executor = callbackExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(callbackExecutor)) {
                    try {
                        callbackExecutor = createExecutorConfig("callback").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = callbackExecutor;
            }
        }
        return executor;
    }

    /**
     * Same pattern, using the "cb" defaults.
     */
    private static ThreadPoolExecutor getCbExecutor() {
        ConfigurableThreadPool executor = cbExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(cbExecutor)) {
                    try {
                        cbExecutor = createExecutorConfig("cb").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = cbExecutor;
            }
        }
        return executor;
    }

    /**
     * Same pattern, using the "sb" defaults.
     */
    private static ThreadPoolExecutor getSbExecutor() {
        ConfigurableThreadPool executor = sbExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(sbExecutor)) {
                    try {
                        sbExecutor = createExecutorConfig("sb").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = sbExecutor;
            }
        }
        return executor;
    }

    /**
     * Public, and returns the concrete pool type, unlike the private getters, which return
     * ThreadPoolExecutor.
     */
    public static ConfigurableThreadPool getLogsaveExecutor() {
        ConfigurableThreadPool executor = logsaveExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(logsaveExecutor)) {
                    try {
                        logsaveExecutor = createExecutorConfig("logsave").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = logsaveExecutor;
            }
        }
        return executor;
    }

    /**
     * Public, so other code can submit to the common pool directly.
     */
    public static ThreadPoolExecutor getCommonExecutor() {
        ConfigurableThreadPool executor = commonExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(commonExecutor)) {
                    try {
                        commonExecutor = createExecutorConfig("common").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = commonExecutor;
            }
        }
        return executor;
    }

    /**
     * Same pattern, using the "logupload" defaults.
     */
    private static ThreadPoolExecutor getLogUploadExecutor() {
        ConfigurableThreadPool executor = logUploadExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(logUploadExecutor)) {
                    try {
                        logUploadExecutor = createExecutorConfig("logupload").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = logUploadExecutor;
            }
        }
        return executor;
    }

    /**
     * Same pattern, using the "io" defaults.
     */
    private static ThreadPoolExecutor getIoExecutor() {
        ConfigurableThreadPool executor = ioExecutor;
        if (needsRebuild(executor)) {
            synchronized (ThreadPoolManager.class) {
                if (needsRebuild(ioExecutor)) {
                    try {
                        ioExecutor = createExecutorConfig("io").build();
                    } catch (Throwable e) {
                        Logger2.error("PAGMediationSDK", e.getMessage());
                    }
                }
                executor = ioExecutor;
            }
        }
        return executor;
    }

    private static ConfigurableThreadPool.Builder buildConfigByName(String name) {
        // Empty or null names become "unknown" and fall to the default branch, as does any name
        // not listed below.
        if (TextUtils.isEmpty(name)) {
            name = "unknown";
        }
        ConfigurableThreadPool.Builder builder = new ConfigurableThreadPool.Builder();
        // Every branch sets configApplied to false, marking the result as defaults that
        // needsRebuild may later replace.
        switch (name) {
            case "wf":
                // With core and max both 8 and an unbounded LinkedBlockingQueue,
                // ThreadPoolExecutor rules keep the pool at 8 threads or fewer, and extra tasks
                // wait in the queue. allowCoreThreadTimeOut lets idle threads end after 30000 ms.
                builder.setName(name)
                        .setCorePoolSize(8)
                        .setMaxPoolSize(8)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "callback":
                builder.setName(name)
                        .setCorePoolSize(4)
                        .setMaxPoolSize(4)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "cb":
                // Under ThreadPoolExecutor rules, a max of 4 above a core of 2 only takes effect
                // when the queue refuses a task; this queue is unbounded, so the cb pool stays at
                // 2 threads.
                builder.setName(name)
                        .setCorePoolSize(2)
                        .setMaxPoolSize(4)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "sb":
                builder.setName(name)
                        .setCorePoolSize(4)
                        .setMaxPoolSize(4)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "logsave":
                builder.setName(name)
                        .setCorePoolSize(8)
                        .setMaxPoolSize(8)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "common":
                builder.setName(name)
                        .setCorePoolSize(8)
                        .setMaxPoolSize(8)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "logupload":
                builder.setName(name)
                        .setCorePoolSize(8)
                        .setMaxPoolSize(8)
                        .setCreateSize(0)
                        .setKeepAliveTime(30000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            case "io":
                // This branch sets no work queue, so the builder's own queue choice applies; its
                // keep-alive is 20000 ms rather than 30000.
                builder.setName(name)
                        .setCorePoolSize(4)
                        .setMaxPoolSize(10)
                        .setCreateSize(0)
                        .setKeepAliveTime(20000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
            default:
                // Unlisted names get 8 core and 16 max threads, a createSize of 2, and a 20000 ms
                // keep-alive.
                builder.setName(name)
                        .setCorePoolSize(8)
                        .setMaxPoolSize(16)
                        .setCreateSize(2)
                        .setKeepAliveTime(20000L)
                        .setAllowCoreThreadTimeOut(true)
                        .setReportLogThreshold(-1)
                        .setLogTaskCount(0)
                        .setWorkQueue(new LinkedBlockingQueue())
                        .setThreadFactory(new NamedThreadFactory(name))
                        .setConfigApplied(false);
                break;
        }
        return builder;
    }

    private static ConfigurableThreadPool.Builder createExecutorConfig(String name) {
        // Defaults are applied first, so any key missing from the remote settings keeps its
        // default value.
        ConfigurableThreadPool.Builder builder = buildConfigByName(name);
        try {
            // Before init finishes, the builder is returned with only its defaults and still
            // marked not applied, so needsRebuild will replace the pool later.
            if (MediationInitManager.getInstance().isInitFinished()) {
                // Marked applied once init has finished, even when no remote entry exists for this
                // name, so the pool is not rebuilt again after that.
                builder.setConfigApplied(true);

                JSONObject threadPool = MediationConfig.getInstance().getSdk().getThreadPoolConfig();

                JSONObject configForName;
                // Settings are looked up by pool name. For example, {"io": {"maxSize": 20}} gives
                // the io pool a core of 4 and a max of 20, and its other defaults stay.
                if (threadPool != null && (configForName = threadPool.optJSONObject(name)) != null) {
                    // Remote settings for this pool override the defaults
                    builder.setThreadFactory(new NamedThreadFactory(name))
                            .setConfigApplied(true);
                    if (configForName.has("coreSize")) {
                        builder.setCorePoolSize(configForName.optInt("coreSize"));
                    }
                    if (configForName.has("maxSize")) {
                        builder.setMaxPoolSize(configForName.optInt("maxSize"));
                    }
                    if (configForName.has("createSize")) {
                        builder.setCreateSize(configForName.optInt("createSize"));
                    }
                    if (configForName.has("keepAlive")) {
                        // keepAlive is read as an int and widened to long.
                        builder.setKeepAliveTime((long) configForName.optInt("keepAlive"));
                    }
                    if (configForName.has("allowCoreTimeOut")) {
                        builder.setAllowCoreThreadTimeOut(configForName.optBoolean("allowCoreTimeOut"));
                    }
                    if (configForName.has("reportLogThreshold")) {
                        // These two values are read and passed to the builder.
                        builder.setReportLogThreshold(configForName.optInt("reportLogThreshold"));
                    }
                    if (configForName.has("logTaskCount")) {
                        builder.setLogTaskCount(configForName.optInt("logTaskCount"));
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a null config object along the chain, is logged as a warning.
            // The builder is then returned with whatever was set before the failure, including
            // configApplied true if init was already seen as finished.
            Logger2.warn("PAGMediationSDK", e.getMessage());
        }

        return builder;
    }

    // Pools built before init finished are rebuilt so that remote settings can apply
    private static boolean needsRebuild(ConfigurableThreadPool executor) {
        // Example: a wf pool built during startup has configApplied false. The first
        // getWorkExecutor call after init finishes sees true here and replaces it with a pool
        // built from the remote settings, which is marked applied and is not rebuilt again.
        return executor == null ||
                (!executor.isConfigApplied() && MediationInitManager.getInstance().isInitFinished());
    }

    private static boolean isMainThread() {
        // Compares the main looper with the calling thread's looper; a thread with no looper gets
        // null here and so counts as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
