/*
 * Read-only access to timeout, cache size, retry interval and a per-app allow check.
 */
package com.alsatro.sdk.settings;

/**
 * 设置提供者接口
 * 提供SDK运行时需要的配置信息
 */
public interface SettingsProvider {

    long getTimeoutMillis();

    boolean isAllowed(String appId);

    int getMaxCacheSize();

    long getRetryIntervalMillis();

}
