/*
 * Creates a StoreEventListenerFactory around the StoreWebViewEventSender taken from the registry,
 * the same type that ServiceProviderInitializeClosure1x182 constructs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x184(
    private val registry: ServicesRegistry
) : Function0<StoreEventListenerFactory> {
    override fun invoke(): StoreEventListenerFactory {
        return StoreEventListenerFactory(
            registry.resolveService(ServiceKey("", StoreWebViewEventSender::class))
        )
    }
}
