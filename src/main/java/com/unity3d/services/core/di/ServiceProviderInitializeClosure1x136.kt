/*
 * Constructs the Android handler for gateway universal responses from the session repository, the
 * device info repository and the App Set ID data source.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

internal class ServiceProviderInitializeClosure1x136(
    private val registry: ServicesRegistry
) : () -> HandleGatewayUniversalResponse {
    /**
     * A fresh handler is created per invoke. Whether its three dependencies are shared instances
     * depends on how the registry supplies them.
     */
    override fun invoke(): HandleGatewayUniversalResponse = AndroidHandleGatewayUniversalResponse(
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
        registry.resolveService(ServiceKey("", AndroidAppSetIdDataSource::class)) as AndroidAppSetIdDataSource
    )
}
