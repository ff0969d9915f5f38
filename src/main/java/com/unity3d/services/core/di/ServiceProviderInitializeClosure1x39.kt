/*
 * Supplies the HttpClientProvider as an AndroidHttpClientProvider, constructed directly rather
 * than through the module. It uses six registry services, among them a CronetEngineBuilderFactory,
 * the type that closure 1x38 creates, and the Context and ISDKDispatchers shared with other
 * closures.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.configuration.MediationTraitsMetadataReader
import com.unity3d.ads.core.domain.AndroidHttpClientProvider
import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.CronetEngineBuilderFactory

internal class ServiceProviderInitializeClosure1x39(private val registry: ServicesRegistry) : Function0<HttpClientProvider> {
    override fun invoke(): HttpClientProvider {
        // Arguments are positional and must follow the AndroidHttpClientProvider constructor's
        // order. Each one is looked up under the empty name on every invoke, and a cast fails if
        // the registry returns another type.
        return AndroidHttpClientProvider(
            registry.resolveService(ServiceKey("", AlternativeFlowReader::class)) as AlternativeFlowReader,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", CronetEngineBuilderFactory::class)) as CronetEngineBuilderFactory,
            registry.resolveService(ServiceKey("", MediationTraitsMetadataReader::class)) as MediationTraitsMetadataReader,
        )
    }
}
