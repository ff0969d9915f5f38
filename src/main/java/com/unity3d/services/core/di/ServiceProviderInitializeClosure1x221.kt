/*
 * Builds an OrientationRepository from the same two inputs that FocusRepository takes: the
 * registry's AndroidGetLifecycleFlow and its default_dispatcher-named CoroutineDispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OrientationRepository
import com.unity3d.ads.core.domain.AndroidGetLifecycleFlow
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x221(private val registry: ServicesRegistry) : Function0<OrientationRepository> {
    override fun invoke(): OrientationRepository {
        // The lifecycle flow is resolved again here rather than shared through this closure.
        // Whether both repositories get the same instance depends on how the registry stores that
        // service.
        return OrientationRepository(
            androidGetLifecycleFlow = registry.resolveService(ServiceKey("", AndroidGetLifecycleFlow::class)),
            defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
