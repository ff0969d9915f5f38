/*
 * Produces a new cache-loading initialization state on each invoke, with the SDK dispatchers
 * fetched from the registry at that moment rather than at construction.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x178(
    private val registry: ServicesRegistry
) : Function0<InitializeStateLoadCache> {
    override fun invoke(): InitializeStateLoadCache {
        return InitializeStateLoadCache(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
