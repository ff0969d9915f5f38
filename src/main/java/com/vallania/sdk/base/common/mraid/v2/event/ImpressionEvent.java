package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * MRAID event with the fixed type code 13 and no payload.
 */
public final class ImpressionEvent implements MraidEvent {

    @Override
    public final int getType() {
        return 13;
    }
}
