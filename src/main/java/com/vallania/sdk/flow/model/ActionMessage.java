package com.vallania.sdk.flow.model;

import java.util.HashMap;

/**
 * An action that a component sends to its flow: the action's name, its parameters, and an
 * optional listener for the action's result.
 */
public class ActionMessage {
    public String action;
    public final HashMap<String, Object> params = new HashMap<>();
    public ContainerEventListener actionFeedBack;

    @Override
    public String toString() {
        return "ActionMessage{action=" + action + ", params=" + params.keySet() + "}";
    }
}
