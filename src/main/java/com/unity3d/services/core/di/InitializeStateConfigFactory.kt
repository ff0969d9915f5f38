/*
 * Builds an InitializeStateConfig from the registry's ISDKDispatchers and
 * InitializeStateConfigWithLoader, constructing a fresh state object on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [InitializeStateConfig] implementation.
 */
internal class InitializeStateConfigFactory(private val registry: ServicesRegistry) :
        Function0<InitializeStateConfig> {
    override fun invoke(): InitializeStateConfig {
        val dispatchers = registry.resolveService(
                ServiceKey("", ISDKDispatchers::class)
        ) as ISDKDispatchers
        // The loader-backed config state is resolved from the registry instead of constructed
        // here, and passed as the second constructor argument after the dispatchers.
        val configWithLoader = registry.resolveService(
                ServiceKey("", InitializeStateConfigWithLoader::class)
        ) as InitializeStateConfigWithLoader
        return InitializeStateConfig(
                dispatchers,
                configWithLoader,
        )
    }
}
