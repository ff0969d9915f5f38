/*
 * Logs in again with the token kept by AccountProcessor. login() sends that token with type and
 * subType through loginVersion, passing true as its first argument. loginServerResult turns the
 * reply into notifyLoginSuccess, or hides the loading view and calls notifyLoginFail.
 */
package com.common.account.adapter;

import account.login.LoginNetUtils;

import callback.LoginStateCallback;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import account.login2.AccountProcessor;

import java.util.HashMap;

public class LoginTokenAdapter extends AbstractLoginAdapter implements AccountLoginAdapterProvider {

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.ATM;
    }

    @Override
    public void login(String type, String subType) {
        super.login(type, subType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", AccountProcessor.getInstance().getToken());
        map.put("type", getType());
        map.put("subType", getSubType());
        // hasNetWork receives the same callback; when it returns false, no request is sent.
        if (hasNetWork(loginServerResult))
            LoginNetUtils.getInstance().loginVersion(true, map, loginServerResult);
    }

    private final LoginStateCallback loginServerResult = new LoginStateCallback() {

        @Override
        public void onFail(String msg, String status) {
            log(" 登录失败 loginFail code" + status + " msg " + msg);
            showLoading(false);
            notifyLoginFail(getServiceFailMsg(msg, status), status);
        }

        @Override
        public void onSuccess(LoginResultBean bean) {
            log(" 登录成功");
            notifyLoginSuccess(bean);
        }

        // Only logged; no success or failure is reported for this case.
        @Override
        public void offLine() {
            log(" offLine");
        }
    };

}
