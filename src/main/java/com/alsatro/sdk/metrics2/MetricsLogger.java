/*
 * Static helpers that add the TAG prefix to a message and pass it to AdsLogger at a chosen level.
 * Each one catches its own exceptions and writes a short error line in their place, so a logging
 * fault does not reach the caller. logEvent takes the LRID from the event map, and logChainStage
 * takes it from the tracker's last request ID.
 */
package com.alsatro.sdk.metrics2;

import com.alsatro.sdk.tracking.AdChainTracker;
import com.alsatro.sdk.util.AdsLogger;

import java.util.Map;

public class MetricsLogger {
    /**
     * The tag is prepended with no separator, so logInfo("start") writes "[METRICS]start"; callers
     * supply any spacing themselves.
     */
    public static final String TAG = "[METRICS]";


    // 日志方法
    public static void logDebug(String message) {
        try {
            AdsLogger.debug(TAG + message);
        } catch (Exception e) {
            AdsLogger.error(TAG + "记录调试日志失败: " + e.getMessage());
        }

    }

    public static void logChainStage(AdChainTracker tracker, String name){


        // A null tracker writes nothing and returns quietly.
        if (tracker == null) {
            return;
        }
        try {
            // The name fills the chainKey slot and the tracker's last request ID fills the LRID
            // slot; the line is written through AdsLogger.error.
            String formattedLog = String.format("【链路 chainKey:%s】-| LRID: %s", name, tracker.getLastRequestId());
            AdsLogger.error(TAG + formattedLog);
        } catch (Exception e) {
            AdsLogger.error(TAG + "记录链路阶段日志失败: " + e.getMessage());
        }
    }

    /**
     * 以易读的格式记录事件的创建过程。
     */
    public static void logEvent(String name, Map<String, Object> data) {
        try {
            // A null or empty map writes nothing. A map with no "lrid" key is still logged, and
            // its LRID part reads null.
            if (data != null && !data.isEmpty()) {
                Object lrid = data.get("lrid");
                String logMessage = "LRID:" + lrid + " 事件Key:" + name + " 详细数据：" + data.toString();
                AdsLogger.debug(TAG + logMessage);
            }
        } catch (Exception e) {
            AdsLogger.error(TAG + "记录事件创建日志失败: " + e.getMessage());
        }

    }

    public static void logError(String message) {
        try {
            AdsLogger.error(TAG + message);
        } catch (Exception e) {
            AdsLogger.error(TAG + "记录错误日志失败: " + e.getMessage());
        }

    }

    public static void logInfo(String message) {
        try {
            AdsLogger.info(TAG + message);
        } catch (Exception e) {
            AdsLogger.error(TAG + "记录信息日志失败: " + e.getMessage());
        }
    }

    public static void logWarning(String message) {
        try {
            AdsLogger.debug(TAG + message);
        } catch (Exception e) {
            AdsLogger.error(TAG + "记录警告日志失败: " + e.getMessage());
        }
    }

}
