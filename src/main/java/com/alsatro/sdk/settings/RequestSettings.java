package com.alsatro.sdk.settings;

import app.timing.AdTiming;

/**
 * 广告请求设置类
 * 包含广告请求和重试的配置参数
 */
public class RequestSettings implements SettingsProvider {
    /**
     * Builder and no-arg defaults: 50 cached ads, 30000 ms timeout, 10000 ms retry interval,
     * enabled, auto refresh.
     */
    public final int maxCacheSize;
    public final long timeoutMillis;
    public final long retryIntervalMillis;
    public final boolean enabled;
    public final boolean autoRefresh;

    /**
     * 获取Builder实例
     *
     * @return Builder实例
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 构造函数
     *
     * @param maxCacheSize        最大缓存广告数量
     * @param timeoutMillis       请求超时时间（毫秒）
     * @param retryIntervalMillis 重试间隔时间（毫秒）
     * @param enabled             是否启用服务
     * @param autoRefresh         是否自动刷新广告
     */
    public RequestSettings(int maxCacheSize, long timeoutMillis, long retryIntervalMillis, boolean enabled,
                           boolean autoRefresh) {
        this.maxCacheSize = maxCacheSize;
        this.timeoutMillis = timeoutMillis;
        this.retryIntervalMillis = retryIntervalMillis;
        this.enabled = enabled;
        this.autoRefresh = autoRefresh;
    }

    /**
     * 默认构造函数
     */
    public RequestSettings() {
        //默认数量50
        this(50, 30_000, 10_000, true, true);
    }

    /**
     * 获取最大缓存数量
     */
    @Override
    public int getMaxCacheSize() {
        return AdTiming.getMaxRetries(this);
    }

    /**
     * 判断服务是否允许启动
     *
     * @param appId 应用ID
     * @return 如果服务已启用返回true，否则返回false
     */
    @Override
    public boolean isAllowed(String appId) {
        return enabled;
    }

    /**
     * 获取请求超时时间
     *
     * @return 超时时间（毫秒）
     */
    @Override
    public long getTimeoutMillis() {
        return AdTiming.getExpireMillis(this);
    }

    /**
     * 获取重试间隔时间
     *
     * @return 重试间隔时间（毫秒）
     */
    @Override
    public long getRetryIntervalMillis() {
        return AdTiming.getDelayMillis(this);
    }

    /**
     * 是否自动刷新广告
     *
     * @return 是否自动刷新广告
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * 是否启用服务
     *
     * @return 当前服务是否可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Builder类用于构建RequestSettings实例
     */
    public static class Builder {
        //广告预缓存数量
        public int maxCacheSize = 50;
        //广告超时时间
        public long timeoutMillis = 30_000;
        //广告拉取重试间隔
        public long retryIntervalMillis = 10_000;
        //是否启用服务
        public boolean enabled = true;
        //是否自动刷新广告
        public boolean autoRefresh = true;

        /**
         * 设置是否自动刷新广告
         *
         * @param autoRefresh 是否自动刷新
         * @return Builder实例
         */
        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        /**
         * 设置重试间隔时间
         *
         * @param retryIntervalMillis 重试间隔时间（毫秒）
         * @return Builder实例
         */
        public Builder setRetryIntervalMillis(long retryIntervalMillis) {
            this.retryIntervalMillis = retryIntervalMillis;
            return this;
        }

        /**
         * 设置请求超时时间
         *
         * @param timeoutMillis 请求超时时间（毫秒）
         * @return Builder实例
         */
        public Builder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        /**
         * 设置最大缓存数量
         *
         * @param maxCacheSize 最大缓存数量
         * @return Builder实例
         */
        public Builder setMaxCacheSize(int maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /**
         * 设置是否启用服务
         *
         * @param enabled 是否启用服务
         * @return Builder实例
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * 构建RequestSettings实例
         *
         * @return RequestSettings实例
         */
        public RequestSettings build() {
            return new RequestSettings(
                    maxCacheSize,
                    timeoutMillis,
                    retryIntervalMillis,
                    enabled,
                    autoRefresh
            );
        }
    }
}
