/*
 * Builds the HTTPS endpoint URLs the mediation layer calls. Each getter reads a domain from the
 * SDK's ConfigStore at call time, uses a fixed default or DomainRotator when the stored value is
 * empty, and adds the endpoint path. All but the image upload URL pass through UrlUtils.format.
 * clearSettingsDomain removes the stored settings domain, so the next getSettingsUrl falls back to
 * the rotator.
 */
package com.bytedance.sdk.openadsdk.mediation.config3;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.core.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.util.ConfigStore;
import com.bytedance.sdk.openadsdk.mediation.util.DomainRotator;
import com.bytedance.sdk.openadsdk.mediation.util.UrlUtils;

public class ApiUrls {

    public static String getRewardVideoUrl() {
        return UrlUtils.format( getApiDomain() +"/api/ad/union/mediation/reward_video/reward/");
    }

    /**
     * Gives only scheme and host with no path; the reward video and exchange URLs add their own
     * paths to it.
     */
    private static String getApiDomain() {
        ConfigStore configStore = getConfigStore();
        String domain = configStore.getString("url_domain");
        if (TextUtils.isEmpty(domain)) {
            domain = "api.mediation.example";
        }
        return "https://" + domain;
    }


    public static String getAppLogUrl() {
        ConfigStore configStore = getConfigStore();
        String domain = configStore.getString("app_log_domain");
        if (TextUtils.isEmpty(domain)) {
            domain = "api.mediation.example";
        }
        return UrlUtils.format("https://" + domain + "/service/2/app_log/");
    }

    /**
     * Returns scheme and host only, without a path and without UrlUtils.format, unlike the other
     * getters.
     */
    public static String getArImgUploadUrl() {
        ConfigStore configStore = getConfigStore();
        String domain = configStore.getString("ar_img_upload_url");
        if (TextUtils.isEmpty(domain)) {
            domain = "upload.mediation.example";
        }
        return "https://" + domain;
    }

    /**
     * An empty settings_domain hands domain choice to DomainRotator, so clearSettingsDomain below
     * changes which host this returns.
     */
    public static String getSettingsUrl() {
        ConfigStore configStore = getConfigStore();
        String domain = configStore.getString("settings_domain");
        if (TextUtils.isEmpty(domain)) {
            domain = DomainRotator.getDomain();
        }
        return UrlUtils.format("https://" + domain + "/api/ad/union/mediation/config/");
    }

    public static String getExchangeUrl() {
        return UrlUtils.format( getApiDomain() +"/api/ad/union/mediation/exchange/");
    }

    /**
     * Goes through the MediationConfig singleton on every call, so a domain stored later is used
     * on the next URL lookup.
     */
    public static ConfigStore getConfigStore() {
        return MediationConfig.getInstance().getSdk().getConfigStore();
    }

    public static void clearSettingsDomain() {
        getConfigStore().remove("settings_domain");
    }
}
