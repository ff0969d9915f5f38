package com.vallania.sdk.base.common.setting.model.config;

/**
 * How a click's redirects are followed: at most times hops, within timeout milliseconds.
 */
public final class RedirectConfig {
    public int times = 5;
    public int timeout = 5000;
}
