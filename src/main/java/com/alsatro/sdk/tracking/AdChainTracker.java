/*
 * Holds one ad chain's identity (request ids, tag id, ad type, media type, adapter source, bid id)
 * and a map of event start times. It turns an event name plus extra fields into the payload
 * reported to MetricsManager. trackEvent first stores a fresh TimedMetric for the event, then
 * builds the payload and reports it; getDuration later measures elapsed time from such a stored
 * entry. The setters replace null or empty input with defaults before buildPayload reads the
 * fields.
 */
package com.alsatro.sdk.tracking;

import android.text.TextUtils;

import com.alsatro.sdk.track.EventCodes;
import com.alsatro.sdk.track.TrackConfig;
import com.alsatro.sdk.metrics5.TimedMetric;
import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.metrics2.MetricsUtils;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.metrics3.MetricsManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告监控数据上报的工具类，用于追踪广告加载、展示、点击等事件的耗时统计
 */
public class AdChainTracker {
    public static final String TAG = "AdChainTracker";
    public String rid;
    public String lastRequestId = "";
    public String tagId = "";
    public String adType = "UNKNOWN";
    public String mediaType = "";
    public String adapterSource = "bluex";
    /**
     * Keyed by event name, or by name plus "_" plus exTag when an exTag is given. A repeated key
     * replaces the older entry, so durations run from the latest start.
     */
    public final ConcurrentHashMap<String, TimedMetric> startTimes = new ConcurrentHashMap<>();

    public String bidId;

    /**
     * lastRequestId gets a newly generated value here, so each tracker carries its own lrid; rid
     * stays null until setRid is called.
     */
    public AdChainTracker(String rid) {
        this.lastRequestId = MetricsUtils.generateLrid();
    }

    /**
     * 获取事件耗时
     */
    public long getDuration(String eventName) {
        // Returns 0 for an empty name or a name with no stored start. Example: a start stored at
        // 1000 ms and read at 1350 ms gives 350, while an entry stored under "dev_load_start_a" is
        // not found by "dev_load_start".
        if (TextUtils.isEmpty(eventName)) {
            return 0;
        }
        try {
            if (startTimes.containsKey(eventName)) {
                TimedMetric metric = startTimes.get(eventName);
                return System.currentTimeMillis() - metric.getTimestamp();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("AdChainTracker 计算duration 异常: "));
        }
        return 0;
    }

    public String getAdType() {
        return adType;
    }

    public String getLastRequestId() {
        return lastRequestId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTagId() {
        return tagId;
    }

    public void reset() {

    }

    public final Map<String, Object> buildPayload(String eventName, Map<String, Object> extraParams) {
        try {
            // ConcurrentHashMap rejects null keys and values, which is why the copy below skips
            // null entries instead of throwing.
            Map<String, Object> params = new ConcurrentHashMap<>();

            if (extraParams != null) {
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Fields the caller already supplied win over the tracker's own values; tagid,
            // mediaType, bidId, rid and lrid are added only when non-empty.
            if (!params.containsKey("adType")) {
                params.put("adType", this.adType);
            }
            if (!params.containsKey("tagid") && !TextUtils.isEmpty(this.tagId)) {
                params.put("tagid", this.tagId);
            }

            if (!params.containsKey("adapterSource")) {
                params.put("adapterSource", this.adapterSource);
            }

            if (!params.containsKey("mediaType") && !TextUtils.isEmpty(this.mediaType)) {
                params.put("mediaType", this.mediaType);
            }

            if (!params.containsKey("bidId") && !TextUtils.isEmpty(this.bidId)) {
                params.put("bidId", this.bidId);
            }
            if (!params.containsKey("rid") && !TextUtils.isEmpty(this.rid)) {
                params.put("rid", this.rid);
            }

            if (!params.containsKey("lrid") && !TextUtils.isEmpty(this.lastRequestId)) {
                params.put("lrid", this.lastRequestId);
            }

            // Unlike the fields above, code and logRate overwrite any caller value. code is added
            // only when EventCodes.toCode returns something other than -1.
            int eventCode = EventCodes.toCode(eventName);
            if (eventCode != -1) {
                params.put("code", eventCode);
            }

            // 添加日志采样率信息
            params.put("logRate", TrackConfig.getInstance().getSampleRate());

            return params;
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("AdChainTracker 准备上报数据失败: "));
            // trackEvent checks for this null result and skips reporting.
            return null;
        }
    }

    public void trackEvent(String eventName, Map<String, Object> extraParams) {
        try {
            if (eventName == null || eventName.trim().isEmpty()) {
                return;
            }

            String exTag = "";
            if (extraParams != null && extraParams.containsKey("exTag")) {
                // String.valueOf turns a present but null exTag into the text "null", which then
                // becomes part of the key.
                exTag = String.valueOf(extraParams.get("exTag"));
            }

            TimedMetric metric = new TimedMetric(eventName, exTag);
            String key = TextUtils.isEmpty(exTag) ? eventName : eventName + "_" + exTag;
            // The start time is stored before the payload is built, so it is kept even when
            // buildPayload fails and the event is not reported.
            startTimes.put(key, metric);

            Map<String, Object> params = buildPayload(eventName, extraParams);
            if (params == null) {
                MetricsLogger.logWarning("AdChainTracker 上报数据准备失败，跳过事件记录: " + eventName);
                return;
            }

            MetricsLogger.logEvent(eventName, params);
            MetricsManager.getInstance().reportEvent(eventName, params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("AdChainTracker 记录事件异常: "));
        }
    }

    public void setMediaType(String mediaType) {
        String validMediaType = mediaType;
        // Null or empty becomes "unknown", so after this setter runs buildPayload has a non-empty
        // mediaType to add.
        if (mediaType == null || mediaType.isEmpty()) {
            validMediaType = "unknown";
        }

        this.mediaType = validMediaType;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTagId(String codeId) {
        this.tagId = (codeId != null) ? codeId : "";
    }

    /**
     * Null or empty adType and adapterSource fall back to "UNKNOWN" and "bluex". A null code id
     * becomes empty, which leaves tagid out of payloads.
     */
    public void setAdProperties(String adType, String codeId, String adapterSource) {
        this.adType = (adType != null && !adType.isEmpty()) ? adType : "UNKNOWN";
        this.tagId = (codeId != null) ? codeId : "";
        this.adapterSource = (adapterSource != null && !adapterSource.isEmpty()) ? adapterSource : "bluex";
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

}
