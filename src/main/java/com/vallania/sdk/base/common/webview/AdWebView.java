package com.vallania.sdk.base.common.webview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The plain HTML banner's web view. SdkUtil.loadWebView gives it the page to load (baseUrl,
 * html); AdPageLoader loads it.
 */
public final class AdWebView extends BaseWebView {
    public String baseUrl;
    public String html;

    public AdWebView(Context context) {
        super(context);
    }

    /** Detaches the view and frees it; it is not used again. */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        removeJavascriptInterface("sdk");
        destroy();
    }
}
