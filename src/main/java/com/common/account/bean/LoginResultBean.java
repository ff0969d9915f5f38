package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * 登录服务器的应答，data 为登录数据。
 */
@Keep
public class LoginResultBean {
    private LoginDateBean data;

    public LoginDateBean getData() {
        return data;
    }
}
