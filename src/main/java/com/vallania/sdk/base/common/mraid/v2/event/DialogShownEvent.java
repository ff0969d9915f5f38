/*
 * MRAID event with the fixed type code 10 and no payload.
 */
package com.vallania.sdk.base.common.mraid.v2.event;

public final class DialogShownEvent implements MraidEvent {
    @Override
    public final int getType() {
        return 10;
    }
}
