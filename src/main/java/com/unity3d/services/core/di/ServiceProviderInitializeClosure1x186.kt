/*
 * Constructs AndroidAttribution from three registry services: the Context, the SDK dispatchers and
 * the session repository. All three are fetched when invoke runs, and the new instance is returned
 * under its concrete type rather than an interface.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x186(
    private val registry: ServicesRegistry
) : Function0<AndroidAttribution> {
    override fun invoke(): AndroidAttribution {
        return AndroidAttribution(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
