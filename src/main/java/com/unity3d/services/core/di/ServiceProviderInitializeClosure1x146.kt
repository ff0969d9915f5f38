/*
 * Creates a fresh GetDiagnosticEventBatchRequest on every call; it needs no dependencies, so the
 * factory is a singleton object with no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x146 : Function0<GetDiagnosticEventBatchRequest> {
    override fun invoke(): GetDiagnosticEventBatchRequest {
        return GetDiagnosticEventBatchRequest()
    }
}
