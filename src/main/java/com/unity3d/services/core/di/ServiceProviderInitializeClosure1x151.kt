/*
 * Wires an OperativeEventObserver from seven registry entries, passed in the order its constructor
 * expects. It resolves the same default dispatcher, payload request builder, data source and
 * background worker keys as the diagnostic observer factory. It takes its own variants of the
 * named entries: the operative event sender and the op_event_req request policy.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x151(
    private val registry: ServicesRegistry
) : Function0<OperativeEventObserver> {

    override fun invoke(): OperativeEventObserver {
        // Changing a name in any of these keys switches which registered instance the observer
        // receives, even when the type stays the same.
        return OperativeEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            registry.resolveService(ServiceKey("", BackgroundWorker::class)),
            registry.resolveService(ServiceKey("operative", UniversalRequestEventSender::class)),
            registry.resolveService(ServiceKey("op_event_req", GetRequestPolicy::class))
        )
    }
}
