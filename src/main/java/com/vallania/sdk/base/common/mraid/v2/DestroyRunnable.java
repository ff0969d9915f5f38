/*
 * Wraps a JsWebView's destroy call in a Runnable, so it can run deferred or elsewhere.
 */
package com.vallania.sdk.base.common.mraid.v2;

public final class DestroyRunnable implements Runnable {
    public final JsWebView webView;
    public DestroyRunnable(JsWebView webView) {
        this.webView = webView;
    }
    @Override
    public final void run() {
        this.webView.destroy();
    }
}
