/*
 * Turns login lifecycle events into AdEventTracker calls, choosing the UI-mode or no-UI variant of
 * each notification from the uiMode flag set in the constructor or by setUiMode. It also holds a
 * visitor flag for later reads and a list of ResultCallback listeners that notifyResults fires
 * once and then empties. GameSdkFacade creates a fresh instance for each request, so both flags
 * describe only one login flow.
 */
package app.sdk;

import account.login.LoginUiUtils;

import app.game.AdEventTracker;

import callback.LoginCallback;
import callback.ResultCallback;

import java.util.LinkedList;

/**
 * 游戏接入方需要传入回调，用于登录结果通知到游戏
 */
public class GameLoginCallback implements LoginCallback {

    //用于记录是否使用了UI模式
    private boolean uiMode;

    //用于记录是否是游客
    private boolean visitor;

    //用于注册更多的结果通知回调
    private final LinkedList<ResultCallback> listeners = new LinkedList<>();

    public GameLoginCallback(boolean uiMode) {
        this.uiMode = uiMode;
    }


    /**
     * 登录过程中取消登录状态
     */
    @Override
    public void onCancel(int lastLoginStatus) {
        logV3("\u901a\u77e5\u6e38\u620f\u53d6\u6d88\u767b\u5f55");
        if (uiMode) {
            // Cancel is reported as code 0, while success uses 1 and failure uses 2, for both the
            // UI and the no-UI tracker calls.
            AdEventTracker.onServerLoginResult(0);
        } else {
            AdEventTracker.onServerNoUiLogin(String.valueOf(0));
        }
    }


    /**
     * 登录结束退出框
     */
    @Override
    public void onDismiss() {
        AdEventTracker.onServerLoginUserCenterClosed();
    }

    /**
     * 登录成功状态
     */
    @Override
    public void onLoginSuccess() {
        logV3("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u6210\u529f");
        if (uiMode) {
            AdEventTracker.onServerLoginResult(1);
        } else {
            AdEventTracker.onServerNoUiLogin(String.valueOf(1));
        }
    }

    /**
     * 登录失败状态
     */
    @Override
    public void onLoginFailed(String loginErrorCode, String loginErrorMsg) {
        logV3("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u5931\u8d25 code:" + loginErrorCode + " msg:" + loginErrorMsg);
        if (uiMode) {
            AdEventTracker.onServerLoginResult(2, loginErrorCode);
        } else {
            // In no-UI mode the reported code is 2 unless the SDK error is "-2" or "-3", which
            // pass through unchanged. For example, "-3" gives onServerNoUiLogin("-3", "-3"), while
            // "500" gives ("2", "500").
            String failCode = String.valueOf(2);
            //错误码为-2或-3时直接透传
            if ("-2".equals(loginErrorCode) || "-3".equals(loginErrorCode)) {
                failCode = loginErrorCode;
            }
            AdEventTracker.onServerNoUiLogin(failCode, loginErrorCode);
        }
    }

    /**
     * 退出登录状态
     */
    @Override
    public void onLogout(int errorCode) {
        logV3("\u901a\u77e5\u6e38\u620f\u6ce8\u9500\uff1a" + errorCode);
        // Only errorCode 1 reaches the tracker; any other logout code is just logged.
        if (errorCode == 1) {
            AdEventTracker.onServerLoginUserOver();
        }
    }

    /**
     * 退出登录状态
     */
    @Override
    public void onExit() {
        logV3("\u901a\u77e5\u6e38\u620f\u9000\u51fa\u767b\u5f55");
        if (uiMode) {
            AdEventTracker.onServerLoginStateExit();
        } else {
            AdEventTracker.onServerNoUiLoginAccountExit();
        }
    }

    /**
     * 登录失败掉线状态
     */
    @Override
    public void onOffline() {
        logV3("\u901a\u77e5\u6e38\u620f\u767b\u5f55\u5931\u8d25\u6389\u7ebf");
        if (uiMode) {
            AdEventTracker.onServerLoginStateInvalid();
        } else {
            AdEventTracker.onServerNoUiLoginTokenInvalid();
        }
    }

    /**
     * 注册结果通知回调
     * @param callback 需要注册的回调监听器
     */
    @Override
    public void addListener(ResultCallback callback) {
        // addFirst means notifyResults calls the most recently registered listener first.
        listeners.addFirst(callback);
    }

    /**
     * 通知所有的回调结果，通知后清空
     * @param status 结果值
     */
    @Override
    public void notifyResults(boolean status) {
        for (ResultCallback callback : listeners) {
            callback.onResult(status);
        }
        // Clearing after the loop means each registered listener fires for one result only and
        // must be added again for the next one.
        listeners.clear();
    }

    /**
     * 定义自己的uiMode
     * @param uiMode 是否是使用UI模式
     */
    @Override
    public GameLoginCallback setUiMode(boolean uiMode) {
        // Returns this so the setter can be chained with setVisitor.
        this.uiMode = uiMode;
        return this;
    }

    /**
     * 是否是Visitor类型的登录
     * @param visitor 是否是游客登录
     */
    @Override
    public GameLoginCallback setVisitor(boolean visitor) {
        this.visitor = visitor;
        return this;
    }

    /**
     * 当前是否是UI模式
     * @return ui模型，true表示使用UI模式，false表示非UI模式
     */
    @Override
    public boolean isUiMode() {
        return uiMode;
    }

    /**
     * 当前是否是游客登录
     */
    @Override
    public boolean isVisitor() {
        return visitor;
    }

    /**
     * 日志输出
     */
    public void logV3(String message) {
        LoginUiUtils.logInfo("V3GameCallback ---" + message);
    }
}
