/*
 * Static login-event hooks whose bodies are empty, so calling any of them has no effect here.
 */
package app.login;

import com.common.route.account.AccountLoginProvider;

/**
 * 账号登录相关事件通知
 */
public final class AccountLoginCallbacks {
    public static void notifyLogin(AccountLoginProvider provider) {}

    public static void notifyLoginCancel(AccountLoginProvider provider) {}

    public static void notifyLogout(AccountLoginProvider provider) {}

    public static void notifyLoginError(AccountLoginProvider provider, String element) {}

    public static void notifyLoginSuccess(AccountLoginProvider provider, String openId, String authToken) {}

}
