package com.vallania.sdk.base.common.mraid.v2.event;

import android.webkit.RenderProcessGoneDetail;

/**
 * Event type 2, a web view error: its kind (1 load error, 2 HTTP error, 3 SSL error, 4 load
 * timeout, 5 render process gone), the render process detail, the error code, the description,
 * whether it is the main frame's, and the URL.
 */
public final class WebViewErrorEvent implements MraidEvent {

    public final int errorType;
    public final RenderProcessGoneDetail renderProcessGoneDetail;
    public final int errorCode;
    public final String description;
    public final boolean isMainFrame;
    public final String url;

    public WebViewErrorEvent(
            int errorType,
            RenderProcessGoneDetail renderProcessGoneDetail,
            int errorCode,
            String description,
            boolean isMainFrame,
            String url) {
        this.errorType = errorType;
        this.renderProcessGoneDetail = renderProcessGoneDetail;
        this.errorCode = errorCode;
        this.description = description;
        this.isMainFrame = isMainFrame;
        this.url = url;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
