/*
 * Assembles AndroidInitializeBoldSDK, the InitializeBoldSDK implementation, from eighteen registry
 * lookups. Two of them use distinct names: the CoroutineDispatcher under default_dispatcher and
 * the GetRequestPolicy under init_req. The init_req name keeps the init policy apart from the
 * operative event and other variants of the same type. Several inputs, such as
 * HandleGatewayInitializationResponse, are types that other closures in this package also
 * construct.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleFocusCounters
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.CleanAssets
import com.unity3d.ads.core.domain.GetGameId
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.log.Logger
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlinx.coroutines.CoroutineDispatcher

/**
 * As a zero-argument function returning InitializeBoldSDK, this class can be passed wherever a ()
 * -> InitializeBoldSDK factory is expected.
 */
internal class ServiceProviderInitializeClosure1x137(
    private val registry: ServicesRegistry
) : () -> InitializeBoldSDK {
    /**
     * Lookups are evaluated left to right before the constructor runs. If any cast fails, the
     * exception stops evaluation at that argument and no instance is built.
     * AndroidHandleFocusCounters is keyed by its concrete class rather than an interface, unlike
     * most neighbouring lookups.
     */
    override fun invoke(): InitializeBoldSDK = AndroidInitializeBoldSDK(
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        registry.resolveService(ServiceKey("", InitializeOMSDK::class)) as InitializeOMSDK,
        registry.resolveService(ServiceKey("", GetInitializationRequest::class)) as GetInitializationRequest,
        registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)) as GetRequestPolicy,
        registry.resolveService(ServiceKey("", CleanAssets::class)) as CleanAssets,
        registry.resolveService(ServiceKey("", HandleGatewayInitializationResponse::class)) as HandleGatewayInitializationResponse,
        registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("", EventObservers::class)) as EventObservers,
        registry.resolveService(ServiceKey("", TriggerInitializeListener::class)) as TriggerInitializeListener,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository,
        registry.resolveService(ServiceKey("", StorageManager::class)) as StorageManager,
        registry.resolveService(ServiceKey("", ConfigurationReader::class)) as ConfigurationReader,
        registry.resolveService(ServiceKey("", SDKPropertiesManager::class)) as SDKPropertiesManager,
        registry.resolveService(ServiceKey("", GetGameId::class)) as GetGameId,
        registry.resolveService(ServiceKey("", Logger::class)) as Logger,
        registry.resolveService(ServiceKey("", AndroidHandleFocusCounters::class)) as AndroidHandleFocusCounters
    )
}
