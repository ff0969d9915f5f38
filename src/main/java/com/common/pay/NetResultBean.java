package com.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 支付服务器应答的公共部分：code 为 "0" 或 "0000" 时成功
 */
@Keep
public class NetResultBean implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
