/*
 * Builds the web view bridge use case on demand. It takes the dispatcher registered as
 * default_dispatcher, the diagnostic event sender and the logger from the registry and passes them
 * to the common implementation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.log.Logger

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x129(
    private val registry: ServicesRegistry
) : () -> GetWebViewBridgeUseCase {
    /**
     * Each call constructs a new CommonGetWebViewBridgeUseCase. A registry entry of another type
     * compiles fine but throws ClassCastException here, when invoke runs.
     */
    override fun invoke(): GetWebViewBridgeUseCase = CommonGetWebViewBridgeUseCase(
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        registry.resolveService(ServiceKey("", Logger::class)) as Logger
    )
}
