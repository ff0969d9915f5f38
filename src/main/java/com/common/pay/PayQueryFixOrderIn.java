/*
 * Serializable bean of app, channel, version, user, package and device identifiers, each exposed
 * through its own getter and setter; @Keep keeps it through code shrinking.
 */
package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PayQueryFixOrderIn implements Serializable {
    private String appId;
    /**
     * Exposed as ApplicationId in the accessor names; it is a separate value from appId, so both
     * must be set if both are needed.
     */
    private String aid;
    private String chnl;
    private String appVer;
    /**
     * Every field starts null and stays so unless its setter is called.
     */
    private String userId;
    private String pkg;
    private String deviceId;


    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getApplicationId() {
        return aid;
    }

    public String getChnl() {
        return chnl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setApplicationId(String applicationId) {
        this.aid = applicationId;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
