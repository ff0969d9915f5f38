package com.vallania.sdk.base.common.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL checks for the pages that the SDK loads.
 */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /** An http or https URL with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
