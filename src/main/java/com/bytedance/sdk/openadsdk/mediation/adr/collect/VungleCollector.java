/*
 * Three static entry points tied to the "vungle" key. Two of them record the JSON string they
 * receive when AdAdapterRegistry reports the key enabled, and the third records nothing. Each
 * calls HookCodes.markVungle first, even when recording is off, and none returns a value.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.collect;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.adr.api.adapter.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.HookCodes;

import okhttp3.Response;

@Keep
public class VungleCollector {
    private static final String TAG = "Vungle";

    /**
     * The string is recorded as given, with no check for null or empty.
     */
    public static void BidPayload_gzipDecode(String json) {
        HookCodes.markVungle();
        if (enable()) {
            AdDataRecorder.record("vungle", json);
        }
    }
    public static void JsonConverter_convert(String json) {
        HookCodes.markVungle();
        if (enable()) {
            AdDataRecorder.record("vungle", json);
        }
    }
    public static void OkHttpCall_parseResponse(Response response) {
        // Only marks the hook; the response is left untouched.
        HookCodes.markVungle();
    }

    private static boolean enable() {
        return AdAdapterRegistry.isEnabled("vungle");
    }
}
