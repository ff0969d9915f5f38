/*
 * Holds the queue from Networking.buildTrackingQueue, built when this class first initializes.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.RequestQueue;

public abstract class TrackingQueueHolder {
    public static final RequestQueue queue = Networking.buildTrackingQueue();
}
