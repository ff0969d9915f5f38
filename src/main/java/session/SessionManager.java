package session;

import account.login2.AccountProcessor;

import app.sdk.GameLoginCallback;

import manager.BaseLoginManager;

/**
 * 账号绑定、登录切换：已登录时打开登录页切换或绑定账号，未登录时走UI登录。
 */
public class SessionManager extends BaseLoginManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void changeAccount() {
        GameLoginCallback callback = new GameLoginCallback(true);
        if (AccountProcessor.getInstance().getLoginState() == 1) {
            log("游戏调用：切换账号");
            loginHandler.loginWithUi(callback.setVisitor(true));
        } else {
            log("游戏调用：未登录，执行登录");
            loginHandler.loginMainPage(callback);
        }
    }
}
