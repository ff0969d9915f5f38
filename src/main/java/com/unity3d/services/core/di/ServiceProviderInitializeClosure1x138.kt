/*
 * Creates LegacyShowUseCase from eight registry entries, including the Show use case, the ad
 * repository, the operative event API, the initialization state getter and a SafeCallbackInvoke
 * helper. Unlike most closures here, it constructs the concrete class and returns it under that
 * same type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.log.Logger

internal class ServiceProviderInitializeClosure1x138(
    private val registry: ServicesRegistry
) : () -> LegacyShowUseCase {
    /**
     * Every key here carries the same name string, so the class alone distinguishes the eight
     * lookups. Adding a second registration of any of these classes would need a new name.
     */
    override fun invoke(): LegacyShowUseCase = LegacyShowUseCase(
        registry.resolveService(ServiceKey("", Show::class)) as Show,
        registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        registry.resolveService(ServiceKey("", GetOperativeEventApi::class)) as GetOperativeEventApi,
        registry.resolveService(ServiceKey("", GetInitializationState::class)) as GetInitializationState,
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("", SafeCallbackInvoke::class)) as SafeCallbackInvoke,
        registry.resolveService(ServiceKey("", Logger::class)) as Logger
    )
}
