/*
 * Creates a ConfigFileFromLocalStorage task on each invoke, wiring in the ISDKDispatchers instance
 * that the registry supplies.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [ConfigFileFromLocalStorage] implementation.
 */
internal class ConfigFileFromLocalStorageFactory(private val registry: ServicesRegistry) :
    Function0<ConfigFileFromLocalStorage> {
    override fun invoke(): ConfigFileFromLocalStorage {
        // Dispatchers are the task's only constructor argument; if the registry yields another
        // type, the cast throws.
        val dispatchers = registry.resolveService(
            ServiceKey("", ISDKDispatchers::class)
        ) as ISDKDispatchers
        return ConfigFileFromLocalStorage(
            dispatchers,
        )
    }
}
