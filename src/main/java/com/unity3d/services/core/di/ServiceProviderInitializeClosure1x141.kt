/*
 * Builds a new TriggerInitializeListener on each invoke, giving it the CoroutineDispatcher that
 * the registry holds under the main_dispatcher name, so that entry must be registered first.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x141(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializeListener> {

    override fun invoke() = TriggerInitializeListener(
        registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
    )
}
