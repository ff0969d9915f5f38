package com.vallania.sdk.base.common.mraid;

import com.vallania.sdk.base.common.webview.WebViewUtils;

/**
 * Tells web pages from URLs that another app opens (market:, tel:, intent:, ...).
 */
public final class UrlValidator {
    private UrlValidator() {
    }

    public static boolean isExternal(String url) {
        return !WebViewUtils.isValidUrl(url);
    }
}
