/*
 * Holds a single process-wide SyncMapHolder, created when this class first loads.
 */
package com.vallania.sdk.base.network;

public abstract class NetworkGlobals {
    public static final SyncMapHolder store = new SyncMapHolder();
}
