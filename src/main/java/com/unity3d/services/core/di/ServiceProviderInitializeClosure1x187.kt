/*
 * Builds an AdPlayerScope from the dispatcher registered as default_dispatcher and the exception
 * handler registered as sdk. The names, not only the types, decide which registrations are used.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ServiceProviderInitializeClosure1x187(
    private val registry: ServicesRegistry
) : Function0<AdPlayerScope> {
    override fun invoke(): AdPlayerScope {
        return AdPlayerScope(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class))
        )
    }
}
