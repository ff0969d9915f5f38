/*
 * Zero-argument factory that builds a CommonCheckForGameIdAndTestModeChanges wired to the
 * GetGameId and SendDiagnosticEvent services from the ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CheckForGameIdAndTestModeChanges
import com.unity3d.ads.core.domain.CommonCheckForGameIdAndTestModeChanges
import com.unity3d.ads.core.domain.GetGameId
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x207(private val registry: ServicesRegistry) : Function0<CheckForGameIdAndTestModeChanges> {
    override fun invoke(): CheckForGameIdAndTestModeChanges {
        // Both collaborators are looked up on each invoke, so every call returns a new instance
        // built from whatever those keys resolve to at that moment.
        return CommonCheckForGameIdAndTestModeChanges(
            getGameId = registry.resolveService(ServiceKey("", GetGameId::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
