/*
 * Builds a FocusRepository from the registry's AndroidGetLifecycleFlow and the dispatcher bound
 * under the default_dispatcher name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.domain.AndroidGetLifecycleFlow
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x210(private val registry: ServicesRegistry) : Function0<FocusRepository> {
    override fun invoke(): FocusRepository {
        // The dispatcher key carries an explicit name, so it selects that particular
        // CoroutineDispatcher binding rather than another named dispatcher such as io_dispatcher.
        return FocusRepository(
            androidGetLifecycleFlow = registry.resolveService(ServiceKey("", AndroidGetLifecycleFlow::class)),
            defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
