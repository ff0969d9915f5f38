package com.vallania.sdk.base.common.webview;

/**
 * Loads the page that SdkUtil.loadWebView gave the web view.
 */
public final class AdPageLoader implements Runnable {
    public final AdWebView webView;

    public AdPageLoader(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        if (webView != null && webView.html != null) {
            webView.loadDataWithBaseURL(webView.baseUrl, webView.html, "text/html", "utf-8", null);
        }
    }
}
