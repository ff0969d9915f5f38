/*
 * Produces the init request policy, a GetRequestPolicy backed by the session repository, with a
 * new instance constructed on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class ServiceProviderInitializeClosure1x130(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy = GetInitRequestPolicy(
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
    )
}
