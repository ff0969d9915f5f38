/*
 * Initialises the expanded bridge when asked for it and it exists, otherwise the default bridge;
 * if that is null too, nothing happens.
 */
package com.vallania.sdk.base.common.mraid.v2;

public final class SelectBridgeRunnable implements Runnable {
    public final MraidBridgeHandler handler;
    public final boolean expanded;

    public SelectBridgeRunnable(MraidBridgeHandler handler, boolean expanded) {
        this.handler = handler;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        if (expanded && handler.expandedBridge != null) {
            handler.initBridge(handler.expandedBridge);
        } else if (handler.defaultBridge != null) {
            handler.initBridge(handler.defaultBridge);
        }
    }
}
