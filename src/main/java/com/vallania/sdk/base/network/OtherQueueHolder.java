/*
 * Holds the queue from Networking.buildOtherQueue, built when this class first initializes.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.RequestQueue;

public abstract class OtherQueueHolder {
    public static final RequestQueue queue = Networking.buildOtherQueue();
}
