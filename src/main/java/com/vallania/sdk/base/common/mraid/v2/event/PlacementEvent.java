package com.vallania.sdk.base.common.mraid.v2.event;

import com.vallania.sdk.base.common.mraid.v2.MraidBridge;

/**
 * Event type 11, carrying the placement bridge.
 */
public final class PlacementEvent implements MraidEvent {
    public final MraidBridge placement;

    public PlacementEvent(MraidBridge placementState) {
        this.placement = placementState;
    }

    @Override
    public final int getType() {
        return 11;
    }
}
