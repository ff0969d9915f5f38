/*
 * Owns the process-wide thread pools and the entry points that submit work to them. init builds
 * the core-request, work and IO pools under initLock, sizing them from the CPU count and a
 * total-memory tier unless an ExecutorConfig is given, and builds the component pool only when
 * asked. The submit methods call init lazily when their pool is still null, and executeComponent
 * and executeLight move work off the main thread but run it inline on any other thread. Every pool
 * thread comes from NamedThreadFactory, and each bounded pool has its own rejection handler.
 */
package com.vallania.sdk.base.common.executor;

import android.os.Looper;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.download.internal.DownloadTask;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.MemoryUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorManager {

    public static volatile ThreadPoolExecutor coreRequestExecutor;
    public static volatile ThreadPoolExecutor workExecutor;
    public static volatile ThreadPoolExecutor ioExecutor;
    public static volatile ThreadPoolExecutor componentExecutor;
    /**
     * Created at class load, independent of init: a single thread with an unbounded queue, so
     * executeLight never depends on init.
     */
    public static final ExecutorService lightExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("dravivan-light"));

    public static final Object initLock = new Object();

    /**
     * Volatile so the unlocked check at the top of init sees the value written under the lock; it
     * turns true only after the work and IO pools are assigned.
     */
    public static volatile boolean initialized = false;

    /**
     * Double-checked: with isInitComponent false, a finished init returns at once. With
     * isInitComponent true, the body runs again on every call and assigns new core-request, work
     * and IO pools to the fields, while an existing component pool is kept.
     */
    public static void init(ExecutorConfig executorConfig, boolean isInitComponent) {
        if (initialized && !isInitComponent) {
            return;
        }
        synchronized (initLock) {
            if (initialized && !isInitComponent) {
                return;
            }
            if (executorConfig == null) {
                // Total memory is looked up only on the component path and only while it is
                // unknown (zero or less); on other paths an unset value gives a memory bonus of 0.
                if (isInitComponent && DeviceMemoryHolder.TOTAL_MEMORY_MB <= 0) {
                    long memFromActivityManager = MemoryUtils.totalMemoryMb(AppContextHolder.getInstance().getContext());
                    DeviceMemoryHolder.TOTAL_MEMORY_MB = memFromActivityManager;
                }
                final int cpuCount = Runtime.getRuntime().availableProcessors();
                // At least 4, so a 2-core device still starts from a base of 4.
                final int coreCount = Math.max(4, cpuCount);

                long memoryMb = DeviceMemoryHolder.TOTAL_MEMORY_MB;
                int memoryBonus;
                // Tiers in MB: e.g. 8 processors and 6000 MB give a bonus of 6, base 14, 28
                // core-request threads and 14 work threads; above 12288 MB the bonus is 12.
                if (memoryMb <= 0) {
                    memoryBonus = 0; // 未知内存，保守策略
                } else if (memoryMb <= 1800) {
                    memoryBonus = 0; // 极低端
                } else if (memoryMb <= 3072) {
                    memoryBonus = 2; // 低端
                } else if (memoryMb <= 4096) {
                    memoryBonus = 4; // 中低端
                } else if (memoryMb <= 6144) {
                    memoryBonus = 6; // 中高端
                } else if (memoryMb <= 8192) {
                    memoryBonus = 8; // 高端
                } else if (memoryMb <= 12288) {
                    memoryBonus = 10; // 旗舰级 8-12GB
                } else {
                    memoryBonus = 12; // 超旗舰 12GB+
                }

                final int base = coreCount + memoryBonus;

                final int reqCore = base * 2;
                final int reqQueue = 8;
                final int workCore = base * 2 / 2;
                final int workQueue = 256;
                final int ioCore = 128;
                final int ioQueue = 512;
                final int componentCore = 8;
                final int componentQueue = 256;

                executorConfig = new ExecutorConfig(
                        reqCore, reqQueue,
                        workCore, workQueue,
                        ioCore, ioQueue,
                        componentCore, componentQueue
                );
            }
           // Component sizes come from the config, but createComponentExecutor ignores them when
           // the pool already exists.
           if (isInitComponent) {
               createComponentExecutor(executorConfig.componentThreads, executorConfig.componentThreads, executorConfig.componentQueueSize);
           }

           // Each pool's core and maximum sizes are equal, so no pool grows past its core size; a
           // task arriving with all threads busy and the queue full goes to that pool's rejection
           // handler.
           createCoreRequestExecutor(executorConfig.coreRequestThreads, executorConfig.coreRequestThreads, executorConfig.coreRequestQueueSize);

            // 工作线程池
            // - ArrayBlockingQueue：有界队列，队列满时由TrackerRejectedExecutionHandler处理
            // - allowCoreThreadTimeOut：允许核心线程超时回收
            workExecutor = new ThreadPoolExecutor(
                executorConfig.workThreads, executorConfig.workThreads,
                60L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(executorConfig.workQueueSize),
                new NamedThreadFactory("dravivan-work"),
                new TrackerRejectedExecutionHandler()
            );
            // Core threads also end after 60 seconds idle, so an unused pool holds no threads.
            workExecutor.allowCoreThreadTimeOut(true);

           createIoExecutor(executorConfig.ioThreads, executorConfig.ioThreads, executorConfig.ioQueueSize);
            initialized = true;
        }
    }

    /**
     * The handler is set after construction, so rejections go to
     * CoreRequestRejectedExecutionHandler instead of the default policy, which throws
     * RejectedExecutionException.
     */
    public static void createCoreRequestExecutor(int reqCore, int maxPoolSize, int reqQueue) {
        // 使用CoreRequestRejectedExecutionHandler处理拒绝
        coreRequestExecutor = new ThreadPoolExecutor(
                reqCore,
                maxPoolSize,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(reqQueue),
                new NamedThreadFactory("dravivan-core-req")
        );
        coreRequestExecutor.allowCoreThreadTimeOut(true);
        coreRequestExecutor.setRejectedExecutionHandler(new CoreRequestRejectedExecutionHandler());
    }

    /**
     * 创建IO线程池。
     */
    public static void createIoExecutor(int reqCore, int maxPoolSize, int reqQueue) {
        // IO线程池
        // - LinkedBlockingQueue：容量为reqQueue的有界队列
        // - allowCoreThreadTimeOut：允许核心线程超时回收
        // - 使用IoRejectedExecutionHandler处理拒绝
        ioExecutor = new ThreadPoolExecutor(
                reqCore, maxPoolSize,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(reqQueue),
                new NamedThreadFactory("dravivan-io")
        );
        ioExecutor.allowCoreThreadTimeOut(true);
        ioExecutor.setRejectedExecutionHandler(new IoRejectedExecutionHandler());
    }

    /**
     * 创建组件线程池，已创建时不再重复创建。
     */
    public static void createComponentExecutor(int reqCore, int maxPoolSize, int reqQueue) {
        // The null check itself is not locked; init calls this while holding initLock.
        if (componentExecutor == null) {
            componentExecutor = new ThreadPoolExecutor(
                reqCore, maxPoolSize,
                // 组件线程保活时间较短（10秒）
                10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(reqQueue),
                new NamedThreadFactory("dravivan-component")
            );
            componentExecutor.allowCoreThreadTimeOut(true);
            componentExecutor.setRejectedExecutionHandler(new ComponentRejectedExecutionHandler());
        }
    }

    /**
     * Returns false only when the IO pool is still null after init or execute throws; a task
     * rejected by a full pool goes to IoRejectedExecutionHandler, which does not throw, so this
     * still returns true.
     */
    public static boolean executeIO(Runnable task) {
        if (ioExecutor == null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mIOExecutor is null");
            // Returns at once if init has already completed.
            init(null, false);
        }
        if (ioExecutor == null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"executeIO no init");
            return false;
        }
        try {
            ioExecutor.execute(task);
        } catch (Throwable e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mIOExecutor error", e);
            return false;
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"executeIO");
        return true;
    }

    /**
     * 提交一个下载任务到 IO 线程池执行。
     * <p>
     * 当前采用直接提交的方式，失败（如线程池拒绝或抛出异常）将被丢弃。
     *
     * @param task 要执行的下载任务
     */
    public static void submitIO(final DownloadTask task) {
        // submit wraps the task in a FutureTask, so on rejection the handler sees the FutureTask
        // rather than a CancellableRunnable and no onRejected fires; the returned Future is
        // dropped, so an exception inside the task stays in it and is not logged here.
        if (ioExecutor == null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mIOExecutor is null");
            init(null, false);
        }
        if (ioExecutor == null) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"submitIO-Runnable no init");
            return;
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"submitIO-Runnable");
        try {
            ioExecutor.submit(task);
        } catch (Throwable e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mIOExecutor error", e);
        }
    }

    public static void executeComponent(CancellableRunnable task, String reason) {
        // On the main thread the task is wrapped in TimedRunnable and queued, so a rejection
        // reaches its onRejected through ComponentRejectedExecutionHandler; elsewhere it runs
        // synchronously. The outer catch runs the task inline as a fallback, e.g. when init
        // throws, and an exception from that fallback run reaches the caller.
        try {
            if (componentExecutor == null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mComponentExecutor is null");
                // Passing true makes init build the component pool, and also rebuild the other
                // pools as described at init.
                init(null, true);
            }
            if (componentExecutor == null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"executeComponent no init");
                return;
            }
            // 主线程：提交到组件线程池
            if (Looper.myLooper() == Looper.getMainLooper()) {
                componentExecutor.execute(new TimedRunnable(task));
            } else {
                // 其他线程：直接在当前线程执行
                try {
                    new TimedRunnable(task).run();
                } catch (Throwable e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mComponentExecutor error", e);
                }
            }
        } catch (Throwable e) {
            // 兜底策略：所有异常情况都降级为直接执行
            new TimedRunnable(task).run();
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mComponentExecutor error", e);
        }
    }

    /**
     * 在轻量级单线程池执行任务。
     * <p>
     * 主线程调用时提交到轻量级线程池，其他线程调用时直接在当前线程执行。
     *
     * @param task 要执行的任务
     * @return 是否成功提交任务，false 表示提交失败或捕获异常
     */
    public static boolean executeLight(final Runnable task, String reason) {
        // An exception thrown by an inline run lands in the same catch, so false can also mean the
        // task itself failed; true means the task was queued or finished without throwing.
        try {
            // 主线程：提交到轻量级线程池
            if (Looper.myLooper() == Looper.getMainLooper()) {
                lightExecutor.execute(new TimedRunnable(task));
            } else {
                // 其他线程：直接在当前线程执行
                new TimedRunnable(task).run();
            }
            return true;
        } catch (Throwable e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,"mLightExecutor error", e);
        }
        return false;
    }

}
