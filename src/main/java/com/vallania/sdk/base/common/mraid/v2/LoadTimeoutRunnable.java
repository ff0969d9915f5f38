/*
 * Posted by the holder as its load timeout; unless onPageFinished removes it first, it sends the
 * ad view a web view error event with no detail, code or URL.
 */
package com.vallania.sdk.base.common.mraid.v2;

import com.vallania.sdk.base.common.mraid.v2.event.WebViewErrorEvent;

public final class LoadTimeoutRunnable implements Runnable {
    public final MraidWebViewHolder holder;

    public LoadTimeoutRunnable(MraidWebViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        WebViewErrorEvent event = new WebViewErrorEvent(4, null, 0, null, false, null);
        holder.adView.dispatchCommand(event);
    }
}
