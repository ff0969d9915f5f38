/*
 * Static front for login UI that delegates to a QuerySubsListener fetched from ServiceLocator and
 * cached. When no such service exists, each entry point falls back. Show-type calls do nothing or
 * notify the no-UI path, login and user center fail the callback, and an existing-account conflict
 * cancels the login through LoginProcessor.
 */
package loginui;

import callback.BaseListener;
import callback.LoginCallback;

import account.login.LoginUiUtils;

import account.login2.LoginProcessor;

import service.ServiceLocator;

/**
 * 登录视图调用入口，统一选择是否走无UI流程。
 */
public class LoginViewHelper {
    private static QuerySubsListener instance;

    private static void ensureInstance() {
        // A null result is not remembered, so each later call repeats the lookup until a service
        // is found.
        if (instance == null) {
            instance = ServiceLocator.getInstance().getService(QuerySubsListener.class);
        }
    }

    /**
     * 使用注入的单例时，判断是否可用。
     */
    public static boolean isAvailable() {
        ensureInstance();
        return instance != null;
    }

    /**
     * 根据是否有UI选择性调用登录视图。
     *
     * @param loading 是否展示登录加载弹窗
     * @param cancellation 加载弹窗参数
     */
    public static void showLoading(boolean loading, boolean cancellation) {
        // Nothing is shown when loading is false; cancellation is passed straight to the service.
        if (loading) {
            if (isAvailable()) {
                instance.showLoading(cancellation);
            }
        }
    }

    /**
     * 展示登录状态提示。
     *
     * @param loginSuccess 是否展示，否则走无UI回调
     * @param msg 提示文案
     * @param listener 登录回调
     */
    public static void showLoginState(boolean loginSuccess, String msg, BaseListener listener) {
        // Both a false flag and a missing service lead to listener.onNoUiMiss.
        if (loginSuccess && isAvailable()) {
            instance.showLoginState(msg, listener);
        } else {
            if (listener != null) {
                listener.onNoUiMiss();
            }
        }
    }

    /**
     * 隐藏登录弹窗。
     */
    public static void hideLogin() {
        if (isAvailable()) {
            instance.hidePhoneLogin();
        }
    }

    /**
     * 展示离线弹框。
     *
     * @param callback 登录回调
     */
    public static void showOfflineDialog(LoginCallback callback) {
        // callback must be non-null; when UI mode is off, the short-circuit skips the service
        // lookup entirely.
        if (callback.isUiMode() && isAvailable()) {
            instance.showTokenExpiredDialog(callback);
        } else {
            logError("Token失败，无UI下不显示离线弹框");
        }
    }

    /**
     * 展示登录选择。
     */
    public static void login(LoginCallback callback) {
        if (isAvailable()) {
            instance.showLoginPage(callback);
        } else {
            // Reports failure through the callback instead of returning silently.
            callback.onLoginFailed("", "登录选择 不支持无UI调用");
        }
    }

    /**
     * 打开用户中心。
     */
    public static void openUserCenter(LoginCallback callback) {
        if (isAvailable()) {
            instance.openUserCenter(callback);
        } else {
            callback.onLoginFailed("", "用户中心 不支持无UI调用");
        }
    }

    /**
     * 当前账号已存在时的兜底逻辑。
     */
    public static void loginExistingAccount(LoginCallback callback) {
        if (isAvailable()) {
            instance.showBindFailDialog(callback);
        } else {
            logError("账号已存在,无UI,调用直接登录");
            // Without UI, the conflict is resolved by cancelling the login.
            LoginProcessor.getInstance().cancelLogin();
        }
    }

    /**
     * 主动调用退出登录。
     */
    public static void logout() {
        if (isAvailable()) {
            // Hides only the service's email login view; with no service, nothing happens.
            instance.hideEmailLogin();
        }
    }


    public static void dismissLogin() {
        if (isAvailable()) {
            instance.hideLoadingViews();
        }
    }

    private static void logError(String msg) {
        LoginUiUtils.logInfo("LoginViewHelper ---" + msg);
    }
}
