/*
 * Holds the reward ad texts and refresh times, with English defaults for the confirm dialog, the
 * countdown and the navigation button, and converts them to and from JSON. The constructor and
 * fromJson use the same default values. toJsonString writes the keys that fromJson reads,
 * including lastUpdateTime, so the text survives a save and reload.
 */
package com.vallania.sdk.base.common.setting.model;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import org.json.JSONObject;

public final class RewardSettingResponse {
    /**
     * 激励广告配置的更新时间
     */
    public int rewardSetTime;
    /**
     * 单元配置的更新时间
     */
    public int unitSetTime;

    /**
     * 激励广告-确认弹窗 标题
     */
    public String confirmTitle;

    /**
     * 激励广告-确认弹窗 描述
     */
    public String confirmDescription;

    /**
     * 激励广告-确认弹窗 确认按钮
     */
    public String confirmButtonText;

    /**
     * 激励广告-视频播放中 倒计时按钮
     */
    public String countdownText;

    /**
     * 激励广告-视频播放中 导航按钮
     */
    public String navButtonText;
    /**
     * Not set in the constructor, so it stays 0 until read from the lastUpdateTime key.
     */
    public long lastUpdateTime;

    public RewardSettingResponse() {
        rewardSetTime = 7200;
        unitSetTime = 3600;
        confirmTitle = "Exit before reward?";
        confirmDescription = "Watch a few more seconds to earn your reward";
        confirmButtonText = "Keep Watching";
        countdownText = "Skip in";
        navButtonText = "install";
    }

    public static RewardSettingResponse fromJson(String json) {
        RewardSettingResponse response = new RewardSettingResponse();
        if (TextUtils.isEmpty(json)) {
            // Empty or null input returns the constructor defaults, with lastUpdateTime 0.
            return response;
        }
        try {
            JSONObject object = new JSONObject(json);
            response.rewardSetTime = object.optInt("reward_set_time", 7200);
            response.unitSetTime = object.optInt("unit_set_time", 3600);
            response.confirmTitle = object.optString("confirm_title", "Exit before reward?");
            response.confirmDescription = object.optString("confirm_description", "Watch a few more seconds to earn your reward");
            // The confirm button text is stored under the confirm_rv key, and toJsonString writes
            // it under the same key.
            response.confirmButtonText = object.optString("confirm_rv", "Keep Watching");
            response.countdownText = object.optString("countdown_text", "Skip in");
            response.navButtonText = object.optString("nav_button_text", "install");
            response.lastUpdateTime = object.optLong("lastUpdateTime", 0L);
        } catch (Exception e) {
            // A parse failure keeps the fields already read and leaves the rest at defaults.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("toAdResponse, e = ", e));
        }
        return response;
    }

    @Override
    public String toString() {
        return "RewardSettingResponse{" +
                "rewardSetTime=" + rewardSetTime +
                ", unitSetTime=" + unitSetTime +
                ", confirmTitle='" + confirmTitle + '\'' +
                ", confirmDescription='" + confirmDescription + '\'' +
                ", confirmRv='" + confirmButtonText + '\'' +
                ", countdownText='" + countdownText + '\'' +
                ", navButtonText='" + navButtonText + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }

    public static String toJsonString(RewardSettingResponse response) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_set_time", response.rewardSetTime);
            json.put("unit_set_time", response.unitSetTime);
            // Null texts are skipped when writing, so they come back as the English defaults on
            // the next fromJson rather than as null.
            if (response.confirmTitle!=null) json.put("confirm_title", response.confirmTitle);
            if (response.confirmDescription!=null) json.put("confirm_description", response.confirmDescription);
            if (response.confirmButtonText!=null) json.put("confirm_rv", response.confirmButtonText);
            if (response.countdownText!=null) json.put("countdown_text", response.countdownText);
            if (response.navButtonText!=null) json.put("nav_button_text", response.navButtonText);
            // Written under the same camelCase key that fromJson reads, so the stored update time
            // survives a round trip.
            json.put("lastUpdateTime", response.lastUpdateTime);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [RewardSetting] toJsonString Failed: ", e));
        }
        return json.toString();
    }
}
