/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley.toolbox;

import android.content.Context;

import com.vallania.sdk.base.network.volley.RequestQueue;

/** Makes a request queue over a stack; the queue type only names the queue. */
public class l_2 {
    public static RequestQueue a(Context context, com.vallania.sdk.base.network.volley.l_2 stack, Object queueType) {
        return new RequestQueue(stack);
    }
}
