/*
 * Reports the stages of network requests (start, success, fail) as req_statistic_info events
 * through StatisticHelper, and decides which business ids are tracked. Tracking depends on two
 * things: isStatisticEnabled, a per-device sample computed once from StatisticFilter's stored user
 * ratio, and a biz-id whitelist read once from online config. For the remotecfg biz id, a start
 * report takes the next sequence number and keeps it in requestCounts under the request uuid. The
 * matching success or fail report removes that entry, so both events carry the same count. The
 * report methods do not check isBizInWhitelist themselves.
 */
package analytics;

import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.common.HostConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.util3.SdkLog;

/**
 * 网络请求结果统计类
 */
public class RequestStatistics {
    public static String TAG = "RequestStatisticHelper";
    /**
     * Fallback whitelist used when the online parameter is empty: the remote-config and
     * attribution biz names joined by a comma.
     */
    public static final String defaultBizIds = HostConstants.REMOTECFG.getBizName() + "," + HostConstants.ATTRIBUTION.getBizName();

    /**
     * Static and built only once. Later changes to net_status_biz_filter are not seen by this
     * process.
     */
    private static List<String> bizWhitelist;
    private static final RequestStatistics INSTANCE = new RequestStatistics();
    /**
     * Null until isStatisticEnabled first runs, then fixed for the life of the singleton.
     */
    private Boolean statisticEnabled;

    private RequestStatistics() {
    }
    public static RequestStatistics getInstance() {
        return INSTANCE;
    }
    /**
     * Maps the uuid of a remotecfg start to its sequence number until the end of that request is
     * reported.
     */
    private final ConcurrentHashMap<String, Integer> requestCounts = new ConcurrentHashMap<>();
    /**
     * Shared counter for remotecfg starts. It wraps back to 1 after reaching Integer.MAX_VALUE.
     */
    private AtomicInteger requestSeq = new AtomicInteger();
    public boolean isBizInWhitelist(String bizId) {
        if (!isStatisticEnabled()) {
            return false;
        }
        List<String> whitelist = getInstance().getBizWhitelist();
        // Exact, case-sensitive match against the comma-split entries. Entries are not trimmed, so
        // a config of "a, b" yields " b", which does not match "b".
        return bizId != null && whitelist.contains(bizId);
    }

    public List<String> getBizWhitelist() {
        if (bizWhitelist == null) {
            String statisticBizId = CommonConfig.getOnlineConfigParams("net_status_biz_filter");
            if (TextUtils.isEmpty(statisticBizId)) {
                statisticBizId = defaultBizIds;
            }
            SdkLog.debugWithTag(TAG, "Current Fetch statisticBizId = " + statisticBizId);
            // Guards the case where the fallback is empty as well, giving an empty list instead of
            // splitting.
            if (TextUtils.isEmpty(statisticBizId)) {
                bizWhitelist = new ArrayList<String>();
            } else {
                String[] split = statisticBizId.split(",");
                bizWhitelist = new ArrayList<>(Arrays.asList(split));
            }
            if (SdkLog.isDebugEnabled()) {
                StringBuilder allItem = new StringBuilder();
                for (String item: bizWhitelist) {
                    allItem.append(item).append(", ");
                }
                SdkLog.debugWithTag(TAG, "Current Fetch bizIdWhiteList = " + allItem.toString());
            }
        }
        return bizWhitelist;
    }

    private void reportRequest(String host, String bizId, String errortype, String errormsg, String uuid, String status, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host", truncate(host));
        params.put("bizid", bizId);
        if ("remotecfg".equals(bizId)) {
            params.put("relation_id", uuid);
            if ("start".equals(status)) {
                // Resets before incrementing so the counter cannot overflow: from MAX_VALUE it
                // goes to 0, and the increment then yields 1.
                if (requestSeq.get() == Integer.MAX_VALUE) requestSeq.set(0);
                int count = requestSeq.incrementAndGet();
                requestCounts.put(uuid, count);
                params.put("count", count);
            } else {
                // ConcurrentHashMap rejects null keys, so a null uuid (possible from reportFail,
                // which does not require one) gets count 0 without a lookup. An end report with no
                // matching start also gets 0.
                Integer i = uuid == null ? null : requestCounts.remove(uuid);
                params.put("count", i == null?0:i);
            }
        }
        params.put("uuid", uuid);
        params.put("request_status", status);
        // Duration is left out of start reports; reportStart always passes 0.
        if (!"start".equals(status)) params.put("_duration_ms", duration);

        if ("fail".equals(status)) {
            // 记录网络请求失败的错误类型和错误信息
            params.put("errortype", errortype);
            params.put("errormsg", truncate(errormsg));
        }
        StatisticHelper.trackEventSync("req_statistic_info", params, 1);
    }

    private String truncate(String value) {
        // Caps a value at 200 chars. For example, a 350-char host is sent as its first 200 chars,
        // and shorter values are unchanged.
        return value == null ? null : value.substring(0, Math.min(value.length(), 200));
    }

    public void reportStart(String host, String bizId, String uuid) {
        // The detailed report needs host, bizId and uuid all non-empty. The remotecfg status event
        // below is sent either way.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            reportRequest(host, bizId, "", "", uuid, "start", 0);
        }
        if ("remotecfg".equals(bizId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("", true);
            StatisticHelper.trackEventSync("config_net_status_start", params, 4);
        }
    }

    public void reportSuccess(String host, String bizId, String uuid, int duration) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            reportRequest(host, bizId, "", "", uuid, "success", duration);
        }
        if ("remotecfg".equals(bizId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("", true);
            StatisticHelper.trackEventSync("config_net_status_success", params, 4);
        }
    }

    public void reportFail(String host, String bizId, String errortype, String errormsg, String uuid, int duration) {
        // Unlike start and success, a fail report requires errortype and errormsg but not uuid.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(errortype)
                && !TextUtils.isEmpty(errormsg)) {
            reportRequest(host, bizId, errortype, errormsg, uuid, "fail", duration);
        }
        if ("remotecfg".equals(bizId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("", true);
            StatisticHelper.trackEventSync("config_net_status_fail", params, 4);
        }
    }
    public void reportTimeout(String host, String bizId, String uuid, int duration) {
        reportFail(host, bizId, "timeout", "request timeout", uuid, duration);
    }
    public void reportStatusCode(String host, String bizId, String statusCode, String errorMsg, String uuid, int duration) {
        // For example, statusCode "404" gives errortype "status_code_404".
        reportFail(host, bizId, "status_code_" + statusCode, errorMsg, uuid, duration);
    }

    public void reportDefaultError(String host, String bizId, String errorMsg, String uuid, int duration) {
        reportFail(host, bizId, "default", errorMsg, uuid, duration);
    }
    public void reportMap(HashMap<String, Object> paramMap) {
        // Sends the caller's map as is, skipping the counting and truncation done in
        // reportRequest.
        StatisticHelper.trackEventSync("req_statistic_info", paramMap, 1);
    }
    public boolean isStatisticEnabled() {
        if (statisticEnabled == null) {
            int ratio = StatisticFilter.getInstance().getUserRatio();
            int statisticRatio = 20;
            SdkLog.debug("statisticRatio,mRatio:" + ratio + ",statisticRatio:" + statisticRatio);
            // A device whose stored ratio is at most 20 is sampled: ratio 20 enables statistics,
            // 21 disables them.
            statisticEnabled = ratio <= statisticRatio ? Boolean.TRUE : Boolean.FALSE;
            if (statisticEnabled) {
                SdkLog.debugWithTag(TAG, "statisticFilter = TRUE");
            } else {
                SdkLog.debugWithTag(TAG, "statisticFilter = FALSE");
            }
        }
        return statisticEnabled;
    }
}
