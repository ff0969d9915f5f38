/*
 * Records a JSON string under the "applovin" key when AdAdapterRegistry reports that key enabled.
 * It then returns the object that PangleNetworkBridge.jsonObjectInit builds from the same string,
 * so callers get their parse result whether or not recording happens.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.collect;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.adr.api.adapter.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.HookCodes;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ApplovinCollector {
    private static final String TAG = "Applovin";
    private static boolean enable() {
        return AdAdapterRegistry.isEnabled("applovin");
    }

    public static JSONObject initInstance(String jsonStr) throws JSONException {
        HookCodes.markApplovin();
        // No empty check is made here, so null or empty strings reach AdDataRecorder.record.
        if (enable()) {
            AdDataRecorder.record("applovin", jsonStr);
        }
        return PangleNetworkBridge.jsonObjectInit(jsonStr);
    }
}
