/*
 * Groups the operative, diagnostic and transaction event observers, each resolved from the
 * registry by type, into one EventObservers value so the three travel together. Resolution happens
 * on every invoke, so all three observers must be registered before this runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x143(
    private val registry: ServicesRegistry
) : Function0<EventObservers> {

    override operator fun invoke(): EventObservers {
        return EventObservers(
            registry.resolveService(ServiceKey("", OperativeEventObserver::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventObserver::class)),
            registry.resolveService(ServiceKey("", TransactionEventObserver::class)),
        )
    }
}
