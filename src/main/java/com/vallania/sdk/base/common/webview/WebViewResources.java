package com.vallania.sdk.base.common.webview;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.vallania.sdk.base.common.download.FileCache;
import com.vallania.sdk.base.common.download.model.CacheEntry;

import java.io.FileInputStream;
import java.util.regex.Pattern;

/**
 * What the ad web views take from the SDK instead of the network: files that the SDK has cached.
 */
public final class WebViewResources {
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/=\\s_-]+");

    private WebViewResources() {
    }

    /** Ad markup comes base64-encoded; anything with other characters is not. */
    public static boolean isBase64Like(String content) {
        return !TextUtils.isEmpty(content) && BASE64.matcher(content).matches();
    }

    /** The cached file of a url as a response, or null when it is not cached. */
    public static WebResourceResponse interceptRequest(String url) {
        CacheEntry entry = FileCache.get(url);
        if (entry == null) {
            return null;
        }
        try {
            String type = entry.contentType == null ? "application/octet-stream" : entry.contentType;
            return new WebResourceResponse(type, "UTF-8", new FileInputStream(entry.file));
        } catch (Exception e) {
            return null;
        }
    }
}
