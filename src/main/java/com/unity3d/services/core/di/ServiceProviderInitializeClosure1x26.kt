/*
 * Supplies a UniversalRequestDataStoreProvider, constructed directly rather than through the
 * module. It is built from the registry's Context and the dispatcher registered as io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x26(private val registry: ServicesRegistry) : Function0<UniversalRequestDataStoreProvider> {
    override fun invoke(): UniversalRequestDataStoreProvider {
        // A new provider is built on every invoke.
        return UniversalRequestDataStoreProvider(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        )
    }
}
