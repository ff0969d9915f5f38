/*
 * Wraps the registry's IEventSender in a new StoreWebViewEventSender on each call; the sender is
 * looked up at invoke time, not when the factory is constructed.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x182(
    private val registry: ServicesRegistry
) : Function0<StoreWebViewEventSender> {
    override fun invoke(): StoreWebViewEventSender {
        return StoreWebViewEventSender(
            registry.resolveService(ServiceKey("", IEventSender::class))
        )
    }
}
