/*
 * When run, reports an MRAID error event with a fixed code and an "ad call unload" message to the
 * handler's host; it does not close any view itself.
 */
package com.vallania.sdk.base.common.mraid.v2;

import com.vallania.sdk.base.common.mraid.v2.event.MraidErrorEvent;
import com.vallania.sdk.flow.model.ComponentError;

public final class CloseAction implements Runnable {

    public final MraidBridgeHandler handler;

    public CloseAction(MraidBridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ComponentError error = new ComponentError(40004, "ad call unload");
        handler.host.dispatchCommand(new MraidErrorEvent(error));
    }
}
