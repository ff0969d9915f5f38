package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * Event type 9, carrying a state string.
 */
public final class ClickEvent implements MraidEvent {
    public final String state;

    public ClickEvent(String state) {
        this.state = state;
    }

    @Override
    public final int getType() {
        return 9;
    }
}
