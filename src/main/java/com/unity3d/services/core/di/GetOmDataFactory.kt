/*
 * Wraps the registry's OpenMeasurementRepository in a new CommonGetOmData on each invoke and
 * exposes it through the GetOmData interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData
import com.unity3d.ads.core.domain.om.GetOmData

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [GetOmData] implementation.
 */
internal class GetOmDataFactory(private val registry: ServicesRegistry) :
        Function0<GetOmData> {
    override fun invoke(): GetOmData {
        // The repository is resolved inline as the sole constructor argument; a wrong type makes
        // the cast throw.
        return CommonGetOmData(
                registry.resolveService(
                        ServiceKey("", OpenMeasurementRepository::class)
                ) as OpenMeasurementRepository,
        )
    }
}
