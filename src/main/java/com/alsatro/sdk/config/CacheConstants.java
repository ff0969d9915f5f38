/*
 * Shared constants: a thread pool size of four, a cache age limit, a configuration endpoint and a
 * request header name.
 */
package com.alsatro.sdk.config;

import java.util.concurrent.TimeUnit;

public class CacheConstants {
    public static final int THREAD_POOL_SIZE = 4;
    public static final long CACHE_MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(15);
    //配置类url
    public static final String CONFIG_URL = "https://config-server.example/api/configuration";
    public static final String USER_AGENT_HEADER = "User-Agent";
}
