package com.alsatro.sdk.config;

import java.util.Map;

/**
 * The configuration's list of packages whose install state is reported: package name to the value
 * that the ad request carries.
 */
public class InstalledAppConfig {
    public final Map<String, Integer> appMap;

    public InstalledAppConfig(Map<String, Integer> appMap) {
        this.appMap = appMap;
    }

    public Map<String, Integer> getAppMap() {
        return appMap;
    }
}
