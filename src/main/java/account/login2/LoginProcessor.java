/*
 * Drives login, logout, account cancellation and offline handling by picking an
 * AbstractLoginAdapter from LoginAdapterManager by type and running its login on the UI thread.
 * Entry points that may use a cached token switch to the ATM login type with AccountProcessor's
 * token. The UI path passes a one-second rate limit before LoginViewHelper shows the login screen.
 * The loggingIn flag allows one adapter login at a time and is cleared by the adapter's done
 * callback or by onOffline. The adapter that last started a login is kept as currentAdapter and
 * receives cancel, offline and activity-result events.
 */
package account.login2;

import account.login.LoginNetUtils;
import account.login.LoginTracker;
import account.login.LoginUiUtils;

import android.content.Intent;
import android.text.TextUtils;

import app.crypto.XorCodec;

import callback.Action;
import callback.LoginCallback;
import callback.LoginStateCallback;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import loginui.LoginViewHelper;

/**
 * 登录相关流程
 */
public class LoginProcessor {
    private AbstractLoginAdapter currentAdapter;
    private boolean loggingIn = false;
    /**
     * Starts at zero, so the first interval check always passes.
     */
    private long lastLoginTime = 0L;
    private final AccountProcessor accountProcessor = AccountProcessor.getInstance();

    public static LoginProcessor getInstance() {
        return LoginProcessor.SingletonHolder.getInstance();
    }

    private void log(String msg) {
        LoginUiUtils.logInfo("LoginProcessor ---" + msg);
    }

    /**
     * With a cached token, logs in as the ATM type with that token and skips the interval check.
     * Without one, it falls to the rate-limited login screen.
     */
    public void loginMainPage(final LoginCallback listener) {
        log("调用有UI登录主页面");
        String token = accountProcessor.getToken();
        if (TextUtils.isEmpty(token)) {
            loginIfAllowed(listener);
        } else {
            doLogin(LoginFormat.ATM.getLoginType(), "", token, listener);
        }
    }

    /**
     * 登录入口
     */
    public void loginWithType(String type, LoginCallback listener) {
        // Goes through loginWithOpenId, so a cached token takes precedence over the requested
        // type.
        loginWithOpenId(type, "", "", listener);
    }

    /**
     * 不使用缓存token，直接按类型登录
     */
    public void loginDirectlyWithType(String type, LoginCallback listener) {
        loginDirectly(type, "", "", listener);
    }

    /**
     * Skips the cached-token lookup, so the caller's type and token are used even when a token is
     * stored.
     */
    public void loginDirectly(String type, String openId, String token, LoginCallback listener) {
        doLogin(type, openId, token, listener);
    }

    /**
     * Requests made while a login is running, or for an unknown type, return without notifying the
     * callback. The flag is set before the UI-thread post, so a second call that arrives before
     * the adapter runs is still rejected.
     */
    private void doLogin(final String type, final String openId, String token, LoginCallback callback) {
        if (loggingIn) {
            log("正在登录中，本次登录请求取消");
            return;
        }
        AbstractLoginAdapter adapter = findAdapter(type);
        log(type + " login adapter:" + adapter);
        if (adapter != null) {
            loggingIn = true;
            currentAdapter = adapter;
            adapter.setGameCallback(callback);
            // loggingIn stays true until the adapter invokes this done callback or onOffline runs.
            adapter.setLoginDoneCallback(done -> loggingIn = false);
            final AbstractLoginAdapter finalAdapter = adapter;
            LoginUiUtils.runOnUi(new Action() {
                @Override
                public void run() {
                    finalAdapter.login(openId, token);
                }
            });
        } else {
            log("不支持的登录类型：" + type);
        }
    }

    /**
     * Example: a call 400 ms after the last accepted one returns false and leaves lastLoginTime
     * unchanged, so the window is measured from the last accepted call. A call 1500 ms later
     * returns true and restarts the window.
     */
    private boolean checkLoginInterval() {
        long diff = System.currentTimeMillis() - lastLoginTime;
        if (diff < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diff);
            return false;
        }
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    private AbstractLoginAdapter findAdapter(String type) {
        return LoginAdapterManager.getInstance().getAdapter(type);
    }

    private static class SingletonHolder {
        private static final LoginProcessor INSTANCE = new LoginProcessor();

        public static LoginProcessor getInstance() {
            return INSTANCE;
        }
    }

    private LoginProcessor() {

    }

    /**
     * A cached token overrides both the requested type and the supplied token, while openId is
     * passed through in both branches. The supplied token is logged only as a mask or as empty.
     */
    public void loginWithOpenId(String type, String openId, String token, final LoginCallback listener) {
        log(type + " openId:" + openId + " unionPassword:" + (TextUtils.isEmpty(token) ? "" : "***") + " needUI:" + listener.isUiMode());
        String cacheToken = accountProcessor.getToken();
        if (TextUtils.isEmpty(cacheToken)) {
            doLogin(type, openId, token, listener);
        } else {
            doLogin(LoginFormat.ATM.getLoginType(), openId, cacheToken, listener);
        }
    }

    public void loginWithUi(LoginCallback listener) {
        loginIfAllowed(listener);
    }

    /**
     * 登出
     *
     */
    public void logout(final LoginCallback listener) {
        log(" 发起登出请求");
        // Local account state is cleared only on server success. Offline and failure results leave
        // it in place and only report false.
        LoginNetUtils.getInstance().logout(new LoginStateCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log("");
                accountProcessor.logout();
                listener.notifyResults(true);
                listener.onExit();
                LoginTracker.reportEvent(XorCodec.xorDecode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void offLine() {
                log("");
                listener.notifyResults(false);
            }

            @Override
            public void onFail(String msg, String code) {
                log("");
                listener.notifyResults(false);
                LoginUiUtils.getInstance().showToastAsync(LoginUiUtils.getInstance().getStringRes(""));
                LoginTracker.reportEvent(XorCodec.xorDecode(new byte[]{}, new byte[]{}));
            }
        });
    }

    /**
     * 注销
     */
    public void cancelAccount(final LoginCallback listener) {
        log(" 发起注销请求");
        // onLogout receives 1 on success and 0 when offline or on failure; local state is cleared
        // only on success.
        LoginNetUtils.getInstance().cancelAccount(new LoginStateCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log(" 注销请求成功");
                accountProcessor.logout();
                listener.onLogout(1);
                listener.notifyResults(true);
            }

            @Override
            public void offLine() {
                log("");
                listener.onLogout(0);
                listener.notifyResults(false);
            }

            @Override
            public void onFail(String msg, String code) {
                log("" + code + " msg : " + msg);
                listener.onLogout(0);
                listener.notifyResults(false);

                LoginUiUtils.getInstance().showToastAsync(LoginUiUtils.getInstance().getStringRes(""));
            }
        });
    }

    /**
     * 取消登录
     */
    public void cancelLogin() {
        if (currentAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        // Passes the current adapter's loginServerResultTip to LoginNetUtils.reLogin. loggingIn is
        // not reset here.
        LoginNetUtils.getInstance().reLogin(currentAdapter.loginServerResultTip);
    }

    public void onOffline() {
        // The login flag and account state are cleared before the adapter check, so they reset
        // even if no login was ever started.
        loggingIn = false;
        accountProcessor.logout();

        if (currentAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        currentAdapter.getGameCallback().onOffline();
        LoginViewHelper.showOfflineDialog(currentAdapter.getGameCallback());
        LoginTracker.reportEvent(XorCodec.xorDecode(new byte[]{}, new byte[]{}));
    }

    /**
     * Sets the adapter's callback but neither marks a login as running nor changes currentAdapter.
     */
    public void getVerifyCode(String type, String phone, final LoginCallback listener) {
        final AbstractLoginAdapter adapter = findAdapter(type);
        if (adapter != null) {
            adapter.setGameCallback(listener);
            adapter.getVerifyCode(phone);
        } else {
            log("不支持的登录类型：" + type);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach only the adapter that last started a login; before any login they are
        // dropped.
        if (currentAdapter != null) {
            currentAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used by loginWithUi and by loginMainPage when no token is cached. A call rejected by the
     * interval check does nothing, and the listener is not told.
     */
    private void loginIfAllowed(LoginCallback listener) {
        if (checkLoginInterval()) {
            LoginViewHelper.login(listener);
        }
    }

}
