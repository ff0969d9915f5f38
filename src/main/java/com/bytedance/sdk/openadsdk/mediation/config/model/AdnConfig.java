/*
 * Wraps a mediation config JSON object and keeps only its "communal" and "banner" sub-objects.
 * getUsdRate parses usd_unit_type from the communal part on first use, falls back to 1, and caches
 * the result.
 */
package com.bytedance.sdk.openadsdk.mediation.config.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AdnConfig {
    JSONObject bannerConfig = null;
    JSONObject communalConfig = null;
    private Double usdRate;

    private AdnConfig(@NonNull JSONObject config) {
        communalConfig = config.optJSONObject("communal");
        bannerConfig = config.optJSONObject("banner");
    }


    /**
     * A null config gives null instead of a wrapper with empty parts.
     */
    public static AdnConfig fromJson(JSONObject config) {
        if (config != null) {
            return new AdnConfig(config);
        }
        return null;
    }

    /**
     * For example, "2.5" gives 2.5, while "0", "-3" or "abc" each give 1. The first result is
     * cached in usdRate, so later calls don't re-read the JSON.
     */
    public double getUsdRate() {
        if (usdRate != null) {
            return usdRate;
        }
        String usdRate1;
        if (communalConfig != null) {
            usdRate1 = communalConfig.optString("usd_unit_type", "1");
        } else {
            usdRate1 = "1";
        }
        try {
            usdRate = Double.parseDouble(usdRate1);
            if (usdRate <= 0) {
                usdRate = 1d;
            }
        } catch (Throwable e) {
            usdRate = 1d;
        }
        return usdRate;
    }


    public JSONObject getBannerConfig() {
        return bannerConfig;
    }
}
