/*
 * Creates GetLatestWebViewConfiguration around the registry's WebviewConfigurationDataSource,
 * looked up each time the closure is invoked. A mistyped entry therefore fails only at that call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class ServiceProviderInitializeClosure1x131(
    private val registry: ServicesRegistry
) : () -> GetLatestWebViewConfiguration {
    override fun invoke(): GetLatestWebViewConfiguration = GetLatestWebViewConfiguration(
        registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class)) as WebviewConfigurationDataSource
    )
}
