/*
 * Holds the queue from Networking.buildSettingQueue, built when this class first initializes.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.RequestQueue;

public abstract class SettingQueueHolder {
    public static final RequestQueue queue = Networking.buildSettingQueue();
}
