/*
 * Builds the coroutine exception handler by resolving four collaborators from the registry and
 * handing them to SDKErrorHandler, which is returned typed as CoroutineExceptionHandler. The
 * dispatcher is looked up under the name "default_dispatcher", while the other three share one
 * name string and differ only by class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Factory for creating an instance of [CoroutineExceptionHandler] implementation.
 */
internal class ExceptionHandlerFactory(private val registry: ServicesRegistry) :
        Function0<CoroutineExceptionHandler> {
    override fun invoke(): CoroutineExceptionHandler {
        // A ServiceKey pairs a name with a class, so this key differs from one built with another
        // name for the same CoroutineDispatcher class.
        val defaultCoroutineDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        ) as CoroutineDispatcher
        val alternativeFlowReader = registry.resolveService(
                ServiceKey("", AlternativeFlowReader::class)
        ) as AlternativeFlowReader
        val sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent
        val sdkMetricsSender = registry.resolveService(
                ServiceKey("", SDKMetricsSender::class)
        ) as SDKMetricsSender

        // Argument order must match SDKErrorHandler's constructor: dispatcher, flow reader,
        // diagnostic sender, metrics sender.
        return SDKErrorHandler(
                defaultCoroutineDispatcher,
                alternativeFlowReader,
                sendDiagnosticEvent,
                sdkMetricsSender
        )
    }
}
