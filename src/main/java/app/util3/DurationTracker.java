/*
 * Measures how long named stages take and reports each one as an analytics event. A caller marks a
 * stage with start; stop later computes the elapsed wall-clock milliseconds, sends them through
 * StatisticHelper with the stage name, and forgets the key. getElapsed and getIntervalBetween read
 * the same map without removing anything. The single shared instance comes from getInstance, which
 * builds the map on first use.
 */
package app.util3;

import android.text.TextUtils;

import app.crypto.XorCodec;
import analytics.StatisticHelper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于统计特定环节的耗时
 */
public class DurationTracker {
    /**
     * Lazily created under synchronisation; the map itself is concurrent.
     */
    private static DurationTracker instance;
    /**
     * Maps stage name to a start time in epoch milliseconds. recordDuration writes here too, so a
     * value it stores is later read as a start time by getElapsed and stop.
     */
    public ConcurrentHashMap<String, Long> timestamps;

    private DurationTracker() {

    }

    public static synchronized DurationTracker getInstance() {
        if (instance == null) {
            instance = new DurationTracker();
            instance.init();
        }
        return instance;
    }

    /**
     * Returns null for an unknown key, and also when the clock has not moved forward since start,
     * so callers cannot tell these cases apart.
     */
    public Long getElapsed(String key) {
        if (!timestamps.containsKey(key)) return null;
        long start = timestamps.get(key);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 0) {
            return elapsed;
        }
        return null;
    }

    /**
     * Always non-negative, so the order of the two keys does not matter. For example, stamps of
     * 1000 and 1250 give 250 either way, and equal stamps give 0.
     */
    public Long getIntervalBetween(String key1, String key2) {
        if (!timestamps.containsKey(key1) || !timestamps.containsKey(key2)) return null;
        long start = timestamps.get(key1);
        long end = timestamps.get(key2);
        long elapsed = end - start;
        if (elapsed > 0) {
            return elapsed;
        } else {
            return -elapsed;
        }
    }

    public void recordDuration(String key, long duration) {
        if (TextUtils.isEmpty(key)) return;
        timestamps.put(key, duration);
    }

    public void start(String key) {
        if (TextUtils.isEmpty(key)) return;
        timestamps.put(key, System.currentTimeMillis());
    }

    /**
     * Replaces the map, so calling it again after getInstance throws away all pending start times.
     */
    public void init() {
        timestamps = new ConcurrentHashMap<>();
    }

    /**
     * Reports only a positive elapsed time, but removes the key whenever it exists, so a second
     * stop for the same key does nothing.
     */
    public void stop(String key) {
        if (TextUtils.isEmpty(key)) return;
        if (!timestamps.containsKey(key)) return;
        Long elapsedTime = getElapsed(key);
        if (elapsedTime != null && elapsedTime > 0) {
            HashMap<String, Object> property = new HashMap<>();
            property.put("name", key);
            property.put("_duration_ms", elapsedTime);
            // The event name comes from XorCodec.xorDecode with a one-byte key. The properties
            // carry the stage name and the duration in milliseconds.
            StatisticHelper.trackEventSync(XorCodec.xorDecode(new byte[]{-89, -95, -73, -100, -77, -90, -79, -91, -84, -79, -82, -94, -83, -96, -90}, new byte[]{-61}), property, 1);
        }
        timestamps.remove(key);

    }

}
