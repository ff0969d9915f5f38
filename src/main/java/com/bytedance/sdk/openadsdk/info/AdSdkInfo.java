/*
 * Plain mutable holder for an app's name, channel, id, version code, key, secret and build number,
 * plus a fixed SDK version string; each field stays null or zero until its setter runs.
 */
package com.bytedance.sdk.openadsdk.info;

public class AdSdkInfo {
    private int buildNumber;
    private String appName;
    private String channel;
    private String appId;
    private int versionCode;
    private String key;
    private String secret;

    /**
     * The version is a literal independent of every field and setter, so all instances report the
     * same value.
     */
    public String getSdkVersion() {
        return "8.1.6.0";
    }

    public String getAppName() {
        return this.appName;
    }

    public void setBuildNumber(int i) {
        this.buildNumber = i;
    }

    public String getKey() {
        return this.key;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    /**
     * Stored as given with no range check; an unset instance reports 0.
     */
    public void setVersionCode(int i) {
        this.versionCode = i;
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setAppName(String str) {
        this.appName = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setSecret(String str) {
        this.secret = str;
    }
}
