package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Event type 1, a page finished loading: its URL, and whether it is the expanded ad's web view.
 */
public final class MraidLoadEvent implements MraidEvent {
    public final boolean isViewable;
    public final String url;

    public MraidLoadEvent(String url, boolean isViewable) {
        this.isViewable = isViewable;
        this.url = url;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
