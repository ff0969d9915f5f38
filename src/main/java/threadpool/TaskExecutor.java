/*
 * Static facade over ThreadPoolManager and Executors. NamedTask work goes to the shared request or
 * bid pools, and submit, run, execute and get all resolve to the request pool. Single-thread and
 * scheduled executors are built fresh on every call, each with its own NamedThreadFactory.
 * initLogger only forwards its arguments to SamplingStats.init.
 */
package threadpool;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import stats.sampling.SamplingStats;
import stats.sampling.StatsLogger;

public class TaskExecutor {

    public static void initLogger(boolean isDebug, String eventTag, StatsLogger statsLogger) {
        SamplingStats.init(isDebug, eventTag, statsLogger);
    }

    public static ScheduledExecutorService newScheduledExecutor(String prefix) {
        // A non-empty prefix becomes the whole thread name; null or empty gives counter names such
        // as "cmwm-0".
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(prefix));
    }

    public static ExecutorService newSingleExecutor(String prefix) {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory(prefix));
    }

    /**
     * 申请相关请求线程池
     */
    public static void executeRequest(@NonNull NamedTask task) {
        ThreadPoolManager.getInstance().executeRequest(task);
    }

    /**
     * 竞价分别线程池
     */
    public static void executeBid(@NonNull NamedTask task) {
        // When the bid pool's 64 threads and 20 queue slots are full, the task is handed on to the
        // request pool.
        ThreadPoolManager.getInstance().executeBid(task);
    }

    public static MonitoredThreadPool getRequestPool() {
        return ThreadPoolManager.getInstance().getRequestPool();
    }

    public static void submit(@NonNull NamedTask task) {
        executeRequest(task);
    }

    public static void run(@NonNull NamedTask task) {
        executeRequest(task);
    }

    public static void execute(@NonNull Runnable task) {
        // Unlike executeRequest, this accepts any Runnable and takes the manager lock only to
        // fetch the pool.
        getRequestPool().execute(task);
    }

    public static ExecutorService get() {
        return getRequestPool();
    }

    public static ExecutorService createExecutor() {
        // Returns a new single-thread executor on every call, its thread named "single".
        return newSingleExecutor("single");
    }

    public static ExecutorService createExecutor(String prefix) {
        return newSingleExecutor(prefix);
    }

    public static ScheduledExecutorService createScheduledExecutor(String prefix) {
        return newScheduledExecutor(prefix);
    }

    public static ScheduledExecutorService newScheduledPool(String prefix) {
        return newScheduledExecutor(prefix);
    }

}
