/*
 * Keeps the third-party code and message as strings in private fields. The superclass call still
 * sets the inherited int thirdSdkErrorCode and thirdSdkErrorMessage from code and message, and
 * toString shows only those inherited values.
 */
package com.bytedance.sdk.openadsdk.mediation.common.error;

import com.bytedance.sdk.openadsdk.mediation.common.AdError2;

public class ThirdSdkError extends AdError2 {

    private String thirdSdkCode;
    private String thirdSdkMessage;

    public ThirdSdkError(int code, String message, String thirdSdkCode, String thirdSdkMessage) {
        super(code, message);
        this.thirdSdkCode = thirdSdkCode;
        this.thirdSdkMessage = thirdSdkMessage;
    }

    public String getThirdSdkCode() {
        return thirdSdkCode;
    }

    public String getThirdSdkMessage() {
        return thirdSdkMessage;
    }
}
