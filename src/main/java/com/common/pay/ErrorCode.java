/*
 * Enumerates payment failure results, each pairing a string code with a Chinese message; codes are
 * text, so compare them with equals, not as numbers.
 */
package com.common.pay;

public enum ErrorCode {
    SERVER_ERR("-101", "服务器错误"),
    NET_ERR("-102", "网络错误"),
    PARAM_ERR("-103", "参数错误"),

    PAY_CANCEL("-201", "取消支付"),
    PAY_SDK_ERR("-202", "支付SDK出错"),
    PAY_FAIL("-205", "支付失败"),
    PAY_SDK_NOT_SUPPORT_ERR("-204", "当前服务地不支持"),
    SIGN_ERR("-203", "支付校验签名异常"),
    THIRD_SERVER_PAY_ERR("0010","第三方支付服务异常");

    public String code;
    public String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
