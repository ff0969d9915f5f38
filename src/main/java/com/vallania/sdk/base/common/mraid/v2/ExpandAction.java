/*
 * When run, asks the handler's controller to expand the ad with the host's context, the bridge's
 * current expand properties and the bridge state read at that moment.
 */
package com.vallania.sdk.base.common.mraid.v2;

public final class ExpandAction implements Runnable {

    public final MraidBridgeHandler handler;
    public final MraidBridge bridge;

    public ExpandAction(MraidBridgeHandler handler, MraidBridge bridge) {
        this.handler = handler;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        handler.controller.expand(handler.host.getContext(), bridge.expandProperties, bridge.getState());
    }
}
