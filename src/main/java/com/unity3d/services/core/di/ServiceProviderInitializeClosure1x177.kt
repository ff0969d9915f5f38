/*
 * Creates a fresh InitializeStateError on each invocation, resolving the SDK dispatchers from the
 * registry only when invoke runs rather than when the factory is built.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x177(
    private val registry: ServicesRegistry
) : Function0<InitializeStateError> {
    override fun invoke(): InitializeStateError {
        return InitializeStateError(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
