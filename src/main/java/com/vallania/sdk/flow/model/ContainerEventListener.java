package com.vallania.sdk.flow.model;

/**
 * Hears the result of an action that a container sent to its flow.
 */
public interface ContainerEventListener {
    void onEvent(String event, Object result);
}
