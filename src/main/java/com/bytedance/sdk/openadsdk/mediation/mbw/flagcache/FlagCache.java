/*
 * Keeps a thread-safe, process-wide map from slot ID to a boolean flag, where a slot that was
 * never set reads as false.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.flagcache;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class FlagCache {

    private static final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();
    
    public static final Object lock = new Object();

    public static boolean getFlag(String slotid) {
        Boolean value = flags.get(slotid);
        if (value == null)
            return false;
        else
            return value;
    }

    public static void setFlag(String slotid, boolean flag) {
        // Null or empty slot IDs are ignored, so they can never hold a stored flag.
        if (!TextUtils.isEmpty(slotid)) {
            flags.put(slotid, flag);
        }
    }
}
