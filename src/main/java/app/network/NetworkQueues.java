/*
 * Holds one lazily created Volley queue per process, shared by all callers. Helpers cancel tagged
 * requests, or stop the queue and drop it so the next getQueue call builds a new one.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.Volley;

public final class NetworkQueues {

    /**
     * Marked volatile so the double-checked creation shows other threads a fully built queue.
     */
    private static volatile RequestQueue queue;

    private NetworkQueues() {
    }

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (NetworkQueues.class) {
                if (queue == null) {
                    RequestQueueConfig config = new RequestQueueConfig();
                    // Only the first caller's context and these settings take effect; later calls
                    // reuse the same queue.
                    config.setThreadPoolSize(1);
                    config.setEnableCacheThread(false);

                    // Keeps the application context rather than the caller's, so the shared queue
                    // does not hold on to an Activity.
                    Context appContext = context.getApplicationContext();
                    queue = Volley.newRequestQueue(appContext, config);
                }
            }
        }
        return queue;
    }


    /**
     * Does nothing before the first getQueue call or after shutdown.
     */
    public static void cancelAll(Object tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    public static void shutdown() {
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }
}
