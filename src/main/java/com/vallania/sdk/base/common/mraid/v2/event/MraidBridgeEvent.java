package com.vallania.sdk.base.common.mraid.v2.event;

import com.vallania.sdk.base.common.mraid.v2.MraidBridge;

/**
 * Event type 11, carrying the bridge whose web view was shown.
 */
public final class MraidBridgeEvent implements MraidEvent {
    public final MraidBridge bridge;

    public MraidBridgeEvent(MraidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final int getType() {
        return 11;
    }
}
