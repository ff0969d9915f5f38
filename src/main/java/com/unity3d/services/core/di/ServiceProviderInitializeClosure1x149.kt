/*
 * Creates a GetOperativeEventRequest from four services, each resolved by type: GetByteStringId,
 * DeviceInfoRepository, SessionRepository and CampaignRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x149(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventRequest> {

    override fun invoke(): GetOperativeEventRequest {
        // Argument order must follow the GetOperativeEventRequest constructor. The
        // DeviceInfoRepository type resolved here is the same key that the transaction request
        // factory looks up.
        return GetOperativeEventRequest(
            registry.resolveService(ServiceKey("", GetByteStringId::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", CampaignRepository::class))
        )
    }
}
