package com.vallania.sdk.base.common.webview;

import com.vallania.sdk.base.common.banner.BannerView;

/**
 * The object that the plain HTML banner's page reaches as "sdk".
 */
public final class JsBridge {
    public BannerView adView;
    public AdWebView webView;

    /** Drops the view and the page's way back to it. */
    public void release() {
        if (webView != null) {
            webView.removeJavascriptInterface("sdk");
        }
        webView = null;
        adView = null;
    }
}
