/*
 * Assembles the web view container use case from the Context, the AndroidWebViewClient, the web
 * view client error diagnostics and two coroutine dispatchers. Everything is resolved from the
 * registry when invoke runs, and the result is the concrete Android implementation.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x189(
    private val registry: ServicesRegistry
) : Function0<AndroidGetWebViewContainerUseCase> {
    override fun invoke(): AndroidGetWebViewContainerUseCase {
        // The two CoroutineDispatcher arguments share a type and differ only by name, so swapping
        // main_dispatcher and default_dispatcher would still compile but would give each role the
        // wrong dispatcher.
        return AndroidGetWebViewContainerUseCase(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", AndroidWebViewClient::class)),
            registry.resolveService(
                ServiceKey(
                    "",
                    SendWebViewClientErrorDiagnostics::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "main_dispatcher",
                    CoroutineDispatcher::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            )
        )
    }
}
