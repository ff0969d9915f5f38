/*
 * Builds a LoadOfferwallAd use case on top of the OfferwallManager resolved from the
 * ServicesRegistry each time invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.domain.offerwall.LoadOfferwallAd
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x216(private val registry: ServicesRegistry) : Function0<LoadOfferwallAd> {
    override fun invoke(): LoadOfferwallAd {
        return LoadOfferwallAd(offerwallManager = registry.resolveService(ServiceKey("", OfferwallManager::class)))
    }
}
