/*
 * Builds a TransactionEventObserver from six registry entries. Unlike the operative and diagnostic
 * observer factories, it receives a CoroutineScope named transaction_scope instead of a
 * dispatcher, and a GatewayClient directly rather than an event sender. It also gets a
 * ByteStringDataSource chosen by the iap_transaction.pb name, and it reuses the other_req request
 * policy that the diagnostic observer also receives.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineScope

internal class ServiceProviderInitializeClosure1x152(
    private val registry: ServicesRegistry
) : Function0<TransactionEventObserver> {

    override fun invoke(): TransactionEventObserver {
        return TransactionEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            registry.resolveService(ServiceKey("transaction_scope", CoroutineScope::class)),
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class))
        )
    }
}
