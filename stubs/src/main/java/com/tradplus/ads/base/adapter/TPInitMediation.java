/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A network's start, shared by its adapters: it remembers which app ids are up, and while one is starting it
 * queues the callbacks of later callers until the start's result is sent.
 */
public abstract class TPInitMediation {
    public interface InitCallback {
        void onSuccess();

        void onFailed(String code, String message);
    }

    private static final Set<String> inited = new HashSet<>();
    private final Map<String, List<InitCallback>> waiting = new HashMap<>();

    public static boolean isInited(String appId) {
        return appId != null && inited.contains(appId);
    }

    /**
     * Queues the callback for the app id's start. Returns true when a start is already running, which will call
     * it; false when the caller is to start the network and then send the result.
     */
    public synchronized boolean hasInit(String appId, InitCallback callback) {
        List<InitCallback> callbacks = waiting.get(appId);
        boolean running = callbacks != null;
        if (!running) {
            callbacks = new ArrayList<>();
            waiting.put(appId, callbacks);
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        return running;
    }

    public void sendResult(String appId, boolean success) {
        sendResult(appId, success, "", "");
    }

    /** Ends the app id's start: records success and calls the queued callbacks. */
    public void sendResult(String appId, boolean success, String code, String message) {
        List<InitCallback> callbacks;
        synchronized (this) {
            callbacks = waiting.remove(appId);
            if (success && appId != null) {
                inited.add(appId);
            }
        }
        if (callbacks == null) {
            return;
        }
        for (InitCallback callback : callbacks) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailed(code, message);
            }
        }
    }

    public abstract void initSDK(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras,
                                 InitCallback callback);

    public abstract String getNetworkVersionCode();

    public abstract String getNetworkVersionName();

    public void suportGDPR(Context context, Map<String, Object> localExtras) {
    }
}
