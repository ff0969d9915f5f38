/*
 * Reads SdkInfo.getSdkName once, when this class is initialized.
 */
package com.bytedance.sdk.openadsdk.mediation.constant;

import com.bytedance.sdk.openadsdk.mediation.sdk.SdkInfo;

public class Constants {
    public static final String sdkName = SdkInfo.getSdkName();

}
