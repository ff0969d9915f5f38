/*
 * Routes numeric action codes from the game side (1001 to 1029) to login, account and user-data
 * operations, and returns a string that stays empty when the action yields nothing. Most handlers
 * take their arguments from a JSON array string when one is given, and otherwise fall back to the
 * two plain string arguments. The work is delegated to AccountLoginBridge, ThirdLoginOffHelper and
 * LoginDialogManager. Results of asynchronous calls come back through ProgressListener callbacks
 * that report to AdEventTracker. Some calls are posted to an Activity's UI thread, so their
 * effects arrive after dispatch has already returned. All members are static, and the only fields
 * are constants.
 */
package game.bridge;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.login.LoginDialogManager;
import com.common.game.MainGameAct;

import activityview.ActivityController;
import app.config.AppHelper;
import app.listener.ProgressListener;
import app.route.AccountLoginBridge;
import app.route.ThirdLoginOffHelper;
import app.util2.GameValueParser;
import app.util3.SdkLog;

import app.game.AdEventTracker;

import org.json.JSONArray;

/**
 * 游戏侧调用 通信相关类
 *
 */
public class GameBridgeHelper {

    /**
     * Tag passed to every SdkLog line in this class; the UserApp.LogD lines use their own prefixes
     * instead.
     */
    private static final String TAG = "GameBridgeHelper";

    /**
     * Marker searched for inside the app version type string; when it is present, showLogin
     * reports "0" so the game hides its login button.
     */
    private static final String HIDDEN_LOGIN_BTN = "HIDDEN_LOGIN_BTN";

    /**
     * 按 action 分发游戏调用
     *
     * @param action     请求方法Id
     * @param inString   参数，String类型
     * @param inBool     第二个参数，String类型
     * @param paramsArray 其他所有参数，JSONArray格式
     * @return 返回给游戏的结果，无结果时为空字符串
     */
    public static String dispatch(int action, String inString, String inBool, String paramsArray) {
        // Only actions 1001, 1002, 1003, 1008, 1011 and 1018 assign a result; every other action,
        // including an unknown code, returns this empty string.
        String result = "";
        // There is no default branch, so an unrecognised action does nothing and falls through to
        // return "".
        switch (action) {
            case 1001:
                result = showLogin();
                break;
            case 1002:
                result = loginCom(inString, paramsArray);
                break;
            case 1003:
                result = loginServerState();
                break;
            case 1004:
                loginAppServer();
                break;
            case 1005:
                loginGetCurrentUserInfo();
                break;
            case 1006:
                dismissLoginDialog();
                break;
            case 1007:
                loginFacebook();
                break;
            case 1008:
                result = serverLoginState();
                break;
            case 1009:
                serverLoginApp();
                break;
            case 1010:
                serverLoginAppOtherType(inString, paramsArray);
                break;
            case 1011:
                result = serverLoginGetUserInfo();
                break;
            case 1012:
                serverLoginShowUserCenter();
                break;
            case 1013:
                serverLoginGetUnionCode(inString, inBool, paramsArray);
                break;
            case 1014:
                serverLoginExit();
                break;
            case 1015:
                serverLoginClearInfo();
                break;
            case 1016:
                doAccountLoginOff();
                break;
            case 1017:
                onAccountLoginOffSuccess();
                break;
            case 1018:
                result = serverLoginSupportItemInfo();
                break;
            case 1019:
                serverNoUiLoginApp(paramsArray);
                break;
            case 1020:
                serverNoUiLoginSwitchAccount(paramsArray);
                break;
            case 1021:
                getCancelAccountStatus();
                break;
            case 1022:
                cancelAccount();
                break;
            case 1023:
                loginClearAppComInfo();
                break;
            case 1024:
                loginUploadUserData(inString, inBool, paramsArray);
                break;
            case 1025:
                loginGetUserDataByKey(inString, paramsArray);
                break;
            case 1026:
                loginGetUserDataWithId(inString, inBool, paramsArray);
                break;
            case 1027:
                serverLoginUploadData(inString, inBool, paramsArray);
                break;
            case 1028:
                serverLoginGetData(inString, paramsArray);
                break;
            case 1029:
                serverLoginSwitchAccount();
                break;
        }
        return result;
    }

    /**
     * Returns "1" to show the login button or "0" to hide it. For example, a version type of
     * "X_HIDDEN_LOGIN_BTN" yields "0", while a null or unrelated type yields "1".
     */
    public static String showLogin() {
        SdkLog.debugWithTag(TAG, "action = 1001, function = showLogin");
        String ret = "1";
        String appVerType = UserApp.getAppVerType();
        if (appVerType != null && appVerType.contains(HIDDEN_LOGIN_BTN)) {
            ret = "0"; //隐藏登录按钮
        }
        return ret;
    }

    /**
     * A non-empty paramsArray such as "[3]" gives flag 3 from its first element; JSONArray.optInt
     * falls back to 0 if that element is missing or not numeric. Without the array, inOrOut is
     * parsed instead, so "5" gives 5, with 0 passed as the fallback.
     */
    public static String loginCom(String inOrOut, String paramsArray) {
        int flag = 0;
        if(!TextUtils.isEmpty(paramsArray)) {
            flag = GameValueParser.toJsonArray(paramsArray).optInt(0, 0);
        } else {
            flag = GameValueParser.toInt(inOrOut, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 1002, function = loginComStatic, inOrOut = " + flag);
        // The login starts later on the UI thread, so the value handed back here is the empty
        // string from runComLogin, not a login outcome.
        return runComLogin(flag);
    }

    /**
     * Returns AccountLoginBridge's login state code as a decimal string, so state 1 becomes "1".
     * It also writes the code to the UserApp debug log, which serverLoginState does not.
     */
    public static String loginServerState() {
        SdkLog.debugWithTag(TAG, "action = 1003, function = loginServerStateStatic");
        int code = AccountLoginBridge.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + code);
        return String.valueOf(code);
    }

    public static void loginAppServer() {
        SdkLog.debugWithTag(TAG, "action = 1004, function = loginAppServerStatic");
        AccountLoginBridge.changeLoginAccount();
    }

    /**
     * Reads the user info (the false variant) on the UI thread of the app context and forwards it
     * to AdEventTracker.onLoginUserInfo; dispatch has returned "" before this runs. The context is
     * cast to Activity, and nothing is posted when it is null or finishing.
     */
    public static void loginGetCurrentUserInfo() {
        SdkLog.debugWithTag(TAG, "action = 1005, function = loginGetCurrentUserInfo");
        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                public void run() {
                    String userInfoStr = AccountLoginBridge.getUserInfo(false);
                    SdkLog.debugWithTag(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                    // Null and empty info are both passed on as "", so the tracker never receives
                    // null from here.
                    if (TextUtils.isEmpty(userInfoStr)) {
                        AdEventTracker.onLoginUserInfo("");
                    } else {
                        AdEventTracker.onLoginUserInfo(userInfoStr);
                    }
                }
            });
        }
    }

    /**
     * Only writes a log line; no dialog is touched and dispatch returns "".
     */
    public static void dismissLoginDialog() {
        SdkLog.debugWithTag(TAG, "action = 1006, function = loginDismissDialog");
    }

    /**
     * Starts a login with type 107 and an empty login-type string on the UI thread. Unlike
     * loginGetCurrentUserInfo, it does not check whether the Activity is finishing.
     */
    public static void loginFacebook() {
        SdkLog.debugWithTag(TAG, "action = 1007, function = loginFacebookStatic");

        Activity act = (Activity) AppHelper.getInstance().getAppContext();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                public void run() {
                    AccountLoginBridge.loginCom(107, "", new ProgressListener() {
                        @Override
                        public void onProgress(int code, String msg) {
                            // Every progress callback, whatever its code, is reported as 0
                            // together with the message.
                            AdEventTracker.onLoginCallback(0, msg);
                        }
                    });
                }
            });
        }

    }

    /**
     * Same state query as loginServerState, but without the extra UserApp log line.
     */
    public static String serverLoginState() {
        SdkLog.debugWithTag(TAG, "action = 1008, function = serverLoginStateStatic");
        int code = AccountLoginBridge.getLoginState();
        return String.valueOf(code);
    }

    public static void serverLoginApp() {
        SdkLog.debugWithTag(TAG, "action = 1009, function = serverLoginAppStatic");
        // Each listener callback goes to handleLoginCallback; dispatch itself returns "" without
        // waiting.
        AccountLoginBridge.loginApp(new ProgressListener() {
            @Override
            public void onProgress(int code, String msg) {
                handleLoginCallback(code, msg);
            }
        });
    }

    /**
     * The type is resolved the same way as in loginCom: the first element of a non-empty
     * paramsArray, so "[2]" gives 2, or else inType parsed with 0 as the fallback.
     */
    public static void serverLoginAppOtherType(String inType, String paramsArray) {
        int type = 0;
        if(!TextUtils.isEmpty(paramsArray)) {
            type = GameValueParser.toJsonArray(paramsArray).optInt(0, 0);
        } else {
            type = GameValueParser.toInt(inType, 0);
        }

        SdkLog.debugWithTag(TAG, "action = 1010, function = serverLoginAppOtherTypeStatic, type = " + type);
        AccountLoginBridge.loginOtherType(type, new ProgressListener() {
            @Override
            public void onProgress(int code, String msg) {
                handleServerLoginResult(code, msg);
            }
        });
    }

    /**
     * Passes true, unlike loginGetCurrentUserInfo, and hands the info back synchronously as the
     * dispatch result.
     */
    public static String serverLoginGetUserInfo() {
        SdkLog.debugWithTag(TAG, "action = 1011, function = serverLoginGetUserInfoStatic");
        return AccountLoginBridge.getUserInfo(true);
    }

    public static void serverLoginShowUserCenter() {
        SdkLog.debugWithTag(TAG, "action = 1012, function = serverLoginShowUserCenterStatic");
        AccountLoginBridge.showUserCenter();
    }

    /**
     * With a non-empty paramsArray such as ["wx","8"], type is "wx" and number is "8"; optString
     * yields "" for missing elements. Without the array, null arguments are replaced by "" before
     * the bridge call.
     */
    public static void serverLoginGetUnionCode(String inType, String inNumber, String paramsArray) {
        String type = "", number = "";
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            type = jsonArray.optString(0);
            number = jsonArray.optString(1);
        } else {
            type = inType == null ? "" : inType;
            number = inNumber == null ? "" : inNumber;
        }
        SdkLog.debugWithTag(TAG, "action = 1013, function = serverLoginGetUnionCodeStatic, type = " + type + ", number = " + number);
        AccountLoginBridge.getUnionCode(type, number);
    }

    public static void serverLoginExit() {
        SdkLog.debugWithTag(TAG, "action = 1014, function = serverLoginExitStatic");
        AccountLoginBridge.exitLogin();
    }

    public static void serverLoginClearInfo() {
        SdkLog.debugWithTag(TAG, "action = 1015, function = serverLoginClearInfoStatic");
        AccountLoginBridge.clearLoginInfo();
    }

    public static void doAccountLoginOff() {
        SdkLog.debugWithTag(TAG, "action = 1016, function = doAccountLoginOffStatic");
        AccountLoginBridge.logout();
    }

    /**
     * Log-off completion is handled by ThirdLoginOffHelper rather than AccountLoginBridge.
     */
    public static void onAccountLoginOffSuccess() {
        SdkLog.debugWithTag(TAG, "action = 1017, function = doAccountLoginOffSuccessStatic");

        ThirdLoginOffHelper.doLogOffSuccess();
    }

    /**
     * The bridge's string is returned to the game unchanged as the dispatch result.
     */
    public static String serverLoginSupportItemInfo() {
        SdkLog.debugWithTag(TAG, "action = 1018, function = serverLoginSupportItemInfoStatic");
        return AccountLoginBridge.getLoginSupportItemInfo();
    }

    /**
     * Does nothing, not even logging, when paramsArray is empty, because the plain arguments are
     * not used for this action. Elements are read in the order type, open id, password, and each
     * is "" when missing.
     */
    public static void serverNoUiLoginApp(String paramsArray) {
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            String type = jsonArray.optString(0);
            String openId = jsonArray.optString(1);
            String unionPassword = jsonArray.optString(2);
            // The password is written as "***" in the log, while type and open id appear as given.
            SdkLog.debugWithTag(TAG, "action = 1019, function = serverNoUiLoginAppStatic, type = "
                    + type + ", openId = " + openId + ", unionPassword = ***");

            // The callback's code and message are not inspected; ignoreNoUiLoginResult reports a
            // fixed value.
            AccountLoginBridge.noUiLoginApp(type, openId, unionPassword, new ProgressListener() {
                @Override
                public void onProgress(int i, String s) {
                    ignoreNoUiLoginResult(i, s);
                }
            });
        }
    }

    /**
     * Reads the same three elements and calls the same noUiLoginApp as action 1019; only the
     * callback handler differs. It does nothing when paramsArray is empty.
     */
    public static void serverNoUiLoginSwitchAccount(String paramsArray) {
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            String type = jsonArray.optString(0);
            String openId = jsonArray.optString(1);
            String unionPassword = jsonArray.optString(2);
            SdkLog.debugWithTag(TAG, "action = 1020, function = serverNoUiLoginSwitchAccount, type = "
                    + type + ", openId = " + openId + ", unionPassword = ***");
            AccountLoginBridge.noUiLoginApp(type, openId, unionPassword, new ProgressListener() {
                @Override
                public void onProgress(int i, String s) {
                    handleNoUiSwitchResult(i, s);
                }
            });
        }
    }

    /**
     * Only writes a log line; no bridge call is made and dispatch returns "". Actions 1022 and
     * 1023 below behave the same way.
     */
    public static void getCancelAccountStatus() {
        SdkLog.debugWithTag(TAG, "此方法已废弃，action = 1021，function = getCancelAccountStatus");
    }

    public static void cancelAccount() {
        SdkLog.debugWithTag(TAG, "此方法已废弃，action = 1022，function = cancelAccount");
    }

    public static void loginClearAppComInfo() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 1023，function = loginClearAppComInfoStatic");
    }

    /**
     * Key and value come from the first two elements of a non-empty paramsArray, or else from
     * inKey and inValue with null replaced by "". Both are written to the UserApp and SdkLog debug
     * logs before uploadLoginData15 is called.
     */
    public static void loginUploadUserData(String inKey, String inValue, String paramsArray) {
        String keyInfo = "", valueInfo = "";
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            keyInfo = jsonArray.optString(0);
            valueInfo = jsonArray.optString(1);
        } else {
            keyInfo = inKey == null ? "" : inKey;
            valueInfo = inValue == null ? "" : inValue;
        }

        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + keyInfo + " valueInfo:" + valueInfo);
        SdkLog.debugWithTag(TAG, "action = 1024, function = loginUploadUserDataStatic, keyInfo = " + keyInfo + ", valueInfo = " + valueInfo);
        AccountLoginBridge.uploadLoginData15(keyInfo, valueInfo);
    }

    /**
     * A non-empty paramsArray replaces keyInfo with its first element; otherwise keyInfo is passed
     * on as received.
     */
    public static void loginGetUserDataByKey(String keyInfo, String paramsArray) {
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            keyInfo = jsonArray.optString(0);
        }
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
        SdkLog.debugWithTag(TAG, "action = 1025, function = loginGetUserDataStatic, keyInfo = " + keyInfo);
        AccountLoginBridge.getLoginData15(keyInfo);
    }

    /**
     * A non-empty paramsArray replaces both userId, from the first element, and keyInfo, from the
     * second, before logging and the data request.
     */
    public static void loginGetUserDataWithId(String userId, String keyInfo, String paramsArray) {
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            userId = jsonArray.optString(0);
            keyInfo = jsonArray.optString(1);
        }
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:"
                + userId + ",keyInfo:" + keyInfo);
        SdkLog.debugWithTag(TAG, "action = 1026, function = loginGetUserDataStatic, userId = "
                + userId + ", keyInfo = " + keyInfo);
        AccountLoginBridge.getLoginData(keyInfo);
    }

    /**
     * Uses the same argument rules as loginUploadUserData, but the pair goes to uploadLoginData
     * instead and is logged only through SdkLog.
     */
    public static void serverLoginUploadData(String inKey, String inValue, String paramsArray) {
        String key = "", value = "";
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            key = jsonArray.optString(0);
            value = jsonArray.optString(1);
        } else {
            key = inKey == null ? "" : inKey;
            value = inValue == null ? "" : inValue;
        }

        SdkLog.debugWithTag(TAG, "action = 1027, function = serverLoginUploadDataStatic, key = " + key + ", value = " + value);
        AccountLoginBridge.uploadLoginData(key, value);
    }

    /**
     * The key comes from the first element of a non-empty paramsArray, or otherwise from inKey.
     */
    public static void serverLoginGetData(String inKey, String paramsArray) {
        String key = "";
        if(!TextUtils.isEmpty(paramsArray)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(paramsArray);
            key = jsonArray.optString(0);
        } else {
            key = inKey;
        }

        SdkLog.debugWithTag(TAG, "action = 1028, function = serverLoginGetDataStatic, key = " + key);
        AccountLoginBridge.getLoginData(key);
    }

    public static void serverLoginSwitchAccount() {
        SdkLog.debugWithTag(TAG, "action = 1029, function = serverLoginSwitchAccount");
        // Each callback from the account switch is routed to handleSwitchAccountResult.
        AccountLoginBridge.switchAccount(new ProgressListener() {
            @Override
            public void onProgress(int i, String s) {
                handleSwitchAccountResult(i, s);
            }
        });
    }

    /**
     * Posts the login to the UI thread of the host view's Activity and returns "" immediately.
     * Nothing is posted when the host view or its Activity is null.
     */
    private static String runComLogin(final int inOrOut) {
        SdkLog.debugWithTag(TAG, "loginComStatic---inOrOut:" + inOrOut);
        String loginCom = "";
        ActivityController activity = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        if (activity != null && activity.getAct() != null) {
            activity.getAct().runOnUiThread(new Runnable() {
                public void run() {
                    // The login type is read inside the Runnable, so it reflects the value current
                    // when the UI thread runs it, not when dispatch was called.
                    String loginType = String.valueOf(LoginDialogManager.getLoginType(AppHelper.getInstance().getAppContext()));
                    ProgressListener listener = new ProgressListener() {
                        @Override
                        public void onProgress(int code, String msg) {
                            UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                            // Each progress callback is logged and reported to the tracker as 0
                            // with its message.
                            AdEventTracker.onLoginCallback(0, msg);
                        }
                    };
                    // Login type "2" selects the forced login and does not use inOrOut. Any other
                    // type, for example "1", goes through loginCom with both the flag and the type
                    // string.
                    if(TextUtils.equals("2", loginType)) {
                        AccountLoginBridge.loginForced(listener);
                    } else {
                        AccountLoginBridge.loginCom(inOrOut, loginType, listener);
                    }
                }
            });
        }
        return loginCom;
    }

    /**
     * Reports a fixed 2 to onServerLoginResult without reading errorCode or inputResult;
     * handleServerLoginResult and handleSwitchAccountResult below do the same.
     */
    private static void handleLoginCallback(int errorCode, String inputResult) {
        AdEventTracker.onServerLoginResult(2);
    }

    /**
     * Reports the fixed string "2" to onServerNoUiLogin regardless of the callback values;
     * handleNoUiSwitchResult does the same.
     */
    private static void ignoreNoUiLoginResult(int code, String msg) {
        AdEventTracker.onServerNoUiLogin("2");
    }

    private static void handleServerLoginResult(int errorCode, String inputResult) {
        AdEventTracker.onServerLoginResult(2);
    }

    private static void handleSwitchAccountResult(int errorCode, String inputResult) {
        AdEventTracker.onServerLoginResult(2);
    }

    private static void handleNoUiSwitchResult(int code, String msg) {
        AdEventTracker.onServerNoUiLogin("2");
    }
}
