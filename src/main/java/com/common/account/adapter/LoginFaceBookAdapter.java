/*
 * Runs a Facebook login and hands the resulting profile to the shared server login. login() makes
 * sure the Facebook SDK is ready, then doLogin() checks three string resources, registers a
 * callback on LoginManager and starts the login with only the public_profile permission. A
 * successful login triggers a request for the user's own profile, and processData turns the
 * returned JSON into the map given to loginSfFromService. Errors at any step go to showFailView
 * with status "0", and a cancel goes to notifyLoginCancel. The host must forward onActivityResult
 * so that the CallbackManager created in doLogin receives the login result.
 */
package com.common.account.adapter;

import app.config.AppHelper;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginFaceBookAdapter extends AbstractLoginAdapter implements AccountLoginAdapterProvider {

    /**
     * Replaced on every doLogin call and null before the first one, which is why onActivityResult
     * checks it before forwarding.
     */
    private CallbackManager mFaceBookCallBack;

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.FB;
    }

    @Override
    public void login(String type, String subType) {
        super.login(type, subType);

        log(" 进入 fb 登录");

        // When FacebookSdk.NA() is true, initialization is skipped; otherwise doLogin runs only
        // from the sdkInitialize completion callback.
        if (FacebookSdk.NA()) {
            doLogin();
            return;
        }

        try {

            FacebookSdk.sdkInitialize(AppHelper.getApplication(), () -> {
                log("初始化facebook sdk 成功");
                doLogin();
            });
        } catch (Exception e) {
            e.printStackTrace();
            showFailView("SDK: login fail, init facebook sdk failed!", "0");
            log("初始化facebook sdk 失败");
        }

    }

    private void doLogin() {
        // initKey has already shown the fail view for the missing resource, so this only stops.
        if (!initKey())
            return;
        showLoginState("0");
        // The callback is registered before the login is started at the end of this method, so the
        // result always has a receiver.
        mFaceBookCallBack = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFaceBookCallBack, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                log("Facebook---login---onSuccess---loginResult:" + loginResult.toString());
                // The access token from the result authorizes the request for the user's profile,
                // and the completion callback passes the JSON, which may be null, to processData.
                GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        processData(loginResult, object);
                    }
                }).JiPP();

            }

            @Override
            public void onCancel() {
                log("登录取消");
                notifyLoginCancel("SDK:login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                String msg = "SDK: login fail ";
                if (error != null) {
                    msg = "SDK: login fail " + error.getMessage();
                }
                log(msg);
                showFailView(msg, "0");
            }
        });

        LoginManager.getInstance().ClcXJ(mActivity, Arrays.asList("public_profile"));
    }

    private void showFailView(String message, String status) {
        showFailStatusView(message, status);
    }

    /**
     * Resolves the string resource by name inside the activity's package. A missing resource gives
     * identifier 0 and is treated as an empty value. The literal "1" is rejected too: if
     * facebook_app_id is "1", the toast reads "facebook_app_id is null or =1" and false is
     * returned.
     */
    private boolean getAndCheckParams(String key, String resId) {
        int ID = mActivity.getResources().getIdentifier(resId, "string", mActivity.getPackageName());
        String value = ID == 0 ? "" : mActivity.getString(ID);
        log(key + ":" + value);
        boolean isBlank = TextUtils.isEmpty(value) || "1".equals(value);
        if (isBlank) {
            showToast(resId + " is null or =1");
            showFailView(key + " 为空 or =1", "0");
            return false;
        } else {
            return true;
        }
    }

    private void processData(LoginResult loginResult, JSONObject object) {
        if (object != null) {
            // openId and unionId both come from the access token's user id, not from the JSON, and
            // the icon URL is built from that same id.
            String userId = loginResult.getAccessToken().getUserId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("openId", userId);
            String url = "http://graph.facebook.com/" + userId + "/picture?type=large";
            map.put("unionId", userId);
            map.put("icon", url);

            log(" openId " + userId);
            log(" icon " + url);
            log(" unionId " + userId);

            // optString yields an empty string when the JSON has no name, so nickname and name are
            // never null.
            String userName = object.optString("name");
            map.put("nickname", userName);
            map.put("name", userName);
            log(" name " + userName);

            loginSfFromService(map);

        } else {
            log(" Exception 用户信息 为空");
            showFailView("SDK:userInfo null", "0");
        }
    }

    private boolean initKey() {

        // Runs before the checks, which read resources through mActivity; the checks stop at the
        // first failure, so only one fail view appears.
        loadActivity();

        if (!getAndCheckParams("fbAppId", "facebook_app_id"))
            return false;

        if (!getAndCheckParams("fbClientToken", "facebook_client_token"))
            return false;

        if (!getAndCheckParams("fbScheme", "fb_login_protocol_scheme"))
            return false;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" FB代理返回 onActivityResult ");
        if (mFaceBookCallBack != null) {
            mFaceBookCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_fb_nobg", "login_fb");
    }
}
