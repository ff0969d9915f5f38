package com.vallania.sdk.base.common.mraid.v2.event;

import android.webkit.RenderProcessGoneDetail;

/**
 * Event type 2. It holds the WebView render-process-gone detail together with the priority,
 * source, crash flag and reason taken from it or from the caller.
 */
public final class RenderProcessGoneEvent implements MraidEvent {

    public final int priority;
    public final RenderProcessGoneDetail detail;
    public final int rendererPriority;
    public final String source;
    public final boolean didCrash;
    public final String reason;

    public RenderProcessGoneEvent(
            int priority,
            RenderProcessGoneDetail detail,
            int rendererPriority,
            String source,
            boolean didCrash,
            String reason) {
        this.priority = priority;
        this.detail = detail;
        this.rendererPriority = rendererPriority;
        this.source = source;
        this.didCrash = didCrash;
        this.reason = reason;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
