package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * MRAID event with type code 8 that holds a message string set once at construction.
 */
public final class MraidOpenUrlEvent implements MraidEvent {

    public final String message;

    public MraidOpenUrlEvent(String message) {
        this.message = message;
    }

    @Override
    public final int getType() {
        return 8;
    }
}
