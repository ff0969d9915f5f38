/*
 * Singleton entry point that starts logins and game document transfers. loginByType picks the
 * login flow: a loginType of "0" always goes to a direct login with the TU format. Otherwise type
 * 1 opens the main page, type 0 the UI login, and any other type goes to loginSpecified, which
 * maps the code to an OAuth format and picks one of two handler calls by login state. Each
 * loginByType call creates a fresh GameLoginCallback, while document uploads and downloads share
 * the GameDocCallback singleton.
 */
package login;

import android.text.TextUtils;

import account.login.LoginLauncher;
import account.login2.AccountProcessor;
import account.login2.GameDocProcessor;

import callback.LoginCallback;

import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;

import manager.BaseLoginManager;

public class GameLoginManager extends BaseLoginManager {

    public static GameLoginManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 仅登录指定的登录渠道
     */
    private void loginSpecified(int type, LoginCallback loginCallback) {
        log("调用指定登录 specify = " + type);
        String oauthType = "";
        // Only 107, 108 and 111 map to a format (FB, GOOGLE, GOOGLE_GAME_SERVICE). Any other code
        // leaves oauthType empty and fails at once through the callback, without starting a login.
        if (type == 107) {
            oauthType = LoginFormat.FB.getLoginType();
        } else if (type == 108) {
            oauthType = LoginFormat.GOOGLE.getLoginType();
        } else if (type == 111) {
            oauthType = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }

        if (TextUtils.isEmpty(oauthType)) {
            log("不支持的登录类型");
            loginCallback.onLoginFailed("", "不支持的登录类型");
            return;
        }

        // Login state 1 uses the handler's loginWithType, and any other state uses
        // loginDirectlyWithType.
        if (AccountProcessor.getInstance().getLoginState() == 1) {
            loginHandler.loginWithType(oauthType, loginCallback);
        } else {
            loginHandler.loginDirectlyWithType(oauthType, loginCallback);
        }
    }

    private GameLoginManager() {
    }

    public void downloadGameDoc(String key) {
        log(key + "");
        GameDocProcessor.getInstance().downloadGameDoc(key, GameDocCallback.getInstance());
    }

    public String getUserInfo() {
        // Returns an empty string when no user can be converted, which
        // GameLoginCallback.onLoginSuccess treats as a failure.
        UserInfo currentUser = LoginLauncher.getInstance().convertToUserInfo();
        if (currentUser == null) {
            return "";
        }
        return currentUser.toString(UserApp.curApp());
    }

    public void loginByType(int type, String loginType) {
        LoginCallback loginCallback = new GameLoginCallback();
        // The loginType check comes first, so loginType "0" overrides type: type 1 with loginType
        // "0" still takes the direct TU login without UI.
        if (TextUtils.equals("0", loginType)) {
            loginCallback.setUiMode(false);
            loginHandler.loginDirectlyWithType(LoginFormat.TU.getLoginType(), loginCallback);
        } else if (type == 1) {
            loginCallback.setUiMode(true);
            loginHandler.loginMainPage(loginCallback);
        } else if (type == 0) {
            loginCallback.setUiMode(true);
            loginHandler.loginWithUi(loginCallback);
        } else {//指定登录
            loginCallback.setUiMode(false);
            loginSpecified(type, loginCallback);
        }
    }

    public void uploadGameDoc(String key, String value) {
        log(key + " value:" + value);
        GameDocProcessor.getInstance().uploadGameDoc(key, value, GameDocCallback.getInstance());
    }

    private static class SingletonHolder {
        private static final GameLoginManager INSTANCE = new GameLoginManager();

        public static GameLoginManager getInstance() {
            return INSTANCE;
        }
    }
}
