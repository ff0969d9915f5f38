/*
 * Holds the settings for one ad unit, covering timeouts, close and navigation behaviour, reward
 * details and banner refresh, and converts them to and from a flat JSON object. The adType
 * argument only changes the default load timeout. fromJson starts from the constructor defaults
 * and overrides each field with the matching snake_case key. toJsonString writes the same keys, so
 * a serialized unit reads back with the same values.
 */
package com.vallania.sdk.base.common.setting.model;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import org.json.JSONObject;

public final class AdUnitSettingResponse {
    public String unitId;
    
    /**
     * 超过这个时间加载广告就会失败（单位为s）
     */
    public int loadTimeout;
    
    /**
     * 是否显示LOGO（1显示，0不显示）
     */
    public int isDisplayZm;
    /**
     * 点击关闭按钮是否弹窗确认（1显示，0不显示）
     */
    public int closeConfirm;

    /**
     * 视频播放时关闭按钮的显示规则
     */
    public int videoSkipResult;

    /**
     * 激励广告导航按钮（1带导航按钮，0不带导航）
     */
    public int navButtonEnable;

    /**
     * 视频倒计时多少秒之后开始显示导航按钮
     */
    public int navButtonDelay;

    /**
     * 视频播完之后，倒计时多少秒关闭广告
     */
    public int lastCloseDelay;

    /**
     * 视频播放失败的处理规则
     */
    public int videoErrorRule;

    /**
     * 奖励ID
     */
    public String rewardId;
    /**
     * Serialized as reward_name; it defaults to "Reward" both in the constructor and when the key
     * is missing.
     */
    public String rewardName;
    /**
     * Defaults to 0 both in the constructor and when reward_amount is missing.
     */
    public int rewardAmount;

    // 视频是否循环播放
    public boolean videoLoop;

    /**
     * 广告最小刷新间隔（单位为毫秒）
     */
    public int minRefreshIntervalMs;
     /**
     * bannerview的View是否可自动刷新
     */
    public boolean autoRefresh;

    /**
     * bannerview的刷新时间
     */
    public long refreshInterval;

      /**
     * bannerview的最大刷新次数
     */
    public int maxRefreshCount;

    /**
     * banner可点击区域
     */
    public int clickableArea;

    /**
     * 本地更新时间
     */
    public long lastUpdateTime;

    /**
     * Type 1 defaults to a 9 s load timeout and every other type to 29 s. The banner fields
     * autoRefresh, refreshInterval, maxRefreshCount, clickableArea and videoLoop are not set here
     * and keep Java defaults (false or 0). lastUpdateTime is not set either and stays 0.
     */
    public AdUnitSettingResponse(int adType) {
        unitId = "";
        if (adType == 1){
            loadTimeout = 9;
        } else {
            loadTimeout = 29;
        }
        isDisplayZm = 1;
        closeConfirm = 1;
        videoSkipResult = 1;
        navButtonEnable = 1;
        navButtonDelay = 3;
        lastCloseDelay = 5;
        videoErrorRule = 0;

        rewardId = "345621";
        rewardName = "Reward";
        rewardAmount = 0;

        minRefreshIntervalMs = 0;
    }

    public static AdUnitSettingResponse fromJson(int adType, String json) {
        AdUnitSettingResponse response = new AdUnitSettingResponse(adType);
        // Empty input returns the constructor object, so refreshInterval stays 0 and videoLoop
        // false. An input of "{}" instead passes through the optX defaults below and gives 30000
        // and true.
        if (TextUtils.isEmpty(json)) {
            return response;
        }
        try {
            JSONObject object = new JSONObject(json);
            response.unitId = object.optString("unit_id", "");
            if (adType == 1){
                // The load timeout fallback follows the same type rule as the constructor, so a
                // missing key gives 9 for type 1 and 29 otherwise.
                response.loadTimeout = object.optInt("load_timeout", 9);
            } else {
                response.loadTimeout = object.optInt("load_timeout", 29);
            }
            response.isDisplayZm = object.optInt("is_display_zm", 1);
            response.closeConfirm = object.optInt("close_confirm", 1);
            response.videoSkipResult = object.optInt("video_skip_result", 1);
            response.navButtonEnable = object.optInt("nav_button_enable", 1);
            response.navButtonDelay = object.optInt("nav_button_delay", 3);
            response.lastCloseDelay = object.optInt("last_close_delay", 5);
            response.videoErrorRule = object.optInt("video_error_rule", 0);

            response.rewardId = object.optString("reward_id", "345621");
            response.rewardName = object.optString("reward_name", "Reward");
            response.rewardAmount = object.optInt("reward_amount", 0);

            // banner
            response.autoRefresh = object.optBoolean("auto_refresh", false);
            // Read with optInt although the field is a long, so values outside the int range are
            // not read as given.
            response.refreshInterval = object.optInt("refresh_interval", 30000);
            response.maxRefreshCount = object.optInt("max_refresh_count", 10);
            response.clickableArea = object.optInt("clickable_area", 0);
            response.videoLoop = object.optBoolean("video_loop", true);

            // advanced
            response.minRefreshIntervalMs = object.optInt("min_refresh_interval_ms",0);
            // This key is camelCase, unlike the others, and must match the key written by
            // toJsonString.
            response.lastUpdateTime = object.optLong("lastUpdateTime", 0L);
        } catch (Exception e) {
            // A parse failure keeps the fields already read and leaves the rest at constructor
            // defaults.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("AdUnitSettingResponse, e = ", e));
        }
        return response;
    }

    @Override
    public String toString() {
        return "AdUnitSettingResponse{" +
                "unitId=" + unitId +
                ", closeConfirm=" + closeConfirm +
                ", videoLSkipResult=" + videoSkipResult +
                ", navButtonEnable=" + navButtonEnable +
                ", navButtonDelay=" + navButtonDelay +
                ", lastCloseDelay=" + lastCloseDelay +
                ", videoErrorRule=" + videoErrorRule +

                ", rewardId='" + rewardId + '\'' +
                ", rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }

    public static String toJsonString(AdUnitSettingResponse response) {
        JSONObject json = new JSONObject();
        try {
            // Null strings are left out, so on the next read they come back as the fromJson
            // fallbacks; a null rewardId, for example, returns as "345621".
            if (response.unitId!=null) json.put("unit_id", response.unitId);
            json.put("load_timeout", response.loadTimeout);
            json.put("is_display_zm", response.isDisplayZm);
            json.put("close_confirm", response.closeConfirm);
            json.put("video_skip_result", response.videoSkipResult);
            json.put("nav_button_enable", response.navButtonEnable);
            json.put("nav_button_delay", response.navButtonDelay);
            json.put("last_close_delay", response.lastCloseDelay);
            json.put("video_error_rule", response.videoErrorRule);

            if (response.rewardId!=null) json.put("reward_id", response.rewardId);
            if (response.rewardName!=null) json.put("reward_name", response.rewardName);
            json.put("reward_amount", response.rewardAmount);

            // banner
            json.put("auto_refresh", response.autoRefresh);
            json.put("refresh_interval", response.refreshInterval);
            json.put("max_refresh_count", response.maxRefreshCount);
            json.put("clickable_area", response.clickableArea);
            json.put("video_loop", response.videoLoop);

            json.put("min_refresh_interval_ms", response.minRefreshIntervalMs);
            // Stored under the same camelCase key that fromJson reads.
            json.put("lastUpdateTime", response.lastUpdateTime);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdUnitSetting] toJsonString Failed: ", e));
        }
        return json.toString();
    }
}
