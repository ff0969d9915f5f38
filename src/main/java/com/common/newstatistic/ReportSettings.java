/*
 * Supplies fixed reporting limits, with one instance per Context key created lazily under a lock
 * and holding constant values set in the constructor.
 */
package com.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

class ReportSettings {
    /**
     * Keyed by whatever Context is passed; NDUserInfoConfig passes the application context, so one
     * entry serves the app.
     */
    private static final Map<Context, ReportSettings> instances = new HashMap();
    private final boolean enabled;
    private final int flags;
    private final String label;
    private final int maxSizeMb;
    private final int timeoutMillis;

    private ReportSettings(Context context) {
        this.label = "";
        this.flags = 15;
        this.enabled = false;
        this.timeoutMillis = 2000;
        this.maxSizeMb = 32;
    }

    static ReportSettings getInstance(Context context) {
        Map<Context, ReportSettings> map = instances;
        synchronized (map) {
            ReportSettings instance = map.get(context);
            if (instance == null) {
                instance = new ReportSettings(context);
                map.put(context, instance);
            }
            return instance;
        }
    }

    int getMaxBytes() {
        // 32 MB becomes 32 * 1024 * 1024 = 33554432 bytes; a size of 2048 MB or more would
        // overflow int.
        return this.maxSizeMb * 1024 * 1024;
    }

    int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    boolean isEnabled() {
        return this.enabled;
    }
}
