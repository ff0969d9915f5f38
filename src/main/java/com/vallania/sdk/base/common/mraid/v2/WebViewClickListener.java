/*
 * Turns a click on the view into the banner listener's onClick, found through the web view's
 * handler. A missing handler or listener ends quietly, and other failures are logged.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.view.View;

import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class WebViewClickListener  implements View.OnClickListener {
    public final JsWebView webView;
    public WebViewClickListener(JsWebView webView) {
        this.webView = webView;
    }
    @Override
    public void onClick(View v) {
        try {
            WebViewHandler hostRef = webView.handler;
            if (hostRef == null) return;
            // The handler is cast to HolderWebViewHandler. Any other handler type throws
            // ClassCastException, which the catch below logs.
            BannerListener listener = ((HolderWebViewHandler) hostRef).holder.callbacks.bannerListener;
            if (listener == null) return;
            //触发广告点击
            listener.onClick();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ("MraidWebView constructs error=" + e));
        }

    }
}
