/*
 * Supplies the RequestUrlFactory as an AndroidRequestUrlFactory, constructed on each invoke from
 * the SessionRepository resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.gatewayclient.AndroidRequestUrlFactory
import com.unity3d.ads.gatewayclient.RequestUrlFactory

internal class ServiceProviderInitializeClosure1x230(private val registry: ServicesRegistry) : Function0<RequestUrlFactory> {
    override fun invoke(): RequestUrlFactory {
        // SessionRepository is the only dependency and is looked up under the empty name.
        return AndroidRequestUrlFactory(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
        )
    }
}
