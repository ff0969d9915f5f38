/*
 * Applies the bridge's orientation properties to the host activity, then reads back the resulting
 * orientation and lock state. Unless the bridge is closed, both are pushed to the page; for
 * example, an orientation of portrait with no lock yields
 * mraid.setCurrentAppOrientation({orientation:'portrait',locked:false});.
 */
package com.vallania.sdk.base.common.mraid.v2;

public final class SetOrientationAction implements Runnable {

    public final MraidBridgeHandler handler;
    public final MraidBridge bridge;

    public SetOrientationAction(MraidBridgeHandler handler, MraidBridge bridge) {
        this.handler = handler;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        handler.orientation.setOrientationProperties(handler.host.getActivity(), bridge);
        String orientation = handler.orientation.getCurrentOrientation();
        boolean locked = handler.orientation.isOrientationLocked();
        if (!bridge.isClosed()) {
            String js = "mraid.setCurrentAppOrientation({orientation:'" + orientation + "',locked:" + locked + "});";
            bridge.webView.evaluate(js);
        }
    }
}
