/*
 * Factory that creates CleanUpWhenOpportunityExpires with the CoroutineDispatcher registered under
 * the default_dispatcher name, looked up from the ServicesRegistry on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CleanUpWhenOpportunityExpires
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x220(private val registry: ServicesRegistry) : Function0<CleanUpWhenOpportunityExpires> {
    override fun invoke(): CleanUpWhenOpportunityExpires {
        return CleanUpWhenOpportunityExpires(defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)))
    }
}
