/*
 * Performs a guest login. It shows the loading view and sends only type and subType, with no
 * token, through loginVersion with false as its first argument. The reply goes to the inherited
 * loginServerResultTip callback.
 */
package com.common.account.adapter;

import account.login.LoginNetUtils;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;

import java.util.HashMap;

public class LoginTouristDefaultAdapter extends AbstractLoginAdapter {

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.TU;
    }

    @Override
    public void login(String type, String subType) {
        super.login(type, subType);
        showLoading(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getType());
        map.put("subType", getSubType());
        if (hasNetWork(loginServerResultTip))
            LoginNetUtils.getInstance().loginVersion(false, map, loginServerResultTip);
    }

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_to", "login_to");
    }
}
