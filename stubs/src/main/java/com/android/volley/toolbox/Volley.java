/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.RequestStatusRecord;

/** Builds request queues. */
public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, new RequestQueueConfig());
    }

    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        RequestQueue queue = new RequestQueue(config);
        queue.start();
        return queue;
    }

    /** Fork: what became of the most recent request, or null before the first one. */
    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.getRecent();
    }
}
