/*
 * Creates the diagnostic-event UniversalRequestEventSender. It uses the same gateway client,
 * response handler and TTL validator keys as the other sender factories and adds
 * OperationType.DIAGNOSTIC_EVENT as the fourth constructor argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.model.OperationType
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x155(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestEventSender> {
    override fun invoke(): UniversalRequestEventSender {
        // Leaving out the fourth argument would fall back to the constructor default used by the
        // three-argument sender factory, and the diagnostic operation type would be lost.
        return UniversalRequestEventSender(
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", HandleGatewayEventResponse::class)),
            registry.resolveService(ServiceKey("", UniversalRequestTtlValidator::class)),
            OperationType.DIAGNOSTIC_EVENT
        )
    }
}
