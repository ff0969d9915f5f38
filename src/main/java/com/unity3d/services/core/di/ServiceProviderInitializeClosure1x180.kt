/*
 * Factory for the reset initialization state: each call constructs a new InitializeStateReset
 * around the SDK dispatchers resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x180(
    private val registry: ServicesRegistry
) : Function0<InitializeStateReset> {
    override fun invoke(): InitializeStateReset {
        return InitializeStateReset(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
