/*
 * Keeps retry tasks for failed event payloads in memory and runs them through a RetryScheduler.
 * start must come before scheduleRetry: it records the settings and sourceId and starts the
 * scheduler, which refuses work while stopped. Each RetryTask reports back through the
 * RetryListener methods. onRetryDue counts the failure and either reschedules or gives up;
 * onRetryFinished drops the task from tasks. stop cancels scheduled runs and finishes every stored
 * task.
 */
package com.alsatro.sdk.retry;

import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.settings.SettingsProvider;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 重试调度
 */
public class RetryManager implements RetryListener {
    public static final String TAG = "RetryManager";

    public final RetryScheduler scheduler;
    /**
     * Keyed by task id. A non-empty eventKey always maps to the same id, so a second task for the
     * same key replaces the first here.
     */
    public final Map<String, RetryTask> tasks = new ConcurrentHashMap<String, RetryTask>();

    public final AtomicBoolean running = new AtomicBoolean(false);
    public SettingsProvider taskConfig;// 任务配置
    public String sourceId;

    public RetryManager(ScheduledExecutorService executor) {
        this.scheduler = new RetryScheduler(executor);
    }

    public void start(SettingsProvider config, String sourceId) {
        // Only the first call after construction, or after a stop, takes effect; later calls keep
        // the earlier config and sourceId.
        try {
            // 使用 CAS 确保只有一个线程执行启动操作
            if (running.compareAndSet(false, true)) {
                this.taskConfig = config;
                this.sourceId = sourceId;

                // 传递依赖给调度器
                scheduler.start(config);

                MetricsLogger.logDebug("RetryManager" + " 重试管理器已启动");
            }
        } catch (Exception e) {
            //启动异常
            ExceptionLogger.logException(e, new StringBuilder("RetryManager" + "重试 启动 异常"));
        }
    }

    /**
     * 停止所有任务
     */
    public void stop() {
        // The scheduler is stopped before the tasks are finished, so no new runs begin. Each
        // finish calls back into onRetryFinished, which removes entries while the loop walks the
        // concurrent map; clear then drops anything left.
        try {
            // 使用 CAS 确保只有一个线程执行停止操作
            if (running.compareAndSet(true, false)) {
                MetricsLogger.logDebug("RetryManager 停止重试管理器");
                scheduler.stop();
                // 从任务管理器中移除
                for (RetryTask task : tasks.values()) {
                    task.finish(false);// 标记完成
                }
                tasks.clear();
            }
        } catch (Exception e) {
            //停止异常
            ExceptionLogger.logException(e, new StringBuilder("RetryManager" + "重试 停止 异常"));
        }
    }

    /**
     * 创建并调度重试任务
     */
    public void scheduleRetry(JSONObject payload, String eventKey) {
        try {
            String taskId = buildTaskId(eventKey);
            // The sourceId recorded by start becomes the task's appId; it is null if start has not
            // run.
            final RetryTask task = new RetryTask(taskId, payload, eventKey, sourceId, this);

            // The task is stored even if the scheduler then declines or fails to schedule it.
            // Exceptions in this method are only logged.
            tasks.put(taskId, task);

            // The first run's delay comes from the task's own counter, still 0, so it waits one
            // base interval.
            scheduler.schedule(task, 1);
            MetricsLogger.logDebug("RetryManager 创建重试任务 " + "[TaskId: " + taskId + ", EventKey: " + eventKey + "]");
        } catch (Exception e) {
            // 推送事件异常
            MetricsLogger.logDebug("RetryManager 重试 任务" + e.getMessage());
        }
    }

    /**
     * 重试完成回调 - 从内存中移除
     */
    @Override
    public void onRetryFinished(String taskId, boolean ok, String eventKey) {
        // 从任务创建列表移除
        if (tasks != null) {
            tasks.remove(taskId);
        }
    }

    /**
     * 重试调度回调 - 重新调度
     */
    @Override
    public void onRetryDue(String taskId, boolean last) {
        // Callbacks that arrive before start or after stop are ignored and leave the task
        // untouched.
        if (!running.get() || taskConfig == null) {
            MetricsLogger.logWarning("RetryManager 重试管理器未启动或配置不完整");
            return;
        }

        // 从tasks中查找任务
        RetryTask task = tasks.get(taskId);
        if (task == null) {
            MetricsLogger.logWarning("RetryManager 尝试重新调度不存在的重试任务: " + taskId);
            return;
        }

        try {
            // The attempt limit is read from getMaxCacheSize. With a limit of 3: the first failure
            // makes the count 1 and reschedules, the second makes it 2 and reschedules, the third
            // makes it 3 and gives up, so the payload is sent at most three times. A limit of 0 or
            // 1 gives up on the first failure.
            int maxRetry = taskConfig.getMaxCacheSize();
            // 增加计数
            int retryCount = task.incrementRetry();

            if (retryCount < maxRetry) {
                // 重新调度
                scheduler.schedule(task, retryCount);

                MetricsLogger.logDebug("RetryManager" + " 重新调度重试任务 [TaskId: " + taskId + ", EventKey: " + task.eventKey + ", 第" + retryCount + "次]");
            } else {
                // Giving up only removes the task via onRetryFinished; task.finish is not called,
                // so the task's stopped flag stays false.
                MetricsLogger.logError("RetryManager" + " 重试任务达到最大重试次数，停止重试 [TaskId: " + taskId + ", EventKey: " + task.eventKey + ", 总次数: " + retryCount + "]");
                // 从内存中移除任务
                onRetryFinished(taskId, false, task.eventKey);
            }
        } catch (Exception e) {
            // 重试异常
            ExceptionLogger.logException(e, new StringBuilder("RetryManager 调度重试任务异常: "));
        }
    }

    /**
     * 取消指定的重试
     *
     * @param taskId 要取消的任务ID
     */
    public void cancelTask(String taskId) {
        if (taskId == null || taskId.isEmpty()) {
            return;
        }
        // The scheduled run is cancelled before the task is removed and finished. finish calls
        // onRetryFinished, whose second remove finds nothing.
        try {
            // 从调度器中取消任务
            scheduler.cancelSchedule(taskId);
            // 从任务列表中移除任务
            RetryTask task = tasks.remove(taskId);
            if (task != null) {
                task.finish(false);// 标记完成
                MetricsLogger.logDebug("RetryManager 取消重试任务 " + "[TaskId: " + taskId + "]");
            }
        } catch (Exception e) {
            MetricsLogger.logDebug("RetryManager 重试 任务取消" + e.getMessage());
        }
    }

    /**
     * 构建任务ID
     */
    public final String buildTaskId(String eventKey) {
        if (eventKey != null && !eventKey.isEmpty()) {
            return "event_" + eventKey;
        }
        // Without an event key, the id combines the current millisecond with the calling thread's
        // identity hash, so it differs per call unless two calls share both.
        return "retry_" + System.currentTimeMillis() + "_" + System.identityHashCode(Thread.currentThread());
    }

    public int getTaskCount() {
        return tasks.size();
    }

    public int getPendingCount() {
        // Counts the scheduler's stored futures, which include finished runs until the periodic
        // purge removes them.
        return scheduler.getScheduledCount();
    }

    /**
     * 获取指定的重试任务
     */
    public RetryTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    /**
     * 检查是否存在指定的重试任务
     */
    public boolean hasTask(String eventKey) {
        // For a non-empty key this rebuilds the same id that scheduleRetry used. For a null or
        // empty key it builds a fresh time-based id, which usually matches nothing.
        String taskId = buildTaskId(eventKey);
        return tasks.containsKey(taskId);
    }
}
