/*
 * Holds banner display settings, such as refresh times, close button delay, sort rule and
 * visibility thresholds for counting an impression, and converts them to and from JSON. Unlike the
 * sibling settings classes, fromJson returns null for empty input. toJsonString turns that null
 * into "{}", which later parses back to the defaults.
 */
package com.vallania.sdk.base.common.setting.model;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import org.json.JSONObject;

public final class BannerSettingResponse {
    /**
     * 横幅配置的更新时间
     */
    public int bannerSetTime;
    /**
     * 单元配置的更新时间
     */
    public int unitSetTime;

    /**
     * 关闭按钮延迟出现时间
     */
    public long closeButtonDelay;

    /**
     * 视图曝光监测阈值（默认0.5即50%进入可视区域算曝光）
     */
    public double visibilityThreshold;

    /**
     * 视图曝光监测时间阈值（毫秒，默认至少可见1秒才算曝光）
     */
    public long visibilityDuration;

    /**
     * 展示排序规则
     */
    public int sortRule;

    /**
     * 是否展示RecycleView的错误信息
     */
    public int showErrorRecycleView;

    /**
     * View detached 时是否回收 OM 会话
     */
    public int detachedRecycleOmSession;
    /**
     * Neither the constructor nor the JSON conversions in this class set this field.
     */
    public long updateTime;

    public BannerSettingResponse() {
        bannerSetTime = 7200;
        unitSetTime = 3600;
        closeButtonDelay = 0L;
        visibilityThreshold = 0.5;  // 默认50%可见
        visibilityDuration = 1000L; // 默认1秒
        sortRule = 0;
        showErrorRecycleView = 0;
        detachedRecycleOmSession = 1;
    }

    /**
     * The default instance is built first but discarded for empty input, which returns null.
     * Callers such as AdTypeSettingResponse can therefore end up holding a null bannerSetting.
     */
    public static BannerSettingResponse fromJson(String json) {
        BannerSettingResponse response = new BannerSettingResponse();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            response.bannerSetTime = object.optInt("banner_set_time", 7200);
            response.unitSetTime = object.optInt("unit_set_time", 3600);
            response.closeButtonDelay = object.optLong("close_button_delay", 0L);
            response.sortRule = object.optInt("sort_rule", 0);
            response.showErrorRecycleView = object.optInt("show_error_recycle_view", 0);
            response.detachedRecycleOmSession = object.optInt("detached_recycle_om_session", 1);

            // The threshold is clamped to [0, 1]: 1.7 becomes 1 and -0.2 becomes 0, while a
            // missing key gives 0.5.
            double threshold = object.optDouble("visibility_threshold", 0.5);
            threshold = Math.max(0, threshold); // 确保不小于0
            threshold = Math.min(1, threshold); // 确保不大于1
            response.visibilityThreshold = threshold;
            response.visibilityDuration = object.optLong("visibility_duration", 1000L);
        } catch (Exception e) {
            // A parse failure still returns the partly filled instance rather than null.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("toAdResponse, e = ", e));
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerSetting] toResponse Failed: " + e);
        }
        return response;
    }

    public static String toJsonString(BannerSettingResponse response) {
        JSONObject json = new JSONObject();
        // Returns an empty object instead of throwing, which keeps
        // AdTypeSettingResponse.toJsonString working when the banner is null.
        if (response == null) return json.toString();
        try {
            json.put("banner_set_time", response.bannerSetTime);
            json.put("unit_set_time", response.unitSetTime);
            json.put("close_button_delay", response.closeButtonDelay);
            json.put("visibility_threshold", response.visibilityThreshold);
            json.put("visibility_duration", response.visibilityDuration);
            json.put("sort_rule", response.sortRule);
            json.put("show_error_recycle_view", response.showErrorRecycleView);
            json.put("detached_recycle_om_session", response.detachedRecycleOmSession);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerSetting] toJsonString Failed: ", e));
        }
        return json.toString();
    }
}
