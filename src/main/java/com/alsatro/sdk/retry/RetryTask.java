/*
 * Holds one failed payload and resends it as a METRICS JSON post under appId, acting as its own
 * response callback. Success finishes the task, which notifies the listener's onRetryFinished. A
 * failure, or a throw while posting, calls onRetryDue so the listener can count the attempt and
 * reschedule. The retryCount counter, advanced only by incrementRetry, feeds the exponential delay
 * in computeDelay.
 */
package com.alsatro.sdk.retry;

import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.settings.SettingsProvider;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.network.ResponseCallback;

import org.json.JSONObject;

/**
 * 自包含重试任务
 * 直接在任务内部发送请求并处理重试结果
 */
public class RetryTask implements ResponseCallback {
    public static final String TAG = "SelfContainedRetryTask";

    public final String taskId;// 任务ID
    public final String eventKey;// 事件键
    public final long createTime;// 创建时间
    public final JSONObject payload;// 请求载荷数据
    public final String appId;

    public final RetryListener listener;// 重试监听器 - 通知任务执行结果

    /**
     * Once finish sets it, execute and finish return immediately; onFailed does not check it.
     */
    public boolean stopped = false;// 任务停止标志
    public int retryCount = 0;// 重试计数器

    /**
     * 构造函数 - 创建重试任务
     * 
     * @param taskId 任务唯一标识
     * @param payload 请求载荷
     * @param eventKey 事件键
     * @param appId 应用ID
     * @param listener 重试监听器
     */
    public RetryTask(String taskId, JSONObject payload, String eventKey, String appId, RetryListener listener) {
        this.taskId = taskId;
        this.payload = payload;
        this.eventKey = eventKey;
        this.appId = appId;
        this.listener = listener;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * 执行请求
     */
    public void execute() {
        // A task finished or cancelled before its scheduled run sends nothing.
        if (stopped) {
            return;
        }

        try {
            MetricsLogger.logDebug("SelfContainedRetryTask 执行重试请求 " + "[TaskId: " + taskId + ", EventKey: " + eventKey + ", 第" + (retryCount + 1) + "次]");

            // The outcome of the post comes back through onSuccess or onFailed on this object.
            ComponentHub.ModuleInitializer.getInstance().postJson(appId, payload.toString(), true, this, HttpClient.RequestType.METRICS);

        } catch (Exception e) {
            MetricsLogger.logError("SelfContainedRetryTask 重试请求执行异常: " + e.getMessage() + " [TaskId: " + taskId + ", EventKey: " + eventKey + "]");
            // 通知失败
            if (listener != null) {
                listener.onRetryDue(taskId, false);
            }
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        MetricsLogger.logDebug("SelfContainedRetryTask 重试成功 " + "[TaskId: " + taskId + ", EventKey: " + eventKey + "]");
        // 成功回调
        finish(true);
    }

    @Override
    public void onFailed(int code, String msg) {
        MetricsLogger.logError("SelfContainedRetryTask 重试失败 " + "[TaskId: " + taskId + ", EventKey: " + eventKey + ", 错误码: " + code + ", 错误信息: " + msg + "]");
        // 失败回调
        if (listener != null) {
            // Failure is not final here: the listener decides from the retry count whether to
            // reschedule. Both calls to onRetryDue in this class pass false.
            listener.onRetryDue(taskId, false);
        }
    }

    // ===== 公共API方法 =====


    /**
     * 停止任务
     */
    public void finish(boolean success) {
        // The guard lets a task's finish notify onRetryFinished only once, whichever of success,
        // cancel or stop comes first.
        if (stopped) {
            return;
        }

        stopped = true;
        MetricsLogger.logDebug("SelfContainedRetryTask 停止重试 " + "[TaskId: " + taskId + ", EventKey: " + eventKey + ", 成功: " + success + ", 总重试次数: " + retryCount + "]");

        if (listener != null) {
            listener.onRetryFinished(taskId, success, eventKey);
        }
    }

    /**
     * 获取任务状态信息
     */
    @Override
    public String toString() {
        return "SelfContainedRetryTask{" +
                "taskId='" + taskId + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", createTime=" + createTime +
                ", age=" + getAge() +
                ", stopped=" + stopped +
                '}';
    }

    /**
     * 计算延迟时间
     */
    public long computeDelay(SettingsProvider settingsProvider) {
        if (settingsProvider == null) {
            return 2000;// 默认2秒
        }

        // Doubles the base interval for each counted retry and caps the delay at 300000 ms. With a
        // 1000 ms base, count 0 gives 1000, count 3 gives 8000, and count 9 gives 512000, which is
        // capped to 300000. The cast applies to the power before the multiply.
        long base = settingsProvider.getRetryIntervalMillis();
        // 计算指数退避延迟
        double pow = Math.pow(2, retryCount);
        long d = (long) pow * base;
        long max = 5 * 60 * 1000L; // 最大5分钟
        if (d > max) {
            return max;
        }
        return d;
    }

    // ===== 监控API方法 =====


    /**
     * 获取任务年龄（毫秒）
     */
    public long getAge() {
        // Measured from construction, so it includes all waiting and every retry.
        return System.currentTimeMillis() - createTime;
    }

    /**
     * 获取重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 增加重试计数
     */
    public int incrementRetry() {
        // Pre-increment returns the new value, which RetryManager compares with its limit.
        return ++retryCount;
    }

    /**
     * 检查是否已停止
     */
    public boolean isStopped() {
        return stopped;
    }
}
