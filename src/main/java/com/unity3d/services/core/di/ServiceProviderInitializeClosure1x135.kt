/*
 * Wires AndroidHandleGatewayInitializationResponse, the HandleGatewayInitializationResponse
 * implementation, from seven registry lookups. Only the coroutine scope is looked up under a
 * distinct name, init_scope. The NativeConfiguration protobuf message is also taken straight from
 * the registry rather than built here. AndroidInitializeBoldSDK in this package resolves this type
 * among its own dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.GetSafeguardedInitializationPolicy
import com.unity3d.ads.core.domain.HandleDebugSettings
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import gatewayprotocol.v1.NativeConfigurationOuterClass

import kotlinx.coroutines.CoroutineScope

internal class ServiceProviderInitializeClosure1x135(
    private val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {
    /**
     * Arguments are positional and must follow the constructor's order. Because each lookup is
     * cast with as, a wrong registration fails at runtime with ClassCastException, not at compile
     * time.
     */
    override fun invoke(): HandleGatewayInitializationResponse = AndroidHandleGatewayInitializationResponse(
        registry.resolveService(ServiceKey("", TransactionEventManager::class)) as TransactionEventManager,
        registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)) as TriggerInitializationCompletedRequest,
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("init_scope", CoroutineScope::class)) as CoroutineScope,
        registry.resolveService(ServiceKey("", HandleDebugSettings::class)) as HandleDebugSettings,
        registry.resolveService(ServiceKey("", GetSafeguardedInitializationPolicy::class)) as GetSafeguardedInitializationPolicy,
        registry.resolveService(ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)) as NativeConfigurationOuterClass.NativeConfiguration
    )
}
