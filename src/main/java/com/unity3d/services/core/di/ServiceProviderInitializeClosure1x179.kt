/*
 * Assembles the web-loading initialization state from three registry services: the dispatchers,
 * the network-error state and the HTTP client provider. Lookups run inside invoke, so each call
 * yields a new state object built from whatever the registry returns then.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x179(
    private val registry: ServicesRegistry
) : Function0<InitializeStateLoadWeb> {
    override fun invoke(): InitializeStateLoadWeb {
        return InitializeStateLoadWeb(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)),
            registry.resolveService(ServiceKey("", HttpClientProvider::class))
        )
    }
}
