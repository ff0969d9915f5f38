/*
 * Supplies the OfferwallManager interface through its Android implementation,
 * AndroidOfferwallManager, built on the OfferwallAdapterBridge resolved from the registry. The
 * declared return type is the interface, so callers of invoke see only OfferwallManager.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidOfferwallManager
import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x215(private val registry: ServicesRegistry) : Function0<OfferwallManager> {
    override fun invoke(): OfferwallManager {
        return AndroidOfferwallManager(offerwallAdapterBridge = registry.resolveService(ServiceKey("", OfferwallAdapterBridge::class)))
    }
}
