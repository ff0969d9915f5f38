package com.vallania.sdk.base.common.mraid.v2.event;

/**
 * MRAID event with the fixed type code 3 and no payload.
 */
public final class MraidDialogDismissEvent implements MraidEvent {
    @Override
    public final int getType() {
        return 3;
    }
}
