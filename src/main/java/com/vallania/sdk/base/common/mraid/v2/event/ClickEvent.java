package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Event type 9, a click of the ad, carrying the URL to open.
 */
public final class ClickEvent implements MraidEvent {
    public final String url;

    public ClickEvent(String url) {
        this.url = url;
    }

    @Override
    public final int getType() {
        return 9;
    }
}
