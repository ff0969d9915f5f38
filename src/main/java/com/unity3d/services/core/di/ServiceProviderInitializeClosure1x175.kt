/*
 * Builds the config-with-loader initialization state by pulling its four collaborators from the
 * service registry each time the factory is invoked. Nothing is resolved at construction, so those
 * services only need to be registered before the first call.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.request.metrics.SDKMetricsSender

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x175(
    private val registry: ServicesRegistry
) : Function0<InitializeStateConfigWithLoader> {
    /**
     * Arguments are positional, so their order must match the constructor's parameter order.
     */
    override fun invoke(): InitializeStateConfigWithLoader {
        return InitializeStateConfigWithLoader(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)),
            registry.resolveService(ServiceKey("", TokenStorage::class)),
            registry.resolveService(ServiceKey("", SDKMetricsSender::class))
        )
    }
}
