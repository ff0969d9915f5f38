/*
 * Wires the ad-loading use case: invoke resolves ten services from the registry and returns an
 * AndroidLoad typed as the Load interface, so callers of this factory see only Load. The
 * dependencies cover request building, the ad request policy, response handling, the session and
 * ad repositories, the gateway client, diagnostics and extras size validation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.ValidateExtrasSize
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x190(
    private val registry: ServicesRegistry
) : Function0<Load> {
    override fun invoke(): Load {
        // Arguments are positional. The dispatcher comes from default_dispatcher and the request
        // policy from the registration named ad_req, so a GetRequestPolicy registered under
        // another name would not be picked up here.
        return AndroidLoad(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", GetAdRequest::class)),
            registry.resolveService(
                ServiceKey(
                    "",
                    GetAdPlayerConfigRequest::class
                )
            ),
            registry.resolveService(ServiceKey("ad_req", GetRequestPolicy::class)),
            registry.resolveService(
                ServiceKey(
                    "",
                    HandleGatewayAdResponse::class
                )
            ),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", AdRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", ValidateExtrasSize::class))
        )
    }
}
