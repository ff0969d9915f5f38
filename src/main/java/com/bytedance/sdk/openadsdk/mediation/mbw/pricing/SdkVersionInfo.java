package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.adloader.AdapterManager;

public class SdkVersionInfo {

    private String sdkVersion = "0.0.0.0";
    private String adapterVersion = "0.0.0.0";
    private AdError2 adapterError;
    private int status = 0;

    public static int LEVEL_ZERO = 0;
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;
    public static int LEVEL_FOUR = 4;
    public static int LEVEL_FIVE = 5;

    public SdkVersionInfo(String adnName) {
        PAGMAdapter adapter = AdapterManager.getInstance().findAdapter(adnName);
        if (adapter == null) {
            adapter = AdapterManager.getInstance().findFallbackAdapter(adnName);
        }
        if (adapter == null) {
            return;
        }
        // Each version call is guarded separately, so a failing SDK version lookup still lets the
        // adapter version be read; failures are logged, not rethrown.
        try {
            sdkVersion = adapter.getSDKVersionInfo();
        } catch (Throwable throwable) {
            Logger2.logError("PAGMediationSDK", "getSDKVersionInfo error", throwable);
        }
        try {
            adapterVersion = adapter.getAdapterVersion();
        } catch (Throwable throwable) {
            Logger2.logError("PAGMediationSDK", "getAdapterVersion error", throwable);
        }
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public int getStatus() {
        return status;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public AdError2 getError() {
        return adapterError;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets status and error together, whereas setStatus alone leaves any earlier error in place.
     */
    public void setStatusAndError(int status, AdError2 error) {
        this.status = status;
        this.adapterError = error;
    }
}
