/*
 * Binds the GetTransactionRequest interface to CommonGetTransactionRequest, built with the
 * DeviceInfoRepository resolved from the registry, so any lookup through this factory yields that
 * implementation with device info wired in.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.CommonGetTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x145(
    private val registry: ServicesRegistry
) : Function0<GetTransactionRequest> {

    override fun invoke(): GetTransactionRequest {
        return CommonGetTransactionRequest(
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        )
    }
}
