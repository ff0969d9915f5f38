/*
 * Runs RetryTask executions on a shared ScheduledExecutorService after each task's backoff delay,
 * and keeps each task's latest future by task id so it can be cancelled. The running flag gates
 * both scheduling and each delayed run, so stop also suppresses runs already queued. A fixed-delay
 * cleanup job, started with the scheduler, purges completed or cancelled futures every minute.
 */
package com.alsatro.sdk.retry;

import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.settings.SettingsProvider;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 重试调度
 */
public class RetryScheduler {
    public static final String TAG = "RetryScheduler";

    public final ScheduledExecutorService executor;
    /**
     * Holds one future per task id; rescheduling a task overwrites its previous entry.
     */
    public final ConcurrentHashMap<String, ScheduledFuture<?>> futures = new ConcurrentHashMap<String, ScheduledFuture<?>>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public SettingsProvider taskConfig;
    /**
     * Created at most once per scheduler. stop does not cancel it, but its job does nothing while
     * running is false.
     */
    private ScheduledFuture<?> cleanupFuture;


    public RetryScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public static AtomicBoolean getRunning(RetryScheduler scheduler) {
        return scheduler.running;
    }

    /**
     * 开启
     */
    public void start(SettingsProvider config) {
        try {
            // Only the change from stopped to running stores the config and starts cleanup. On a
            // restart, startCleanupTask returns early because cleanupFuture is already set.
            if (running.compareAndSet(false, true)) {
                this.taskConfig = config;
                startCleanupTask();
                MetricsLogger.logDebug("RetryScheduler" + " 重试调度器已启动");
            }
        } catch (Exception e) {
            //启动异常
            MetricsLogger.logDebug("RetryScheduler" + " 重试调度器已启动异常" + e.getMessage());
        }
    }

    /**
     * 停止所有调度
     */
    public void stop() {
        // 停止
        try {
            if (running.compareAndSet(true, false)) {
                MetricsLogger.logDebug("RetryScheduler 停止重试调度器");

                for (ScheduledFuture<?> f : this.futures.values()) {
                    // cancel(false) does not interrupt a run already in progress. The running
                    // check inside each run stops queued runs that fire anyway.
                    f.cancel(false);
                }
                futures.clear();
            }
        } catch (Exception e) {
            //停止异常
            MetricsLogger.logDebug("RetryScheduler 停止重试调度器异常" + e.getMessage());
        }
    }


    /**
     * 调度重试
     */
    public void schedule(final RetryTask task, int retryCount) {
        if (running.get()) {
            // The config is read once into a local, so the null check and the delay see the same
            // value. Without a running state and a config, the method only logs a warning and the
            // task is not scheduled.
            SettingsProvider config = taskConfig;
            if (config != null) {
                try {
                    long delay = task.computeDelay(config);
                    // An executor rejection or a throw from computeDelay is logged, and no future
                    // is recorded for the task.
                    ScheduledFuture<?> sf = executor.schedule(new Runnable() {
                        public void run() {
                            // 重试调度
                            if (running.get()) {
                                // 执行重试
                                task.execute();
                            }
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    futures.put(task.taskId, sf);
                } catch (Exception e) {
                    MetricsLogger.logWarning("RetryScheduler 执行调度 异常" + e.getMessage());
                }
                return;
            }
        }
        MetricsLogger.logWarning("RetryScheduler 重试调度器未启动或配置不完整");
    }


    /**
     * 取消指定事件的调度
     */
    public void cancelSchedule(String taskId) {
        try {
            // Removing the entry before cancelling means a second cancel finds nothing. Unknown
            // ids are ignored.
            ScheduledFuture<?> sf = futures.remove(taskId);
            if (sf != null) {
                sf.cancel(false);
                MetricsLogger.logDebug("RetryScheduler 取消调度任务 " + "[TaskId: " + taskId + "]");
            }
        } catch (Exception e) {
            MetricsLogger.logDebug("RetryScheduler 取消调度任务" + "异常 " + e.getMessage());
        }
    }


    /**
     * 启动清理任务
     */
    public final synchronized void startCleanupTask() {
        // The synchronized method plus the null check allow only one cleanup job per scheduler.
        // The first purge runs 60 s after start, then 60 s after each purge ends.
        try {
            if (cleanupFuture != null) {
                return;
            }
            cleanupFuture = executor.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    if (running.get()) {
                        purgeFinished();
                    }
                }
            }, 60000, 60000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("RetryScheduler 启动清理任务" + "异常 "));
        }
    }

    /**
     * 清理已完成或取消的调度
     */
    public final void purgeFinished() {
        try {
            // The concurrent map's iterator allows removal while schedule and cancelSchedule
            // change the map from other threads.
            Iterator<Map.Entry<String, ScheduledFuture<?>>> it = futures.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ScheduledFuture<?>> entry = it.next();
                ScheduledFuture<?> sf = entry.getValue();
                if (sf != null && (sf.isDone() || sf.isCancelled())) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("RetryScheduler 清理过期任务异常: "));
        }
    }

    /**
     * 获取调度数量
     */
    public int getScheduledCount() {
        return futures.size();
    }

    /**
     * 检查指定任务是否已调度
     */
    public boolean hasSchedule(String taskId) {
        return futures.containsKey(taskId);
    }
}
