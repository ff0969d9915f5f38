/*
 * Builds GetPrivacyUpdateRequest around the universal-request payload builder taken from the
 * registry. SendPrivacyUpdateRequest then resolves this type as its first dependency.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class ServiceProviderInitializeClosure1x134(
    private val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {
    override fun invoke(): GetPrivacyUpdateRequest = GetPrivacyUpdateRequest(
        registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad
    )
}
