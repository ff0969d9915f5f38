/*
 * Defers initialising one bridge through the handler, so the call can be posted to a runner and
 * run later instead of inline.
 */
package com.vallania.sdk.base.common.mraid.v2;

public final class InitBridgeRunnable implements Runnable {
    public final MraidBridgeHandler handler;
    public final MraidBridge bridge;

    public InitBridgeRunnable(MraidBridgeHandler handler, MraidBridge bridge) {
        this.handler = handler;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        handler.initBridge(bridge);
    }
}
