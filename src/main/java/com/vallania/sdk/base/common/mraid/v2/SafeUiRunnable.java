/*
 * Wraps a task so that any Throwable it throws becomes a log message reported through the owning
 * handler's callbacks.onError, instead of propagating to the thread that runs it.
 */
package com.vallania.sdk.base.common.mraid.v2;

import com.vallania.sdk.base.common.ThrowableLogMessages;
import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class SafeUiRunnable implements Runnable {
    public final MraidBridgeHandler owner;
    public final Runnable task;

    public SafeUiRunnable(final MraidBridgeHandler owner, Runnable task) {
        this.task = task;
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Throwable t) {
            owner.callbacks.onError(ThrowableLogMessages.buildLogMessage("Exception during runOnUiThread:", t));
        }
    }
}
