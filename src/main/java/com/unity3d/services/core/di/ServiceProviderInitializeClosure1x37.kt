/*
 * Supplies the TopicsService from the module's topicsService, given the registry's Context and
 * ISDKDispatchers, which is the same pair the measurements closure uses.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class ServiceProviderInitializeClosure1x37(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<TopicsService> {
    override fun invoke(): TopicsService {
        // Both lookups use the empty name and run on every invoke.
        return module
            .topicsService(
                registry.resolveService(ServiceKey("", Context::class)) as Context,
                registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
            );
    }
}
