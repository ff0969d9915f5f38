/*
 * Builds SendPrivacyUpdateRequest from the privacy update request builder, the GetRequestPolicy
 * named other_req and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitializeClosure1x139(
    private val registry: ServicesRegistry
) : () -> SendPrivacyUpdateRequest {
    /**
     * Choosing other_req rather than init_req decides which registered policy this sender
     * receives.
     */
    override fun invoke(): SendPrivacyUpdateRequest = SendPrivacyUpdateRequest(
        registry.resolveService(ServiceKey("", GetPrivacyUpdateRequest::class)) as GetPrivacyUpdateRequest,
        registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)) as GetRequestPolicy,
        registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient
    )
}
