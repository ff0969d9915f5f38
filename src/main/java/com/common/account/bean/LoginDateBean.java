/*
 * Holds the result of a login: status, token, user id, game data fields, an auth credential, a
 * list of LoginAccountInfo entries and a nested LoginUserInfo. getLoginBeanJson turns the whole
 * bean into JSON with Gson on first use and caches it.
 */
package com.common.account.bean;

import account.login.LoginUiUtils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

@Keep
public class LoginDateBean {
    /**
     * Cache filled by getLoginBeanJson; toString does not include it.
     */
    private String loginBeanJson;

    private String status;

    private String leaveDay;

    private String token;

    private String userId;

    private String gameDataDate;

    private String gameDataVer;

    private String authCredential;

    private List<LoginAccountInfo> accountInfo;

    /**
     * Starts as an empty LoginUserInfo, so getUserInfo returns non-null unless setUserInfo is
     * given null.
     */
    private LoginUserInfo userInfo = new LoginUserInfo();

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAuthCredential() {
        return authCredential;
    }

    public void setAuthCredential(String authCredential) {
        this.authCredential = authCredential;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Serializes only while the cache is empty. The first call turns all fields into JSON and
     * stores it. Later calls return that stored text, even if setters have changed fields since
     * then. On the first call the cache field is still null, so Gson's default handling leaves it
     * out of the JSON. If toJson throws, the error is logged and the still-empty cache is
     * returned.
     */
    public String getLoginBeanJson() {

        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(this);
            } catch (Exception e) {
                LoginUiUtils.logInfo("LoginDateBean Exception : " + e);
            }
        }

        return loginBeanJson;
    }

    @Override
    public String toString() {
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                ", authCredential=" + authCredential +
                '}';
    }
}
