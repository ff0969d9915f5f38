/*
 * Answers requests for the GetTransactionData interface with the concrete
 * AndroidGetTransactionData, built around the GetByteStringId service from the registry, so
 * callers that depend on the interface get this class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.AndroidGetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x144(
    private val registry: ServicesRegistry
) : Function0<GetTransactionData> {

    override fun invoke(): GetTransactionData {
        return AndroidGetTransactionData(
            registry.resolveService(ServiceKey("", GetByteStringId::class))
        )
    }
}
