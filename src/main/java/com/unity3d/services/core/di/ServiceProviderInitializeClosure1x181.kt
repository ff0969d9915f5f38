/*
 * Builds a StoreMonitor whose only dependency, a StoreExceptionHandler, is resolved from the
 * registry when invoke runs; ServiceProviderInitializeClosure1x183 constructs an instance of that
 * handler type.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x181(
    private val registry: ServicesRegistry
) : Function0<StoreMonitor> {
    override fun invoke(): StoreMonitor {
        return StoreMonitor(
            registry.resolveService(ServiceKey("", StoreExceptionHandler::class))
        )
    }
}
