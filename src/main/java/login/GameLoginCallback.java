/*
 * Turns login outcomes into AdEventTracker reports: success sends state 1 with the current user
 * info, while failures and cancels send a code with a message. Exit is reported through one of two
 * calls depending on whether the login ran with UI. Dismiss, offline, result, logout, visitor and
 * listener handling are delegated to ControllerUtil, passing this callback. GameLoginManager sets
 * uiMode before starting each login.
 */
package login;

import account.login.LoginUiUtils;

import android.text.TextUtils;

import app.game.AdEventTracker;

import callback.ControllerUtil;
import callback.LoginCallback;
import callback.ResultCallback;

public class GameLoginCallback implements LoginCallback {

    /**
     * Set by GameLoginManager.loginByType before login, and it selects which exit event onExit
     * reports.
     */
    private boolean uiMode;

    private void notifyGameLoginResult(int state, String content) {
        AdEventTracker.onLoginCallback(state, content);
    }

    @Override
    public void onCancel(int code) {
        logMessage("");
        // The cancel code is forwarded unchanged as the reported state.
        notifyGameLoginResult(code, "");
    }

    public void logMessage(String msg) {
        LoginUiUtils.logInfo("V1GameCallBack ---" + msg);
    }

    @Override
    public GameLoginCallback setUiMode(boolean uiMode) {
        this.uiMode = uiMode;
        return this;
    }

    @Override
    public void onExit() {
        logMessage("");
        if (uiMode) {
            AdEventTracker.onServerLoginStateExit();
        } else {
            AdEventTracker.onServerNoUiLoginAccountExit();
        }
    }

    @Override
    public boolean isUiMode() {
        return uiMode;
    }

    @Override
    public void onLoginSuccess() {
        // User info is read fresh at success time; an empty string, returned when no user can be
        // converted, is reported as failure state 0 with a fixed message.
        String userInfo = GameLoginManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            logMessage("通知游戏登录成功:" + userInfo);
            notifyGameLoginResult(1, userInfo);
        } else {
            logMessage("");
            notifyGameLoginResult(0, "userInfo is null");
        }
    }

    @Override
    public void onLoginFailed(String type, String msg) {
        logMessage(type + " msg:" + msg);
        // Failures always report state 0, and only msg is passed on; type appears only in the log.
        notifyGameLoginResult(0, msg);
    }

    @Override
    public void onDismiss() {
        ControllerUtil.onDismiss(this);
    }

    @Override
    public void onOffline() {
        ControllerUtil.onOffline(this);
    }

    @Override
    public void notifyResults(boolean status) {
        ControllerUtil.notifyResults(this, status);
    }

    @Override
    public void onLogout(int errorCode) {
        ControllerUtil.onLogout(this, errorCode);
    }

    @Override
    public boolean isVisitor() {
        return ControllerUtil.isVisitor(this);
    }

    @Override
    public LoginCallback setVisitor(boolean visitor) {
        return ControllerUtil.setVisitor(this, visitor);
    }

    @Override
    public void addListener(ResultCallback listener) {
        ControllerUtil.addListener(this, listener);
    }
}
