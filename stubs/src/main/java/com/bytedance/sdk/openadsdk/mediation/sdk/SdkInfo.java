/* Stand-in for the Pangle mediation SDK's info (com.bytedance.sdk.openadsdk.mediation.sdk): the member that the
   tree's slice of that SDK calls. */
package com.bytedance.sdk.openadsdk.mediation.sdk;

public final class SdkInfo {
    private SdkInfo() {
    }

    /** The name the mediation SDK goes by: the one it logs under. */
    public static String getSdkName() {
        return "PAGMediationSDK";
    }
}
