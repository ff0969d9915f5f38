/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import standin.ads.PlainAd;

public class MBridgeSDK {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(configuration.get("appId"));
            if (listener == null) {
                return;
            }
            if (initialized) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail("no app id");
            }
        });
    }

    public void setUserPrivateInfoType(Context context, String key, int status) {
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setCoppaStatus(Context context, boolean isChildDirected) {
    }
}
