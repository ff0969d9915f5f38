package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * MRAID event with type code 12 that carries a URL string fixed at construction.
 */
public final class SupportMraidEvent implements MraidEvent {

    public final String url;

    public SupportMraidEvent(String url) {
        this.url = url;
    }

    @Override
    public final int getType() {
        return 12;
    }
}
