/*
 * Factory that builds an OfferwallAdapterBridge on the CoroutineScope registered under the
 * offerwall_scope name, rather than on any other scope in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope

internal class ServiceProviderInitializeClosure1x214(private val registry: ServicesRegistry) : Function0<OfferwallAdapterBridge> {
    override fun invoke(): OfferwallAdapterBridge {
        return OfferwallAdapterBridge(scope = registry.resolveService(ServiceKey("offerwall_scope", CoroutineScope::class)))
    }
}
