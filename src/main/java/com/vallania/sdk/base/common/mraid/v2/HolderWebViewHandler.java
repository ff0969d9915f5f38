/*
 * Links a web view to its owning holder; client callbacks cast the view's handler to this type to
 * reach the holder.
 */
package com.vallania.sdk.base.common.mraid.v2;

public final class HolderWebViewHandler implements WebViewHandler {
    public final MraidWebViewHolder holder;

    public HolderWebViewHandler(MraidWebViewHolder holder) {
        this.holder = holder;
    }
}
