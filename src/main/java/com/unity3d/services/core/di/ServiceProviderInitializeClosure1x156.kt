/*
 * Creates the operative-event UniversalRequestEventSender. It resolves the same gateway client,
 * response handler and TTL validator as the other sender factories and adds
 * OperationType.OPERATIVE_EVENT as the fourth constructor argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.model.OperationType
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x156(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestEventSender> {
    override fun invoke(): UniversalRequestEventSender {
        // This operation type is the only thing that separates this sender from the diagnostic
        // one. The three resolved collaborators use identical keys in both factories.
        return UniversalRequestEventSender(
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", HandleGatewayEventResponse::class)),
            registry.resolveService(ServiceKey("", UniversalRequestTtlValidator::class)),
            OperationType.OPERATIVE_EVENT
        )
    }
}
