/*
 * Acts as the single entry point the game calls for login, account and cloud-document operations.
 * Most methods read AccountProcessor's login state, where 1 means logged in. They then build a
 * fresh GameLoginCallback, whose uiMode decides which tracker events fire, and hand it to the
 * inherited loginHandler. Document upload and download go to GameDocProcessor together with the
 * shared GameDocCallback instance. One lazily created instance is reached through getInstance.
 */
package app.sdk;

import account.login.LoginLauncher;
import account.login2.AccountProcessor;
import account.login2.GameDocProcessor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import callback.LoginCallback;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.google.gson.Gson;

import loginui.LoginViewHelper;

import manager.BaseLoginManager;

import java.util.List;

/**
 * 游戏接入方外观门面
 */
public class GameSdkFacade extends BaseLoginManager {

    /**
     * 外观门面 单例
     */
    public static GameSdkFacade getInstance() {
        return SdkFacadeHolder.getInstance();
    }

    /**
     * 显示用户中心，账号信息列表为空时不显示
     */
    public void showUserCenter() {
        log("\u6e38\u620f\u8c03\u7528\u663e\u793a\u7528\u6237\u4e2d\u5fc3");

        //判断当前账号信息列表,为空提示,不可以显示用户中心
        if (!AccountProcessor.getInstance().getAccountInfoList().isEmpty()) {
            LoginViewHelper.openUserCenter(new GameLoginCallback(true));
        } else {
            log("\u672a\u767b\u5f55,\u4e0d\u663e\u793a\u7528\u6237\u4e2d\u5fc3");
        }

    }

    public void clearLoginInfo() {
        AccountProcessor.getInstance().logout();
    }

    /**
     * 游客账号绑定三方账号登录，仅在已登录且当前为游客账号时执行，否则回调登录失败
     */
    public void bindVisitorAccount() {
        log("\u6e38\u5ba2\u8d26\u53f7\u7ed1\u5b9a\u4e09\u65b9\u8d26\u53f7\u767b\u5f55");

        // The callback is created before the checks, so both the visitor path and the failure path
        // report through the same UI-mode callback.
        LoginCallback loginCallback = new GameLoginCallback(true);

        //判断游客登录成功，登录状态 1 表示已登录
        if (AccountProcessor.getInstance().getLoginState() == 1) {
            LoginDateBean loginData = AccountProcessor.getInstance().getLoginData();
            if (loginData != null && loginData.getUserInfo() != null && loginData.getUserInfo().isVisitorFlag()) {
                // Marks the flow as a visitor binding, which can be read through isVisitor, before
                // the UI login starts.
                loginCallback.setVisitor(true);
                loginHandler.loginWithUi(loginCallback);
                return;
            }
        }
        log("\u6e38\u5ba2\u8d26\u53f7\u7ed1\u5b9a\u4e09\u65b9\u8d26\u53f7\u767b\u5f55\u5931\u8d25\uff0c\u767b\u5f55\u72b6\u6001\u6216\u767b\u5f55\u8d26\u53f7\u5f02\u5e38");
        // Any other case ends here: not logged in, no login data, no user info, or a non-visitor
        // user. The result goes through onLoginFailed, which in UI mode calls
        // onServerLoginResult(2, "").
        loginCallback.onLoginFailed("", "\u767b\u5f55\u72b6\u6001\u6216\u767b\u5f55\u8d26\u53f7\u5f02\u5e38");
    }

    /**
     * 游戏接入方登录方法，使用UI模式
     */
    public void loginWithUi() {
        GameLoginCallback callback = new GameLoginCallback(true);
        // This goes through loginMainPage, whereas loginGuest and the visitor binding call
        // loginWithUi.
        loginHandler.loginMainPage(callback);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginHandler.onActivityResult(requestCode, resultCode, data);
    }

    public void initLoginAdapter(Application applicationContext) {
        LoginAdapterManager.getInstance().init(applicationContext);
    }

    /**
     * SDK 登录前的预处理
     */
    public void preInit(Context context) {
        LoginLauncher.getInstance().checkFirstUpgrade();
    }


    /**
     * 游戏获取当前登录状态
     *
     * @return 返回登录状态码，1 表示已登录
     */
    public int getLoginState() {
        int loginState = AccountProcessor.getInstance().getLoginState();
        log("\u6e38\u620f\u8c03\u7528\uff1a \u83b7\u53d6\u767b\u5f55\u72b6\u6001: " + loginState);
        return loginState;
    }


    /**
     * 游戏调用SDK，获取当前登录账号的用户信息
     *
     * @return 已登录时返回登录Json数据，否则返回空字符串
     */
    public String getUserInfo() {
        //这里获取之前需要确认登录状态
        String loginJson = "";
        int loginState = AccountProcessor.getInstance().getLoginState();
        log("\u6e38\u620f\u8c03\u7528 \u83b7\u53d6\u7528\u6237\u4fe1\u606f,\u5f53\u524d\u767b\u5f55\u72b6\u6001\uff1a" + loginState);
        // Any state other than 1 leaves the result as the empty string set above.
        if (loginState == 1) {
            loginJson = AccountProcessor.getInstance().getLoginJson();
        }
        return loginJson;
    }

    public String getSupportedLoginTypes() {
        List<LoginSupportItemInfo> loginTypeList = LoginAdapterManager.getInstance().getAppSupportLoginType();
        // Gson turns the list into a JSON array whose field names come from LoginSupportItemInfo.
        String jsonStrings = new Gson().toJson(loginTypeList);
        log("\u6e38\u620f\u83b7\u53d6\u5f53\u524d\u652f\u6301\u7684\u767b\u5f55\u7c7b\u578b\uff1a" + jsonStrings);
        return jsonStrings;
    }

    /**
     * 游客登录
     */
    public void loginGuest() {
        LoginCallback loginCallback = new GameLoginCallback(true);
        loginHandler.loginWithUi(loginCallback);

    }

    /**
     * 游戏调用：  通过openId和token登录
     *
     * @param openId 用户openId
     * @param token  用户token
     */
    public void loginWithOpenId(String openId, String token) {
        // A no-UI callback, so the results go to the onServerNoUiLogin family of tracker events.
        GameLoginCallback gameLoginCallback = new GameLoginCallback(false);
        loginHandler.getVerifyCode(openId, token, gameLoginCallback);
    }

    /**
     * 游戏调用：  注销，未登录时不处理
     */
    public void cancelAccount() {
        //判断当前是否已经登录,如果未登录点登出没有效果
        int loginState = AccountProcessor.getInstance().getLoginState();
        log("\u6e38\u620f\u8c03\u7528\u9000\u51fa\u767b\u5f55,\u5f53\u524d\u767b\u5f55\u72b6\u6001: " + loginState);
        // When not logged in, the method returns before any callback exists, so the game is told
        // nothing.
        if (loginState != 1) {
            log("\u672a\u767b\u5f55,\u4e0d\u5904\u7406\u6ce8\u9500\u903b\u8f91");
            return;
        }

        GameLoginCallback gameLoginCallback = new GameLoginCallback(false);
        loginHandler.cancelAccount(gameLoginCallback);
    }

    public void logoutSdk() {
        //判断当前是否已经登录,如果未登录点登出没有效果
        int loginState = AccountProcessor.getInstance().getLoginState();
        log("\u6e38\u620f\u8c03\u7528\u9000\u51fa\u767b\u5f55,\u5f53\u524d\u767b\u5f55\u72b6\u6001: " + loginState);
        if (loginState != 1) {
            log("\u672a\u767b\u5f55,\u4e0d\u5904\u7406\u9000\u51fa\u767b\u5f55\u903b\u8f91");
            return;
        }

        // uiMode follows whether LoginViewHelper is available, so onExit and onOffline pick the UI
        // or no-UI tracker event to match.
        GameLoginCallback gameLoginCallback = new GameLoginCallback(LoginViewHelper.isAvailable());
        loginHandler.logout(gameLoginCallback);

    }

    /**
     * 游戏调用：  无UI登录
     */
    public void loginServerNoUi(String type, String openId, String token) {
        // The token is not written to the log; a masked placeholder appears instead.
        log("\u6e38\u620f\u8c03\u7528\u65e0Ui\u767b\u5f55\uff1a serverLoginAppNoUi type:" + type + " openId:" + openId + " unionPassword:***");
        GameLoginCallback loginCallback = new GameLoginCallback(false);
        loginHandler.loginWithOpenId(type, openId, token, loginCallback);
    }

    public void loginNoUiByType(int type) {
        log("\u6e38\u620f\u8c03\u7528\u65e0Ui\u767b\u5f55\uff1a serverLoginAppNoUi type = " + type);
        GameLoginCallback loginCallback = new GameLoginCallback(false);
        // The int type is turned into its decimal string, for example 3 becomes "3".
        loginHandler.loginWithType(String.valueOf(type), loginCallback);
    }

    /**
     * 游戏调用：  上传用户数据
     *
     * @param key   上传的key
     * @param value 对应的doc value
     */
    public void uploadUserData(String key, String value) {
        log("\u6e38\u620f\u8c03\u7528\uff1a \u4e0a\u4f20\u7528\u6237\u6570\u636e key:" + key + " value:" + value);
        // The results arrive on the GameDocCallback singleton, which reports them to
        // AdEventTracker.
        GameDocProcessor.getInstance().uploadGameDoc(key, value, GameDocCallback.getInstance());
    }

    /**
     * 游戏调用：  下载用户数据
     *
     * @param key 下载的key
     */
    public void downloadUserData(String key) {
        log("\u6e38\u620f\u8c03\u7528\uff1a \u4e0b\u8f7d\u7528\u6237\u6570\u636e key:" + key);
        GameDocProcessor.getInstance().downloadGameDoc(key, GameDocCallback.getInstance());
    }

    private GameSdkFacade() {}

    /**
     * Holder-based lazy singleton; the private constructor keeps getInstance the only way to get
     * the facade.
     */
    private static class SdkFacadeHolder {
        private static final GameSdkFacade instance = new GameSdkFacade();

        public static GameSdkFacade getInstance() {
            return instance;
        }

    }
}
