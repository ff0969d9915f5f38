/*
 * Builds a UniversalRequestEventSender from the gateway client, gateway response handler and TTL
 * validator in the registry, passing only three arguments. The sibling factories pass the same
 * three collaborators plus an explicit DIAGNOSTIC_EVENT or OPERATIVE_EVENT, so all three senders
 * differ only in that fourth argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x154(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestEventSender> {
    override fun invoke(): UniversalRequestEventSender {
        // Operation type is left at the constructor's default
        return UniversalRequestEventSender(
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", HandleGatewayEventResponse::class)),
            registry.resolveService(ServiceKey("", UniversalRequestTtlValidator::class))
        )
    }
}
