/*
 * Holds one ad network's settings, read from a JSON object: app id and key, adapter class name,
 * init flag, timeout, server params, unit id arrays per ad format, price and unit keys, and an
 * exchange rate. fromJson reads each key with its own default and passes all values to the
 * constructor. parseStringArray turns each format's JSON array into a String array, or null when
 * it can't. The constructor accepts only "0" or "1" as the init flag, and isCustomType and
 * isNoInitialize reduce the string flags to booleans by comparing with "1".
 */
package com.bytedance.sdk.openadsdk.mediation.config.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告联盟配置信息
 */
public class AdNetworkConfig {
    private String appId;
    private String appKey;

    private final String networkName;

    /**
     * Starts as "0" and is replaced only by a valid flag, so isNoInitialize is false unless the
     * flag is exactly "1".
     */
    private String noInitializeFlag = "0";
    private final String customType;
    private int timeoutMillis = 2000;
    private final String adapterClassName;
    private JSONObject serverParams;
    private String priceKey;
    private String unitKey;
    private double exchangeRate;

    private String[] interstitialUnits;
    private String[] rewardUnits;
    private String[] nativeUnits;
    private String[] bannerUnits;
    private String[] openUnits;

    public AdNetworkConfig(String networkName, String appId, String appKey, String adapterClassName, String customType, String noInitializeFlag, int timeoutMillis, JSONObject serverParams, String[] interstitialUnits, String[] rewardUnits, String[] bannerUnits, String[] nativeUnits, String[] openUnits, String priceKey, String unitKey, double exchangeRate) {
        this.appId = appId;
        this.appKey = appKey;
        this.networkName = networkName;
        this.adapterClassName = adapterClassName;
        this.customType = customType;
        // Any other value keeps the "0" default: "1" is stored, while null, "" or "true" all leave
        // "0".
        if ("0".equals(noInitializeFlag) || "1".equals(noInitializeFlag)) {
            this.noInitializeFlag = noInitializeFlag;
        }
        this.timeoutMillis = timeoutMillis;
        this.serverParams = serverParams;
        this.interstitialUnits = interstitialUnits;
        this.rewardUnits = rewardUnits;
        this.bannerUnits = bannerUnits;
        this.nativeUnits = nativeUnits;
        this.openUnits = openUnits;
        this.priceKey = priceKey;
        this.unitKey = unitKey;
        this.exchangeRate = exchangeRate;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public String[] getBannerUnits() {
        return bannerUnits;
    }

    public String getNetworkName() {
        return networkName;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public String[] getOpenUnits() {
        return openUnits;
    }

    public String[] getRewardUnits() {
        return rewardUnits;
    }

    public String getPriceKey() {
        return priceKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * TextUtils.equals accepts null, so a missing or empty custom_type gives false rather than
     * throwing.
     */
    public boolean isCustomType() {
        return TextUtils.equals(customType, "1");
    }

    public String getAppId() {
        return appId;
    }

    public boolean isNoInitialize() {
        return "1".equals(noInitializeFlag);
    }

    public String[] getInterstitialUnits() {
        return interstitialUnits;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public String[] getNativeUnits() {
        return nativeUnits;
    }

    public JSONObject getServerParams() {
        return serverParams;
    }

    /**
     * Prints only the app id and key under the label AdNetworkConfValue; the other fields are left
     * out.
     */
    @Override
    public String toString() {
        return "AdNetworkConfValue{" +
                "mAppId='" + appId + '\'' +
                ", mAppKey='" + appKey + '\'' +
                '}';
    }

    /**
     * Returns null for a null object. Missing string keys come back from optString as "", and
     * missing unit arrays stay null.
     */
    public static AdNetworkConfig fromJson(String networkName, JSONObject networkConfig) {
        if (networkConfig == null) {
            return null;
        }
        String appId = networkConfig.optString("app_id");
        String appKey = networkConfig.optString("app_key");
        String customType = networkConfig.optString("custom_type");
        String adapterClassName = networkConfig.optString("adapter_class_name");
        String noInitializeFlag = networkConfig.optString("no_initialize", "0");
        // token_time_out becomes timeoutMillis and falls back to 2000 when absent or not a number.
        int timeoutMillis = networkConfig.optInt("token_time_out", 2000);

        String[] interstitialUnits = parseStringArray(networkConfig, "iv");
        String[] rewardUnits = parseStringArray(networkConfig, "rv");
        String[] bannerUnits = parseStringArray(networkConfig, "banner");
        String[] nativeUnits = parseStringArray(networkConfig, "native_ad");
        String[] openUnits = parseStringArray(networkConfig, "open");

        String priceKey = networkConfig.optString("price_key", "");
        String unitKey = networkConfig.optString("unit_key", "");
        // ex_rate falls back to 1 when missing or not numeric, so a network without it keeps its
        // prices unscaled.
        double exchangeRate = networkConfig.optDouble("ex_rate", 1);
        // Null when server_params is missing or is not a JSON object.
        JSONObject serverParams = networkConfig.optJSONObject("server_params");

        return new AdNetworkConfig(networkName, appId, appKey, adapterClassName, customType, noInitializeFlag, timeoutMillis, serverParams, interstitialUnits, rewardUnits, bannerUnits, nativeUnits, openUnits, priceKey, unitKey, exchangeRate);
    }


    /**
     * Returns null when the key is absent, the value is not an array, config is null, or any
     * element can't be read. The catch swallows the exception, so a partly read array is dropped
     * as a whole. An empty JSON array gives a zero-length array, not null.
     */
    public static String[] parseStringArray(JSONObject config, String key) {
        try {
            if (config.has(key)) {
                JSONArray iv = config.getJSONArray(key);
                if (iv != null) {
                    String[] ivs = new String[iv.length()];
                    for (int i = 0; i < iv.length(); i++) {
                        ivs[i] = iv.getString(i);
                    }
                    return ivs;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
