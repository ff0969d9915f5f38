/*
 * Runnable that a rejection handler can tell it was not run.
 */
package com.vallania.sdk.base.common.executor;

public interface CancellableRunnable extends Runnable {
    void onRejected();
}
