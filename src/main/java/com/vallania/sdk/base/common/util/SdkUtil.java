package com.vallania.sdk.base.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.vallania.sdk.base.common.webview.AdWebView;
import com.vallania.sdk.base.common.webview.LoadResultCode;
import com.vallania.sdk.base.common.webview.WebViewResources;
import com.vallania.sdk.base.common.webview.WebViewUtils;
import com.vallania.sdk.base.network.AdResponse;

import java.nio.charset.StandardCharsets;

/**
 * The ad web views' page URLs and pages.
 */
public final class SdkUtil {
    private SdkUtil() {
    }

    /** The page URL of an ad: the base URL with the ad's orientation and id. */
    public static String handleAdUrl(Context context, String url, int ort, AdResponse response) {
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("ort", String.valueOf(ort));
        if (response != null && !TextUtils.isEmpty(response.getId())) {
            builder.appendQueryParameter("id", response.getId());
        }
        if (context != null) {
            builder.appendQueryParameter("bundle", context.getPackageName());
        }
        return builder.build().toString();
    }

    /**
     * Prepares the banner's page: the ad's base64 markup, decoded, to be loaded under url.
     * Returns the outcome and, when it is NORMAL, the page.
     */
    public static Object[] loadWebView(AdWebView webView, String url, String content) {
        if (webView == null) {
            return new Object[]{LoadResultCode.WEBVIEW_NULL, null};
        }
        if (TextUtils.isEmpty(content)) {
            return new Object[]{LoadResultCode.CONTENT_EMPTY, null};
        }
        if (!WebViewResources.isBase64Like(content)) {
            return new Object[]{LoadResultCode.CONTENT_INVALID, null};
        }
        String html;
        try {
            html = new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new Object[]{LoadResultCode.CONTENT_INVALID, null};
        }
        webView.baseUrl = url;
        webView.html = html.replace("{MRAID_JS}", "");
        return new Object[]{LoadResultCode.NORMAL, webView.html};
    }

    /** With checkUrl, an error of a URL that is no web page (no http or https) is not the ad's. */
    public static boolean isInvalidUrl(String url, boolean checkUrl) {
        return checkUrl && !WebViewUtils.isValidUrl(url);
    }
}
