/*
 * Keeps the third-party code and message as strings, separate from the inherited numeric
 * third-party pair.
 */
package com.bytedance.sdk.openadsdk.mediation.common.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

/**
 * 带第三方平台错误码和错误信息的广告错误
 */
public class ThirdSdkErrorInfo extends AdError2 {
    private String thirdSdkCode;  // 第三方平台的错误码
    private String thirdSdkMessage;  // 第三方平台的错误信息

    // ThirdSdkErrorInfo构造函数，用于初始化第三方平台错误信息
    public ThirdSdkErrorInfo(int code, String message, String thirdSdkCode, String thirdSdkMessage) {
        // The inherited thirdSdkErrorCode and thirdSdkErrorMessage receive code and message here,
        // not the string arguments. The strings live only in the private fields and never appear
        // in toString.
        super(code, message);
        this.thirdSdkCode = thirdSdkCode;
        this.thirdSdkMessage = thirdSdkMessage;
    }

    // 获取第三方平台错误码的方法
    public String getThirdSdkCode() {
        return thirdSdkCode;
    }

    // 获取第三方平台错误信息的方法
    public String getThirdSdkMessage() {
        return thirdSdkMessage;
    }
}
