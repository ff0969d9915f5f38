/*
 * Creates the AndroidWebViewClient from the cached-asset lookup and the diagnostic event sender in
 * the registry; ServiceProviderInitializeClosure1x189 resolves this client type when building its
 * web view container use case.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x188(
    private val registry: ServicesRegistry
) : Function0<AndroidWebViewClient> {
    override fun invoke(): AndroidWebViewClient {
        return AndroidWebViewClient(
            registry.resolveService(ServiceKey("", GetCachedAsset::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
