/*
 * Builds a GetDiagnosticEventRequest whose single dependency is the GetSharedDataTimestamps
 * service taken from the registry. A new request builder is created each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x147(
    private val registry: ServicesRegistry
) : Function0<GetDiagnosticEventRequest> {
    override fun invoke(): GetDiagnosticEventRequest {
        return GetDiagnosticEventRequest(
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class))
        )
    }
}
