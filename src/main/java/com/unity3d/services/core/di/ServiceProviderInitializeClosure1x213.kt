/*
 * Builds AndroidHandleFocusCounters from four registry services: the session and focus
 * repositories, the ad-activity check and the default dispatcher. The FocusRepository and
 * AndroidGetIsAdActivity types it resolves are also built by factories in this package, from the
 * lifecycle flow and the session repository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetIsAdActivity
import com.unity3d.ads.core.domain.AndroidHandleFocusCounters
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x213(private val registry: ServicesRegistry) : Function0<AndroidHandleFocusCounters> {
    override fun invoke(): AndroidHandleFocusCounters {
        // All four lookups run in the order the arguments are written, on each invoke. Only the
        // dispatcher is requested by a name, default_dispatcher.
        return AndroidHandleFocusCounters(
            sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
            focusRepository = registry.resolveService(ServiceKey("", FocusRepository::class)),
            getIsAdActivity = registry.resolveService(ServiceKey("", AndroidGetIsAdActivity::class)),
            defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
