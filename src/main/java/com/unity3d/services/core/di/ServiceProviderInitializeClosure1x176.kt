/*
 * Factory that creates a new InitializeStateCreate on every call, handing it the SDK dispatchers
 * looked up from the registry at call time.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x176(
    private val registry: ServicesRegistry
) : Function0<InitializeStateCreate> {
    override fun invoke(): InitializeStateCreate {
        return InitializeStateCreate(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
