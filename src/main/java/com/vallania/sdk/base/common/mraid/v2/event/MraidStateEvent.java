package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * MRAID event with type code 7 that carries an integer code fixed at construction.
 */
public final class MraidStateEvent implements MraidEvent {
    public final int code;

    public MraidStateEvent(int code) {
        this.code = code;
    }

    @Override
    public final int getType() {
        return 7;
    }
}
