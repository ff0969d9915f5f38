/*
 * Carries the fields of an announcement info request as a plain serializable bean with getters and
 * setters and no other logic.
 */
package com.common.common.announcement.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AnnouncementGetInfoRequest implements Serializable {
    private String aid;
    private String userId;
    private String deviceId;
    /**
     * Starts at 1 rather than 0, so a request that never calls setOsType still sends 1; every
     * other field keeps the Java default (null, 0 or 0L) until set.
     */
    private int osType = 1;
    private String channelCode;
    private String pkgName;
    private String versionNo;
    private String languageCode;
    /**
     * Held as a long, so it must be set through setCtime(long); assigning an int will widen, but
     * no unit is checked here.
     */
    private long ctime;
    /**
     * No setter call means it stays 0.
     */
    private int announcementState;

    public String getAid() {
        return aid;
    }

    public int getAnnouncementState() {
        return announcementState;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getOsType() {
        return osType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }


    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
