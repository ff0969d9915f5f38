package com.vallania.sdk.base.network.bean;

import org.json.JSONObject;

/**
 * Retries of failed requests: whether the retry interceptor is on, for which queues (a sample rate
 * above 0 turns it on for that queue), and how many retries each kind of request gets.
 */
public final class RetryConfig {
    public static final RetryConfig DEFAULT = new RetryConfig();

    public boolean enabled;
    public double campaignSampleRate;
    public double settingSampleRate;
    public double trackingSampleRate;
    public int campaignMaxRetry;
    public int trackingMaxRetry;
    public int otherMaxRetry;

    /** An empty or broken text gives the default: no retries. */
    public static RetryConfig parse(String text) {
        RetryConfig config = new RetryConfig();
        try {
            JSONObject json = new JSONObject(text);
            config.enabled = json.optBoolean("enabled", false);
            config.campaignSampleRate = json.optDouble("campaign_sample_rate", 0);
            config.settingSampleRate = json.optDouble("setting_sample_rate", 0);
            config.trackingSampleRate = json.optDouble("tracking_sample_rate", 0);
            config.campaignMaxRetry = json.optInt("campaign_max_retry", 0);
            config.trackingMaxRetry = json.optInt("tracking_max_retry", 0);
            config.otherMaxRetry = json.optInt("other_max_retry", 0);
        } catch (Exception ignored) {
            return DEFAULT;
        }
        return config;
    }

    public static String toJson(RetryConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", config.enabled);
            json.put("campaign_sample_rate", config.campaignSampleRate);
            json.put("setting_sample_rate", config.settingSampleRate);
            json.put("tracking_sample_rate", config.trackingSampleRate);
            json.put("campaign_max_retry", config.campaignMaxRetry);
            json.put("tracking_max_retry", config.trackingMaxRetry);
            json.put("other_max_retry", config.otherMaxRetry);
        } catch (Exception ignored) {
            // only numbers and booleans
        }
        return json.toString();
    }
}
