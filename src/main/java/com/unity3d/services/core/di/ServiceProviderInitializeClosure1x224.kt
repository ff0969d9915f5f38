/*
 * Supplies InstallReferrerDataSource through its Android implementation. It is built with the
 * registry's Context and the SendDiagnosticEvent service, which the game-id check factory also
 * resolves.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidInstallReferrerDataSource
import com.unity3d.ads.core.data.datasource.InstallReferrerDataSource
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x224(private val registry: ServicesRegistry) : Function0<InstallReferrerDataSource> {
    override fun invoke(): InstallReferrerDataSource {
        // Both arguments are resolved on each invoke, so the Context and the diagnostic sender
        // must be registered before the install referrer source is first requested.
        return AndroidInstallReferrerDataSource(
            context = registry.resolveService(ServiceKey("", Context::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
