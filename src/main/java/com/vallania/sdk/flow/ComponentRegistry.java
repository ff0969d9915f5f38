/*
 * Keeps a process-wide map from component names to component classes. Callers get the one registry
 * through getInstance, add classes with registerComponent, and later turn a name back into its
 * class with getComponent. Both methods log failures instead of throwing.
 */
package com.vallania.sdk.flow;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.ThrowableLogMessages;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.components.SceneComponent;

import java.util.HashMap;
import java.util.Objects;

public final class ComponentRegistry {
    /**
     * Maps each registration name to its Class. A later registration under the same name replaces
     * the earlier class.
     */
    public final HashMap components = new HashMap();
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed registry.
     */
    public static volatile ComponentRegistry instance;

    public static ComponentRegistry getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a registry.
        if (instance == null) {
            synchronized(ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }

        return instance;
    }

    public final void registerComponent(Class componentClass) {
        try {
            // Registered under the SceneComponent value, or the simple class name without it
            String name;
            if (componentClass.isAnnotationPresent(SceneComponent.class)) {
                SceneComponent annotation = (SceneComponent)componentClass.getAnnotation(SceneComponent.class);
                Objects.requireNonNull((SceneComponent)annotation);
                name = annotation.value();
            } else {
                name = componentClass.getSimpleName();
            }

            this.components.put(name, componentClass);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Registered component: " + name);
        } catch (Throwable e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("    >> [ComponentRegistry]  registerComponent Failed: ", e));
        }
    }

    /**
     * Returns null for a name that was never registered, and also when the lookup throws.
     */
    public final Class getComponent(String name) {
        try {
            return (Class)this.components.get(name);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [ComponentRegistry]  getComponent Failed: ", e));
            return null;
        }
    }
}
