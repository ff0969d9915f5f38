package com.vallania.sdk.base.common.mraid;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's MRAID script (assets/vallania_mraid.js), read once: the page's "mraid" object that
 * talks to the SDK through MASTMRAIDWebView.nativeInvoke.
 */
public final class MraidScriptLoader {
    private static volatile String mraidJs;

    private MraidScriptLoader() {
    }

    /** The script, or null when it cannot be read. */
    public static String getMraidJs(Context context) {
        if (mraidJs == null && context != null) {
            try (InputStream in = context.getAssets().open("vallania_mraid.js")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                mraidJs = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidScriptLoader: " + e);
            }
        }
        return mraidJs;
    }
}
