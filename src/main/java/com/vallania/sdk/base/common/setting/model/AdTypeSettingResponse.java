/*
 * Groups the reward and banner settings and converts them to and from JSON. toJsonString stores
 * each child as a JSON string value produced by the child's own serializer, and fromJson reads
 * each child back with optString and hands it to the child's fromJson. A reward or banner key that
 * is missing therefore falls back to that child's defaults; for the banner, this yields null
 * rather than defaults.
 */
package com.vallania.sdk.base.common.setting.model;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;

import org.json.JSONObject;

public final class AdTypeSettingResponse {
    public RewardSettingResponse rewardSetting;
    public BannerSettingResponse bannerSetting;

    public AdTypeSettingResponse() {
        this.rewardSetting = new RewardSettingResponse();
        this.bannerSetting = new BannerSettingResponse();
    }

    public static AdTypeSettingResponse fromJson(String json) {
        AdTypeSettingResponse response = new AdTypeSettingResponse();
        if (TextUtils.isEmpty(json)) {
            // Empty or null input gives both children their constructor defaults.
            return response;
        }
        try {
            JSONObject object = new JSONObject(json);
            response.rewardSetting = RewardSettingResponse.fromJson(object.optString("reward_setting"));
            response.bannerSetting = BannerSettingResponse.fromJson(object.optString("banner_setting"));
        } catch (Exception e) {
            // A parse failure keeps whatever children were already assigned and defaults for the
            // rest.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("toAdResponse, e = ", e));
        }
        return response;
    }

    @Override
    public String toString() {
        return "AdTypeSettingResponse{" +
                "rewardSetting=" + rewardSetting +
                '}';
    }

    public static String toJsonString(AdTypeSettingResponse response) {
        JSONObject json = new JSONObject();
        try {
            String rewardJson = RewardSettingResponse.toJsonString(response.rewardSetting);
            if (rewardJson!=null) json.put("reward_setting", rewardJson);
            String bannerJson = BannerSettingResponse.toJsonString(response.bannerSetting);
            // BannerSettingResponse.toJsonString returns "{}" for a null banner, so banner_setting
            // is always written. On the next read, "{}" parses to a banner with default values.
            if (bannerJson!=null) json.put("banner_setting", bannerJson);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdTypeSetting] toJsonString Failed: ", e));
        }
        return json.toString();
    }
}
