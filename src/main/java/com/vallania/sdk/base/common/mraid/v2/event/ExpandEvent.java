package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Event type 1, carrying the expand URL and whether the ad draws its own close button.
 */
public final class ExpandEvent implements MraidEvent {
    public final boolean useCustomClose;
    public final String url;

    public ExpandEvent(String url, boolean useCustomClose) {
        this.useCustomClose = useCustomClose;
        this.url = url;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
