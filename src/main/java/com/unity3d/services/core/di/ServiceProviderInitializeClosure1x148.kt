/*
 * Assembles a GetOperativeEventApi from two registry entries, the OperativeEventRepository and the
 * GetOperativeEventRequest builder. They are passed positionally in constructor order, with the
 * repository first and the request builder second.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x148(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventApi> {

    override fun invoke(): GetOperativeEventApi {
        return GetOperativeEventApi(
            registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            registry.resolveService(ServiceKey("", GetOperativeEventRequest::class))
        )
    }
}
