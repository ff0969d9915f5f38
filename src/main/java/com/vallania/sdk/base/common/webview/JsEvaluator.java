package com.vallania.sdk.base.common.webview;

import android.webkit.WebView;

/**
 * Runs a "javascript:" URL in the web view's page.
 */
public final class JsEvaluator implements Runnable {
    public final WebView webView;
    public final String script;

    public JsEvaluator(WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        webView.loadUrl(script);
    }
}
