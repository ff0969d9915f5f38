/*
 * Lazily created singleton using double-checked locking, where the volatile field makes the fully
 * built instance visible to other threads. callbackRef holds its target weakly, so the target can
 * still be garbage-collected.
 */
package com.vallania.sdk.base.network;

import java.lang.ref.WeakReference;

public final class NetworkMonitor {

    public WeakReference callbackRef;
    public static volatile NetworkMonitor instance;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }
}
