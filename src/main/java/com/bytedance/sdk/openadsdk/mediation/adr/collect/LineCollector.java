/*
 * Captures "line" ad data at two points: a JSON string about to be parsed, and the body stream of
 * a URLConnection. initInstance records a non-empty string and returns what
 * PangleNetworkBridge.jsonObjectInit builds from it. urlConnection_InputStream reads the
 * Content-Length and Content-Encoding headers, then wraps the connection's stream in a
 * TextCaptureInputStream set up with those values, whose callback records each non-empty captured
 * string. When the key is disabled, both methods just delegate to PangleNetworkBridge.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.collect;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.mediation.adr.api.adapter.AdAdapterRegistry;
import com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.HookCodes;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.TextCaptureInputStream;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LineCollector {
    private static final String TAG = "Line2";

    private static boolean enable() {
        return AdAdapterRegistry.isEnabled("line");
    }

    public static JSONObject initInstance(String jsonStr) throws JSONException {
        HookCodes.markLine();
        if (enable() && !TextUtils.isEmpty(jsonStr)) {
            AdDataRecorder.record("line", jsonStr);
        }
        return PangleNetworkBridge.jsonObjectInit(jsonStr);
    }

    public static InputStream urlConnection_InputStream(URLConnection http) throws IOException {
        HookCodes.markLine();
        if (!enable()) {
            return PangleNetworkBridge.urlConnectionGetInputStream(http);
        }
        // Header lookups use exactly these key spellings, so a map keyed in another case yields
        // null and leaves the defaults in place.
        Map<String, List<String>> headers = http.getHeaderFields();
        // -1 stands for an unknown length. It stays -1 when the header is missing or not a number,
        // because the parse error is swallowed.
        long contentLength = -1;
        boolean gzip = false;
        try {
            List<String> contentLengths = headers.get("Content-Length");
            if (contentLengths != null && !contentLengths.isEmpty()) {
                contentLength = Long.parseLong(contentLengths.get(0));
            }
        } catch (Throwable ignore) {}
        try {
            List<String> contentEncoding = headers.get("Content-Encoding");
            if (contentEncoding != null) {
                // Only a list element equal to "gzip" matches, so a single element such as "gzip,
                // br" leaves gzip false.
                gzip = contentEncoding.contains("gzip");
            }
        } catch (Throwable ignore) {}
        InputStream is = PangleNetworkBridge.urlConnectionGetInputStream(http);
        // The caller gets the wrapper rather than the raw stream, so text is captured only as the
        // caller reads through it.
        return new TextCaptureInputStream(is).setContentLength(contentLength).setGzip(gzip)
                .setCallback(new TextCaptureInputStream.Callback() {
                    @Override
                    public void onString(String pureText) {
                        if (!TextUtils.isEmpty(pureText)) {
                            AdDataRecorder.record("line", pureText);
                        }
                    }
                });
    }
}
