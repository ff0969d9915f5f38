/*
 * A singleton that turns game calls into LoginController requests and routes each login result
 * back through the matching BaseLogin callback. The route is chosen per call from the login1_0 and
 * login1_5 flags, then from LoginController's UI mode. Older-interface callbacks win when a flag
 * is set. Otherwise UI mode gets the standard callback and no-UI mode gets a serverNoUi callback
 * with a string code. The flags are set by setLogin1_0 and setLogin1_5 and cleared by
 * serverLoginApp and serverNoUiLoginApp, so they must be set before the request whose results
 * should use the older paths.
 */
package com.common.account.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.AccountBindHelper;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginHelper;
import com.common.common.UserApp;
import com.common.common.helper.PayManagerHelper;
import com.common.common.login.LoginSdk;
import com.common.common.login.UserInfo;
import com.common.common.utils.ValueNormalizer;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

@Keep
public class LoginManager extends BaseLogin {

    /**
     * Prefix that log puts before every message so entries from this class can be told apart.
     */
    private static final String TAG = "LoginManager ---";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully built instance rather than a partly published one.
     */
    private static volatile LoginManager mInstance;
    /**
     * 上次点击登录的时间
     */
    private long loginTime = 0;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from creating two instances.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    private void log(String msg) {
        LoginHelper.log(TAG + msg);
    }

    /**
     * Written only by ServerLoginSetHuaWeiUserInfo and returned unchanged by
     * serverLoginGetHuaWeiUserInfo; it stays null until set.
     */
    private String mUserInfo;

    //华为设置User info
    public void ServerLoginSetHuaWeiUserInfo(String userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public boolean hasServerLoginImpl() {
        return true;
    }

    //------------------------ 公有函数---------------------------

    /**
     * 通知游戏取消登录
     */
    @Override
    public void cancelLogin() {

        // The order of checks matters: the 1.0 flag is tested before 1.5, and the UI-mode split is
        // reached only when neither flag is set.
        log("通知游戏取消登录");

        // 1.0接口适配回调
        if (login1_0) {
            super.loginFailCompatible1_0("取消登录");
            return;
        }

        // 1.5接口适配回调
        if (login1_5) {
            // In 1.5 mode a cancel that arrives while the state is already 1 (logged in) is
            // reported as a success with code 1 and the current user info string.
            if (LoginController.getInstance().getLoginState() == 1) {
                super.loginSuccessCompatible1_5(1, serverLoginConvertUserInfo().toString(UserApp.curApp()));
            } else {
                super.loginFailCompatible1_5();
            }
            return;
        }

        // 2.0接口，先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.cancelLogin();
        } else {
            // In no-UI mode a cancel is reported as code "0".
            super.serverNoUiLogin("0");
        }
    }

    @Override
    public void cancelNoLogin() {
        log("----- 通知游戏注销");
        super.cancelNoLogin();
    }

    @Override
    public void closeUserInfo() {
        log("----- 通知游戏关闭用户中心");
        super.closeUserInfo();
    }

    /**
     * 通知游戏下载数据结果
     *
     * @param key            数据键
     * @param errorMsgParams 错误信息
     */
    @Override
    public void downDataFail(String key, String errorMsgParams) {
        // This has no 1.0 branch, so with only login1_0 set, the result takes the UI-mode or no-UI
        // route below.
        log("----- 通知游戏下载数据失败 key " + key);
        // 1.5接口适配回调
        if (login1_5) {
            super.downDataFail1_5(key, errorMsgParams);
            return;
        }
        // 2.0接口，先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.downDataFail(key, errorMsgParams);
        } else {
            super.serverNoUiGetDataFail(key, errorMsgParams);
        }
    }

    /**
     * 通知游戏下载数据结果
     *
     * @param key            数据键
     * @param mData 下载的数据
     */
    @Override
    public void downDataSuccess(String key, String mData) {
        // The same routing as downDataFail: 1.5 first, then UI mode versus no-UI.
        log("----- 通知游戏下载数据成功 key " + key + " ,value " + mData);
        // 1.5接口适配回调
        if (login1_5) {
            super.downDataSuccess1_5(key, mData);
            return;
        }
        // 2.0接口，先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.downDataSuccess(key, mData);
        } else {
            super.serverNoUiGetDataSuccess(key, mData);
        }
    }

    /**
     * 通知游戏第一个场景加载完毕
     *
     * @param activity Context
     */
    @Override
    public void initInGameFirstSceneLoadEnd(Context activity) {
        LoginController.getInstance().onInitFirstSceneLoadEnd();
    }

    /**
     * 通知游戏登录失败
     * @param errMsgParams 错误信息
     * @param uiResultCode 结果码
     */
    public void loginFail(String errMsgParams, String uiResultCode) {

        // The error message reaches the game only through the 1.0 callback; the 1.5 and standard
        // UI callbacks take no arguments.
        log("----- 通知游戏登录失败");

        // 1.0接口适配回调
        if (login1_0) {
            super.loginFailCompatible1_0(errMsgParams);
            return;
        }

        if (login1_5) {
            super.loginFailCompatible1_5();
            return;
        }

        // 2.0接口，先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.loginFail();
        } else {
            // -2、-3 原样回传，其他结果按登录失败回传
            if ("-2".equals(uiResultCode) || "-3".equals(uiResultCode)) {
                // "-2" and "-3" go to the game unchanged. Any other code, including null since
                // equals is called on the literal, becomes "2". For example, "-1" produces
                // serverNoUiLogin("2").
                super.serverNoUiLogin(uiResultCode);
            } else {
                super.serverNoUiLogin("2");
            }
        }
    }

    /**
     * 通知游戏用户下线
     */
    @Override
    public void loginOutLine() {
        log("----- 通知游戏下线");

        // 先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.loginOutLine();
        } else {
            super.serverNoUiLoginAccountExit();
        }
    }

    /**
     * 通知游戏登录成功
     */
    @Override
    public void loginSuccess() {
        log("----- 通知游戏登录成功");
        // 1.0接口 或 1.5接口 适配回调
        if (login1_0 || login1_5) {
            // 1.0 接口回调中，成功与否都会在serverLoginConvertUserInfo 中返回
            loginSuccessCompatible();
            // Both older interfaces take their result from loginSuccessCompatible, which can still
            // report a failure if no user info is available.
            return;
        }
        // 2.0接口，先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.loginSuccess();
        } else {
            // In no-UI mode the codes are "1" for success, "0" for cancel (cancelLogin) and "2"
            // for other failures (loginFail).
            super.serverNoUiLogin("1");
        }
    }

    /**
     * 登录成功兼容1.0 1.5接口
     */
    public void loginSuccessCompatible() {
        // The user info is fetched once before the branches. If both flags are set, the 1.0 branch
        // wins. If neither is set, nothing is reported.
        UserInfo userInfo = serverLoginConvertUserInfo();
        if (login1_0) {
            if (userInfo != null) {
                String userInfoStr = userInfo.toString(UserApp.curApp());
                log("兼容1.0 登入成功:" + userInfoStr);

                super.loginSuccessCompatible1_0(userInfoStr);
            } else {
                super.loginFailCompatible1_0("userInfo is null");
            }
        } else if (login1_5) {
            if (userInfo != null) {
                String userInfoStr = userInfo.toString(UserApp.curApp());
                log("兼容1.5 登入成功:" + userInfoStr);
                // The 1.5 success code tells the game whether the account is new: 1 for a new
                // user, 2 for an existing one.
                if (LoginController.getInstance().isNewUser()) {
                    super.loginSuccessCompatible1_5(1, userInfoStr);
                } else {
                    super.loginSuccessCompatible1_5(2, userInfoStr);
                }
            } else {
                super.loginFailCompatible1_5();
            }
        }
    }

    public void loginTokenInvalid() {
        log("登陆失效掉线回调");

        // 先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            // In UI mode the token-expiry notice goes to the standard callback; otherwise it goes
            // to the no-UI one.
            super.serverLoginTokenInvalid();
        } else {
            super.serverNoUiLoginTokenInvalid();
        }
    }

    /**
     * 转发 Activity 的 onActivityResult
     *
     * @param requestCode 请求 Code
     * @param resultCode  返回 Code
     * @param data        数据 Data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginController.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void serverChangeLoginAccount() {
        // Requests less than 1000 ms after the last accepted one are dropped. For example, with
        // loginTime 10000 and a call at 10600, diffTime is 600, so the call returns. At the start
        // loginTime is 0, so diffTime equals the current time and the first call passes.
        long diffTime = System.currentTimeMillis() - loginTime;
        if (diffTime < 1 * 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        // The timestamp is updated only after the check passes, so the one-second window counts
        // from the last accepted request, not the last attempt.
        loginTime = System.currentTimeMillis();

        // 先判断游戏是否已经登录
        if (LoginController.getInstance().getLoginState() == 1) {
            // 已登陆，切换账号
            log("游戏调用：切换账号");
            // The state is 1, so the call switches accounts, with false passed to switchAccount;
            // any other state starts a fresh login.
            LoginController.getInstance().switchAccount(false);
        } else {
            // 未登陆，登录
            log("游戏调用：，执行登录逻辑");
            LoginController.getInstance().login();
        }
    }

    @Override
    public void serverLoginApp() {
        log("游戏调用： doLogin");

        // This timestamp is shared with serverChangeLoginAccount and serverLoginApp1_0, so a
        // request to any one of them within a second blocks the others.
        long diffTime = System.currentTimeMillis() - loginTime;
        if (diffTime < 1 * 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }

        loginTime = System.currentTimeMillis();

        // 恢复为标准模式
        setLogin1_0(false);
        // Both flags are cleared before login starts, so the results of this login take the
        // standard UI or no-UI callbacks.
        setLogin1_5(false);

        LoginController.getInstance().login();
    }

    /**
     * Unlike serverLoginApp, this leaves the compatibility flags as they are, so results follow
     * whatever setLogin1_0 or setLogin1_5 chose beforehand.
     */
    public void serverLoginApp1_0() {
        log("游戏调用： doLogin");
        long diffTime = System.currentTimeMillis() - loginTime;
        if (diffTime < 1 * 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        loginTime = System.currentTimeMillis();
        LoginController.getInstance().login();
    }

    /**
     * 其他类型的登录接口
     * @param type 登录类型
     */
    @Override
    public void serverLoginAppOtherType(int type) {
        log("游戏调用无Ui登录： serverLoginAppOtherType type = " + type);
        // 如果是107、108、111 转入到serverLoginSpecify, 其他类型，直接传入值
        Integer[] dataList = new Integer[]{107, 108, 111};
        // The int is autoboxed to Integer for the contains check. For example, 108 goes to
        // serverLoginSpecify, and 0 (used by serverLoginTourist) goes to loginWithType.
        if (Arrays.asList(dataList).contains(type)) {
            serverLoginSpecify(type);
        } else {
            // Types outside the list are passed through ValueNormalizer.normalize, with false as
            // the second argument to loginWithType.
            LoginController.getInstance().loginWithType(ValueNormalizer.normalize(type), false);
        }
    }

    /**
     * 绑定账号
     *
     * @param accountType 账号类型
     * @param token       token
     * @param openId      openId
     */
    public void serverLoginBindAccount(String accountType, String token, String openId) {
        log("游戏调用无UI绑定: type: " + accountType + " number:" + token + " code:" + openId);
        LoginController.getInstance().bindAccount(accountType, token, openId);
    }

    /**
     * 兼容1.0和1.5：
     * 获取用户信息
     * @return 用户实体
     */
    @Override
    public UserInfo serverLoginConvertUserInfo() {
        log("兼容1.0、1.5，获取用户信息");
        // The result can be null. loginSuccessCompatible checks for that and reports a failure.
        return LoginController.getInstance().getUserInfo();
    }

    /**
     * 获取数据
     *
     * @param key 关键键
     */
    @Override
    public void serverLoginGetData(String key) {
        log("游戏调用： 获取数据 key:" + key);
        LoginController.getInstance().getData(key);
    }

    /**
     * 华为userinfo
     *
     * @return String
     */
    @Override
    public String serverLoginGetHuaWeiUserInfo() {
        // Returns null until ServerLoginSetHuaWeiUserInfo has been called.
        return mUserInfo;
    }

    /**
     * 获取用户信息
     */
    @Override
    public String serverLoginGetUserInfo() {
        int loginState = LoginController.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态：" + loginState);
        // Only state 1 yields user data. Any other state returns an empty string, not null.
        if (loginState == 1) {
            return LoginController.getInstance().getUserInfoString();
        }
        return "";
    }

    @Override
    public void serverLoginInitSpecify(Context activity) {
        super.serverLoginInitSpecify(activity);
    }

    /**
     * 获取数据 支持无 UI
     *
     * @param key 关键键
     */
    @Override
    public void serverLoginNoUiGetData(String key) {
        log("游戏调用无UI： 获取数据 key:" + key);
        // This does the same as serverLoginGetData; the no-UI variant differs only in its log
        // text.
        LoginController.getInstance().getData(key);
    }

    /**
     * 获取用户信息 支持无 UI
     */
    @Override
    public String serverLoginNoUiGetUserInfo() {
        int loginState = LoginController.getInstance().getLoginState();
        log("游戏调用无UI 获取用户信息,当前登录状态：" + loginState);
        if (loginState == 1) {
            return LoginController.getInstance().getUserInfoString();
        }
        return "";
    }

    @Override
    public String serverLoginNoUiSupportItemInfo() {
        List<LoginSupportItemInfo> supportItems = LoginHelper.getInstance().getSupportItems();
        // The supported items are serialized to a JSON array string with a new Gson instance on
        // each call.
        String data = new Gson().toJson(supportItems);
        log("游戏获取当前支持的登录类型：" + data);
        return data;
    }

    /**
     * 上传数据 扩展 支持无 UI
     *
     * @param key    关键键
     * @param params 参数
     */
    @Override
    public void serverLoginNoUiUploadData(String key, String params) {
        log("游戏调用无UI： 上传用户数据 key:" + key + " value:" + params);
        LoginController.getInstance().uploadData(key, params);
    }

    /**
     * 显示用户信息 扩展 支持无 UI
     *
     * @param extra 额外
     */
    @Override
    public void serverLoginShowUserCenter(boolean extra) {
        log("游戏调用： showUserInfo extra: " + extra);
        LoginController.getInstance().showUserCenter(extra);
    }

    /**
     * 调用指定登录
     * @param specify 指定登录类型
     */
    @Override
    public void serverLoginSpecify(int specify) {
        // super.serverLoginSpecify runs before the type is checked, so it is reached even for
        // values that are then rejected.
        super.serverLoginSpecify(specify);
        log("兼容1.0 调用指定登录 specify = " + specify);

        // Starts empty so that any specify other than 107, 108 or 111 fails the isEmpty check
        // below and returns early.
        String loginType = "";
        if (specify == 107) {
            loginType = LoginFormat.FB.getLoginType();
        } else if (specify == 108) {
            loginType = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) {
            loginType = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }

        if (TextUtils.isEmpty(loginType)) {
            log("specify 不是 107、108、111");
            return;
        }

        // 是否已经登录
        boolean isLoginResult = LoginController.getInstance().getLoginState() == 1;
        // The second argument tells loginWithType whether a login already exists (state 1), which
        // serverLoginAppOtherType always passes as false.
        LoginController.getInstance().loginWithType(loginType, isLoginResult);
    }

    /**
     * 获取登录状态
     */
    @Override
    public int serverLoginState() {
        // 获取登录状态
        int loginState = LoginController.getInstance().getLoginState();

        // 适配1.5：未登录状态 0 转为 3
        if (login1_5 && loginState == 0) {
            // The 1.5 interface expects 3 for "not logged in". For example, state 0 with login1_5
            // set returns 3, while state 1 is returned unchanged.
            loginState = 3;
        }

        log("游戏调用： 获取登录状态: " + loginState);
        return loginState;
    }

    /**
     * 兼容1.0接口，联运登录
     */
    @Override
    public void serverLoginThirdSDK() {
        super.serverLoginThirdSDK();
        int marketType = PayManagerHelper.getInstance().getMarketType();
        // marketType 为 7 时强制登录
        boolean isForce = marketType == 7;
        log("兼容1.0，联运登录 marketType:" + marketType + ",forceLogin:" + isForce);
        LoginSdk.getInstance().loginThirdSdk(isForce);
    }

    @Override
    public void serverLoginTourist() {
        super.serverLoginTourist();
        log("兼容1.0，游客登录");
        // Type 0 is not 107, 108 or 111, so this ends in loginWithType with the normalized 0.
        serverLoginAppOtherType(0);
    }

    /**
     * 解绑账号
     *
     * @param accountType 账号类型
     * @param token       token
     * @param openId      openId
     */
    public void serverLoginUnBindAccount(String accountType, String token, String openId) {
        log("游戏调用无UI解绑: type: " + accountType + " openId:" + token + " unionCode:" + openId);
        LoginController.getInstance().unBindAccount(accountType, token, openId);
    }

    @Override
    public void serverLoginUploadData(String key, String params) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + params);
        LoginController.getInstance().uploadData(key, params);
    }

    @Override
    public void serverNoUiBindAccountStatic(String accountType, String token, String openId, String loginType) {
        AccountBindHelper.getInstance().bindAccount(accountType, token, openId, loginType);
    }

    @Override
    public void serverNoUiClearUserDate() {
        // This clears stored user data directly through UserDataHelper, without checking the login
        // state.
        UserDataHelper.clearUserData();
    }

    @Override
    public void serverNoUiGetUnionCode(String uid, String openid) {
        super.serverNoUiGetUnionCode(uid, openid);
        // The base callback runs before the code is saved in LoginController.
        LoginController.getInstance().saveUnionCode(uid, openid);
    }

    @Override
    public void serverNoUiLogin(String errorCode) {
        // 仅无UI模式回调
        if (!LoginController.getInstance().isUiMode()) {
            // UI mode swallows this callback. cancelLogin, loginFail and loginSuccess call
            // super.serverNoUiLogin directly, so they are not affected by this guard.
            super.serverNoUiLogin(errorCode);
        }
    }

    /**
     * 动态适配登录入口
     * @param type 账号类型
     * @param token 认证token
     * @param openId 账号唯一标识
     */
    @Override
    public void serverNoUiLoginApp(String type, String token, String openId) {
        log("游戏调用无Ui登录： serverNoUiLoginApp type = " + type);
        // 恢复为标准模式
        setLogin1_0(false);
        setLogin1_5(false);
        // Like serverLoginApp, this clears both flags first, but it has no one-second check and
        // goes through loginNoUi with the token and openId.
        LoginController.getInstance().loginNoUi(ValueNormalizer.normalize(type), token, openId);
    }

    @Override
    public void serverNoUiLoginBind(String data) {
        // 仅无UI模式回调
        if (!LoginController.getInstance().isUiMode()) {
            // The result reaches the game only in no-UI mode. The same guard covers the unbind,
            // union-code, phone/mail and logout result callbacks below.
            log("绑定账号结果回调：" + data);
            super.serverNoUiLoginBind(data);
        }
    }

    @Override
    public void serverNoUiLoginExit() {
        log("游戏调用退出登录,当前登录状态: " + LoginController.getInstance().getLoginState());
        if (LoginController.getInstance().getLoginState() == 1) {
            // exitLogin is requested only when logged in (state 1); in other states the call only
            // logs.
            LoginController.getInstance().exitLogin();
        }
    }

    @Override
    public void serverNoUiLoginGetUnionCode(String data) {
        // 仅无UI模式回调
        if (!LoginController.getInstance().isUiMode()) {
            log("获取验证码的状态回调是：" + data);
            super.serverNoUiLoginGetUnionCode(data);
        }
    }

    @Override
    public void serverNoUiLoginOut() {
        int loginState = LoginController.getInstance().getLoginState();
        log("游戏调用注销登录,当前登录状态: " + loginState);
        if (loginState == 1) {
            // logout is requested only when logged in (state 1); in other states nothing is sent.
            LoginController.getInstance().logout();
        }
    }

    @Override
    public void serverNoUiLoginUnBind(String data) {
        // 仅无UI模式回调
        if (!LoginController.getInstance().isUiMode()) {
            log("解绑账号结果回调：" + data);
            super.serverNoUiLoginUnBind(data);
        }
    }

    @Override
    public void serverNoUiLoginUpDateAccount(String accountType, String token, String openId) {
        AccountBindHelper.getInstance().updateAccount(accountType, token, openId);
    }

    @Override
    public void serverNoUiLoginUpdatePhoneMail(String data) {
        // 仅无UI模式回调
        if (!LoginController.getInstance().isUiMode()) {
            log("修改手机或者邮箱的结果回调是：" + data);
            super.serverNoUiLoginUpdatePhoneMail(data);
        }
    }

    @Override
    public void serverNoUiLogout(String data) {
        // 仅无UI模式回调
        if (!LoginController.getInstance().isUiMode()) {
            log("注销调用结果状态回调是：" + data);
            super.serverNoUiLogout(data);
        }
    }

    @Override
    public void serverNoUiUnBindAccount(String accountType, String token, String openId, String loginType) {
        AccountBindHelper.getInstance().unBindAccount(accountType, token, openId, loginType);
    }

    /**
     * Must be called before a login request for its results to use the 1.0 callbacks.
     * serverLoginApp and serverNoUiLoginApp reset it.
     */
    public void setLogin1_0(boolean login1_0) {
        this.login1_0 = login1_0;
    }

    public void setLogin1_5(boolean login1_5) {
        this.login1_5 = login1_5;
    }

    /**
     * Both flags start false, so until a setter runs, every result takes the standard UI or no-UI
     * route.
     */
    private boolean login1_0 = false;
    private boolean login1_5 = false;

    //------------------------ 公有函数---------------------------

    /**
     * 通知游戏上传数据失败
     *
     * @param key 数据键
     */
    @Override
    public void upDataFail(String key) {
        log("----- 通知游戏上传数据失败 key " + key);
        // 1.5接口适配回调
        if (login1_5) {
            // The 1.5 callback takes precedence; 1.0 has no separate upload callback here, so it
            // falls to the UI split.
            super.upDataFail1_5(key);
            return;
        }
        // 先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.upDataFail(key);
        } else {
            super.serverNoUiUploadFail(key);
        }
    }

    /**
     * 通知游戏上传数据成功
     *
     * @param key 数据键
     */
    @Override
    public void upDataSuccess(String key) {
        log("----- 通知游戏上传数据成功 key " + key);
        // 1.5接口适配回调
        if (login1_5) {
            // The same precedence as upDataFail: 1.5 first, then UI mode versus no-UI.
            super.upDataSuccess1_5(key);
            return;
        }
        // 先判断游戏是否是UI模式
        if (LoginController.getInstance().isUiMode()) {
            super.upDataSuccess(key);
        } else {
            super.serverNoUiUploadSuccess(key);
        }
    }

}
