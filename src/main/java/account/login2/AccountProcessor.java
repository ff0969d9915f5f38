/*
 * Keeps the signed-in account state in one shared instance. The login data, token and user id are
 * held in fields and backed by SharedPreferencesUtil entries, so when a field is empty, reads fall
 * back to stored preferences and then to LoginLauncher's sync info. updateLoginResult fills the
 * fields and writes the preferences after a login result arrives, and logout clears both.
 * getLoginState, getLoginJson and getLoginData all call getToken first, so a missing token makes
 * them report no login. getToken and getUserId keep what they find in their fields, so later calls
 * skip the fallbacks.
 */
package account.login2;

import account.login.LoginLauncher;
import account.login.LoginUiUtils;

import android.text.TextUtils;

import app.crypto.XorCodec;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责管理账号状态
 */
public class AccountProcessor {

    /**
     * In-memory login data. It is null until updateLoginResult runs and after logout, and
     * getLoginData never stores what it parses into it.
     */
    private LoginDateBean loginData;
    private String token;
    private String userId;
    /**
     * Set only in updateLoginResult.
     */
    private boolean loggedIn = false; //是否登录过

    public static AccountProcessor getInstance() {
        return SingletonHolder.getInstance();
    }

    private void log(String msg) {
        LoginUiUtils.logInfo("AccountProcessor ---" + msg);
    }

    /**
     * Resets the stored preference entries and nulls the cached fields, so later getToken and
     * getUserId calls go back to their fallback reads; loggedIn is left unchanged.
     */
    public void logout() {
        log("");
        SharedPreferencesUtil.getInstance().removeSharePrefParam(null, "login_user_info_current");
        SharedPreferencesUtil.getInstance().setString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), "");
        loginData = null;
        token = null;
        userId = null;
        LoginLauncher.getInstance().clear();
        SharedPreferencesUtil.getInstance().setString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Returns a new empty list rather than null when no login data is in memory, and does not
     * consult stored preferences.
     */
    public List<LoginAccountInfo> getAccountInfoList(){
        if(loginData!=null){
            return loginData.getAccountInfo();
        }
        return new ArrayList<>();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * loginResultBean must be non-null, but its data may be null; in that case only the success
     * flag is recorded and LoginLauncher is cleared.
     */
    public void updateLoginResult(LoginResultBean loginResultBean) {
        //登录成功后，获取userInfo和token
        loginData = loginResultBean.getData();
        log(" 更新用户信息: " + loginData);
        // getUserId runs before userId is reassigned below, so the new data's id is compared with
        // the cached id or, if that is empty, with the id getUserId resolves from its fallbacks.
        loggedIn = loginData!=null && TextUtils.equals(getUserId(),loginData.getUserId());
        if (loginData != null) {
            if (loginData.getAccountInfo() != null) {
                for (LoginAccountInfo loginAccountInfo : loginData.getAccountInfo()) {
                    // Fills a missing loginType from type and subType via LoginFormat, changing
                    // the entries in place so getAccountInfoList later returns them filled.
                    if (TextUtils.isEmpty(loginAccountInfo.getLoginType())) {
                        String loginType = LoginFormat.getLoginType(loginAccountInfo.getType(), loginAccountInfo.getSubType());
                        loginAccountInfo.setLoginType(loginType);
                    }
                }
            }
            // Token and userId are replaced only when the result carries a non-empty token;
            // otherwise the previously cached values stay.
            if (!TextUtils.isEmpty(loginData.getToken())) {
                //本地token
                token = loginData.getToken();
                userId = loginData.getUserId();
                SharedPreferencesUtil.getInstance().setString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), loginData.getToken());
            }
            SharedPreferencesUtil.getInstance().setString(XorCodec.xorDecode(new byte[]{}, new byte[]{}),loginData.getLoginBeanJson());
        }
        log("getUsrInfo loginType: " + loginData);
        //登录成功直接认为3.0账号系统有效了
        //记录保存
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
        LoginLauncher.getInstance().clear();
    }

    /**
     * Example: a token plus in-memory loginData gives 1, a token found only in preferences or sync
     * info with no in-memory data gives 2, and no token anywhere gives 0. getToken may fill the
     * token field as a side effect.
     */
    public int getLoginState() {
        String token = getToken();
        if (!TextUtils.isEmpty(token) && loginData != null) {
            return 1;
        }
        if (!TextUtils.isEmpty(token)) {
            return 2;
        }
        return 0;
    }

    /**
     * Resolves only when the cached id is empty; a userId in sync info then overrides the id taken
     * from login data.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDateBean loginDateBean = getLoginData();
            if (loginDateBean != null) {
                userId = loginDateBean.getUserId();
            }
            Object idObject = LoginLauncher.getInstance().getSyncInfo().get("userId");
            if (idObject != null) {
                userId = idObject.toString();
            }
        }
        return userId;
    }

    /**
     * Returns an empty string when no token can be found; otherwise it uses the in-memory JSON
     * first and the stored preference string second.
     */
    public String getLoginJson() {
        log("getUsrInfo : " + loginData);
        String token = getToken();
        if(TextUtils.isEmpty(token)){
            return "";
        }
        if(loginData!=null){
            return loginData.getLoginBeanJson();
        }
        return SharedPreferencesUtil.getInstance().getString(XorCodec.xorDecode(new byte[]{}, new byte[]{}),"");
    }

    /**
     * Lookup order is the cached field, then a preference string, then LoginLauncher's sync info.
     * The preference value is assigned to the field before the sync-info check, even when it is
     * empty.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            this.token = SharedPreferencesUtil.getInstance().getString(XorCodec.xorDecode(new byte[]{}, new byte[]{}),"");
            if (TextUtils.isEmpty(token)) {
                Object tokenObject = LoginLauncher.getInstance().getSyncInfo().get("token");
                if (tokenObject != null) {
                    token = tokenObject.toString();
                }
            }
        }
        return this.token;
    }

    public LoginDateBean getLoginData() {
        log("getUsrInfoDataBean : " + loginData);
        String token = getToken();
        if(TextUtils.isEmpty(token)){
            return null;
        }
        if(loginData!=null){
            return loginData;
        }
        // Parses the stored JSON with Gson on every call without keeping the result; an empty
        // stored string returns loginData, which is null here.
        String loginMsg = SharedPreferencesUtil.getInstance().getString(XorCodec.xorDecode(new byte[]{}, new byte[]{}),"");
        if(!TextUtils.isEmpty(loginMsg)){
            return new Gson().fromJson(loginMsg,LoginDateBean.class);
        }
        return loginData;
    }


    /**
     * Holder class creates the instance on the first getInstance call, through class
     * initialization.
     */
    private static class SingletonHolder {
        private static final AccountProcessor INSTANCE = new AccountProcessor();

        public static AccountProcessor getInstance() {
            return INSTANCE;
        }
    }

    private AccountProcessor() {

    }
}
