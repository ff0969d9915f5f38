package com.alsatro.sdk.request;

import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;

/**
 * The reporters that a display strategy hands to the page it starts.
 */
public class LoadResult {
    public final AdEventCallback eventCallback;
    public final AdRenderCallback renderCallback;

    public LoadResult(AdEventCallback eventCallback, AdRenderCallback renderCallback) {
        this.eventCallback = eventCallback;
        this.renderCallback = renderCallback;
    }
}
