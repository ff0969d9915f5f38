/*
 * Process-wide metrics coordinator reached through getInstance(). init stores the Context and, on
 * its first call only, creates the SdkTracker and a NetworkMetricsReporter configured from
 * TrackConfig. startTracker and recordPoint then forward lifecycle events to that tracker.
 * reportEvent sends events through the network reporter, while trackEvent sends them along a
 * caller-supplied AdChainTracker built by createMetricsChain. destroy runs once, stopping the
 * reporter and the cleanup executor, after which reportEvent drops events. Each operation with a
 * try block catches its own exceptions and logs them through ExceptionLogger instead of throwing.
 */
package com.alsatro.sdk.metrics3;

import android.content.Context;

import com.alsatro.sdk.callback.AdRequestCallback;
import com.alsatro.sdk.track.TrackConfig;
import com.alsatro.sdk.metrics.NetworkMetricsReporter;
import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.metrics4.SdkTracker;
import com.alsatro.sdk.settings.RequestSettings;
import com.alsatro.sdk.tracking.AdChainTracker;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK埋点管理器
 * <p>
 * 负责SDK生命周期中的埋点事件上报，包括初始化、广告请求、加载、展示、点击等关键节点。
 */
public class MetricsManager {

    public static final String TAG = "MetricsManager";

    // 单例实例
    public static volatile MetricsManager instance;

    // 应用上下文
    public Context context;

    // 配置管理器
    public final TrackConfig configManager = TrackConfig.getInstance();

    // 埋点上报器
    public NetworkMetricsReporter networkReporter;
    /**
     * Typed as AdRequestCallback but assigned an SdkTracker in init. It stays null until the first
     * init, so calling startTracker or recordPoint before that throws inside their try blocks and
     * is only logged.
     */
    public AdRequestCallback sdkTracker;

    /**
     * Uses one daemon thread so it cannot keep the process alive; destroy shuts it down.
     */
    public final ScheduledExecutorService cleanupExecutor = Executors.newScheduledThreadPool(1, r -> {
        Thread thread = new Thread(r, "Metrics-Cleanup");
        thread.setDaemon(true);
        return thread;
    });

    // 状态标记
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set only by destroy. Its compare-and-set makes a second destroy a no-op, and reportEvent
     * checks it to drop events afterwards.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * 通用方法：根据参数创建并获取MetricsChain实例
     */
    public AdChainTracker createMetricsChain(String chainKey) {
        // A null or blank key such as "  " yields null instead of a tracker; trackEvent already
        // skips a null tracker.
        try {
            // 检查chainKey是否有效
            if (chainKey == null || chainKey.trim().isEmpty()) {
                MetricsLogger.logWarning(TAG + " 链路Key为空，跳过链路创建");
                return null;
            }

            return new AdChainTracker(chainKey);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 链路创建失败: "));
            return null;
        }
    }

    /**
     * 获取MetricsManager单例实例
     * <p>
     * 使用双重检查锁定模式确保线程安全的单例实现。
     *
     * @return MetricsManager实例
     */
    public static MetricsManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (MetricsManager.class) {
                if (instance == null) {
                    instance = new MetricsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化网络上报器
     * <p>
     * 配置网络上报器的运行参数，包括缓存大小、超时时间、重试间隔等。
     */
    public final void initNetworkReporter() {
        try {
            // 创建网络上报器
            networkReporter = new NetworkMetricsReporter(context);

            // 构建过滤配置
            RequestSettings.Builder builder = new RequestSettings.Builder();
            // Config values are read once here, when the reporter is built; enabled is always
            // true.
            builder.maxCacheSize = configManager.getLogLevel();
            builder.retryIntervalMillis = configManager.getTimeout();
            builder.enabled = true;
            builder.autoRefresh = configManager.getCrashEnabled();
            RequestSettings filterConfig = builder.build();

            networkReporter.setFilter(filterConfig);
            networkReporter.start();

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 网络上报器初始化失败: "));
        }
    }

    /**
     * 上报SDK初始化开始事件
     *
     * @param context 上下文环境
     */
    public void init(Context context) {
        try {
            // 记录application信息
            this.context = context;

            // Only the first caller creates the tracker and reporter. Later calls, even with
            // another Context, replace the stored context but keep the tracker and reporter built
            // with the first one, and onPreload fires again on every call.
            if (initialized.compareAndSet(false, true)) {
                sdkTracker = new SdkTracker(context);
                // 初始化网络上报器
                initNetworkReporter();
            }

            sdkTracker.onPreload();

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " Metrics初始化异常: "));
            // 即使初始化异常，也记录application，后续可能需要
            this.context = context;
        }
    }

    /**
     * 上报SDK初始化成功事件
     */
    public void startTracker() {
        try {
            sdkTracker.onDismiss();

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录SDK初始化成功埋点失败: "));
        }
    }

    /**
     * 上报SDK初始化失败事件
     *
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     */
    public void recordPoint(int errorCode, String errorMessage) {
        try {
            sdkTracker.onLoadFail(errorCode, errorMessage);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录SDK初始化失败埋点失败: "));
        }
    }

    /**
     * 获取配置管理器
     *
     * @return TrackConfig实例
     */
    public TrackConfig getConfig() {
        return configManager;
    }

    /**
     * 销毁启动事件跟踪器
     */
    public void destroy() {
        // Only one caller runs the teardown. The flag is set before the steps, so a failure midway
        // is logged and never retried.
        if (destroyed.compareAndSet(false, true)) {
            MetricsLogger.logInfo(TAG + " 开始销毁");

            try {
                // 停止网络上报器
                if (networkReporter != null) {
                    networkReporter.stop();
                    MetricsLogger.logDebug(TAG + " 网络上报器已停止");
                }

                // 关闭清理线程池
                cleanupExecutor.shutdown();
                // Waits up to 5 seconds for running tasks, then calls shutdownNow to interrupt
                // them; an InterruptedException from the wait is caught below and logged.
                if (!cleanupExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    cleanupExecutor.shutdownNow();
                }

                MetricsLogger.logInfo(TAG + " 销毁完成");

            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder(TAG + " 销毁异常: "));
            }
        }
    }

    /**
     * 上报事件
     *
     * @param eventKey   事件key
     * @param properties 事件参数
     */
    public void reportEvent(String eventKey, Map<String, Object> properties) {
        try {
            // 参数校验
            if (eventKey == null || properties == null || destroyed.get() || networkReporter == null) {
                MetricsLogger.logDebug(TAG + " 参数无效或系统已销毁，跳过事件上报");
                return;
            }

            // 使用网络通道发送事件
            networkReporter.trackEvent(eventKey, properties);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 事件上报失败: "));
        }
    }

    /**
     * 跟踪事件
     * 在传递的链路中发送数据
     *
     * @param tracker    链路跟踪器
     * @param eventKey   事件类型常量 events_key
     * @param properties 事件属性
     */
    public void trackEvent(AdChainTracker tracker, String eventKey, Map<String, Object> properties) {
        try {
            // 参数校验
            if (tracker == null) {
                MetricsLogger.logWarning(TAG + " 链路追踪器为空，跳过事件跟踪");
                return;
            }

            // 检查eventKey是否有效
            if (eventKey == null || eventKey.trim().isEmpty()) {
                MetricsLogger.logWarning(TAG + " 事件Key为空，跳过事件跟踪");
                return;
            }

            // 初始化事件总是上报，其余事件需配置启用
            boolean isInitEvent = eventKey.contains("init_start") || eventKey.contains("init_success") ||
                    eventKey.contains("init_fail");
            // Init events match by substring, so a key such as "sdk_init_fail" is always sent.
            // Other keys are sent only while getRatioEnabled() is true. Unlike reportEvent, this
            // passes null properties on to the tracker.
            if (isInitEvent || (configManager != null && configManager.getRatioEnabled())) {
                tracker.trackEvent(eventKey, properties);
            }

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 事件跟踪失败: "));
        }
    }
}
