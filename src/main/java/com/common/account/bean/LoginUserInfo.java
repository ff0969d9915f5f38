/*
 * Holds the user profile part of a login result: first-login marker, login days, name, icon, user
 * type, openId, device id and whether the user is a visitor.
 */
package com.common.account.bean;

public class LoginUserInfo {
    private String fsLogin;
    private String loginDays;
    private String userName;
    private String icon;
    private String userType;
    private String openId;
    private String deviceId;
    /**
     * Defaults to false until setVisitorFlag is called, and is read through isVisitorFlag().
     */
    private boolean visitorFlag;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public void setVisitorFlag(boolean visitorFlag) {
        this.visitorFlag = visitorFlag;
    }

    public String getFsLogin() {
        return fsLogin;
    }

    public void setFsLogin(String fsLogin) {
        this.fsLogin = fsLogin;
    }

    public String getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(String loginDays) {
        this.loginDays = loginDays;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Lists every field. visitorFlag is printed inside quotes like the string fields, so a guest
     * shows as visitorFlag='true'.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "fsLogin='" + fsLogin + '\'' +
                ", loginDays='" + loginDays + '\'' +
                ", userName='" + userName + '\'' +
                ", icon='" + icon + '\'' +
                ", userType='" + userType + '\'' +
                ", openId='" + openId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", visitorFlag='" + visitorFlag + '\'' +
                '}';
    }
}
