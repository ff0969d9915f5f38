/*
 * Builds the account server's POST requests (login, relogin, logout, account cancellation, per-key
 * user data) and queues them on the shared Volley queue. Each public method fills a parameter map
 * and hands it to sendRequest. sendRequest adds the stored token if the map has none and merges a
 * cached set of device, app and channel values. When Volley builds the body, the map is turned
 * into JSON by Gson and encrypted through a native call. The response is decrypted by
 * LoginUiUtils.decrypt and routed to the callback by its "code" field. login keeps its map so
 * reLogin can send it again.
 */
package account.login;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import android.os.Build;

import callback.DocCallback;
import callback.ServerCallback;
import callback.LoginStateCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.common.newstatistic.DeviceInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util3.AppInstallInfo;
import app.util3.ChannelUtil;
import app.util3.UnionIdUtils;
import app.util3.ValueConverter;
import app.util3.VersionTracker;

import account.login2.AccountProcessor;
import account.login2.LoginProcessor;

/**
 * 网络请求工具类
 */
public class LoginNetUtils {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread never
     * sees a half-built object.
     */
    private static volatile LoginNetUtils instance;
    /**
     * Filled on the first request by getCommonParams and merged into every later one; the
     * "chnl2Flag" key marks it as filled.
     */
    private final HashMap<String, Object> commonParams = new HashMap<>();
    /**
     * Holds the caller's own map from the last login, not a copy, and stays null until login has
     * run once.
     */
    private HashMap<String, Object> lastLoginParams;

    private LoginNetUtils() {
    }

    /**
     * An empty tag is echoed back to the callback, so these calls cannot be told apart by tag.
     */
    private void requestPost(String urlParams, HashMap<String, Object> map, ServerCallback fullScreenViewUtil) {
        sendRequest("", urlParams, map, fullScreenViewUtil);
    }

    /**
     * 登录版本请求
     */
    public void loginVersion(boolean isLogined,HashMap<String, Object> map, LoginStateCallback loginInfo) {
        // When not logged in, no userId is sent, though sendRequest still adds the stored token.
        if (isLogined) {
            map.put("userId", AccountProcessor.getInstance().getUserId());
        }
        requestPost("/UserPropServ/ctrlztn/login/version/v3", map, loginInfo);
    }

    public void logout(LoginStateCallback loginInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", AccountProcessor.getInstance().getUserId());
        requestPost("/UserPropServ/ctrlztn/logout/version/v3", map, loginInfo);
    }

    /**
    * 登录
    */
    public void login(final HashMap<String, Object> map, final LoginStateCallback loginInfo) {
        this.lastLoginParams = map;
        // Remote flag defaulting to false, so userId is normally left out of a fresh login.
        if (ConstantsLookup.getAdsBoolean("LOGIN_ADD_USER_ID", false)) {
            map.put("userId", AccountProcessor.getInstance().getUserId());
        }
        requestPost("/UserPropServ/ctrlztn/login/version/v3", map, loginInfo);
    }

    /**
     * Does nothing before the first login. Removing token makes sendRequest insert the current
     * stored token, and the common keys from the earlier send are simply overwritten with the
     * cached values.
     */
    public void reLogin(final LoginStateCallback loginInfo) {
        if (this.lastLoginParams != null){
            this.lastLoginParams.put("rTFlag",true);
            this.lastLoginParams.remove("userId");
            this.lastLoginParams.remove("token");
            requestPost("/UserPropServ/ctrlztn/login/version/v3", this.lastLoginParams, loginInfo);
        }
    }

    /**
     * 聚合账户密码
     */
    public void unionPassword(HashMap<String, Object> map, LoginStateCallback loginInfo) {
        map.put("userId", AccountProcessor.getInstance().getUserId());
        requestPost("/UserPropServ/aggreLogin/unionPassword", map, loginInfo);
    }

    /**
     * 注销
     */
    public void cancelAccount(LoginStateCallback fullScreenViewUtil) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("delStatus", 1);
        map.put("userId",AccountProcessor.getInstance().getUserId());
        requestPost("/UserPropServ/ctrlztn/cancel/version/v3", map, fullScreenViewUtil);
    }
    /**
     * The key doubles as the tag handed back to the callback, so concurrent reads of different
     * keys can be matched to their replies.
     */
    public void getUserData(final String key, DocCallback fullScreenViewUtil) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("dataKey", key);
        map.put("userId",AccountProcessor.getInstance().getUserId());
        sendRequest(key, "/UserPropServ/userdata/getUserData", map, fullScreenViewUtil);
    }
    public void reportUserData(final String k, String v, DocCallback fullScreenViewUtil) {
        // A null value is sent as an empty string, so k "a" with v null gives kvmap {"a":""}.
        if (v == null) {
            v = "";
        }
        String content;
        try {
            JSONObject jo = new JSONObject();
            jo.put(k, v);
            content = jo.toString();
        } catch (Exception e) {
            // Reached when JSONObject.put throws, e.g. for a null key, which yields
            // {"null":"..."}.
            content = "{\"" + k + "\":\"" + v + "\"}";
        }
        final HashMap<String, Object> map = new HashMap<>(8);
        map.put("kvmap", content);
        map.put("userId",AccountProcessor.getInstance().getUserId());
        sendRequest(k, "/UserPropServ/userdata/reportUserData", map, fullScreenViewUtil);
    }



    /**
     * The token check runs before the merge, so a caller's token is kept, but any caller key that
     * matches a common key is overwritten. The map itself is changed, and the subclass captures
     * it.
     */
    private void sendRequest(final String sp,final String urlParams, final HashMap<String, Object> map, final ServerCallback fullScreenViewUtil) {
        if(map.get("token")==null){
            map.put("token",AccountProcessor.getInstance().getToken());
        }
        map.putAll(getCommonParams());
        logDebug("requestData :" + map);
        String url = "https://userlogin.togothermany.com:8603" + urlParams;
        // Both listeners run on the thread the queue delivers on, and pass the tag through
        // unchanged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                s -> LoginNetUtils.this.onLoginResponse(sp, fullScreenViewUtil, s),
                volleyError -> onRequestError(fullScreenViewUtil,sp, volleyError)) {
            @Override
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public Map<String, String> getParams() {
                // Called by Volley while building the body, so encryption sees the map as it is at
                // that moment, not when it was queued.
                return encryptParams(map);
            }
        };
        // 10 s timeout, one retry, multiplier 1.0: at most two attempts of 10 s each.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(stringRequest);
    }

    /**
     * Any transport failure, such as a timeout, no network or an HTTP error status, reaches the
     * callback as code "10003".
     */
    private void onRequestError(ServerCallback fullScreenViewUtil,String sp, VolleyError volleyError) {
        logDebug("result Exception " + volleyError.getMessage());
        if (fullScreenViewUtil != null){
            fullScreenViewUtil.serverFail("request error", "10003", sp);
        }
    }

    /**
     * decrypt hands back its input unchanged when it is empty or cannot be decrypted, so
     * handleResult then parses the raw body.
     */
    private void onLoginResponse(String sp, final ServerCallback fullScreenViewUtil, String s) {
        String resultDecode = LoginUiUtils.getInstance().decrypt(s);
        logDebug("loginSever resultDecode: " + resultDecode);
        this.handleResult(sp,resultDecode, fullScreenViewUtil);
    }

    /**
     * json 加密
     */
    private HashMap<String, String> encryptParams(HashMap<String, Object> map) {
        // Only "apiVer" and "ENCODE_DATA" go on the wire; every other field travels inside the
        // encrypted JSON.
        String srcContent = new Gson().toJson(map);
        logDebug("加密前："+srcContent);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("apiVer", "2.2");
        requestMap.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", srcContent)));
        logDebug("加密："+ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", srcContent)));

        return requestMap;
    }

    /**
     * 添加公共参数
     */
    private HashMap<String, Object> getCommonParams() {
        // The map is filled once per process; later changes to channel or locale are not picked
        // up.
        if (this.commonParams.containsKey("chnl2Flag")) {
            return this.commonParams;
        }
        this.commonParams.put("aid", UnionIdUtils.getInstance().readUmengAppKey());
        this.commonParams.put("deviceId", DevicesUtils.getOrCreateDeviceId(false));
        this.commonParams.put("pkg", app.util3.AppHelper.getPackageName(AppHelper.getApplication()));
        this.commonParams.put("fstInstVer", AppInstallInfo.getInstance().getInstallVersion(AppHelper.getApplication()));
        this.commonParams.put("appVer", VersionTracker.getInstance().getVersionName(AppHelper.getApplication()));
        this.commonParams.put("chnl", ChannelUtil.getInstance().getChannel());
        this.commonParams.put("oriChnl", ChannelUtil.getInstance().getUmengChannel());
        this.commonParams.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        this.commonParams.put("deviceType", 1);
        // 构造数据
        Map<String, Object> deviceInfo = DeviceInfo.getInstance(AppHelper.getApplication()).getDeviceInfo();
        // Null when the device info has no "_brand" entry.
        this.commonParams.put("deviceModel", (String) deviceInfo.get("_brand"));
        this.commonParams.put("lang", DevicesUtils.getLocaleLanguageTag(AppHelper.getApplication()));
        this.commonParams.put("chnlFlag", ChannelUtil.getInstance().getPrimaryChannelCache());
        this.commonParams.put("chnlCountry", ChannelUtil.getInstance().getLocalRegionCache());
        this.commonParams.put("chnlAzb", ChannelUtil.getInstance().getEffectiveChannelIdText());
        this.commonParams.put("chnlAb", ChannelUtil.getInstance().getChannelIdText());
        this.commonParams.put("chnl2Flag", ChannelUtil.getInstance().getChannel2());
        return this.commonParams;
    }

    public static LoginNetUtils getInstance() {
        if (LoginNetUtils.instance == null) {
            synchronized (LoginNetUtils.class) {
                if (LoginNetUtils.instance == null) {
                    LoginNetUtils.instance = new LoginNetUtils();
                }
            }
        }
        return LoginNetUtils.instance;
    }

    private void logDebug(String msg) {
        LoginUiUtils.logInfo("LoginNetUtils ---" + msg);
    }

    /**
     * Callback calls sit inside the try, so an exception thrown by serverSuccess or userOffLine
     * also ends in serverFail with code "1000". A reply with no "code" gives "" from optString and
     * takes the failure branch.
     */
    private void handleResult(String sp,String data, final ServerCallback fullScreenViewUtil) {
        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.optString("code");
            if ("0".equals(code)) {
                logDebug("数据请求成功");
                if (fullScreenViewUtil != null) {
                    fullScreenViewUtil.serverSuccess(jo,sp);
                }
            } else if ("-99".equals(code)) {
                // LoginProcessor is told about the offline state before the callback runs.
                LoginProcessor.getInstance().onOffline();
                if (fullScreenViewUtil != null) {
                    fullScreenViewUtil.userOffLine(sp);
                }
            } else {
                if (fullScreenViewUtil != null) {
                    fullScreenViewUtil.serverFail(jo.optString("msg"), code, sp);
                }
            }
        } catch (Exception e) {
            logDebug(" json Exception " + data);
            if (fullScreenViewUtil != null) {
                fullScreenViewUtil.serverFail("json Exception", "1000", sp);
            }
        }
    }
}
