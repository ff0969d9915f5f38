package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Event type 14, a navigation of the ad's page to a URL.
 */
public final class MraidWebUrlEvent implements MraidEvent {

    public final String url;

    public MraidWebUrlEvent(String url) {
        this.url = url;
    }

    @Override
    public final int getType() {
        return 14;
    }
}
