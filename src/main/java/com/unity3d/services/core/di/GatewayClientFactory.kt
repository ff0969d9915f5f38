/*
 * Assembles a CommonGatewayClient and returns it as a GatewayClient. invoke resolves the HTTP
 * client provider, the universal response handler, the diagnostic event sender, the session
 * repository and the request URL factory from the registry, casting each one. It then passes all
 * five to the constructor in that order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.CommonGatewayClient
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.ads.gatewayclient.RequestUrlFactory

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [GatewayClient] implementation.
 */
internal class GatewayClientFactory(private val registry: ServicesRegistry) :
        Function0<GatewayClient> {
    override fun invoke(): GatewayClient {
        // Each cast throws if the registry returns a different type, so a misregistered dependency
        // stops the build before any client exists.
        val httpClient = registry.resolveService(
                ServiceKey("", HttpClientProvider::class)
        ) as HttpClientProvider
        val handleGatewayUniversalResponse = registry.resolveService(
                ServiceKey("", HandleGatewayUniversalResponse::class)
        ) as HandleGatewayUniversalResponse
        val sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent
        val sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
        ) as SessionRepository
        val requestUrlFactory = registry.resolveService(
                ServiceKey("", RequestUrlFactory::class)
        ) as RequestUrlFactory
        // Positional arguments follow CommonGatewayClient's parameter order; swapping two of them
        // would still compile only if their types matched.
        return CommonGatewayClient(
                httpClient,
                handleGatewayUniversalResponse,
                sendDiagnosticEvent,
                sessionRepository,
                requestUrlFactory
        )
    }
}
