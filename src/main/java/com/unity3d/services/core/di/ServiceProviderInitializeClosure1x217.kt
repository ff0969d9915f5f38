/*
 * Builds a GetIsOfferwallAdReady check backed by the registry's OfferwallManager, the same service
 * type that the LoadOfferwallAd factory resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.domain.offerwall.GetIsOfferwallAdReady
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x217(private val registry: ServicesRegistry) : Function0<GetIsOfferwallAdReady> {
    override fun invoke(): GetIsOfferwallAdReady {
        return GetIsOfferwallAdReady(offerwallManager = registry.resolveService(ServiceKey("", OfferwallManager::class)))
    }
}
