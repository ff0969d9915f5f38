package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * MRAID event with the fixed type code 4 and no payload.
 */
public final class MraidLayoutChangeEvent implements MraidEvent {
    @Override
    public final int getType() {
        return 4;
    }
}
