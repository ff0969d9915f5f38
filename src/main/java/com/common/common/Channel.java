package com.common.common;

/**
 * The names of the store channels that the SDK treats apart (as in the channel table of
 * app.config.AppConstants).
 */
public final class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
    public static final String HUAWEI = "huawei";
    public static final String OPPO = "oppo";
    public static final String XIAOMI = "xiaomi";

    private Channel() {
    }
}
