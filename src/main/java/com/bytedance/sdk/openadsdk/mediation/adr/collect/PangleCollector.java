/*
 * Records a JSON string under the "pangle" key when AdAdapterRegistry reports that key enabled,
 * then returns PangleNetworkBridge.jsonObjectInit of the same string. It calls no HookCodes
 * marker, and null or empty strings go to the recorder unchecked.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.collect;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.adr.api.adapter.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PangleCollector {
    private static final String TAG = "Pangle";
    private static boolean enable() {
        return AdAdapterRegistry.isEnabled("pangle");
    }

    public static JSONObject initInstance(String jsonStr) throws JSONException {
        if (enable()) {
            AdDataRecorder.record("pangle", jsonStr);
        }
        return PangleNetworkBridge.jsonObjectInit(jsonStr);
    }
}
