package login;

import account.login.LoginUiUtils;

import android.text.TextUtils;

import callback.BillingEventListener;
import callback.LoginCallback;
import callback.SignatureVerifier;

import bridge.DebugLogger;

public class GameLoginCallback implements LoginCallback {

    private boolean loggedIn;

    private void notifyResult(int state, String content) {
        DebugLogger.notifyLoginResult(state, content);
    }

    @Override
    public void onFail(int code) {
        logMessage("");
        notifyResult(code, "");
    }

    public void logMessage(String msg) {
        LoginUiUtils.logInfo("V1GameCallBack ---" + msg);
    }

    @Override
    public GameLoginCallback setLoggedIn(boolean logined) {
        loggedIn = logined;
        return this;
    }

    @Override
    public void onLoginDone() {
        logMessage("");
        if (loggedIn) {
            DebugLogger.notifyLoginDone();
        } else {
            DebugLogger.notifyLoginDoneWithoutLogin();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void onLoginSuccess() {
        String userInfo = GameLoginManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            logMessage("通知游戏登录成功:" + userInfo);
            notifyResult(1, userInfo);
        } else {
            logMessage("");
            notifyResult(0, "userInfo is null");
        }
    }

    @Override
    public void onLoginError(String type, String msg) {
        logMessage(type + " msg:" + msg);
        notifyResult(0, msg);
    }

    @Override
    public void unbind() {
        BillingEventListener.unbind(this);
    }

    @Override
    public void register() {
        BillingEventListener.register(this);
    }

    @Override
    public void bindState(boolean state) {
        BillingEventListener.bindState(this, state);
    }

    @Override
    public void bindCode(int bindCode) {
        BillingEventListener.bindCode(this, bindCode);
    }

    @Override
    public boolean isBound() {
        return BillingEventListener.isBound(this);
    }

    @Override
    public LoginCallback setBound(boolean isBound) {
        return BillingEventListener.setBound(this, isBound);
    }

    @Override
    public void verify(SignatureVerifier verifier) {
        BillingEventListener.verify(this, verifier);
    }
}
