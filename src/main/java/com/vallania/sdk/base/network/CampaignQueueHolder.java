/*
 * Holds the queue from Networking.buildCampaignQueue, built when this class first initializes.
 */
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.volley.RequestQueue;

public abstract class CampaignQueueHolder {
    public static final RequestQueue queue = Networking.buildCampaignQueue();
}
