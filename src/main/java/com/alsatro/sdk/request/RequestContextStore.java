package com.alsatro.sdk.request;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects handed from a caller to the page it starts, under an id that travels in the Intent.
 */
public class RequestContextStore {
    public static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    public static String save(Object value) {
        String id = UUID.randomUUID().toString();
        STORE.put(id, value);
        return id;
    }

    /**
     * Hands the object out once: it leaves the store.
     */
    public static Object get(String id) {
        return id == null ? null : STORE.remove(id);
    }
}
