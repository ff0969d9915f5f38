/*
 * Supplies the AsyncTokenStorage by passing the registry's TokenStorage and SDKMetricsSender, both
 * under the empty name, to the module's asyncTokenStorage.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class ServiceProviderInitializeClosure1x30(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<AsyncTokenStorage> {
    override fun invoke(): AsyncTokenStorage {
        // Both are resolved on each invoke and must already be registered.
        return module.asyncTokenStorage(
            registry.resolveService(ServiceKey("", TokenStorage::class)) as TokenStorage,
            registry.resolveService(ServiceKey("", SDKMetricsSender::class)) as SDKMetricsSender
        )
    }
}
