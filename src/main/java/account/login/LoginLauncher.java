/*
 * Carries a user from an older login scheme into the current one and turns the current login data
 * back into the legacy UserInfo shape. checkFirstUpgrade runs a fixed chain: a stored success
 * flag, then an AccountProcessor token, then decrypted sync info, then a decrypted cached UserInfo
 * that starts a fresh network login. The sync info is parsed once into the shared loginInfo map. A
 * successful re-login goes to AccountProcessor.updateLoginResult, and convertToUserInfo reads its
 * input from AccountProcessor.getLoginData.
 */
package account.login;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util3.CryptoUtil;

import callback.LoginStateCallback;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.bean.LoginUserInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import account.login2.AccountProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 首次升级和登录相关 */
public class LoginLauncher {
    //用户信息缓存密钥
    private final static String secretKey = XorCodec.xorDecode(new byte[]{},new byte[]{});
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LoginLauncher                                                                       instance = null;
    /**
     * Cached sync info. It stays null until the first getSyncInfo call and, once set, is never
     * reloaded from storage, even after clear().
     */
    private Map<String, Object>                                                        loginInfo;


    private LoginLauncher() {

    }

    /**
     * 获取单例
     */
    public static LoginLauncher getInstance() {
        if (instance == null) {
            synchronized (LoginLauncher.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new LoginLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Empties the map in place rather than nulling it, so getSyncInfo keeps returning this empty
     * map and does not read storage again.
     */
    public void clear() {
        if (loginInfo != null) {
            loginInfo.clear();
        }
    }


    /**
     * Returns an empty map without reading storage when the current-scheme flag is set. Otherwise
     * it decrypts the stored string and parses it as JSON.
     */
    public Map<String, Object> getSyncInfo() {
        if (loginInfo == null) {
            if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success" , false)){
                //表示已经是3.0用户
                loginInfo = new HashMap<>();
                return loginInfo;
            }
            log("getUserInfo");
            String userInfo = CryptoUtil.decryptString(UserApp.getSharePrefParamValue(UserApp.curApp(),
                    "syncinfo_userinfo", ""), secretKey, "0000000000000000");

            log("userInfo");
            if (TextUtils.isEmpty(userInfo)) {
                loginInfo = new HashMap<>();
            } else {
                try {
                    // Gson fills a generic map here, so JSON numbers arrive as Double values and
                    // nested objects arrive as maps.
                    loginInfo = new Gson().fromJson(userInfo, Map.class);
                } catch (Exception e) {
                    // Malformed JSON is swallowed and treated as no sync info.
                    loginInfo = new HashMap<>();
                }
                log("syncInfoUserInfo:" + loginInfo.size());
            }
        }
        return loginInfo;
    }

    /**
     * 检查旧登陆方式
     */
    public  void checkFirstUpgrade() {
        // The checks run newest scheme first and stop at the first match. A network re-login
        // starts only when none of them matches.
        if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success" , false)){
            //表示已经是3.0用户
            log("");
            return ;
        }
        if (!TextUtils.isEmpty(AccountProcessor.getInstance().getToken())) {
            //已经是2.0版本了
            log("首次升级,旧版本2.0");
            return ;
        }
        // This also fills the cached loginInfo map as a side effect of getSyncInfo.
        if (hasSyncInfo()) {
            log("首次升级,旧版本1.5");
            return;
        }
        if (upgradeLegacyUser()) {
            log("首次升级,旧版本1.0");
            return;
        }
    }


    /**
     * 用上一版本缓存的登录信息重新登录
     */
    private boolean upgradeLegacyUser() {
        // Returns true whenever a cached user exists, because the login itself finishes later in a
        // callback.
        UserInfo cachedUserInfo = getCachedUserInfo();
        if (cachedUserInfo != null) {
            // Tourists log in again with type 5 and subType 0. Their cached userId is passed on so
            // it is written back as the openId of the response.
            if (cachedUserInfo.type == UserInfo.UserType.TOURIST) {
                HashMap<String, Object> extrasMap = new HashMap<>();
                extrasMap.put("type", 5);
                extrasMap.put("subType", Integer.valueOf(0));
                requestLogin(extrasMap, cachedUserInfo.userId);
            } else {
                loginWithType(cachedUserInfo);
            }
            return true;
        }
        return false;
    }

    /**
     * 是否存在同步信息
     */
    private boolean hasSyncInfo(){
        Map<String, Object> syncInfo = getSyncInfo();
        return !syncInfo.isEmpty();
    }
    private void log(String msg) {
        LoginUiUtils.logInfo("LoginLaunchAtomicUtil: " + msg);
    }

    /**
     * Reads the encrypted UserInfo JSON, preferring login_user_info_current and falling back to
     * login_user_info. An empty value, or a decrypt or parse failure, leaves null.
     */
    private UserInfo getCachedUserInfo() {
        UserInfo userInfo = null;
        try {
            String userGson = SharedPreferencesUtil.getInstance().getString("login_user_info_current", "");
            //兼容上一个版本
            if (TextUtils.isEmpty(userGson)) {
                userGson = SharedPreferencesUtil.getInstance().getString("login_user_info", "");
            }
            if (!userGson.equals("")) {
                String dencodeData = CryptoUtil.decryptString(userGson, secretKey, "0000000000000000");
                log("getUserInfo1_0");
                userInfo = new Gson().fromJson(dencodeData, UserInfo.class);
            }
            // Cached tourists are dropped unless the app's login types contain "0", so
            // upgradeLegacyUser then returns false for them.
            if (userInfo != null && userInfo.type == UserInfo.UserType.TOURIST) {
                if (!LoginAdapterManager.getInstance().getAppLoginType().contains("0")) {
                    userInfo = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 请求登录信息
     */
    private void requestLogin(HashMap<String, Object> extrasMap, String openId) {
        LoginNetUtils.getInstance().loginVersion(false, extrasMap, new LoginStateCallback() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                log("升级首次登录成功");
                // A non-empty openId overwrites the one in the response before it is stored.
                // loginWithType passes an empty string so the server's value is kept.
                if (!TextUtils.isEmpty(openId)) {
                    LoginDateBean data = bean.getData();
                    if (data != null) {
                        LoginUserInfo userInfo = data.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setOpenId(openId);
                        }

                    }
                }
                AccountProcessor.getInstance().updateLoginResult(bean);
            }

            @Override
            public void onFail(String msg, String errCode) {
                // Failures and offline results are only logged. No retry is made.
                log("" + errCode + " msg " + msg);
            }

            @Override
            public void offLine() {
                log("");
            }
        });

    }

    /**
     * 使用类型登录
     */
    private void loginWithType(UserInfo userInfo) {
        // Maps the legacy type to a subType. APP uses the literal 6, and any type not listed keeps
        // 0.
        int subType = 0;
        if (userInfo.type == UserInfo.UserType.WECHAT) { // 微信登录
            subType = LoginFormat.WT.getSubType();
        } else if (userInfo.type == UserInfo.UserType.QQ) { // QQ登录
            subType = LoginFormat.QQ.getSubType();
        } else if (userInfo.type == UserInfo.UserType.FACEBOOK) { // facebook登录
            subType = LoginFormat.FB.getSubType();
        } else if (userInfo.type == UserInfo.UserType.LINE) { // Line登录
            subType = LoginFormat.LINE.getSubType();
        } else if (userInfo.type == UserInfo.UserType.APP) { // App登录
            subType = (int) 6;
        } else if (userInfo.type == UserInfo.UserType.GOOGLE) { // GOOGLE登录
            subType = LoginFormat.GOOGLE.getSubType();
        } else if (userInfo.type == UserInfo.UserType.GOOGLE_GAME_SERVICE) { // Google Game Service登录
            subType = LoginFormat.GOOGLE_GAME_SERVICE.subType;
        }
        // Capacity 8 holds the six entries without a resize.
        HashMap<String, Object> thirdLoginMap = new HashMap<>(8);
        thirdLoginMap.put("type", (int) 2);
        thirdLoginMap.put("subType", subType);
        thirdLoginMap.put("openId", userInfo.openId);
        thirdLoginMap.put("name", userInfo.userName);
        thirdLoginMap.put("icon", userInfo.icon);
        thirdLoginMap.put("unionId", userInfo.unionId);
        log(" name :" + userInfo.userName);
        log(" icon :" + userInfo.icon);
        log(" openId :" + userInfo.openId);
        requestLogin(thirdLoginMap, "");

    }



    /**
     * 转化为旧的用户信息
     */
    public UserInfo convertToUserInfo() {
        // Returns null when AccountProcessor has no login data; otherwise it builds a new UserInfo
        // on each call.
        LoginDateBean loginData = AccountProcessor.getInstance().getLoginData();
        if (loginData == null) {
            return null;
        }
        LoginUserInfo loginUserInfo = loginData.getUserInfo();
        List<LoginAccountInfo> accountInfo = loginData.getAccountInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.authCredential = loginData.getAuthCredential();
        if (loginUserInfo != null) {
            // The user name fills both nickName and userName, and the openId fills both openId and
            // userId.
            userInfo.nickName = loginUserInfo.getUserName();
            userInfo.userName = loginUserInfo.getUserName();
            userInfo.icon = loginUserInfo.getIcon();
            userInfo.openId = loginUserInfo.getOpenId();
            userInfo.userId = loginUserInfo.getOpenId();
            // loginType comes from the first account entry. type is set only when that list is
            // non-empty and userType is non-empty too.
            if (accountInfo != null && !accountInfo.isEmpty()) {
                // 1 微信，2 QQ，3 Facebook，5 Line，7 Google，8 Google 游戏服务，其余为 SDK
                userInfo.loginType = accountInfo.get(0).getLoginType();
                if (!TextUtils.isEmpty(loginUserInfo.getUserType())) {
                    // Example: userType "7" gives GOOGLE, while "4" or any other unlisted code
                    // falls to SDK.
                    switch (loginUserInfo.getUserType()) {
                        case "1":
                            userInfo.type = UserInfo.UserType.WECHAT;
                            break;
                        case "2":
                            userInfo.type = UserInfo.UserType.QQ;
                            break;
                        case "3":
                            userInfo.type = UserInfo.UserType.FACEBOOK;
                            break;
                        case "5":
                            userInfo.type = UserInfo.UserType.LINE;
                            break;
                        case "7":
                            userInfo.type = UserInfo.UserType.GOOGLE;
                            break;
                        case "8":
                            userInfo.type = UserInfo.UserType.GOOGLE_GAME_SERVICE;
                            break;
                        default:
                            userInfo.type = UserInfo.UserType.SDK;
                            break;
                    }
                }
            }
            // The visitor flag overrides any type chosen above with TOURIST. The device id
            // replaces userId only when the openId was empty.
            if (loginUserInfo.isVisitorFlag()) {
                if (TextUtils.isEmpty(userInfo.userId)) {
                    userInfo.userId = loginUserInfo.getDeviceId();
                }
                userInfo.type = UserInfo.UserType.TOURIST;
            }
        }
        return userInfo;
    }

}
