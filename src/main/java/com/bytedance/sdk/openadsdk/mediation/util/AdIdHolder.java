/*
 * Supplies the Google Play advertising ID. It prefers the copy persisted in the "pagm_device_info"
 * preferences and falls back to a background lookup through AdvertisingIdClient. getGaid waits up
 * to half a second for that lookup, while refreshGaidAsync only starts it. Both lock the
 * singleton's monitor, so only one of them submits a lookup at a time. The fetcher writes the id
 * to preferences and to the shared volatile field. Once a blocking lookup returns a non-empty id,
 * the executor is shut down and cleared, and no further lookups are started.
 */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class AdIdHolder {

    private static volatile AdIdHolder instance;
    /**
     * Holds the latest id. It is overwritten from preferences at the start of every call and is
     * also written by the fetcher on its worker thread.
     */
    private volatile String gaid = "";
    /**
     * Becomes null once a blocking lookup has succeeded; both methods test it under the instance
     * lock before submitting work.
     */
    private volatile ExecutorService executor;

    private AdIdHolder() {
        executor = ThreadPoolManager.newExecutor("gaid", 2);
    }

    public static AdIdHolder getInstance() {
        if (instance == null) {
            synchronized (AdIdHolder.class) {
                if (instance == null) {
                    instance = new AdIdHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored id, or waits for a fresh lookup when none is stored. Any failure,
     * including a lookup that outlasts the wait, is swallowed and the current field value is
     * returned, which may still be empty. A late lookup still persists its result for the next
     * call.
     */
    public String getGaid() {
        try {
            ConfigStore store = ConfigStore.getInstance("pagm_device_info", AppContextHolder.getContext());
            gaid = store.getStringOrDefault("gaid", "");
            if (TextUtils.isEmpty(gaid)) {
                synchronized (AdIdHolder.this) {
                    ExecutorService pool = executor;
                    if (pool != null) {
                        GaidFetcher fetcher = new GaidFetcher();
                        FutureTask<String> fetchTask = new FutureTask<String>(fetcher);
                        pool.execute(fetchTask);
                        // 500000 microseconds is 0.5 s. A timeout throws TimeoutException into the
                        // catch below and leaves the task running on the pool.
                        gaid = fetchTask.get(500000L, TimeUnit.MICROSECONDS);
                        // Only a non-empty result retires the pool; an empty one keeps it so a
                        // later call can try again.
                        if (!TextUtils.isEmpty(gaid)) {
                            pool.shutdown();
                            executor = null;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return gaid;
    }

    /**
     * Non-blocking variant: refreshes the field from preferences and, if it is empty, queues one
     * lookup without waiting and without retiring the executor.
     */
    public synchronized void refreshGaidAsync() {
        try {
            ConfigStore store = ConfigStore.getInstance("pagm_device_info", AppContextHolder.getContext());
            gaid = store.getStringOrDefault("gaid", "");
            if (TextUtils.isEmpty(gaid)) {
                ExecutorService pool = executor;
                if (pool != null) {
                    GaidFetcher fetcher = new GaidFetcher();
                    FutureTask<String> fetchTask = new FutureTask<String>(fetcher);
                    pool.execute(fetchTask);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static void saveGaid(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            ConfigStore store = ConfigStore.getInstance("pagm_device_info", AppContextHolder.getContext());
            store.putString("gaid", gaid);
        }
    }

    private class GaidFetcher implements Callable<String> {

        @Override
        public String call() throws Exception {
            return fetch();
        }

        /**
         * Runs two separate lookups, each guarded on its own, so one failing does not stop the
         * other. The returned value is whatever the shared field holds afterwards, possibly a
         * value read earlier from preferences.
         */
        public String fetch() throws Exception {
            long start = System.currentTimeMillis();
            // Google Play Services ad identifier, persisted to preferences.
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext());
                if (info != null) {
                    saveGaid(info.getId());
                }
            } catch (Throwable ignored) {
            }

            // Second lookup keeps the id in memory.
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext());
                if (info != null) {
                    gaid = info.getId();
                    boolean limited = info.isLimitAdTrackingEnabled();
                }
            } catch (Throwable ignored) {
            }

            String res = gaid;
            long end = System.currentTimeMillis();
            return gaid;
        }
    }
}
