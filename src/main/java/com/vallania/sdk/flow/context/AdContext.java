package com.vallania.sdk.flow.context;

import com.vallania.sdk.flow.AdEventDispatcher;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The values that the components of one ad flow share, and the dispatcher of that flow.
 */
public class AdContext {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
    public AdEventDispatcher dispatcher;

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return key == null ? null : (T) values.get(key);
    }

    /** A null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public boolean has(String key) {
        return key != null && values.containsKey(key);
    }

    public boolean containsKey(String key) {
        return has(key);
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public <T> T getValue(String key) {
        return get(key);
    }

    public <T> T getParam(String key) {
        return get(key);
    }

    public void putParam(String key, Object value) {
        put(key, value);
    }

    public Object removeParam(String key) {
        return remove(key);
    }

    public void putAttribute(String key, Object value) {
        put(key, value);
    }

    public <T> T getAttribute(String key) {
        return get(key);
    }

    public <T> T getComponent(String key) {
        return get(key);
    }

    public <T> T getApiProvider(String key) {
        return get(key);
    }

    /** Runs the named component in this context's flow. */
    public void navigate(String componentName) {
        if (dispatcher != null) {
            dispatcher.navigate(componentName);
        }
    }
}
