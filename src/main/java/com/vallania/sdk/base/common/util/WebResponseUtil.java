package com.vallania.sdk.base.common.util;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

/**
 * Answers that the ad web views give without the network.
 */
public final class WebResponseUtil {
    private WebResponseUtil() {
    }

    /** An empty icon, so that the page's favicon request does not go out. */
    public static WebResourceResponse faviconResponse() {
        return new WebResourceResponse("image/x-icon", null, new ByteArrayInputStream(new byte[0]));
    }
}
