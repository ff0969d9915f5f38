package com.vallania.sdk.flow.registry;

import com.vallania.sdk.flow.ComponentRegistry;

import java.util.List;

/**
 * Registers a list of component classes.
 */
public final class ComponentRegistrar {
    private final List<Class> components;

    public ComponentRegistrar(List<Class> components) {
        this.components = components;
    }

    public void registerTo(ComponentRegistry registry) {
        for (Class component : components) {
            registry.registerComponent(component);
        }
    }
}
