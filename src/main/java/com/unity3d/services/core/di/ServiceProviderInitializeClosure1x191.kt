/*
 * Provides the AwaitInitialization interface backed by CommonAwaitInitialization, whose only
 * dependency is the SessionRepository resolved from the registry. Each invoke builds a new
 * instance, and callers see only the interface type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x191(
    private val registry: ServicesRegistry
) : Function0<AwaitInitialization> {
    override fun invoke(): AwaitInitialization {
        return CommonAwaitInitialization(
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            )
        )
    }
}
