/*
 * Records ad text under the "admob" key, but only while AdAdapterRegistry reports that key
 * enabled. jsonReader_init wraps the given Reader in a TextCaptureReader whose callback records
 * each non-empty captured string, then returns a JsonReader over that wrapper. returnJson records
 * the "adResponseBody" string of a finished JSON object. Both methods call HookCodes.markAdmob
 * first, before the enabled check.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.collect;

import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.adr.api.adapter.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.HookCodes;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.TextCaptureReader;

import java.io.Reader;

import org.json.JSONObject;

@Keep
public class AdmobCollector {
    private static final String TAG = "Admob";

    private static boolean enable() {
        return AdAdapterRegistry.isEnabled("admob");
    }

    public static JsonReader jsonReader_init(Reader reader) {
        HookCodes.markAdmob();
        // When disabled, the plain reader is used, so parsing sees the same text and nothing is
        // captured.
        if (!enable()) {
            return new JsonReader(reader);
        }
        // The wrapper sits between the source and the JsonReader, so the captured text is exactly
        // what the parser consumes.
        reader = new TextCaptureReader(reader)
                .setCallback(new TextCaptureReader.Callback() {
                    @Override
                    public void onString(String pureText) {
                        if (!TextUtils.isEmpty(pureText)) {
                            com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder.record("admob", pureText);
                        }
                    }
                });
        return new JsonReader(reader);
    }

    public static void returnJson(JSONObject json) {
        HookCodes.markAdmob();
        if (!enable()) return;
        if (json == null) return;
        // Null objects and objects without the key are ignored, and an empty value is not recorded
        // either.
        if (!json.has("adResponseBody")) return;
        String adResponse = JSON.getString(json, "adResponseBody");
        if (!TextUtils.isEmpty(adResponse)) {
            com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder.record("admob", adResponse);
        }
    }
}
