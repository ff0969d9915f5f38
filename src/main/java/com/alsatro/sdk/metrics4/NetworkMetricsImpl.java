/*
 * Reports an ad's network request lifecycle (start, success, failure, retry) as metric events on a
 * bound AdChainTracker, with a cache flag choosing between cache and normal event names. setFlag
 * sends the start event. setEnabled and reportEvent compute their duration from the start name
 * matching the same flag, so a start sent with isCache true pairs only with results reported with
 * isCache true. Each method merges its fields through MetricsDataProvider and catches and logs any
 * exception.
 */
package com.alsatro.sdk.metrics4;

import android.content.Context;

import com.alsatro.sdk.callback.AdDisplayCallback;
import com.alsatro.sdk.metrics5.MetricsDataProvider;
import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.metrics3.MetricsManager;
import com.alsatro.sdk.tracking.AdChainTracker;

import java.util.HashMap;
import java.util.Map;

public class NetworkMetricsImpl implements AdDisplayCallback {
    public static final String TAG = "NetworkMetricsImpl";

    public AdChainTracker tracker;
    public MetricsDataProvider paramsProvider;

    public NetworkMetricsImpl(Context context) {
        this.paramsProvider = MetricsDataProvider.getInstance(context);
    }

    /**
     * AdChainManager passes the shared tracker here. setFlag checks it for null, but reportEvent
     * and setEnabled call getDuration on it directly, so with none bound they end in the catch
     * block and send nothing.
     */
    @Override
    public void bindAdInfo(AdChainTracker adChainTracker) {
        this.tracker = adChainTracker;
    }


    /**
     * Sends the error code and message with the time since the request start that matches the
     * cache flag.
     */
    @Override
    public void reportEvent(String reason, int code, String message, boolean isCache) {
        try {
            // 准备网络请求失败埋点数据
            HashMap<String, Object> data = new HashMap<>();
            data.put("duration", tracker.getDuration(isCache ? "bx_net_cache_request_start" : "bx_net_request_start"));
            data.put("isCacheReq", isCache ? "cache" : "normal");
            data.put("errorCode", code);
            data.put("errorMsg", message);
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(
                    tracker,
                    isCache ? "bx_net_cache_request_fail" : "bx_net_request_fail",
                    params
            );
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录网络请求失败失败: "));
        }
    }

    /**
     * msg is sent as the url field and url as reqType, defaulting to "unknown". A null or blank
     * msg logs a warning and sends no start event.
     */
    @Override
    public void setFlag(String msg, String url, boolean isCache) {
        try {
            if (tracker == null) return;

            if (msg == null || msg.trim().isEmpty()) {
                MetricsLogger.logWarning(TAG + " URL为空，跳过网络请求开始埋点");
                return;
            }

            HashMap<String, Object> data = new HashMap<>();
            data.put("url", msg);
            data.put("reqType", url != null ? url : "unknown");
            data.put("isCacheReq", isCache ? "cache" : "normal");
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(
                    tracker,
                    isCache ? "bx_net_cache_request_start" : "bx_net_request_start",
                    params
            );
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录网络请求开始失败: "));
        }
    }

    /**
     * The adapterSource argument is sent under the isRetry key, next to the duration since the
     * matching request start.
     */
    @Override
    public void setEnabled(String adapterSource, boolean isCache) {
        try {
            HashMap<String, Object> data = new HashMap<>();
            data.put("duration", tracker.getDuration(isCache ? "bx_net_cache_request_start" : "bx_net_request_start"));
            data.put("isCacheReq", isCache ? "cache" : "normal");
            data.put("isRetry", adapterSource);
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(
                    tracker,
                    isCache
                            ? "bx_net_cache_request_success"
                            : "bx_net_request_success",
                    params
            );
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录网络请求成功失败: "));
        }
    }

    /**
     * Sends the retry count with the URL and request type. The cache flag appears twice, as the
     * boolean isCache and as the "cache"/"normal" string requestSource. The same values are also
     * written to the debug log.
     */
    @Override
    public void reportEventDetail(String reason, String code, int message, boolean isCache) {
        try {
            // 网络请求重试埋点数据
            HashMap<String, Object> data = new HashMap<>();
            data.put("url", reason);
            data.put("reqType", code);
            data.put("retryCount", message);
            data.put("isCache", isCache);
            data.put("requestSource", isCache ? "cache" : "normal");
            Map<String, Object> params = paramsProvider.mergeData(data);
            String retryEvent;
            if (isCache) {
                retryEvent = "bx_net_cache_retry_count";
            } else {
                retryEvent = "bx_net_retry_count";
            }
            MetricsManager.getInstance().trackEvent(tracker, retryEvent, params);
            MetricsLogger.logDebug(TAG + " 记录网络请求重试: " + reason + ", " + code + ", 重试次数: " + message + ", 缓存:" + isCache);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录网络请求重试失败: "));
        }
    }
}
