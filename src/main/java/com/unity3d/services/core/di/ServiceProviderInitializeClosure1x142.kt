/*
 * Constructs a DiagnosticEventObserver from eight collaborators, each resolved from the shared
 * ServicesRegistry by type plus a name. Some keys carry a name as well as a type, so the same type
 * can have distinct entries. This observer gets the default_dispatcher dispatcher, the diagnostics
 * event sender and the other_req request policy.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x142(
    private val registry: ServicesRegistry
) : Function0<DiagnosticEventObserver> {

    override fun invoke(): DiagnosticEventObserver {
        // Arguments are positional, so their order must match the DiagnosticEventObserver
        // constructor. Every lookup runs inside invoke, so all eight entries must be registered
        // before this factory is called.
        return DiagnosticEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            registry.resolveService(ServiceKey("", GetDiagnosticEventBatchRequest::class)),
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            registry.resolveService(ServiceKey("", BackgroundWorker::class)),
            registry.resolveService(ServiceKey("diagnostics", UniversalRequestEventSender::class)),
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class))
        )
    }
}
