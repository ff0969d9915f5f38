/*
 * Holds an ad network's app id, app key, adapter name, SDK version and cache time. All are set
 * once in the constructor and read only through getters, since the class has no setters.
 */
package com.bytedance.sdk.openadsdk.mediation.config.model;

public class AdNetworkCredential {
    private String appId;

    private String appKey;

    private String adapterName;

    private String sdkVersion;

    /**
     * Stored exactly as passed, with no unit conversion or range check.
     */
    private long cacheTime;

    public AdNetworkCredential(String appId, String appKey, String adapterName, String sdkVersion, long cacheTime) {
        this.appId = appId;
        this.appKey = appKey;
        this.adapterName = adapterName;
        this.sdkVersion = sdkVersion;
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
