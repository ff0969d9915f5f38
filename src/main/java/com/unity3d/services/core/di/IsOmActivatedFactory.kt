/*
 * Creates a CommonIsOMActivated around the registry's OpenMeasurementRepository and returns it as
 * IsOMActivated, building a new object per invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonIsOMActivated
import com.unity3d.ads.core.domain.om.IsOMActivated

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [IsOMActivated] implementation.
 */
internal class IsOmActivatedFactory(private val registry: ServicesRegistry) :
        Function0<IsOMActivated> {
    override fun invoke(): IsOMActivated {
        // The lookup is inline, and the cast throws if the resolved service is not an
        // OpenMeasurementRepository.
        return CommonIsOMActivated(
                registry.resolveService(
                        ServiceKey("", OpenMeasurementRepository::class)
                ) as OpenMeasurementRepository,
        )
    }
}
