/*
 * Builds AndroidTriggerInitializationCompletedRequest, the TriggerInitializationCompletedRequest
 * implementation, from the completed-request builder, the init_req policy, the gateway client and
 * the diagnostic event sender. AndroidHandleGatewayInitializationResponse resolves this type as a
 * dependency.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidTriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitializeClosure1x140(
    private val registry: ServicesRegistry
) : () -> TriggerInitializationCompletedRequest {
    /**
     * It asks for init_req, the same policy key AndroidInitializeBoldSDK uses, rather than the
     * other_req key the privacy update sender uses.
     */
    override fun invoke(): TriggerInitializationCompletedRequest = AndroidTriggerInitializationCompletedRequest(
        registry.resolveService(ServiceKey("", GetInitializationCompletedRequest::class)) as GetInitializationCompletedRequest,
        registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)) as GetRequestPolicy,
        registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
    )
}
