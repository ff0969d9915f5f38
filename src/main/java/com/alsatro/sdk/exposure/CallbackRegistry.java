package com.alsatro.sdk.exposure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exposure callbacks of the H5 ads on screen, by response id, for the JavaScript bridge to
 * trigger.
 */
public class CallbackRegistry {
    public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public final Map<String, ExposureCallback> callbacks = new ConcurrentHashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String responseId, ExposureCallback callback) {
        callbacks.put(responseId, callback);
    }

    public void unregister(String responseId) {
        callbacks.remove(responseId);
    }

    /**
     * @return false when no callback is registered under the id
     */
    public boolean triggerCallback(String responseId) {
        ExposureCallback callback = callbacks.get(responseId);
        if (callback == null) {
            return false;
        }
        callback.onExposure();
        return true;
    }
}
